/*
 * Packs four characters into an int, with the first character in the lowest byte, and defines
 * codes for common pixel formats.
 */
package compose;

/**
 * desction: FOUR字符代码  (四字节代码)
 */

public final class FourCC {

    public static final int I420_FOURCC = fourcc('I', '4', '2', '0');
    public static final int NV21_FOURCC = fourcc('N','V','2','1');
    public static final int NV12_FOURCC = fourcc('N','V','1','2');
    public static final int ABGR_FOURCC = fourcc('A','B','G','R');

    /**
     * Example: 'I','4','2','0' gives 0x30323449.
     */
    public static int fourcc(char word1, char word2, char word3, char word4) {
        return word1 | word2 << 8 | word3 << 16 | word4 << 24;
    }

}
