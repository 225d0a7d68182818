/*
 * Lifecycle callbacks for a media job: progress, time and range updates with position, duration
 * and percentage, plus start, stop, prepare, cancel, error and finish.
 */
package compose;

public interface MediaProgressListener {

    void onProgress(long pos, long duration, int percentage);

    void onCancelled();

    void onPrepared();

    void onError(int code);

    void onFinished();

    void onTimeChanged(long currentPos, long duration, int percentage);

    void onRangeChanged(long currentPos, long duration, int percentage);

    void onStarted();

    void onStopped();
}
