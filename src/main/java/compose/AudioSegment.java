/*
 * Describes one audio segment: a name, volume, time window and playback speed, plus helpers
 * created on first use. The resampler is built lazily with the segment's speed and sync flag.
 * release calls k and cancel calls c, and both drop the reference, so a later getResampler builds
 * a fresh one.
 */
package compose;

import com.qiniu.pili.droid.shortvideo.process.audio.SyncAudioResampler;

import java.nio.ByteBuffer;

/**
 * desction: 音频分段
 */

public class AudioSegment {

    private String name;
    private float volume;
    private long startTime;
    private long duration;
    private double speed;
    private long lastTimestamp;
    private boolean syncEnabled;

    private SyncAudioResampler resampler;

    private ByteBuffer buffer;
    private long totalDuration;

    public boolean isWithinRange(long timestamp) {
        // A duration of 0 leaves the window open-ended. Example: start 1000, duration 500 accepts
        // 1000 through 1500 and rejects 999 and 1501.
        if (timestamp < this.startTime || this.duration != 0L && timestamp > this.startTime + this.duration) {
            return false;
        }
        return true;
    }

    public SyncAudioResampler getResampler() {
        if (this.resampler == null) {
            this.resampler = new SyncAudioResampler();
            this.resampler.d(this.speed);
            if (this.syncEnabled) {
                this.resampler.e(true);
            }
        }
        return this.resampler;
    }

    public void release() {
        if (this.resampler != null) {
            this.resampler.k();
            this.resampler = null;
        }
    }

    public void cancel() {
        if (this.resampler != null) {
            this.resampler.c();
            this.resampler = null;
        }
    }

    public ByteBuffer getBuffer() {
        if (this.buffer == null) {
            // One 2048-byte direct buffer is created on first call and reused after that.
            this.buffer = ByteBuffer.allocateDirect(2048);
        }
        return this.buffer;
    }

    public long getDuration() {
        // Returns totalDuration, not the duration that isWithinRange uses.
        return this.totalDuration;
    }

    public String getName() {
        return this.name;
    }

    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    public float getVolume() {
        return this.volume;
    }

}
