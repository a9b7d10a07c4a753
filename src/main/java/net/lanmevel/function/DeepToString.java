package net.lanmevel.function;

import java.util.Collection;

/**
 * {@code Transformer} that joins nested collections with {@code ','} and
 * converts other values with {@link Strings#toStringOrNull}.
 */
final class DeepToString implements Transformer {
  @Override
  public final Object apply(Object from) {
    // Nested collections recurse with this transformer, so null elements inside them are joined as
    // "null".
    if (from instanceof Collection) {
      return CollectionUtils.joinWithComma((Collection) from, this);
    }
    return Strings.toStringOrNull(from);
  }
};
