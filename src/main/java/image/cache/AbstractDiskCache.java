/*
 * Base disk cache for images. It maps each URI to a file name through a FileNameGenerator and
 * stores the file under cacheDir, or under reserveCacheDir when cacheDir cannot be created. Both
 * write paths first write a ".tmp" sibling. That file is renamed into place only after a
 * successful write and is deleted otherwise. get only computes the target path and does not check
 * that the file exists.
 */
package image.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import storage.ImageFileCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractDiskCache implements ImageFileCache {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final FileNameGenerator fileNameGenerator;

    /**
     * Used both for the buffered output stream and for the stream copy.
     */
    protected int bufferSize = 32 * 1024; // 32 Kb
    /**
     * Format and quality are used only by put when it compresses a Bitmap; they are protected so
     * that subclasses can change them.
     */
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int compressQuality = 100;

    /**
     * This form has no reserve directory and uses the library's default name generator.
     */
    public AbstractDiskCache(File cacheDir) {
        this(cacheDir, null);
    }

    public AbstractDiskCache(File cacheDir, File reserveCacheDir) {
        this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator());
    }

    public AbstractDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String imageUri) {
        return getFile(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = getFile(imageUri);
        // 先创建临时文件，再更名为正式文件，防止生成半成品图片
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // Stays false if copyStream throws or stops early, so the finally block deletes the
        // partial temp file.
        boolean loaded = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            // A failed rename counts as a failed save.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public boolean put(String imageUri, Bitmap bitmap) throws IOException {
        File imageFile = getFile(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean savedSuccessfully = false;
        // If opening the temp file throws, the exception leaves before the try block, and the
        // bitmap is not recycled.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        try {
            savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // Once the write finishes, the bitmap is recycled whether or not it was saved, so callers
        // must not use it afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }

    protected File getFile(String imageUri) {
        String fileName = fileNameGenerator.generate(imageUri);
        File dir = cacheDir;
        // Falls back to the reserve directory when the cache directory cannot be created
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            // If the reserve directory also cannot be used, the path still points into cacheDir.
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }

}
