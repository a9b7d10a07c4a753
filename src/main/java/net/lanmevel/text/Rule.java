package net.lanmevel.text;

import net.lanmevel.function.Predicate;

/**
 * A transliteration rule: "Replace the pattern {@code match} with
 * {@code replacement} whenever {@code condition} is null or returns true".
 * Bit 1 of {@code flags} also adds upper-case variants of the rule.
 */
public final class Rule {
  /**
   * match must be non-empty because Transliterator indexes rules by its first char. Flags 0 means
   * the Transliterator's default flags apply.
   */
  final String match, replacement;
  final Predicate condition;
  final int flags;

  public Rule(String match, String replacement) {
    this(match, replacement, null, 0);
  }

  public Rule(String match, String replacement, Predicate condition) {
    this(match, replacement, condition, 0);
  }

  public Rule(String match, String replacement, Predicate condition, int flags) {
    this.match = match;
    this.replacement = replacement;
    this.condition = condition;
    this.flags = flags;
  }
}
