/*
 * Tests SimpleDecoder through TextDecoder, a subclass that turns each input buffer's UTF-8 bytes
 * into one cue. The queue helper takes a buffer with dequeueInputBuffer, fills and stamps it, then
 * hands it back with queueInputBuffer. The tests expect dequeueOutputBuffer to hold a subtitle
 * back until setPositionUs reaches its time. They also expect at most two outputs to be out until
 * one is released, and an end-of-stream output for a flagged input. Taking a second input buffer
 * before queueing the first is expected to throw IllegalStateException.
 */
package app.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleDecoderTest {

    /** Decodes each input buffer's text into one cue. */
    static class TextDecoder extends SimpleDecoder {
        /**
         * Holds the cues from the latest decode; createSeekMap wraps whatever is here when it is
         * called, so an output sees the cues only if decode ran first.
         */
        private List<Cue> cues = Collections.emptyList();

        @Override
        protected com.google.android.exoplayer2.text.Subtitle createSeekMap() {
            return new StaticCueSeekMap(cues);
        }

        @Override
        protected void decode(SubtitleInputBuffer inputBuffer) {
            ByteBuffer data = inputBuffer.data;
            // put left the position at the end of the written bytes; flip sets the limit there and
            // the position to 0, so exactly the written text is read.
            data.flip();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            List<Cue> list = new ArrayList<>();
            list.add(new Cue.Builder().setText(new String(bytes, StandardCharsets.UTF_8)).build());
            // The list is replaced, not appended to, so each output carries only its own input's
            // text.
            cues = list;
        }

        @Override
        protected boolean isSeekable() {
            return true;
        }

        @Override
        public String getName() {
            return "text";
        }
    }

    private static void queue(TextDecoder decoder, String text, long timeUs) throws Exception {
        SubtitleInputBuffer in = decoder.dequeueInputBuffer();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Makes room for the bytes before put; without it a too-small buffer would overflow.
        in.ensureSpaceForWrite(bytes.length);
        in.data.put(bytes);
        in.timeUs = timeUs;
        decoder.queueInputBuffer(in);
    }

    /** A small cue text comes out as a subtitle once the position reaches it. */
    @Test
    public void decodesCueTextAtItsTime() throws Exception {
        TextDecoder decoder = new TextDecoder();
        queue(decoder, "Hello", 1_000_000);
        // 500_000 is before the cue's time of 1_000_000, so no output is ready yet.
        decoder.setPositionUs(500_000);
        assertNull(decoder.dequeueOutputBuffer());
        decoder.setPositionUs(1_000_000);
        SubtitleOutputBuffer out = decoder.dequeueOutputBuffer();
        assertEquals(1_000_000, out.timeUs);
        assertEquals(1, out.getEventTimeCount());
        assertEquals("Hello", out.getCues(1_000_000).get(0).text.toString());
        // 999_999 is one microsecond before the cue starts, so no cue is active there.
        assertTrue(out.getCues(999_999).isEmpty());
    }

    /** End of stream is answered with the end-of-stream flag; two outputs at most are out. */
    @Test
    public void endOfStreamAndOutputPool() throws Exception {
        TextDecoder decoder = new TextDecoder();
        queue(decoder, "a", 0);
        queue(decoder, "b", 0);
        queue(decoder, "c", 0);
        // Three inputs at time 0, and position 0 already reaches them; the first two outputs come
        // out, the third is withheld until first is released.
        SubtitleOutputBuffer first = decoder.dequeueOutputBuffer();
        assertEquals("a", first.getCues(0).get(0).text.toString());
        assertEquals("b", decoder.dequeueOutputBuffer().getCues(0).get(0).text.toString());
        assertNull(decoder.dequeueOutputBuffer());
        first.release();
        assertEquals("c", decoder.dequeueOutputBuffer().getCues(0).get(0).text.toString());

        decoder = new TextDecoder();
        // Queued with only the end-of-stream flag and no data.
        SubtitleInputBuffer in = decoder.dequeueInputBuffer();
        in.addFlag(com.google.android.exoplayer2.C.BUFFER_FLAG_END_OF_STREAM);
        decoder.queueInputBuffer(in);
        assertTrue(decoder.dequeueOutputBuffer().isEndOfStream());
    }

    @Test(expected = IllegalStateException.class)
    public void secondInputBufferBeforeQueueFails() throws Exception {
        TextDecoder decoder = new TextDecoder();
        decoder.dequeueInputBuffer();
        decoder.dequeueInputBuffer();
    }
}
