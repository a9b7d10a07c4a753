/*
 * CharSequence over a source text that also keeps a read position and the last consumed text.
 * advance moves one character and consume moves by a matched run. Both update lastConsumed, either
 * to the given text or to the shared view of the character before position. length, charAt and
 * subSequence always address the whole source, never only the rest after position.
 */
package net.lanmevel.text;

/**
 * CharSequence view over a source text with a current position. Provides
 * convenience methods used by the Transliterator.
 */
public final class TextCursor implements CharSequence {
  public int position;
  CharSequence lastConsumed;
  /**
   * One shared view is reused on every advance. It reads live from the current position rather
   * than keeping a copy.
   */
  private final CharSequence prevCharView = new CursorPrevChar(this);
  final CharSequence source;

  public TextCursor(CharSequence source) {
    this.source = source;
  }

  final void advance() {
    position++;
    // Save charAt(position - 1) as the last consumed character.
    lastConsumed = prevCharView;
  }

  /**
   * The text is not compared with the source; callers pass only text that matched at the current
   * position.
   */
  final void consume(CharSequence text) {
    // Save the text as the last consumed region.
    position += text.length();
    lastConsumed = text;
  }

  public final char current() {
    return source.charAt(position);
  }

  @Override
  public final int length() {
    return source.length();
  }

  @Override
  public final char charAt(int index) {
    return source.charAt(index);
  }

  @Override
  public final CharSequence subSequence(int start, int end) {
    return source.subSequence(start, end);
  }
}
