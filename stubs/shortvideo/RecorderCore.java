// Stand-in for the Qiniu PLDroid short-video SDK's recorder core (not served by any registry).
// The camera/encoder pipeline is native and not part of this build: preview stops at the SDK's
// licence check, which the LicenseManager stand-in always refuses, and reports error code 8 to the
// listener; nothing is ever recorded.
package shortvideo;

import android.opengl.GLSurfaceView;

import java.io.File;

import compose.AudioOptions;
import compose.BeautyConfig;
import compose.CameraOptions;
import compose.ComposeOptions;
import compose.EncodeOptions;
import compose.MediaProgressListener;
import compose.RecordOptions;

public class RecorderCore {

    private static final int ERROR_UNAUTHORIZED = 8;

    private MediaProgressListener listener;
    private String filePath;
    private double speed = 1.0;
    private boolean flash;
    private boolean recording;

    public void startPreview(GLSurfaceView surfaceView, CameraOptions cameraOptions, EncodeOptions encodeOptions,
                             ComposeOptions composeOptions, AudioOptions audioOptions, BeautyConfig beautyConfig,
                             RecordOptions recordOptions) {
        if (!LicenseManager.getInstance().isAuthorized() && listener != null) {
            listener.onError(ERROR_UNAUTHORIZED);
        }
    }

    /** A file can be recorded to when its folder exists (or, without a file, the set path's). */
    public boolean isAvailable(String file) {
        String path = file != null ? file : filePath;
        if (path == null) {
            return false;
        }
        File parent = new File(path).getAbsoluteFile().getParentFile();
        return parent != null && parent.isDirectory();
    }

    public void setFlash(boolean open) {
        this.flash = open;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getFrameRate() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public void pauseRecording() {
        recording = false;
    }

    public void stopRecording() {
        if (recording && listener != null) {
            listener.onStopped();
        }
        recording = false;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setListener(MediaProgressListener listener) {
        this.listener = listener;
    }

    public void release() {
        recording = false;
        listener = null;
    }
}
