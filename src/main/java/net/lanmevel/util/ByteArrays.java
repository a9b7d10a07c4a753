/*
 * Two static helpers: URL-safe Base64 text through android.util.Base64, and a copy of an array's
 * leading bytes; the private constructor keeps the class from being instantiated.
 */
package net.lanmevel.util;

import android.util.Base64;

/**
 * Utilities for byte arrays.
 */
public final class ByteArrays {

  private ByteArrays() {
  }

  /**
   * Encodes bytes as one line of URL-safe Base64 text ('-' and '_' instead of '+' and '/', with
   * '=' padding), which java.util.Base64.getUrlDecoder() or any URL-safe decoder reverses.
   *
   * @param data the bytes to encode
   * @return the Base64 text
   */
  public static String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
  }

  /**
   * Returns a copy of the first {@code n} bytes of {@code data}.
   *
   * @throws IndexOutOfBoundsException if {@code n} is negative or more than the length
   */
  public static byte[] prefix(byte[] data, int n) {
    // An n of 0 gives an empty array; prefix({1, 2, 3}, 2) gives {1, 2}.
    byte[] result = new byte[n];
    System.arraycopy(data, 0, result, 0, n);
    return result;
  }
}
