// Stand-in for the Qiniu PLDroid short-video SDK's hardware/software video encoder (not served by
// any registry). The native encoder is not part of this build: encoding stops at the SDK's
// licence check, which the LicenseManager stand-in always refuses (error code 8).
package shortvideo;

import android.content.Context;

import compose.ComposeCallback;

public class VideoEncoder {

    private static final int ERROR_UNAUTHORIZED = 8;

    private int bitrate;

    public VideoEncoder(Context context, String modelDir, String expectCPUABI) {
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean encode(int width, int height, int bitrate, boolean useHardEncoder, ComposeCallback callback) {
        if (!LicenseManager.getInstance().isAuthorized() && callback != null) {
            callback.onFailure(ERROR_UNAUTHORIZED);
        }
        return false;
    }
}
