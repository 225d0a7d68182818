/*
 * Downloads a URL into a file in a given directory on OkHttp's background thread and reports to a
 * DownloadListener through a Handler, so listener calls run on the thread whose Looper the Handler
 * took. Each event is posted as a Message whose what code picks the callback; progress carries an
 * int percentage and success the file's absolute path. The singleton keeps one listener field,
 * replaced by every download call and read when each message is handled.
 */
package download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static FileDownloader instance;
    private final OkHttpClient client;

    /**
     * The read timeout is long to allow slow, large bodies; connecting and writing get 60 seconds
     * each.
     */
    private FileDownloader() {
        client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.MINUTES).connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * Lazily creates the single instance; the handler field is built in that call's thread, so its
     * Looper decides where callbacks run.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Overwritten by each download call and read later on the handler's thread.
     */
    DownloadListener listener;

    public void download(final String url, final String dir, DownloadListener l) {
        this.listener = l;
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure posts failure without a start message; the stack trace is
                // printed after posting.
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long total;
                long current = 0;
                int progress = 0;
                InputStream is = null;

                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                Message message = Message.obtain();
                // Start is posted as soon as a response arrives, before its status is checked, so
                // a non-2xx reply gives onStart then onFailure.
                message.what = 3;
                handler.sendMessage(message);
                try {
                    // A non-success status closes the response and throws into the catch below,
                    // which posts failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // The file name is the URL text after its last '/', e.g. ".../files/app.apk"
                    // gives "app.apk"; an existing file with that name is deleted first.
                    File file = new File(dir, getFileName(url));
                    if (file.exists()) {
                        file.delete();
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when unknown; progress then stays at its last value and
                    // no progress messages are posted.
                    total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        // Example: 512 of 2048 bytes gives 25; only a change from the last posted
                        // value sends a message, so posts come at most once per percent step.
                        int newProgress = total > 0 ? (int) (current * 1.0f / total * 100) : progress;
                        if (newProgress != progress) {
                            Message progressMessage = Message.obtain();
                            progressMessage.what = 1;
                            progressMessage.obj = newProgress;
                            handler.sendMessage(progressMessage);
                            progress = newProgress;
                        }
                    }
                    fos.flush();
                    Message successMessage = Message.obtain();
                    successMessage.what = 2;
                    successMessage.obj = file.getAbsolutePath();
                    handler.sendMessage(successMessage);
                } catch (Exception e) {
                    Message failureMessage = Message.obtain();
                    failureMessage.what = 0;
                    handler.sendMessage(failureMessage);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    // Message codes: 0 failure, 1 progress, 2 success, 3 start
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 0 to 3 fall through the switch and are ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The percentage was stored as a boxed Integer and is unboxed here.
                    listener.onProgress((int) msg.obj);
                    break;
                case 2:
                    listener.onSuccess((String) msg.obj);
                    break;
                case 0:
                    listener.onFailure();
                    break;
                case 3:
                    listener.onStart();
                    break;
            }
        }
    };

    /**
     * With no '/' in the URL, lastIndexOf gives -1 and the whole string is returned; any query
     * string stays in the name.
     */
    public String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
