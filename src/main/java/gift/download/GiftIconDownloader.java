/*
 * Fetches the gift list from the common API, then saves each gift's icon as an 80 by 80 thumbnail
 * into the app's private files on one background thread, skipping icons already stored. Every
 * task, whether it downloads, finds the file present or hits an IOException, bumps a shared
 * counter under a lock, and when the count equals the number of gifts the executor is shut down.
 * start must come before downloadAll, because it sets the context, the executor and the gift list
 * those tasks use. A listener, if set, is told of each icon freshly downloaded.
 */
package gift.download;

import app.util.ImageUrlUtils;
import app.util.MessageUtil;

import android.content.Context;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Gift;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class GiftIconDownloader {

    private List<Gift> gifts;
    /**
     * Guards downloadCount, which download tasks on the executor thread and the API success
     * callback in start both update.
     */
    private Object lock = new Object();
    /**
     * Number of gift tasks finished so far; start's success callback resets it to 0 before a new
     * round of downloads is queued.
     */
    private int downloadCount = 0;
    private ExecutorService executor;
    private Context context;
    private DownloadListener listener;

    public interface DownloadListener {
        void onDownloaded(String objectId, String iconName);
    }

    /**
     * Returns the saved file name after a fresh download, and null when the file already exists or
     * an IOException occurs. Every such path calls checkAllDownloaded exactly once, so the counter
     * can reach the gift count.
     */
    private String downloadIcon(final Gift gift) {
        String realName = "";
        final String icon = gift.getIcon();
        // The local file name is the text after the last slash, so an icon of "a/b/c.png" is
        // stored as "c.png"; two gifts whose icons end in the same name share one file.
        final String iconName = icon.substring(icon.lastIndexOf("/") + 1);
        File tempFile = context.getFileStreamPath(iconName);
        HttpURLConnection urlConnection = null;
        BufferedInputStream input;
        FileOutputStream outputStream = null;
        try {
            realName = iconName;
            // Icons already stored in the app's files are not downloaded again
            if (tempFile != null && tempFile.exists()) {
                checkAllDownloaded();
                return null;
            }
            final URL url = new URL(ImageUrlUtils.getThumbnailUrl(icon, 80, 80));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Bytes are read one at a time from an 8 KiB buffered stream and written straight into
            // the private file.
            input = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
            outputStream = context.openFileOutput(realName, Context.MODE_PRIVATE);
            int buffer = -1;
            while ((buffer = input.read()) != -1) {
                outputStream.write(buffer);
            }
            // The counter is bumped before the listener runs, so the final download can shut the
            // executor down before onDownloaded is called.
            checkAllDownloaded();
            if (listener != null) {
                listener.onDownloaded(gift.getObjectId(), iconName);
            }

        } catch (IOException e) {
            MessageUtil.logTrace("download " + gift.getIcon() + " error");
            // A partial file is removed so that a later run does not see it at the existence check
            // above and take it as complete.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            checkAllDownloaded();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException e) {
                    MessageUtil.logTrace("Error in downloadBitmap - " + e);
                }
            }
        }
        return realName;
    }

    /**
     * When the count reaches gifts.size(), shutdownNow stops the executor; the next start notices
     * it is shut down and creates a new one.
     */
    private void checkAllDownloaded() {
        synchronized (lock) {
            downloadCount++;
            if (downloadCount == gifts.size()) {
                MessageUtil.logTrace("download finished total " + downloadCount);
                executor.shutdownNow();
            }
        }
    }

    /**
     * The executor is created when absent or shut down, and reused otherwise. The context is kept
     * for file access by the download tasks.
     */
    public void start(Context context) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        this.context = context;
        CommonApiManager.getInstance().getGiftList(new ApiCallbacks.ApiCallback<MaxResponse<Gift>>() {
            @Override
            public void onSuccess(MaxResponse<Gift> giftMaxResponse) {
                // A null or empty result leaves the previous gift list and counter as they were
                // and queues no downloads.
                if (giftMaxResponse != null && giftMaxResponse.getResults() != null && giftMaxResponse.getResults().size() > 0) {
                    synchronized (lock) {
                        downloadCount = 0;
                    }
                    // The results are copied into a new list, so the size used by
                    // checkAllDownloaded stays fixed for this round.
                    gifts = new ArrayList<>();
                    gifts.addAll(giftMaxResponse.getResults());
                    downloadAll();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * Queues one task per gift; the single-thread executor runs them one at a time in list order.
     * A task rejected because the executor is shut down is only logged and never counted.
     */
    public void downloadAll() {
        for (final Gift gift : gifts) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadIcon(gift);
                    }
                });
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                MessageUtil.logTrace("thread pool rejected error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
