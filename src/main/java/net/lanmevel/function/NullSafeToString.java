/*
 * Turns any object into its toString text, and a null input into the literal "(null)" rather than
 * throwing.
 */
package net.lanmevel.function;

/**
 * Null safe string conversion transformer.
 */
final class NullSafeToString implements Transformer {
  @Override
  public final Object apply(Object input) {
    Object string = input;
    if (input == null) {
      string = "(null)";
    } else {
      string = input.toString();
    }
    return string;
  }
};
