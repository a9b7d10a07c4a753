package net.lanmevel.collect;

import java.util.Set;

/**
 * lookup gives the one stored instance for a value, so callers can share it instead of keeping
 * duplicates.
 */
public interface CanonicalSet extends Set {
  /**
   * Returns a canonical instance of an object already in this <code>Set</code>.
   * If the object is not present, returns <code>null</code>.
   */
  Object lookup(Object element);
}
