/*
 * Decides whether an all-uppercase rule variant fits the surrounding text. The wrapped context
 * must pass first. Then either the text consumed last is all uppercase, which an empty one also
 * counts as, or the char just after a match of length chars is uppercase.
 */
package net.lanmevel.text;

import net.lanmevel.function.Predicate;

final class ContextCondition implements Predicate {
  private final Predicate context;
  private final int length;

  @Override
  public final boolean test(Object obj) {
    TextCursor input = (TextCursor) obj;
    if (context != null && !context.test(input)) {
      return false;
    }
    if (input.lastConsumed != null) {
      // Is the previously consumed text all uppercase?
      boolean isAcronym = true;
      CharSequence consumed = input.lastConsumed;
      int consumedLength = consumed.length();
      for (int i = 0; i < consumedLength; i++) {
        if (!Character.isUpperCase(consumed.charAt(i))) {
          isAcronym = false;
          break;
        }
      }
      if (isAcronym) {
        return true;
      }
    }
    // For length 1 at position 3 this reads index 4; a match that ends the input has no next char,
    // so the result is false.
    if (input.position + length < input.length()) {
      if (Character.isUpperCase(input.charAt(input.position + length))) {
        // Is the character after the match uppercase?
        return true;
      }
    }
    return false;
  }

  ContextCondition(Predicate context, int length) {
    this.context = context;
    this.length = length;
  }
}
