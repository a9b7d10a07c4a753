/*
 * Default action that copies the cursor's current char to output unchanged.
 */
package net.lanmevel.text;

final class CopyAction implements Action {
  CopyAction() {}

  @Override
  public final void apply(TextCursor input, TextBuilder output) {
    output.append(input.current());
  }
}
