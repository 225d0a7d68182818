/*
 * Receives download events from FileDownloader on its handler's thread.
 */
package download;

public interface DownloadListener {

    void onStart();
    void onProgress(int progress);
    void onSuccess(String filePath);
    void onFailure();
}
