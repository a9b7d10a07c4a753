package net.lanmevel.text;

import net.lanmevel.function.Predicate;

final class PrecededByCharCondition implements Predicate {
  private final char trigger;
  private final boolean caseSensitive;
  // Second accepted character: the upper-case trigger unless caseSensitive is
  // set, otherwise the trigger itself.
  private final char upperTrigger;

  @Override
  public final boolean test(Object obj) {
    TextCursor input = (TextCursor) obj;
    // At position 0 nothing precedes the match, so the condition fails.
    if (input.position > 0) {
      // Compares the source char, not anything already written to the output.
      char seen = input.charAt(input.position - 1);
      if (seen == trigger || seen == upperTrigger) {
        return true;
      }
    }
    return false;
  }

  public PrecededByCharCondition() {
    this('\u0437');
  }

  private PrecededByCharCondition(char trigger) {
    this.trigger = trigger;
    this.caseSensitive = false;
    // caseSensitive is false, so the upper-case trigger is accepted as well.
    this.upperTrigger = caseSensitive ? trigger
        : Character.toUpperCase(trigger);
  }
}
