/*
 * Process-wide singleton that downloads images into private app files, named by the last path
 * segment of the URL, and passes the decoded bitmaps to callbacks. loadBitmap answers at once from
 * the file when it is cached and not pending. Otherwise it records the URL in pendingUrls and the
 * callback in callbacks, and queues one task per new URL on a single-thread executor. Each task
 * downloads an 80x80 thumbnail for the head URL, then takeCallbacks removes the URL and gives its
 * callbacks the bitmap, or null on failure. The instance monitor guards the shared list and map.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ImageLoader {
    /**
     * The application context is set only while this field is null, so the context from the first
     * caller is kept for the life of the process.
     */
    private Context context;
    private List<String> pendingUrls = new ArrayList<>();
    private static ImageLoader instance;
    private ExecutorService executor;
    private Map<String, List<ImageCallback>> callbacks = new HashMap<>();

    private ImageLoader() {
    }

    public static ImageLoader getInstance(Context context) {
        if (null == instance) {
            instance = new ImageLoader();
        }
        if (instance.context == null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 判断是否被缓存
     */
    public static boolean isCached(Context context, String url) {
        File file = getCachedFile(context, url);
        return file != null && file.exists();
    }

    public static File getCachedFile(Context context, String url) {
        // Different URLs that end in the same segment share one cache file.
        File file = context.getFileStreamPath(getFileName(url));
        return file;
    }

    /**
     * 下载图片并保存到本地文件，成功时返回文件名，否则返回 null
     */
    private String downloadImage(String imgUrl) {
        HttpURLConnection urlConnection = null;
        FileOutputStream out = null;
        String fileName = getFileName(imgUrl);
        try {
            File file = context.getFileStreamPath(fileName);
            // The file may already exist if an earlier request with the same file name finished.
            // In that case callbacks get the decoded file and no download happens.
            if (file != null && file.exists()) {
                Iterator<ImageCallback> iterator = takeCallbacks(imgUrl).iterator();
                while (iterator.hasNext()) {
                    ImageCallback callback = iterator.next();
                    callback.onBitmapLoaded(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
                return null;
            } else {
                // The download fetches an 80x80 thumbnail, but the file is saved under the
                // original URL's file name, so cache hits return the thumbnail.
                final URL url = new URL(ImageUrlUtils.getThumbnailUrl(imgUrl, 80, 80));
                urlConnection = (HttpURLConnection) url.openConnection();
                final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
                out = context.openFileOutput(fileName, Context.MODE_PRIVATE);

                int i = 0;
                // Reads byte by byte, with the 8 KB buffer absorbing the cost of each read.
                while ((i = in.read()) != -1) {
                    out.write(i);
                }

                // A loadBitmap call with a null callback registers no entry, so the list may be empty.
                Iterator<ImageCallback> iterator = takeCallbacks(imgUrl).iterator();
                while (iterator.hasNext()) {
                    ImageCallback callback = iterator.next();
                    callback.onBitmapLoaded(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
            }
            return fileName;
        } catch (final IOException e) {
            MessageUtil.logTrace("download " + imgUrl + " error");
            // The partial file is deleted so that a later isCached check does not treat a
            // truncated image as cached.
            File file = context.getFileStreamPath(fileName);
            if (file.exists()) {
                file.delete();
            }
            Iterator<ImageCallback> iterator = takeCallbacks(imgUrl).iterator();
            while (iterator.hasNext()) {
                ImageCallback callback = iterator.next();
                // A null bitmap is the only failure signal callbacks receive.
                callback.onBitmapLoaded(null);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    MessageUtil.logTrace("Error in downloadBitmap - " + e);
                }
            }
        }
        return null;
    }


    /**
     * Marks the URL as no longer pending and returns its callbacks, or an empty list if none.
     */
    private synchronized List<ImageCallback> takeCallbacks(String imgUrl) {
        // Removing the URL here also moves the queue forward: the next task reads the new head of
        // pendingUrls.
        pendingUrls.remove(imgUrl);
        List<ImageCallback> list = callbacks.remove(imgUrl);
        return list != null ? list : new ArrayList<ImageCallback>();
    }

    /**
     * 在队列中开始下载下一个云图片
     */
    private void startNextDownload() {

        // One task is queued per URL added to the list. Each task handles the head of the list, so on
        // the single thread URLs are processed in the order they were added.
        if (pendingUrls.size() > 0) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String imgUrl;
                        synchronized (ImageLoader.this) {
                            // The head is read when the task runs, not when it is queued. Example:
                            // add A then B; the first task takes A and removes it, and the second
                            // task then finds B at the head.
                            imgUrl = pendingUrls.get(0);
                        }
                        downloadImage(imgUrl);
                    }
                });
            } catch (RejectedExecutionException e) {
                // If the task is rejected, the URL stays in pendingUrls with no task queued for
                // it.
                e.printStackTrace();
                MessageUtil.logTrace("thread pool rejected error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void loadBitmap(String url, ImageCallback imageCallback) {
        // Checking pendingUrls keeps a file that is still downloading from being read as cached. A
        // cache hit calls back on the caller's thread; downloads call back on the executor thread.
        if (!pendingUrls.contains(url) && ImageLoader.isCached(context, url)) {
            if (imageCallback != null) {
                imageCallback.onBitmapLoaded(BitmapFactory.decodeFile(getCachedFile(context, url).getAbsolutePath()));
            }
            return;
        }

        boolean added = false;
        // Repeat requests for a pending URL only add their callback. Only the first request queues
        // a task.
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
            added = true;
        }

        if (imageCallback != null) {
            if (callbacks.containsKey(url)) {
                instance.callbacks.get(url).add(imageCallback);
            } else {
                List<ImageCallback> callbacks = new ArrayList<>();
                callbacks.add(imageCallback);
                instance.callbacks.put(url, callbacks);
            }
        }

        // The executor is created lazily on the first request that misses the cache.
        if (null == executor)
            executor = Executors.newSingleThreadExecutor();
        if (added)
            startNextDownload();
    }

    public static String getFileName(String path) {
        // Without a slash, lastIndexOf gives -1, so the whole string is returned.
        int idx = path.lastIndexOf("/");
        return path.substring(idx + 1);
    }

    /**
     * Receives the decoded bitmap, or null when the download failed.
     */
    public interface ImageCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
