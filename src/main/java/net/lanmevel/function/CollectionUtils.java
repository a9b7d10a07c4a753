package net.lanmevel.function;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

/**
 * Utilities for working with {@code java.util.Collection}.
 */
public final class CollectionUtils {

  /**
   * Transforms each item using {@code toStringOrNull}. Input items that are
   * themselves collections are joined with {@code ','} in the same manner.
   */
  public static final Transformer deepToString = new DeepToString();

  /**
   * Transforms each item using {@code nullSafeToString}. Input items that are
   * themselves collections are joined with {@code ','} in the same manner.
   */
  public static final Transformer deepToCharSequence = new DeepToCharSequence();

  /**
   * Always true predicate.
   */
  public static final Predicate alwaysTrue = new AlwaysTrue();

  /**
   * Always false predicate.
   */
  public static final Predicate alwaysFalse = new AlwaysFalse();

  /**
   * Predicate for not null.
   */
  public static final Predicate notNull = new NotNull();

  /**
   * Predicate for null.
   */
  public static final Predicate isNull = new IsNull();

  /**
   * Divides the items in the {@code source} collection by a
   * {@code conditionMet} predicate. Matching items are added to the
   * {@code success} collection and non-matching items are added to the
   * {@code failure} collection.
   *
   * @param source the source items
   * @param success collection for matching elements
   * @param failure collection for non-matching elements
   * @param conditionMet predicate used to test each item
   */
  public static void partition(
      Iterable source,
      Collection success,
      Collection failure,
      Predicate conditionMet) {


    // Each item lands in exactly one of the two collections, in source iteration order; the
    // predicate is called once per item.
    for (Object item : source) {
      if (conditionMet.test(item)) {
        success.add(item);
      } else {
        failure.add(item);
      }
    }
  }

  /**
   * Groups the elements in {@code source} by a {@code groupBy} transformer.
   * Each key maps to a list of elements that were transformed to the key. The
   * resulting mapping is populated in the provided {@code result} map
   * instance.
   */
  public static void groupBy(Iterable source, Transformer groupBy, Map result) {
    for (Object item : source) {
      Object group = groupBy.apply(item);
      // Values already in result must be Collections or this cast fails; a key with no group yet
      // gets a new ArrayList.
      Collection elements = (Collection) result.get(group);
      if (elements == null) {
        elements = new ArrayList();
        result.put(group, elements);
      }
      // Items are appended in source order, so each group keeps the relative order of its members.
      elements.add(item);
    }
  }

  /**
   * Returns a sorted list copy for the provided {@code source} collection.
   */
  public static List sortedCopy(Collection source, Comparator comparator) {
    // Sorting a copy leaves source untouched; Collections.sort is stable, so equal elements keep
    // their source order.
    List copy = new ArrayList(source);
    Collections.sort(copy, comparator);
    return copy;
  }

  /**
   * Returns the first item whose transformed value equals {@code key}, or
   * null if there is none.
   */
  public static Object findByKey(
      Collection source,
      Object key,
      Transformer keyOf) {

    for (Object item : source) {
      // The call is made on key, so key must not be null, while the transformer may return null
      // for any item.
      if (key.equals(keyOf.apply(item))) {
        return item;
      }
    }
    return null;
  }

  /**
   * A content transforming {@code List} view for {@code source}. Note that
   * {@link List#add} is not supported.
   */
  public static List transformList(List base, final Transformer transformer) {
    // Null in gives null out, not an empty view.
    if (base == null) {
      return null;
    }
    return new TransformedList(base, transformer);
  }

  /**
   * A content transforming {@code Collection} view for {@code source}.
   * Removing through the iterator removes from the {@code source}
   * collection.
   */
  public static Collection transformCollection(
      Collection source,
      Transformer transformer) {

    if (source == null) {
      return null;
    }

    return new TransformedCollection(source, transformer);
  }

  /**
   * A content transforming {@code Iterable} view for {@code source}.
   * {@link java.util.Iterator#remove} is delegated to the source iterator.
   */
  public static Iterable transformIterable(
      Iterable source,
      Transformer transformer) {

    if (source == null) {
      return null;
    }

    return new TransformedIterable(source, transformer);
  }

  /**
   * An overload for a simple case where the source is expected to contain
   * strings and a {@code '|'} is used as the delimiter.
   */
  public static String join(Collection source) {
    return joinWithChar(source, Strings.nullSafeToString, '|').toString();
  }

  /**
   * An overload for a simple case where a {@code ','} is used as the delimiter.
   */
  public static String joinWithComma(Collection source, Transformer to) {
    return joinWithChar(source, to, ',').toString();
  }

  /**
   * Convenience function for joining strings using a {@code delimiter}. The
   * last separator is trimmed.
   *
   * @param source the list of values
   * @param to source object to String transformer
   * @param delimiter String delimiter for all values
   * @return joined string or zero length string if {@code source} produces
   * an empty string
   */
  public static String joinWithSeparator(
      Collection source,
      Transformer to,
      String delimiter) {

    CharSequence joined;
    StringBuilder builder = new StringBuilder();
    // The delimiter follows every item, then the last one is cut off: ["a","b"] with ", " builds
    // "a, b, " (6 chars), trimmed by 2 to "a, b".
    for (Object from: source) {
      builder.append(to.apply(from)).append(delimiter);
    }
    int len = builder.length();
    // An empty source leaves the builder empty, so nothing is trimmed and "" is returned.
    if (len > 0) {
      builder.setLength(len - delimiter.length());
      joined = builder;
    } else {
      joined = "";
    }
    return joined.toString();
  }

