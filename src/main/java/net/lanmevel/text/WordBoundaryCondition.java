package net.lanmevel.text;

import net.lanmevel.function.Predicate;

// True at the start of the input or after a non-alphanumeric character.
final class WordBoundaryCondition implements Predicate {
  @Override
  public final boolean test(Object obj) {
    TextCursor input = (TextCursor) obj;
    // Position 0 returns early, so index -1 is never read. A preceding space or apostrophe counts
    // as a boundary.
    return input.position == 0
        || !Character.isLetterOrDigit(input.charAt(input.position
            - 1)
        );
  }
}
