// Stand-in for the Qiniu PLDroid short-video SDK's video composer engine (not served by any
// registry). The native engine is not part of this build; callers reach it only after the
// licence check, which the LicenseManager stand-in always refuses.
package encoder;

import java.util.List;

import compose.ComposeCallback;
import compose.ComposeOptions;
import shortvideo.LicenseManager;

public class VideoEncoder {

    /** The SDK's error code for an unauthorized call. */
    private static final int ERROR_UNAUTHORIZED = 8;

    public boolean compose(List<String> videoPaths, String outputPath, ComposeOptions options,
                           ComposeCallback callback) {
        if (!LicenseManager.getInstance().isAuthorized() && callback != null) {
            callback.onFailure(ERROR_UNAUTHORIZED);
        }
        return false;
    }
}
