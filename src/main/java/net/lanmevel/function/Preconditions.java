package net.lanmevel.function;

/**
 * Utilities for creating method preconditions.
 */
public final class Preconditions {

  /*
   * Throws a {@code NullPointerException} when {@code reference} is null.
   *
   * @param reference the value checked against a null reference
   * @return the original {@code reference} instance
   * @throws NullPointerException if {@code reference} is null
   */
  public static Object checkNotNull(Object reference) {
    // Returning the reference lets callers check and assign in one expression.
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /*
   * Validates a method precondition for a boolean {@code expression}. In case
   * {@code expression} is false then this method throws an
   * {@code IllegalArgumentException} exception.
   *
   * @param expression a boolean value to test
   * @throws IllegalArgumentException if {@code expression} is false
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      // The exception carries no message, so callers get only the stack trace.
      throw new IllegalArgumentException();
    }
  }
}
