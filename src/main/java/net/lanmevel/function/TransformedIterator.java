/*
 * Iterator decorator that applies the transformer to each element as next is called, passing
 * hasNext and remove straight to the source iterator.
 */
package net.lanmevel.function;

import java.util.Iterator;

/**
 * A concrete {@code Iterator} view for {@code source}.
 */
final class TransformedIterator implements Iterator {

  private final Iterator source;
  private final Transformer transformer;

  TransformedIterator(Iterator source, Transformer transformer) {
    this.source = source;
    this.transformer = transformer;
  }

  @Override
  public final boolean hasNext() {
    return source.hasNext();
  }

  @Override
  public final Object next() {
    return transformer.apply(source.next());
  }

  @Override
  public final void remove() {
    // Removes the untransformed element the source last returned.
    source.remove();
  }
}
