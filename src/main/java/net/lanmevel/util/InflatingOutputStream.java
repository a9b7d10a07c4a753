package net.lanmevel.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Uncompress data being written to the underlying stream using a {@link
 * java.util.zip.Inflater}. Like {@link java.util.zip.DeflaterOutputStream},
 * but for inflating.
 */
public final class InflatingOutputStream
    extends FilterOutputStream
{
  protected final Inflater inflater;
  protected final byte[] buffer;

  private boolean closed = false;

  /**
   * Creates a new <tt>InflatingOutputStream</tt> with the specified
   * <tt>OutputStream</tt> and <tt>Inflater</tt>.
   *
   * @param out the output stream
   * @param inflater the inflater
   * @throws NullPointerException if either parameter is null.
   */
  public InflatingOutputStream(OutputStream out, Inflater inflater) {
    super(out);
    // FilterOutputStream accepts a null stream, so null is rejected here instead of on the first
    // write.
    if ((out == null) || (inflater == null)) {
      throw new NullPointerException();
    }
    this.inflater = inflater;
    // Inflated output is copied out in chunks of at most 512 bytes per inflate call.
    this.buffer = new byte[512];
  }

  @Override
  public final void close() throws IOException {
    // A second close does nothing. The inflater is drained before end(), because end() releases
    // it.
    if (!closed) {
      finish();
      inflater.end();
      out.close();
      closed = true;
    }
  }

  @Override
  public final void flush() throws IOException {
    // Only output the inflater can already produce from the input so far is written; it does not
    // wait for more input.
    finish();
    out.flush();
  }

  private void finish() throws IOException {
    ensureOpen();
    drainInflater();
  }

  @Override
  public final void write(int data) throws IOException {
    write(new byte[] {(byte) data}, 0, 1);
  }

  @Override
  public final void write(byte[] buffer, int offset, int byteCount) throws IOException {
    ensureOpen();

    // Area-check the data; let the inflater do all the byte checking.
    int length = buffer.length;
    // ORing the two values catches either one being negative in a single test. Comparing length -
    // offset avoids overflow in offset + byteCount. For example, length 10, offset 8 and byteCount
    // 5 gives 2 < 5, so it throws.
    if (((offset | byteCount) < 0) || (offset > length) || ((length - offset) < byteCount)) {
      throw new ArrayIndexOutOfBoundsException(
          "length=" + length + "; regionStart=" + offset + "; regionLength=" + byteCount);
    }

    inflater.setInput(buffer, offset, byteCount);
    drainInflater();
  }

  private void drainInflater() throws IOException {
    try {
      while (true) {
        // inflate returns 0 once it needs more input or the stream has ended, which stops the
        // loop.
        int bytesRead = inflater.inflate(this.buffer);
        if (bytesRead <= 0) {
          break;
        }
        out.write(this.buffer, 0, bytesRead);
      }
    } catch (DataFormatException dfe) {
      // Bad compressed data is reported as an IOException subtype without the original message.
      throw new ZipException();
    }
  }

  private void ensureOpen() throws IOException {
    if (closed) {
      // Any write, flush or close-time drain after close fails.
      throw new IOException();
    }
  }
}
