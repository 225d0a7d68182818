/*
 * Walks a buffer of SEI messages, each led by a variable-length type and size, and passes the
 * caption bytes of those that pass a header check to every track output. consumeSeiMessages reads
 * each message's type and size with readSeiVarLength, checks the header bytes, and calls
 * consumeCaptionPayload on a match. After each message it moves the position to that message's
 * computed end, so how far consumeCaptionPayload reads does not affect where the next message
 * starts.
 */
package app.decoder;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class CeaUtil {
    public static final int userDataIdentifier = Util.getIntegerCodeForString("GA94");

    public static void consumeSeiMessages(long time, ParsableByteArray data, TrackOutput[] outputs) {
        // At least two bytes are needed, one each for the type and the size.
        while (data.bytesLeft() > 1) {
            int type = readSeiVarLength(data);
            int size = readSeiVarLength(data);
            // The end is fixed before any payload byte is read, so the jump at the bottom of the
            // loop lands on the next message however much of this one was parsed.
            int nextPosition = data.getPosition() + size;
            // A size of -1 or one beyond what remains marks the unit malformed, and the position
            // moves to data.limit().
            if (size != -1 && size <= data.bytesLeft()) {
                // The header check reads at most 8 bytes (1 + 2 + 4 + 1 when code is 49), so the
                // size floor keeps those reads inside the message.
                if (type == 4 && size >= 8) {
                    int firstByte = data.readUnsignedByte();
                    int code = data.readUnsignedShort();
                    // The identifier is read only for code 49. For code 47 it stays 0 and is never
                    // compared.
                    int identifier = code == 49 ? data.readInt() : 0;
                    int dataType = data.readUnsignedByte();
                    if (code == 47) {
                        data.skipBytes(1);
                    }
                    boolean matches = firstByte == 181 && (code == 49 || code == 47) && dataType == 3;
                    if (code == 49) {
                        matches &= identifier == userDataIdentifier;
                    }
                    if (matches) {
                        consumeCaptionPayload(time, data, outputs);
                    }
                }
            } else {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = data.limit();
            }
            // This runs after consumeCaptionPayload too, undoing wherever its reads left the
            // position.
            data.setPosition(nextPosition);
        }
    }

    /**
     * Reads one flags byte and does nothing unless bit 64 is set. Otherwise it skips one byte and
     * takes the low five bits times 3 as the length: flags 69 gives 69 & 31 = 5, so 15 bytes. Each
     * output then receives those same bytes as one sample at the given time.
     */
    public static void consumeCaptionPayload(long time, ParsableByteArray data, TrackOutput[] outputs) {
        boolean hasData = false;
        int flags = data.readUnsignedByte();
        if ((flags & 64) != 0) {
            hasData = true;
        }
        if (hasData) {
            data.skipBytes(1);
            int length = (flags & 31) * 3;
            int start = data.getPosition();
            for (TrackOutput output : outputs) {
                // Rewinds before each output so that every output reads from the same start.
                data.setPosition(start);
                output.sampleData(data, length);
                output.sampleMetadata(time, 1, length, 0, null);
            }
        }
    }

    // Sums bytes while they are 255; returns -1 if the data runs out first.
    private static int readSeiVarLength(ParsableByteArray data) {
        int value;
        int i = 0;
        while (true) {
            if (data.bytesLeft() == 0) {
                return -1;
            }
            value = data.readUnsignedByte();
            // Each 255 adds to the total and continues. For example, bytes 255, 255, 10 give 520.
            i += value;
            if (value != 255) {
                return i;
            }
        }
    }
}
