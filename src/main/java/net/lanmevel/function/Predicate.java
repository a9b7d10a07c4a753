/*
 * Single-method test contract; each implementation decides which inputs pass, including how it
 * treats null.
 */
package net.lanmevel.function;

/**
 * Generic predicate.
 */
public interface Predicate {

  public boolean test(Object input);
}
