/*
 * Tests SimpleDiskCache: a saved stream can be read back from the file the name generator chooses,
 * and no ".tmp" sibling is left behind. A copy stopped by the progress listener leaves no files. A
 * cache directory that cannot be created sends files to the reserve directory. A null cache
 * directory is rejected. Each test works inside a fresh TemporaryFolder.
 */
package image.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SimpleDiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Used only as a cache key; nothing is fetched from this address.
     */
    private static final String URI = "http://127.0.0.1/img/a.png";

    /** A stored image comes back from the file the namer names. */
    @Test
    public void saveAndGetRoundTrip() throws Exception {
        File dir = new File(tmp.getRoot(), "cache");
        // A null second argument means there is no reserve directory; this test's directory can be
        // created anyway.
        SimpleDiskCache cache = new SimpleDiskCache(dir, null, new Md5FileNameGenerator());
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        // With a null listener the copy runs to the end, so save must report true.
        assertTrue(cache.save(URI, new ByteArrayInputStream(bytes), null));
        File file = cache.get(URI);
        // The stored file must sit directly in dir, named by the same generator applied to the
        // URI.
        assertEquals(new File(dir, new Md5FileNameGenerator().generate(URI)), file);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".tmp").exists());
        // The default namer gives the same file for the same uri.
        SimpleDiskCache plain = new SimpleDiskCache(dir);
        // The one-argument constructor uses its default namer; this only checks that the same key
        // maps to the same file.
        assertEquals(plain.get(URI), plain.get(URI));
    }

    /** A copy stopped by the listener early leaves neither the image nor its temp file. */
    @Test
    public void stoppedCopyLeavesNoFile() throws Exception {
        SimpleDiskCache cache = new SimpleDiskCache(tmp.getRoot());
        byte[] bytes = new byte[100 * 1024];
        // The listener returns false on its first call, which stops the copy; save then reports
        // false.
        assertFalse(cache.save(URI, new ByteArrayInputStream(bytes), (current, total) -> false));
        assertFalse(cache.get(URI).exists());
        assertFalse(new File(cache.get(URI).getPath() + ".tmp").exists());
    }

    /** When the cache directory cannot be made, files go to the reserve directory. */
    @Test
    public void fallsBackToReserveDir() throws Exception {
        // A plain file named "blocker" means blocker/cache cannot be created as a directory, which
        // forces the reserve path.
        File blocker = tmp.newFile("blocker");
        File reserve = new File(tmp.getRoot(), "reserve");
        SimpleDiskCache cache = new SimpleDiskCache(new File(blocker, "cache"), reserve, new Md5FileNameGenerator());
        assertEquals(reserve, cache.get(URI).getParentFile());
        assertTrue(cache.save(URI, new ByteArrayInputStream(new byte[]{1, 2, 3}), null));
        assertTrue(cache.get(URI).exists());
    }

    @Test(expected = IllegalArgumentException.class)
    public void cacheDirIsRequired() {
        // A null cache directory fails at construction, not at the first save or get.
        new SimpleDiskCache(null);
    }
}
