/*
 * FilterInputStream whose skip keeps trying until n bytes are skipped or the stream ends.
 */
package image.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkippingInputStream extends FilterInputStream {

    public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0;
        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            // When the underlying skip makes no progress, one byte is read to tell a stall from
            // end of stream; -1 stops the loop with a short count.
            if (skipped == 0) {
                int b = read();
                if (b < 0) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            totalSkipped += skipped;
        }
        return totalSkipped;
    }
}
