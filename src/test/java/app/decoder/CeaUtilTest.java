/*
 * Tests CeaUtil.consumeSeiMessages, which reads SEI messages from a byte array and passes caption
 * payloads to the given TrackOutputs. Recorder keeps the bytes written and each sample's time, and
 * ignores formats and DataReader input. One test compares two messages that differ only in the
 * identifier's last byte. The other feeds a message whose declared size runs past the data, and
 * checks that reading ends at the limit with no sample written.
 */
package app.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CeaUtilTest {

    /** Records the caption bytes and sample times it is given. */
    static class Recorder implements TrackOutput {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final List<Long> times = new ArrayList<>();

        @Override public void format(Format format) { }
        @Override public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) { return 0; }
        /**
         * Copies exactly length bytes from the current read position and advances it, so
         * successive calls append in order.
         */
        @Override public void sampleData(ParsableByteArray data, int length, int part) {
            byte[] b = new byte[length];
            data.readBytes(b, 0, length);
            bytes.write(b, 0, length);
        }
        /**
         * Only the time is kept; flags, size, offset and crypto data are ignored.
         */
        @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            times.add(timeUs);
        }
    }

    /**
     * Builds one fixed message in which only the byte at index 8 varies; the tests pass '4' and
     * '5' there.
     */
    private static ParsableByteArray sei(int identifierLastByte) {
        return new ParsableByteArray(new byte[]{
                4, 13, (byte) 181, 0, 49, 'G', 'A', '9', (byte) identifierLastByte, 3, 0x41, (byte) 0xFF, 1, 2, 3,
                (byte) 0x80});
    }

    /** A GA94 caption payload reaches every output; another identifier is skipped. */
    @Test
    public void passesOnlyGa94Captions() {
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        CeaUtil.consumeSeiMessages(5000, sei('4'), new TrackOutput[]{a, b});
        assertArrayEquals(new byte[]{1, 2, 3}, a.bytes.toByteArray());
        assertArrayEquals(new byte[]{1, 2, 3}, b.bytes.toByteArray());
        // A single recorded time of 5000 shows one sample per output, stamped with the time given
        // to consumeSeiMessages.
        assertEquals(List.of(5000L), a.times);

        Recorder c = new Recorder();
        CeaUtil.consumeSeiMessages(5000, sei('5'), new TrackOutput[]{c});
        assertEquals(0, c.bytes.size());
    }

    /** A size beyond the data marks the unit malformed: the rest is skipped. */
    @Test
    public void malformedUnitIsSkipped() {
        ParsableByteArray data = new ParsableByteArray(new byte[]{4, 40, (byte) 181, 0, 49, (byte) 0x80});
        Recorder r = new Recorder();
        CeaUtil.consumeSeiMessages(0, data, new TrackOutput[]{r});
        // Position equal to limit shows the reader consumed all the data despite the malformed
        // size.
        assertEquals(data.limit(), data.getPosition());
        assertTrue(r.times.isEmpty());
    }
}
