/*
 * Packs and unpacks protobuf-style tags, with the wire type in the low three bits and the field
 * number above them; for example, makeTag(3, 2) gives 26.
 */
package app.serial;

public final class WireFormat {
    static int getTagWireType(int tag) {
        return tag & 0x07;
    }

    static int makeTag(final int fieldNumber, final int wireType) {
        return (fieldNumber << 3) | wireType;
    }

    public static int getTagFieldNumber(int tag) {
        return tag >>> 3;
    }


    final static int GROUP_START_TAG = makeTag(1, 3);

    final static int GROUP_END_TAG = makeTag(1, 4);

    static final int VARINT_TAG = makeTag(2, 0);

    static final int LENGTH_DELIMITED_TAG = makeTag(3, 2);

}
