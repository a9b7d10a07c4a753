package net.lanmevel.text;

/**
 * Length-1 view over a TextBuilder. Represents its last character.
 */
final class BuilderLastChar implements CharSequence {
  final TextBuilder builder;

  BuilderLastChar(TextBuilder builder) {
    this.builder = builder;
  }

  @Override
  public final int length() {
    return 1;
  }

  @Override
  public final char charAt(int index) {
    if (index != 0) {
      throw new IndexOutOfBoundsException("index: " + index + ", len: 1");
    }
    // This reads whatever is last at call time, so the builder must hold at least one char.
    return builder.chars[builder.count - 1];
  }

  @Override
  public final CharSequence subSequence(final int start, final int end) {
    // Only (0,0), (1,1) and (0,1) pass. The empty ranges give "", and (0,1) gives this view.
    if (start < 0 || end < 0 || start > end || end > 1) {
      throw new IndexOutOfBoundsException("start: " + start + ", end: " + end + ", len: 1");
    }
    // Return this instance if non-empty, otherwise a short-circuited empty string.
    return (start == end) ? "" : this;
  }
}
