/*
 * Action that writes nothing, so the current char is dropped.
 */
package net.lanmevel.text;

final class NoopAction implements Action {
  NoopAction() {}

  @Override
  public final void apply(TextCursor input, TextBuilder output) {}
}
