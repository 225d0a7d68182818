package app.decoder;

import b5.h0_2;
import b5.l_2;
import b5.r_2;

import p3.q_2;

public final class CeaUtil {
    public static final int userDataIdentifier = h0_2.C("GA94");

    public static void consumeSeiMessages(long time, r_2 data, q_2[] outputs) {
        // Each message is a type and a size, both read by readSeiVarLength, followed by size
        // bytes. The position is always moved to the message end, so payloads that don't match are
        // skipped.
        while (data.a() > 1) {
            int type = readSeiVarLength(data);
            int size = readSeiVarLength(data);
            int nextPosition = data.c() + size;
            // A size of -1 or one beyond what remains marks the unit malformed, and the position
            // moves to data.d().
            if (size != -1 && size <= data.a()) {
                if (type == 4 && size >= 8) {
                    int firstByte = data.z();
                    int code = data.F();
                    int identifier = code == 49 ? data.k() : 0;
                    int dataType = data.z();
                    if (code == 47) {
                        data.N(1);
                    }
                    // Passed on only for first byte 181, code 49 or 47, and data type 3. Code 49
                    // also needs the identifier to equal userDataIdentifier, and code 47 skips one
                    // extra byte first.
                    boolean matches = firstByte == 181 && (code == 49 || code == 47) && dataType == 3;
                    if (code == 49) {
                        matches &= identifier == userDataIdentifier;
                    }
                    if (matches) {
                        consumeCaptionPayload(time, data, outputs);
                    }
                }
            } else {
                l_2.f("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = data.d();
            }
            data.M(nextPosition);
        }
    }

    public static void consumeCaptionPayload(long time, r_2 data, q_2[] outputs) {
        boolean hasData = false;
        int flags = data.z();
        if ((flags & 64) != 0) {
            hasData = true;
        }
        if (hasData) {
            data.N(1);
            // The low five bits count three-byte entries. For example, flags 0x45 gives 5 × 3 = 15
            // bytes.
            int length = (flags & 31) * 3;
            int start = data.c();
            for (q_2 output : outputs) {
                // Every output consumes the same bytes, so the position is reset before each one.
                data.M(start);
                output.b(data, length);
                output.d(time, 1, length, 0, null);
            }
        }
    }

    // Sums bytes while they are 255; returns -1 if the data runs out first.
    private static int readSeiVarLength(r_2 data) {
        int value;
        int i = 0;
        while (true) {
            if (data.a() == 0) {
                return -1;
            }
            value = data.z();
            // Example: bytes 255, 255, 10 give 520.
            i += value;
            if (value != 255) {
                return i;
            }
        }
    }
}