  private static CharSequence joinWithChar(
      Collection source,
      Transformer to,
      char delimiter) {

    CharSequence joined;
    StringBuilder builder = new StringBuilder();
    // A null transformed value is appended as "null" by StringBuilder.
    for (Object from: source) {
      builder.append(to.apply(from)).append(delimiter);
    }
    int len = builder.length();
    // A length of 1 can only be a lone delimiter from one empty item, so it yields "": ["a","b"]
    // gives "a|b|" (4), trimmed to "a|b"; [""] gives "|" and then "".
    if (len > 1) {
      builder.setLength(len - 1);
      joined = builder;
    } else {
      joined = "";
    }
    return joined;
  }

  /**
   * Searches the provided array for {@code item} using the
   * {@link java.util.Arrays#binarySearch} algorithm. {@code comparator} may be
   * null depending on whether or not {@code element} implements the
   * {@link java.lang.Comparable} interface. If {@code comparator} is not null
   * then it is used to evaluate the {@code item}.
   *
   * @param source the array that is searched
   * @param size number of elements in the {@code source} array to search
   * @param item the element that will be compared
   * @param keyOf returns the comparable object to evaluate with the
   * {@code comparator} argument
   * @param comparator comparator used to evaluate the elements
   * @return index position of the element or
   * {@code (-( insertion point) -1)} if the element is not found
   */
  @SuppressWarnings("unchecked")
  public static int binarySearch(
      Object[] source,
      int size,
      Object item,
      Transformer keyOf,
      Comparator comparator) {

    // Without a comparator, transformed elements are compared to item with compareTo, so item must
    // implement Comparable.
    if (comparator == null) {
      if (! (item instanceof Comparable) && item != null) {
        throw new IllegalArgumentException(
            "Can't compare items, Comparator is null");
      }
      Comparable key = (Comparable) item;
      // because the casting is deferred, fail fast for invalid args
      checkRange(0, size, source.length);
      // source[0, size) must be sorted ascending by the transformed values, or the result is
      // undefined.
      int low = 0;
      int high = size - 1;
      while (low <= high) {
        // The unsigned shift keeps the midpoint non-negative even if low + high overflows int.
        int mid = ((low + high) >>> 1);
        Comparable midVal = (Comparable) keyOf.apply(source[mid]);
        int c = midVal.compareTo(key);
        if (c < 0) {
          low = mid + 1;
        } else if (c > 0) {
          high = mid - 1;
        } else {
          return mid; // key found
        }
      }
      // The result is always negative when not found: an insertion point of 2 gives -3, and an
      // insertion point of 0 gives -1.
      return -(low + 1);  // key not found, return insertion point
    }
    checkRange(0, size, source.length);
    int low = 0;
    int high = size - 1;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      Object midKey = keyOf.apply(source[mid]);
      // The comparator receives the transformed element first and the raw item second, so it must
      // accept both shapes.
      int cmp = comparator.compare(midKey, item);
      if (cmp < 0) {
        low = mid + 1;
      } else if (cmp > 0) {
        high = mid - 1;
      } else {
        return mid;
      }
    }
    return -(low + 1);
  }

  /**
   * Converts the {@code source} collection to an array using
   * {@code elementType} for creating a new array.
   */
  public static Object[] toTypedArray(Collection source, Class elementType) {
    // Null or empty input gives a zero-length array of elementType, never null.
    if (source != null && ! source.isEmpty()) {
      Object[] array = newArray(elementType, source.size());
      // The array is sized exactly to the collection, so toArray fills it in place and the
      // elementType component type is kept.
      source.toArray(array);
      return array;
    }
    return newArray(elementType, 0);
  }

  public static int[] toIntArray(List source) {
    int sourceSize = source.size();
    int[] dest = new int[source.size()];
    // Indexed access for RandomAccess lists; others use the iterator so linked lists are not
    // walked once per index. Null elements throw NullPointerException and non-Integer elements
    // throw ClassCastException.
    if (source instanceof RandomAccess) {
      for (int i = 0; i < sourceSize; i++) {
        dest[i] = ((Integer) source.get(i)).intValue();
      }
    } else {
      int i = 0;
      Iterator iter = source.iterator();
      while (iter.hasNext()) {
        dest[i] = ((Integer) iter.next()).intValue();
        i++;
      }
    }
    return dest;
  }

  /**
   * Returns the first element of the list.
   */
  public static Object first(List source) {
    // An empty list throws IndexOutOfBoundsException.
    return source.get(0);
  }

  /**
   * Returns the last element of the list.
   */
  public static Object last(List source) {
    // An empty list asks for index -1 and throws IndexOutOfBoundsException.
    return source.get(source.size() - 1);
  }

  /**
   * Creates a new array of {@code componentType} type and size
   * {@code length}.
   */
  private static Object[] newArray(Class componentType, int length) {
    return (Object[]) Array.newInstance(componentType, length);
  }

  /**
   * Returns an empty array of the same type and size as {@code source}.
   */
  public static Object[] emptyArrayLike(Object[] source) {
    final int length = source.length;
    final Class componentType = source.getClass().getComponentType();
    // The returned array has the same length and component type as source, with every slot null.
    return (Object[]) Array.newInstance(componentType, length);
  }

  /** Validates the search range against the array length. */
  private static void checkRange(int from, int end, int length) {
    // A negative size gives IllegalArgumentException, and a size above the array length gives
    // ArrayIndexOutOfBoundsException.
    if (end < 0) {
      throw new IllegalArgumentException();
    }
    if (end > length) {
      throw new ArrayIndexOutOfBoundsException();
    }

  }

}
