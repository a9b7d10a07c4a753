package net.lanmevel.text;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A <code>Transliterator</code> which transforms an input sequence of
 * characters into an output sequence by applying rules.
 *
 * <p>The first rule that matches at the current position is applied;
 * characters without a matching rule go to the default action.
 */
public class Transliterator {
  private static final ContextCondition SINGLE_LETTER_CONDITION =
      new ContextCondition(null, 1);
  public static final Action COPY = new CopyAction();
  public static final Action SKIP = new NoopAction();
  /**
   * Maps the first char of a match to a list of rules in insertion order. The first rule that
   * matches and passes its condition wins.
   */
  private final SparseArray rulesByChar = new SparseArray();
  // Rules with no flags get upper-case variants (bit 1).
  private final int defaultFlags = 1;
  private final Action defaultAction = COPY;

  /**
   * The case variants of a rule are added before the rule itself, so they are tried first when
   * they share its first char.
   */
  public Transliterator(Rule[] rules) {
    for (Rule rule : rules) {
      int flags = rule.flags;
      // Every rule built without flags therefore gets case variants.
      if (flags == 0) {
        flags = defaultFlags;
      }
      if ((flags & 1) != 0) {
        // A one-char match with a replacement of at most one char needs only its upper-case form.
        // For example, a rule giving "a" adds one giving "A".
        if (rule.match.length() == 1 && rule.replacement.length() <= 1) {
          // A single character only needs its upper-case variant.
          flags &= ~1;
          Rule subrule = new Rule(
              rule.match.toUpperCase(),
              rule.replacement.toUpperCase(),
              rule.condition,
              flags
          );
          addRule(subrule, 2);
        } else {
          // A longer rule gets two variants. The all-upper-case one applies only next to
          // upper-case text; otherwise the capitalized one applies. For example, "zh" becomes "ZH"
          // in that context, else "Zh".
          int length = rule.match.length();
          // Is this just a default condition for a single-character pattern?
          ContextCondition caseCondition;
          if (rule.condition == null && length == 1) {
            // Use our cached singleton.
            caseCondition = SINGLE_LETTER_CONDITION;
          } else {
            // Wrap the condition so the all-uppercase replacement is only
            // used next to other uppercase text.
            caseCondition = new ContextCondition(rule.condition, length);
          }
          flags &= ~1;
          Rule subrule = new Rule(
              rule.match.toUpperCase(),
              rule.replacement.toUpperCase(),
              caseCondition,
              flags
          );
          // Apply the uppercase subrule first.
          addRule(subrule, 3);
          // Grab the first letter of the input and replacement text and create
          // a new subrule consisting of the value of that letter uppercased,
          // followed by the original subrule match or replacement.
          String capitalizedMatch = Character.toUpperCase(rule.match.charAt(0)) +
              rule.match.substring(1);
          // A rule reaching this branch needs a non-empty replacement, since charAt(0) is read.
          String capitalizedReplacement = Character.toUpperCase(rule.replacement.charAt(0)) +
              rule.replacement.substring(1);
          subrule = new Rule(
              capitalizedMatch,
              capitalizedReplacement,
              rule.condition,
              flags & ~1
          );
          // For a one-char match, this pattern equals the all-upper-case one, so the
          // context-conditioned variant is tried first and this one is the fallback.
          addRule(subrule, 3);
        }
      }
      // The original rule goes last among the rules added for it.
      addRule(rule, 1);
    }
  }

  private void addRule(Rule rule, int listCapacity) {
    char initialChar = rule.match.charAt(0);
    List list = (List) rulesByChar.get(initialChar);
    if (list == null) {
      // listCapacity only sizes a new list: 1, 2 or 3 for the rules expected under that char.
      list = new ArrayList(listCapacity);
      // append accepts keys in any order and is fastest when they increase.
      rulesByChar.append(initialChar, list);
    }
    list.add(rule);
  }

  /**
   * Applies the first matching rule at the input's position, or the default
   * action if none matches. Returns whether a rule was applied.
   */
  public final boolean transliterate(TextCursor input, TextBuilder output) {
    // position must be within the source, since current() reads the char there.
    char initialChar = input.current();
    Rule rule = null;
    List rules = (List) rulesByChar.get(initialChar);
    if (rules != null) {
      pattern:
      for (Iterator it = rules.iterator(); it.hasNext(); ) {
        Rule pattern = (Rule) it.next();
        String match = pattern.match;
        int matchLen = match.length();
        // A one-char pattern already matched through the lookup key, so only longer patterns are
        // compared char by char.
        if (matchLen > 1) {
          int positionOffset = input.position;
          for (int i = 0; i < matchLen; i++) {
            char c = input.charAt(i + positionOffset);
            if (c != match.charAt(i)) {
              continue pattern;
            }
          }
        }
        // Conditions run before the cursor moves, so they see the current position and the
        // previous step's lastConsumed.
        if (pattern.condition == null || pattern.condition.test(input)) {
          rule = pattern;
          break;
        }
      }
    }
    boolean consumed;
    if (rule == null) {
      // The default action runs before advance so it can read the unmatched char through
      // current().
      defaultAction.apply(input, output);
      input.advance();
      consumed = false;
    } else {
      // The cursor moves by the match length and records the match, not the replacement, as last
      // consumed.
      input.consume(rule.match);
      output.append(rule.replacement);
      consumed = true;
    }
    return consumed;
  }
}
