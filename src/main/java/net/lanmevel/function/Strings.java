package net.lanmevel.function;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * Utilities for strings.
 *
 * <p>This class is <b>thread-safe</b>.
 *
 */
public final class Strings {

  /**
   * Transforms objects by providing a null safe {@code toString} method call.
   * A null input is converted to {@code (null)}.
   */
  public static final Transformer nullSafeToString = new NullSafeToString();

  /**
   * Parses an {@code int} value from a string starting with one or more
   * ascii digits. The first character in the string that is not an ascii digit
   * stops the parsing of the value. In case the the {@code originalString} is
   * null or contains only non-digit characters then return a value of
   * {@code 0}.
   *
   * @param origString possible digits in the beginning of the string to parse
   * @return parsed string value or {@code 0} if the original string is not
   * valid
   */
  public static int parseLeadingInt(String origString) {
    return parseLeadingDigits(origString);
  }

  /**
   * Parses the digits from the trimmed string start. This is lenient parsing:
   * null, empty or unparsable input yields zero instead of an exception.
   *
   * @param origString from which from which a certain amount of digits are
   * parsed as an integer value
   * @return integer value of the {@code originalString} stating from digits
   * at the string start or zero if the original string value is invalid
   */
  private static int parseLeadingDigits(String origString) {
    int digits = 0;
    if (origString != null) {
      // The input is trimmed first. " 42abc" gives 42; "-5" and "abc" give an empty prefix, whose
      // NumberFormatException yields 0.
      String value = origString.trim();
      int size = value.length();
      if (size != 0) {
        try {
          for (int i = 0; i < size; i++) {
            // isDigit accepts any Unicode decimal digit, which parseInt also reads.
            if (! Character.isDigit(value.charAt(i))) {
              return Integer.parseInt(value.substring(0, i));
            }
          }
          // Reached only when every character is a digit; a value past int range such as
          // "99999999999" fails and yields 0.
          return Integer.parseInt(value); // parse int from string
        } catch (NumberFormatException e) {
          // fall through to 0, leniently ignore parse errors
        }
      }
    }
    return digits;
  }

  /**
   * Checks both for null or empty string.
   *
   * @param test a string object to be tested
   * @return true if string is null or empty, false otherwise
   */
  public static boolean isNullOrEmpty(String test) {
    return test == null || test.length() == 0;
  }

  /**
   * Checks both for null or empty {@code CharSequence}.
   *
   * @param test a string object to be tested
   * @return true if string is null or empty, false otherwise
   */
  public static boolean isNullOrEmpty(CharSequence test) {
    return test == null || test.length() == 0;
  }

  /**
   * Capitalizes the first character of the {@code original} string.
   *
   * @param original string to be capitalized
   * @return copy of the original string with the first character in uppercase
   */
  public static String capitalize(String original) {
    String capitalized = original;
    // Null and empty are returned unchanged; a first character that is already uppercase returns
    // the same instance.
    if (original != null && original.length() != 0) {
      char first = original.charAt(0);
      if (! Character.isUpperCase(first)) {
        capitalized = new StringBuilder()
            .append(Character.toUpperCase(first))
            .append(original.substring(1))
            .toString();
      }
    }
    return capitalized;
  }

  /**
   * Applies a transformer to each comma delimited segment in the input
   * string.
   */
  public static String mapCsv(String csv, Transformer t) {
    // Without a comma, the whole string is transformed once.
    int start = csv.indexOf(',');
    StringBuilder builder;
    if (start >= 0) {
      builder = new StringBuilder(csv.length());
      builder.append(t.apply(csv.substring(0, start)));
      builder.append(',');
      for(;;) {
        // start points at a comma, and the increment moves past it. Example "a,b,,c" calls t on
        // "a", "b", "", "c" and keeps every comma; a trailing comma passes "" for the last
        // segment.
        int end = ++start > 0 ? csv.indexOf(',', start) : -1;
        builder.append(t.apply(end >= start ?
            csv.substring(start, end) :
            csv.substring(start)));
        if (end >= 0) {
          builder.append(',');
        } else {
          break;
        }
        // start is set to the comma position; the increment at the top of the loop skips it.
        start = end;
      }
      return builder.toString();
    }
    return t.apply(csv).toString();
  }

