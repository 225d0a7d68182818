package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a whole file, such as a cropped picture, into memory.
 */
public final class FileByteUtils {
    private FileByteUtils() {
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFileBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
