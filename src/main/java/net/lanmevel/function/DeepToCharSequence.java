package net.lanmevel.function;

import java.util.Collection;

/**
 * {@code Transformer} that joins nested collections with {@code ','} and
 * converts other values with {@link Strings#nullSafeToString}.
 */
final class DeepToCharSequence implements Transformer {
  @Override
  public final Object apply(Object from) {
    // Recursion reuses this transformer, so nested null elements are rendered as "(null)".
    if (from instanceof Collection) {
      return CollectionUtils.joinWithComma((Collection) from, this);
    }
    return Strings.nullSafeToString.apply(from);
  }
};
