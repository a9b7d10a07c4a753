/*
 * Iterable view whose iterators transform source elements on demand; nothing is copied or cached,
 * so each pass applies the transformer again.
 */
package net.lanmevel.function;

import java.util.Iterator;

/**
 * A concrete {@code Iterable} view for {@code source}.
 */
final class TransformedIterable implements Iterable {

  private final Iterable source;
  private final Transformer transformer;

  TransformedIterable(Iterable source, Transformer transformer) {
    this.source = source;
    this.transformer = transformer;
  }

  @Override
  public final Iterator iterator() {
    return new TransformedIterator(source.iterator(), transformer);
  }
}
