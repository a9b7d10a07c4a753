/*
 * Read-only CharSequence over chars[start, end) of an array it shares rather than copies.
 */
package net.lanmevel.text;

final class Slice implements CharSequence {
  final char[] chars;
  final int start;
  final int end;

  Slice(char[] chars, int start, int end) {
    this.chars = chars;
    this.start = start;
    this.end = end;
  }

  @Override
  public final int length() {
    return end - start;
  }

  @Override
  public final char charAt(int index) {
    return chars[this.start + index];
  }

  @Override
  public final CharSequence subSequence(int start, int end) {
    // Bounds are relative to this slice, and the result is offset into the same array: with start
    // 2, subSequence(1, 3) covers array indexes 3 and 4.
    if (start < 0 || end < 0 || start > end || end > this.end - this.start) {
      throw new IndexOutOfBoundsException(
          "start: " + start + ", end: " + end + ", len: " + (this.end - this.start));
    }
    return new Slice(chars, this.start + start, this.start + end);
  }

  @Override
  public final String toString() {
    return new String(chars, start, end - start);
  }
}
