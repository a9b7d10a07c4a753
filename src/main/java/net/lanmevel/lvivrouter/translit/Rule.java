/*
 * Holds one replacement: the output text plus the affix position of the matched source word and
 * the position the replacement takes.
 */
package net.lanmevel.lvivrouter.translit;

final class Rule {
    final String text;

    final Affix fromAffix;

    final Affix toAffix;

    Rule(String text, Affix fromAffix, Affix toAffix) {
        this.text = text;
        this.fromAffix = fromAffix;
        this.toAffix = toAffix;
    }

}