  /**
   * Decodes bytes to a string using UTF-8 encoding.
   */
  public static String decodeUtf8(byte[] utf8Value) {
    try {
      // The Java platform always supports UTF-8, so the catch is not expected to run; malformed
      // bytes become replacement characters.
      return new String(utf8Value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Encodes string to a byte array using
   * {@link java.lang.String#getBytes(String)}. In case encoding fails
   * then an unchecked runtime exception is thrown.
   */
  public static byte[] encodeWithCharset(
      String value,
      String encodingCharset) {

    try {
      // An unknown charset name is rethrown unchecked with the original as cause.
      return value.getBytes(encodingCharset);
    } catch (UnsupportedEncodingException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Transforms input {@code Object} to a string using the {@code transformer}.
   * If the {@code transformer} is null then returns the object converted to a
   * string, or null for a null object.
   *
   * @param input object to transform, possibly null, but should not throw
   * exceptions
   * @param transformer either a reference to method converting an object to
   * a {@code CharSequence} or null to fall back to default conversion
   * @return string representation of the provided source data
   */
  public static String toStringWith(Object input, Transformer transformer) {
    String string;
    if (transformer == null) {
      string = toStringOrNull(input);
    } else {
      // The transformer must return a non-null CharSequence, or this line throws.
      string = ((CharSequence) transformer.apply(input)).toString();
    }
    return string;
  }

  /**
   * Returns the string representation of an {@code Object}. If the
   * parameter is null then null is returned.
   *
   * @param source Object whose {@code toString} is called
   * @return the string representing the object or null
   */
  public static String toStringOrNull(Object source) {
    return source == null ? null : source.toString();
  }

  /**
   * Transforms a character to a {@code CharSequence} that has a length of
   * one.
   */
  public static CharSequence singleCharSequence(char c) {
    // Allocates a new instance on each call.
    return new SingleCharSequence(c);
  }

  /**
   * Replaces occurrences of '{@code ?}' in a {@code template} string with
   * data elements provided by the {@code items}. Each element is transformed
   * by the {@code asChars} transformer before it replaces the
   * placeholder. In case {@code items} has
   * more elements than there are {@code '?'} occurrences in the {@code
   * template} then extra items are left out. In case {@code template} has
   * more placeholders than {@code items} then the remaining placeholders are
   * left as they are in the {@code template}. Each subsequent occurrence of
   * {@code '?'} in the template corresponds to the next element in the
   * {@code items}.
   *
   * @param template template string for the output string, each occurrence
   * of {@code '?'} is replaced with a string version of the next item in
   * {@code items}
   * @param items object collection replacing the occurrences of {@code '?'}
   * @param asChars transformer that converts items to characters
   * @return a new string with the placeholders replaced
   */
  public static String fillPlaceholders(
      String template,
      Iterable items,
      Transformer asChars) {

    return fillPlaceholdersWith(template, '?', items, asChars);
  }

  /*
   * Used by {@link #fillPlaceholders}.
   */
  private static String fillPlaceholdersWith(
      String template,
      char marker,
      Iterable values,
      Transformer asChars) {

    StringBuilder builder = new StringBuilder();
    Iterator valueIter = values.iterator();
    int position = template.indexOf(marker);
    int nextSequence = 0;
    // "? and ?" with items [1] gives "1 and ?"; extra items are never read. Inserted text is not
    // rescanned, so a '?' inside a value stays.
    while (position >= 0 && valueIter.hasNext()) {
      builder.append(template.substring(nextSequence, position));
      // A null result from asChars is appended as "null".
      builder.append(asChars.apply(valueIter.next()));
      nextSequence = position + 1;
      position = template.indexOf(marker, nextSequence);
    }
    // The rest of the template after the last used marker is copied unchanged.
    return builder.append(template.substring(nextSequence)).toString();
  }
}
