package net.lanmevel.function;

/**
 * Utilities for working with throwables or errors.
 */
public final class Throwables {

  /**
   * Returns {@code exception} itself when it is already a runtime exception,
   * otherwise wraps it in a new {@code RuntimeException}. The caller is
   * expected to throw the result.
   *
   * @param exception the exception being propagated
   * @return an unchecked exception for {@code exception}
   */
  public static RuntimeException propagate(Exception exception) {
    if (exception instanceof RuntimeException) {
      // Runtime exceptions are returned as they are, keeping their type and stack; checked ones
      // become the cause of a new RuntimeException.
      return (RuntimeException) exception;
    }
    return new RuntimeException(exception);
  }

  /**
   * Convenience method for wrapping exceptions in a runtime exception with
   * an additional message.
   *
   * @param message the additional message, e.g. diagnostics or log description
   * @param exception the wrapped exception
   * @return a runtime exception with the given {@code message} and
   * {@code exception} as cause
   */
  public static RuntimeException wrapWithMessage(
      String message,
      Exception exception) {

    // This always wraps, even an exception that is already a runtime exception.
    return new RuntimeException(message, exception);
  }

}
