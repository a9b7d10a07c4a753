/*
 * Configures the generic Transliterator with a fixed table of single-char rules. Each letter's
 * conditional rule is listed before its fallback, so it wins whenever its condition holds. All
 * rules carry flags 0, so the base class also registers upper-case and capitalized variants, and
 * chars without any rule are copied as they are.
 */
package net.lanmevel.text;

import net.lanmevel.function.Predicate;

/**
 * Transliterates Ukrainian Cyrillic text into Latin letters.
 */
public final class CyrillicTransliterator extends Transliterator {
  /**
   * Must be declared before RULES: static fields initialize in textual order, and a null here
   * would leave the word-start rules unconditional.
   */
  private static final Predicate WORD_START = new WordBoundaryCondition();

  public CyrillicTransliterator() {
    // Every instance builds its own index from the same shared RULES array.
    super(RULES);
  }

  /**
   * Shorthand used only to build the RULES table.
   */
  private static Rule rule(String match, String replacement, Predicate predicate) {
    return new Rule(match, replacement, predicate);
  }

  private static Rule rule(String match, String replacement) {
    return new Rule(match, replacement);
  }

  /**
   * The rules, tried in order; a rule with a condition comes before the
   * unconditional rule for the same letter.
   */
  private static Rule[] RULES = {
      rule("\u0430", "a"),
      rule("\u0431", "b"),
      rule("\u0432", "v"),
      rule("\u0433", "gh", new PrecededByCharCondition()),
      rule("\u0433", "h"),
      rule("\u0491", "g"),
      rule("\u0434", "d"),
      rule("\u0435", "e"),
      rule("\u0454", "ye", WORD_START),
      rule("\u0454", "ie"),
      rule("\u0436", "zh"),
      rule("\u0437", "z"),
      rule("\u0438", "y"),
      rule("\u0456", "i"),
      rule("\u0457", "yi", WORD_START),
      rule("\u0457", "i"),
      rule("\u0439", "y", WORD_START),
      rule("\u0439", "i"),
      rule("\u043a", "k"),
      rule("\u043b", "l"),
      rule("\u043c", "m"),
      rule("\u043d", "n"),
      rule("\u043e", "o"),
      rule("\u043f", "p"),
      rule("\u0440", "r"),
      rule("\u0441", "s"),
      rule("\u0442", "t"),
      rule("\u0443", "u"),
      rule("\u0444", "f"),
      rule("\u0445", "kh"),
      rule("\u0446", "ts"),
      rule("\u0447", "ch"),
      rule("\u0448", "sh"),
      rule("\u0449", "shch"),
      rule("\u044c", ""),
      rule("\u044e", "yu", WORD_START),
      rule("\u044e", "iu"),
      rule("\u044f", "ya", WORD_START),
      rule("\u044f", "ia"),
      // Apostrophes are dropped.
      rule("'", "")
  };
}
