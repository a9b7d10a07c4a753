package net.lanmevel.function;

import java.util.AbstractList;
import java.util.List;

/**
 * A {@code List} backed view of a source list with contents transformed by
 * a {@code Transformer}. This list is immutable by default.
 */
final class TransformedList extends AbstractList {

  private final List source;
  private final Transformer transformer;

  TransformedList(List source, Transformer transformer) {
    this.source = source;
    this.transformer = transformer;
  }

  @Override
  public final Object get(int index) {
    // Every get runs the transformer again, so repeated access recomputes the value. set, add and
    // remove throw via AbstractList.
    return transformer.apply(source.get(index));
  }

  @Override
  public final int size() {
    // The size comes from source, so the view tracks later changes to the list.
    return source.size();
  }
}
