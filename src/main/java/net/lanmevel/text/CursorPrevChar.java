package net.lanmevel.text;

/**
 * Length-1 view over a TextCursor. Used to represent the character just
 * before the current cursor position.
 */
final class CursorPrevChar implements CharSequence {
  final TextCursor cursor;

  CursorPrevChar(TextCursor cursor) {
    this.cursor = cursor;
  }

  @Override
  public final int length() {
    return 1;
  }

  @Override
  public final char charAt(int index) {
    // The result changes as the cursor moves. It needs position >= 1, which holds only after an
    // advance or consume.
    if (index != 0) {
      throw new IndexOutOfBoundsException("index: " + index + ", len: 1");
    }
    // The character before `cursor.position`.
    return cursor.source.charAt(cursor.position - 1);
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
