/*
 * Parses properties-format text one char at a time with a small state machine. Each logical line,
 * with escapes resolved, goes into a doubling char buffer, and keyLen marks where the key ends. At
 * each line end the buffer is split at keyLen and stored, so a later duplicate key replaces the
 * earlier one.
 */
package net.lanmevel.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads a list of key-value pairs in the properties format from a reader.
 */
public final class PropertiesParser {
  /**
   * Loads all properties from the specified reader.
   *
   * @param reader the source for the properties
   * @return the properties read
   * @throws IllegalArgumentException if a unicode escape is malformed
   */
  public static Properties load(Reader reader)
      throws IOException {
    if (reader == null) {
      throw new NullPointerException();
    }

    final Properties properties = new Properties();
    // keyLen stays -1 until the key's end is known, then holds the index where the value starts.
    char[] buf = new char[40];
    int count = 0, keyLen = -1;
    boolean isStart = true;

    BufferedReader bufferedReader = new BufferedReader(reader);
    int value;
    // 0: normal, 1: after a backslash, 2: inside a unicode escape,
    // 3: after an escaped '\r', 4: whitespace after the key,
    // 5: skipping leading whitespace of a continued line
    int state = 0;
    int uniChar = 0;
    int digits = 0;
    for (;;) {
      value = bufferedReader.read();
      if (value == -1) {
        break;
      }
      char c = (char) value;

      if (count == buf.length) {
        char[] newBuf = new char[buf.length * 2];
        System.arraycopy(buf, 0, newBuf, 0, count);
        buf = newBuf;
      }

      // Hex digits accumulate into uniChar; the fourth stores the decoded char and ends the
      // escape, and a non-hex char before it throws.
      if (state == 2) {
        int d = Character.digit(c, 16);
        if (d >= 0) {
          uniChar = (uniChar << 4) + d;
          digits++;
          if (digits < 4) {
            continue;
          }
        } else if (digits <= 4) {
          throw new IllegalArgumentException("Invalid Unicode sequence: illegal character");
        }
        state = 0;
        buf[count++] = (char) uniChar;
        if (c == '\n') {
          state = 0;
        } else {
          continue;
        }
      }

      if (state != 1) {
        boolean endOfLine = false;
        switch (c) {
          case '\n':
            if (state == 3) {
              state = 5;
              continue;
            }
            endOfLine = true;
            break;
          // A '\r' and a '\n' each end a line; for CRLF the second finds an empty buffer and
          // stores nothing.
          case '\r':
            endOfLine = true;
            break;
          case '!':
          case '#':
            // This is a comment only if no char of the line has been stored yet, so leading
            // whitespace still allows one; elsewhere these are plain chars.
            if (isStart) {
              // Skip the rest of the comment line.
              for (;;) {
                int next = bufferedReader.read();
                if (next == -1) {
                  break;
                }
                char nextChar = (char) next;
                if (nextChar == '\r' || nextChar == '\n') {
                  break;
                }
              }
              continue;
            }
            break;
          case ':':
          case '=':
            // Only the first unescaped ':' or '=' splits the line; later ones go into the value.
            if (keyLen == -1) {
              state = 0;
              keyLen = count;
              continue;
            }
            break;
          case '\\':
            if (state == 4) {
              keyLen = count;
            }
            state = 1;
            continue;
        }
        if (endOfLine) {
          isStart = true;
          // With no separator the whole line is the key and the value is empty; a lone "=" still
          // stores an empty key with an empty value.
          if ((count > 0) || ((count == 0) && (keyLen == 0))) {
            if (keyLen == -1) {
              keyLen = count;
            }
            String line = new String(buf, 0, count);
            properties.put(line.substring(0, keyLen), line.substring(keyLen));
          }
          keyLen = -1;
          count = 0;
          state = 0;
          continue;
        }
        if (Character.isWhitespace(c)) {
          if (state == 3) {
            state = 5;
          }
          // Whitespace is dropped at line start, right after the key's end, and at the start of a
          // continued line.
          if ((count == 0) || (count == keyLen) || (state == 5)) {
            continue;
          }
          // Whitespace ends the key; state 4 sets keyLen at the next kept char, so "a b" gives key
          // "a" and value "b".
          if (keyLen == -1) {
            state = 4;
            continue;
          }
        }

        if ((state == 5) || (state == 3)) {
          state = 0;
        }
      } else {
        // An escaped char not listed below is stored literally, so "a\=b=c" gives key "a=b" and
        // value "c".
        state = 0;
        switch (c) {
          case '\n':
            state = 5;
            continue;
          case '\r':
            state = 3;
            continue;
          case 'b':
            c = 8;
            break;
          case 'f':
            c = 12;
            break;
          case 'n':
            c = 10;
            break;
          case 'r':
            c = 13;
            break;
          case 't':
            c = 9;
            break;
          case 'u':
            digits = uniChar = 0;
            state = 2;
            continue;
        }
      }

      isStart = false;
      if (state == 4) {
        keyLen = count;
        state = 0;
      }
      buf[count++] = c;
    }
    if ((state == 2) && (digits <= 4)) {
      throw new IllegalArgumentException(
          "Invalid Unicode sequence: expected format \\uxxxx");
    }
    if ((keyLen == -1) && (count > 0)) {
      keyLen = count;
    }
    if (keyLen >= 0) {
      String line = new String(buf, 0, count);
      String k = line.substring(0, keyLen);
      String v = line.substring(keyLen);
      // A trailing lone backslash adds a NUL char to the value.
      if (state == 1) {
        v += "\0";
      }
      properties.put(k, v);
    }

    return properties;
  }

}
