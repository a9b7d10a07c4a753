package net.lanmevel.function;

/**
 * Predicate for not null.
 */
final class NotNull implements Predicate {

  @Override
  public final boolean test(Object input) {
    // Stateless, so the shared instance in CollectionUtils can be reused freely.
    return input != null;
  }
}
