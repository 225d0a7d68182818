/*
 * Delegates every read, skip, mark and close call to a wrapped stream, while available reports a
 * length supplied by the caller.
 */
package image.loader;

import java.io.IOException;
import java.io.InputStream;

public class SizedInputStream extends InputStream {
    private final InputStream wrapped;
    /**
     * Fixed at construction; reads never decrease it.
     */
    private final int length;

    public SizedInputStream(InputStream wrapped, int length) {
        this.wrapped = wrapped;
        this.length = length;
    }

    @Override
    public int read() throws IOException {
        return wrapped.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return wrapped.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return wrapped.read(buffer, byteOffset, byteCount);
    }

    @Override
    public int available() {
        // Always returns the constructor's length, even after bytes have been read, so callers
        // that size a buffer from available see the full length each time.
        return length;
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return wrapped.skip(byteCount);
    }

}
