/*
 * Predicate that accepts every input, null included, without inspecting it.
 */
package net.lanmevel.function;

/**
 * Always true predicate.
 */
final class AlwaysTrue implements Predicate {

  @Override
  public final boolean test(Object input) {
    return true;
  }
}
