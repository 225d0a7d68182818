/*
 * Concrete disk cache that adds nothing to AbstractDiskCache and only exposes its one- and
 * three-argument constructors.
 */
package image.cache;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class SimpleDiskCache extends AbstractDiskCache {

    public SimpleDiskCache(File cacheDir) {
        super(cacheDir);
    }

    public SimpleDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
