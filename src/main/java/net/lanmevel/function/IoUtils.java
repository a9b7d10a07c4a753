package net.lanmevel.function;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Utilities for working with IO.
 *
 * <p>This class is <b>thread-safe</b>.</p>
 */
public final class IoUtils {

  /**
   * Holds at most one spare buffer for drain. getAndSet(null) gives it to a single caller at a
   * time, so concurrent drains never share it and the others allocate their own.
   */
  private static final AtomicReference bufferCache = new AtomicReference();

  /**
   * Writes all bytes from the input stream to the output stream
   * using a 8 kilobyte buffer. Both streams are closed after writing is
   * complete or an exception occurs.
   *
   * @param source the source stream, closed after write is complete
   * @param target the output data buffer
   * @throws IOException
   */
  public static void copy(
      InputStream source,
      OutputStream target) throws IOException {

    byte[] buffer = new byte[8192];

    try {
      for (;;) {
        // read may return fewer bytes than asked for, so only numBytes bytes are written.
        int numBytes = source.read(buffer, 0, buffer.length);
        if (numBytes == -1) {
          break;
        }
        target.write(buffer, 0, numBytes);
      }
    } finally {
      // Close failures are only logged, so they never hide an exception from the copy loop.
      closeQuietly(source);
      closeQuietly(target);
    }
  }

  /**
   * Concatenates input streams into a single output stream. The source streams
   * are closed. The target stream will be closed when either the writing is
   * complete or an exception occurs.
   *
   * @param sources the list of input streams to be concatenated
   * @param target the target stream
   * @throws IOException if writing is not completed
   */
  @SuppressWarnings("unchecked")
  public static void concatenate(
      List sources,
      OutputStream target) throws IOException {

    byte[] buffer = new byte[8192];
    try {
      // Every element must be an InputStream or the loop throws ClassCastException; each input is
      // closed right after its own copy.
      for (InputStream input: (List<InputStream>) sources) {
        try {
          for (;;) {
            int numBytes = input.read(buffer, 0, buffer.length);
            if (numBytes == -1) {
              break;
            }
            target.write(buffer, 0, numBytes);
          }
        } finally {
          closeQuietly(input);
        }
      }
    } finally {
      // After a failure, the sources not yet copied are closed too.
      for (InputStream input: (List<InputStream>) sources) {
        closeQuietly(input);
      }
      closeQuietly(target);
    }
  }

  /**
   * Helper convenience method for reading a file to a byte array.
   *
   * @param file the file to read
   * @return a byte array reading all bytes in the file
   * @throws FileNotFoundException
   */
  public static byte[] readFile(File file) throws FileNotFoundException {
    FileInputStream input = new FileInputStream(file);
    // Arrays are int-indexed, so the length is clamped to Integer.MAX_VALUE; a zero length gives
    // an empty array without reading.
    return readBytes(input, file.length() > Integer.MAX_VALUE ?
        Integer.MAX_VALUE : (int) file.length());
  }

  /**
   * Reads all bytes from the stream. The stream is closed when reading is
   * complete. In case an exception occurs the stream is closed before the
   * exception is thrown.
   *
   * @param input a binary data stream
   */
  public static byte[] readAll(InputStream input) {
    // -1 selects the read-until-end loop.
    return readBytes(input, -1);
  }

  /**
   * Reads from the stream until its end or a short read, without closing it.
   */
  public static void drain(InputStream is) throws IOException {
    long totalBytes = 0l;
    // Borrows the cached buffer, or allocates one if another caller holds it.
    byte[] buf = (byte[]) bufferCache.getAndSet(null);
    if (buf == null) {
      buf = new byte[8192];
    }
    while (totalBytes < Long.MAX_VALUE) {
      // The value never exceeds buf.length, so the int cast cannot overflow.
      int numBytes = (int) Math.min(Long.MAX_VALUE - totalBytes, buf.length);
      int numRead = is.read(buf, 0, numBytes);
      if (numRead == -1) {
        break;
      }
      totalBytes += numRead;
      // A short read ends the drain, so it can stop before the end of the stream.
      if (numRead < numBytes) {
        break;
      }
    }
    // Puts the buffer back for the next caller; if read throws, it is not returned and a later
    // call allocates a new one.
    bufferCache.set(buf);
  }
  /**
   * Reads all bytes in the input stream into a byte array and closes the
   * stream. If an {@code IOException} occurs during reading then that error
   * is thrown.
   */
  private static byte[] readBytes(InputStream input, int size) {
    try {
      try {

        // A known size of 0 returns at once without reading.
        if (size == 0) {
          return new byte[0];
        }

        if (size > 0) {
          byte[] buf = new byte[size];
          // Reads until the buffer is full or the stream ends; a shorter result is trimmed, so
          // size 10 with 4 bytes read gives a 4-byte copy.
          int bytesRead = input.read(buf, 0, buf.length);
          for (int n; bytesRead != -1 && bytesRead < buf.length
              && (n = input.read(buf, bytesRead, buf.length - bytesRead)) != -1; bytesRead += n) {
          }

          if (bytesRead == -1) {
            return new byte[0];
          } else if (bytesRead < buf.length) {
            byte[] freebuf = new byte[bytesRead];
            System.arraycopy(buf, 0, freebuf, 0, bytesRead);
            return freebuf;
          } else {
            return buf;
          }
        }

        // With an unknown size, the data is accumulated until read returns -1.
        int bufferSize = 8192;
        ByteArrayBuffer bb = new ByteArrayBuffer(bufferSize);
        byte[] buf = new byte[bufferSize];
        for (;;) {
          int bytesRead = input.read(buf, 0, buf.length);
          if (bytesRead == -1) {
            break;
          }
          bb.append(buf, 0, bytesRead);
        }
        return bb.toByteArray();
      } finally {
        // This inner finally runs before the outer catch, so the stream is always closed before
        // any exception propagates.
        IoUtils.closeQuietly(input);
      }
    } catch (Throwable e) {
      // rethrows checked exceptions without declaring them
      throw IoUtils.<RuntimeException>sneakyThrow(e);
    }
  }

  /**
   * Closes the {@code closeable} without throwing the IOException. In case
   * the exception occurs while closing the stream then the exception is just
   * logged and suppressed.
   *
   * @param closeable the stream to close
   */
  private static void closeQuietly(Closeable closeable) {
    try {
      closeable.close();
    } catch (IOException e) {
      // Close failures are logged under the "IOUtil" tag and suppressed.
      Log.w("IOUtil", "Close exception", e);
    }
  }

  /**
   * Throws {@code thrown} unchanged, bypassing checked exception rules.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the compiler needs no throws clause;
    // the erased cast leaves the real type unchanged. This never returns.
    throw (T) thrown;
  }

}
