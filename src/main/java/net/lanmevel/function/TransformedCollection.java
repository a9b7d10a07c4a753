/*
 * Collection view that applies the transformer lazily on each iteration step, so source changes
 * show through; size and iterator removal act on the source.
 */
package net.lanmevel.function;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A transforming {@code Collection} view for {@code source}.
 */
final class TransformedCollection extends AbstractCollection {

  private final Collection source;
  private final Transformer transformer;

  TransformedCollection(Collection source, Transformer transformer) {
    this.source = source;
    this.transformer = transformer;
  }

  @Override
  public final Iterator iterator() {
    // Each call wraps a fresh source iterator.
    return new TransformedIterator(source.iterator(), transformer);
  }

  @Override
  public final int size() {
    return source.size();
  }
}
