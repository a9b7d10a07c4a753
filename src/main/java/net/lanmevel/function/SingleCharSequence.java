/*
 * Wraps one char as a CharSequence of fixed length one, building a String only when toString is
 * called.
 */
package net.lanmevel.function;

/**
 * A {@code CharSequence} that is exactly one character long.
 */
final class SingleCharSequence implements CharSequence {

  /** Character value. */
  final char value;

  /**
   * Constructs a SingleCharSequence.
   *
   * @param value char
   */
  SingleCharSequence(char value) {
    this.value = value;
  }

  @Override
  public final int length() {
    return 1;
  }

  @Override
  public final char charAt(int index) {
    // Any index other than 0 throws, negatives included.
    if (index != 0) {
      throw new IndexOutOfBoundsException(
          "index: " + index + ", len: " + length());
    }
    return value;
  }

  @Override
  public final CharSequence subSequence(int start, int end) {
    CharSequence subcs =  this;
    // Only the ranges (0,0), (0,1) and (1,1) pass; for example subSequence(0, 2) throws.
    if (start < 0 || end < 0 || start > end || end > 1) {
      throw new IndexOutOfBoundsException(
          "start: " + start + ", end: " + end + ", len: " + length());
    }
    // An empty range (0,0) or (1,1) gives an empty string, while (0,1) returns this same instance.
    if (start == end) {
      subcs = "";
    }
    return subcs;
  }

  @Override
  public final String toString() {
    return String.valueOf(value);
  }
}
