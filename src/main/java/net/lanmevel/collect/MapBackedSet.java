package net.lanmevel.collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A straightforward <code>Set</code> implementation backed by an instance
 * of <code>HashMap</code>. The <code>CanonicalSet.lookup</code> method provides
 * access to canonical objects in the set.
 */
public final class MapBackedSet
    extends AbstractSet
    implements Cloneable, CanonicalSet
{
  /**
   * Each element is stored as both key and value, so lookup returns the stored instance that
   * equals its argument.
   */
  transient HashMap backingMap;

  /**
   * Initializes a new instance with the default initial capacity.
   */
  public MapBackedSet() {
    this(new HashMap());
  }

  /**
   * Initializes a new instance by copying all elements of the specified
   * <code>Collection</code>.
   */
  @SuppressWarnings("unchecked")
  public MapBackedSet(Collection source) {
    // The capacity is at least 11, or twice the source size, so copying stays under the 0.75 load
    // factor. For example, 100 elements give capacity 200.
    this(new HashMap((source.size() < 6) ? 11 : source.size() * 2));
    for (Object current : source) {
      this.add(current);
    }
  }

  private MapBackedSet(HashMap backingMap) {
    this.backingMap = backingMap;
  }

  @Override public final boolean add(Object object) {
    // Adding an equal element returns false and keeps the stored instance, so lookup and
    // iteration both yield the first one.
    return !backingMap.containsKey(object) && backingMap.put(object, object) == null;
  }

  /**
   * Returns a canonical instance of an object already in this <code>Set</code>.
   * If the object is not present, returns <code>null</code>.
   */
  @Override public final Object lookup(Object object) {
    return backingMap.get(object);
  }

  @Override public final void clear() {
    backingMap.clear();
  }

  /**
   * Returns a shallow clone of this instance.
   */
  @Override public final Object clone() {
    MapBackedSet clone;
    try {
      clone = (MapBackedSet) super.clone();
      // The clone gets its own map but shares the element objects, so later adds and removes on
      // one set do not affect the other.
      clone.backingMap = (HashMap) backingMap.clone();
    }
    catch (CloneNotSupportedException e) {
      // This should never happen, because we support cloning.
      throw new AssertionError(e);
    }
    return clone;
  }

  @Override public final boolean contains(Object object) {
    return backingMap.containsKey(object);
  }

  @Override public final boolean isEmpty() {
    return backingMap.isEmpty();
  }

  @Override public final Iterator iterator() {
    // The key-set iterator writes removals through to the backing map.
    return backingMap.keySet().iterator();
  }

  @Override public final boolean remove(Object object) {
    return (backingMap.remove(object) != null);
  }

  @Override public final int size() {
    return backingMap.size();
  }
}
