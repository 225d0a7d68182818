package storage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file cache of images, keyed by image uri.
 */
public interface ImageFileCache {

    /** The cache file of imageUri (it may not exist yet). */
    File get(String imageUri);

    /** Stores the image stream; false when the copy did not complete. */
    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    /** Stores the bitmap compressed; false when it could not be written. */
    boolean put(String imageUri, Bitmap bitmap) throws IOException;
}
