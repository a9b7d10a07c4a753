package net.lanmevel.function;

/**
 * Utilities for converting binary data between byte arrays and hexadecimal
 * string representations.
 */
public final class Hex {

  /**
   * Converts a byte array to a string of hexadecimal digits.
   *
   * @param buf byte array to represent as hex string
   * @return a hex string representation of the bytes
   */
  public static String toHex(byte buf[]) {
    StringBuilder result = new StringBuilder(2 * buf.length);
    for (int i = 0; i < buf.length; i++) {
      byte value = buf[i];
      // The byte is promoted to int with sign extension before >>>, so the mask is needed: byte -1
      // gives 0x0FFFFFFF, masked to 15, giving "ff".
      result.append(hexChar((value >>> 4) & 0x0F)).append(hexChar(value & 0x0F));
    }
    return result.toString();
  }

  /**
   * Returns the byte array represented by a hex string.
   *
   * @param hexString arbitrary long hex string
   * @return the byte array represented by {@code hexString}
   */
  public static byte[] fromHex(String hexString) {
    // An odd length drops the last character.
    int byteLen = hexString.length() / 2;
    byte[] buf = new byte[byteLen];
    for (int i = 0, j = 0, end = hexString.length() / 2; i < end; i++) {
      byte high = (byte) hexValue(hexString.charAt(j++));
      byte low = (byte) hexValue(hexString.charAt(j++));
      // High times 16 plus low is 0 to 255; the byte cast wraps values above 127, so "ff" gives
      // 255, stored as -1.
      buf[i] = (byte) (high * 16 + low);
    }
    return buf;
  }

  private static int hexValue(char c) {
    // Both cases of a to f are accepted; any other character throws IllegalArgumentException.
    if (c >= '0' && c <= '9') {
      return c - '0';
    } else if (c >= 'a' && c <= 'f') {
      return c - 'a' + 10;
    } else if (c >= 'A' && c <= 'F') {
      return c - 'A' + 10;
    } else {
      throw new IllegalArgumentException("Unknown: " + c);
    }
  }

  private static char hexChar(int i) {
    // Output digits are always lowercase.
    if (i < 10) {
      return (char) ('0' + i);
    } else if (i < 16) {
      return (char) ('a' + i - 10);
    } else {
      throw new IllegalArgumentException("Illegal: " + i);
    }
  }
}
