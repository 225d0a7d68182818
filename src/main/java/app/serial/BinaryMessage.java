/*
 * Base for protobuf nano-style messages. Subclasses read fields in mergeFromStream, write them in
 * writeToStream and report their encoded size, and the helpers here wrap those calls to parse from
 * and serialize to byte arrays.
 */
package app.serial;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public abstract class BinaryMessage  {

    public abstract BinaryMessage mergeFromStream(CodedInputByteBufferNano reader);

    public abstract void writeToStream(CodedOutputByteBufferNano writer) throws IOException;

    public abstract int getCachedSize();

    public abstract int computeSerializedSize();

    public BinaryMessage mergeFromBytes(byte[] data) {

        return mergeFromByteRange(data, 0, data.length);
    }

    public BinaryMessage mergeFromByteRange(byte[] data, int start, int length) {

            try {

                CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(data, start, length);

                mergeFromStream(input);
                // Tag 0 means the input ended at the buffer end; a trailing end-group tag makes
                // this throw.
                input.checkLastTagWas(0);

            } catch (InvalidProtocolBufferNanoException e) {
                // rethrowUnchecked itself throws the original checked exception, so this throw
                // statement is never reached.
                throw rethrowUnchecked(e);

            } catch (IOException e) {
                throw new RuntimeException("Reading from a byte array threw an IOException (should "
                                + "never happen).");
            }
        return this;
    }


    protected boolean parseUnknownField(CodedInputByteBufferNano input, int tag) throws IOException {

        // skipField consumes the field's bytes and returns false on an end-group tag, which tells
        // the caller to stop.
        return input.skipField(tag);

    }

    public byte[] toByteArray() {
        // The buffer is sized exactly from computeSerializedSize; checkNoSpaceLeft then throws if
        // writeToStream wrote fewer bytes.
        byte[] data = new byte[computeSerializedSize()];
        writeToBytes(data, 0, data.length);
        return data;
    }

    public void writeToBytes(byte[] data, int offset, int length) {

        try {
            final CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(data, offset, length);
            writeToStream(output);
            output.checkNoSpaceLeft();

        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should "
                    + "never happen).");
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
