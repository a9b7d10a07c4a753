package net.lanmevel.function;

/**
 * Function contract used in conjunction with collection operations.
 */
public interface Transformer {

  /**
   * Transforms {@code from} object to a type determined by the sub-type.
   */
  Object apply(Object from);
}
