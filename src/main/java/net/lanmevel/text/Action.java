/*
 * Callback that reads from a cursor and writes its result to a builder.
 */
package net.lanmevel.text;

public interface Action {
  void apply(TextCursor input, TextBuilder output);
}
