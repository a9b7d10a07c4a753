/*
 * Immutable two-value holder built through of, compared and hashed by both values.
 */
package net.lanmevel.util;

public final class Pair {
  public final Object first, second;

  private Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    else if (!(obj instanceof Pair)) {
      return false;
    }
    else {
      Pair other;
      try {
        other = (Pair) obj;
      }
      catch (ClassCastException e) {
        return false;
      }
      // Both values must be non-null, since equals and hashCode call their methods directly.
      return first.equals(other.first) && second.equals(other.second);
    }
  }

  @Override public final int hashCode() {
    int result = 17;
    // Hashes 1 and 2 give (17 * 31 + 1) * 31 + 2 = 16370.
    result = 31 * result + first.hashCode();
    result = 31 * result + second.hashCode();
    return result;
  }

  public static Pair of(Object first, Object second) {
    return new Pair(first, second);
  }
}
