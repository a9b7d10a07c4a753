/*
 * Predicate that rejects every input, null included, without inspecting it.
 */
package net.lanmevel.function;

/**
 * Always false predicate.
 */
final class AlwaysFalse implements Predicate {

  @Override
  public final boolean test(Object input) {
    return false;
  }
}
