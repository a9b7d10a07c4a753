/*
 * Appends chars into a growable array whose first count entries are the text. toString copies
 * them, while view and subSequence return Slices over the live array.
 */
package net.lanmevel.text;

/**
 * A simple mutable CharSequence like <code>StringBuilder</code>.
 */
public final class TextBuilder implements CharSequence {
  int count;
  /**
   * Single-char appends record lastCharView, which reads chars[count - 1] at call time instead of
   * holding a copy.
   */
  private CharSequence lastAppended;
  private final CharSequence lastCharView = new BuilderLastChar(this);
  char[] chars;

  public TextBuilder(int initialCapacity) {
    chars = new char[initialCapacity];
  }

  public final void append(char c) {
    ensureCapacity(1);
    chars[count++] = c;
    lastAppended = lastCharView;
  }

  public final void append(CharSequence str) {
    final int length = str.length();
    ensureCapacity(length);
    for (int i = 0; i < length; i++) {
      chars[count++] = str.charAt(i);
    }
    lastAppended = str;
  }

  @Override
  public final String toString() {
    return new String(chars, 0, count);
  }

  /**
   * Shares the array, so an append that later reallocates leaves this slice on the old array.
   */
  public final CharSequence view() {
    return new Slice(chars, 0, count);
  }

  @Override
  public final int length() {
    return count;
  }

  @Override
  public final char charAt(int index) {
    return chars[index];
  }

  @Override
  public final CharSequence subSequence(int start, int end) {
    if (start < 0 || end < 0 || start > end || end > count) {
      throw new IndexOutOfBoundsException("start: " + start + ", end: " + end + ", len: " + count);
    }
    return new Slice(chars, start, end);
  }

  private void ensureCapacity(int minExtra) {
    if (this.count + minExtra > chars.length) {
      int newCapacity = count + minExtra;
      // Grows to the needed size plus a sixteenth plus two: count 30 and minExtra 5 give 35 + 2 +
      // 2 = 39.
      newCapacity += ((newCapacity >> 4) + 2); // Add 1/16 + a few to reduce reallocations
      char[] newChars = new char[newCapacity];
      System.arraycopy(this.chars, 0, newChars, 0, this.chars.length);
      this.chars = newChars;
    }
  }
}
