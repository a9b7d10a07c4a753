/*
 * Wraps one Transliterator in a final field set at construction.
 */
package net.lanmevel.text;

public final class TransliteratorHolder {
  public final Transliterator transliterator;

  public TransliteratorHolder(Transliterator transliterator) {
    this.transliterator = transliterator;
  }
}
