// Stand-in for the Qiniu PLDroid short-video SDK's SyncAudioResampler (not served by any
// registry; the SDK's own short method names are kept). Holds the speed and sync setting; the
// native resampling is not part of this build.
package com.qiniu.pili.droid.shortvideo.process.audio;

public class SyncAudioResampler {

    private double speed = 1.0;
    private boolean sync;
    private boolean released;

    /** Sets the playback speed the audio is resampled to. */
    public void d(double speed) {
        this.speed = speed;
    }

    /** Turns sync with the video clock on or off. */
    public void e(boolean sync) {
        this.sync = sync;
    }

    /** Cancels the resampling in progress. */
    public void c() {
        released = true;
    }

    /** Releases the resampler. */
    public void k() {
        released = true;
    }
}
