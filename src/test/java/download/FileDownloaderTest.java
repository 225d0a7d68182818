/*
 * Runs FileDownloader's shared instance against a local HttpServer that serves a fixed 10000-byte
 * body at one path. Each test passes a Recorder as the listener, starts a download into a
 * temporary folder and then polls with await. Polling needs the main looper to be drained, because
 * the listener calls only arrive once it runs. The three cases are a full download with rising
 * progress, a 404 reply, and a server that has already been stopped.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled in startServer with a repeating pattern, so a copy that is cut short or shifted fails
     * assertArrayEquals.
     */
    private final byte[] body = new byte[10000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // The cast wraps modulo 256: for example, i = 40 gives 280, which is stored as 24.
            body[i] = (byte) (i * 7);
        }
        // Port 0 makes the OS pick a free port, so each test reads the real one back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/clip.mp4", exchange -> {
            // The fixed length sends a Content-Length of 10000, so the client knows the full size
            // before the body arrives.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects the listener calls in order. */
    static class Recorder implements DownloadListener {
        final List<String> calls = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        String path;

        @Override public void onStart() { calls.add("start"); }
        @Override public void onProgress(int p) { progress.add(p); }
        @Override public void onSuccess(String filePath) { path = filePath; calls.add("success"); }
        @Override public void onFailure() { calls.add("failure"); }

        /**
         * True once either final callback has arrived, which is how await knows to stop waiting.
         */
        boolean done() {
            return calls.contains("success") || calls.contains("failure");
        }
    }

    /**
     * Waits up to 1000 rounds of 10 ms, about 10 seconds, and returns quietly on timeout. The
     * assertions that follow then report what was missing.
     */
    private static void await(Recorder r) throws InterruptedException {
        for (int i = 0; i < 1000 && !r.done(); i++) {
            // Robolectric's paused main looper runs posted listener calls only when it is idled
            // here.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** A file served over HTTP lands in the directory under its URL name. */
    @Test
    public void downloadsFileWithProgress() throws Exception {
        Recorder r = new Recorder();
        // A one-byte file already sits at the target name. The test proves it is replaced by the
        // download, not kept, and not sidestepped with another name.
        File old = tmp.newFile("clip.mp4");
        Files.write(old.toPath(), new byte[]{9});
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/clip.mp4";
        FileDownloader.getInstance().download(url, tmp.getRoot().getPath(), r);
        await(r);
        assertEquals(List.of("start", "success"), r.calls);
        assertEquals(old.getAbsolutePath(), r.path);
        assertArrayEquals(body, Files.readAllBytes(old.toPath()));
        // The last report must be 100. The loop below requires each value to be strictly greater
        // than the one before, so a repeated percentage also fails.
        assertEquals(Integer.valueOf(100), r.progress.get(r.progress.size() - 1));
        for (int i = 1; i < r.progress.size(); i++) {
            assertTrue(r.progress.get(i) > r.progress.get(i - 1));
        }
    }

    /** A file the server does not have (404) gives onFailure, not its error page as the file. */
    @Test
    public void missingFileFails() throws Exception {
        Recorder r = new Recorder();
        FileDownloader.getInstance().download("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp4", tmp.getRoot().getPath(), r);
        await(r);
        assertEquals(List.of("start", "failure"), r.calls);
    }

    /** A server that cannot be reached gives onFailure. */
    @Test
    public void unreachableServerFails() throws Exception {
        // The port is read before stopping, so the URL points at a port where nothing listens.
        int port = server.getAddress().getPort();
        server.stop(0);
        Recorder r = new Recorder();
        FileDownloader.getInstance().download("http://127.0.0.1:" + port + "/files/clip.mp4", tmp.getRoot().getPath(), r);
        await(r);
        // No "start" is expected here: with no connection, only onFailure is reported.
        assertEquals(List.of("failure"), r.calls);
    }
}
