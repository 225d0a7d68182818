/*
 * Wraps video composition behind a license check: the constructor loads native code and obtains a
 * shared session from the application context, and compose either reports failure code 8 when
 * unauthorized or logs an event, flushes the session and delegates to an encoder.
 */
package shortvideo;

import android.content.Context;

import java.util.List;

import compose.ComposeOptions;
import compose.ComposeCallback;
import encoder.VideoEncoder;
import logging.Logger;

public class ShortVideoComposer {
    private Context appContext;
    private ComposerSession session;
    private VideoEncoder encoder;


    public ShortVideoComposer(Context context) {
        Logger.SYSTEM.logTagged("ShortVideoComposerCore", "init +");
        appContext = context.getApplicationContext();
        NativeLoader.load(appContext);
        session = ComposerSession.getInstance(appContext);
        Logger.SYSTEM.logTagged("ShortVideoComposerCore", "init -");
    }

    public boolean compose(List<String> videoPaths,
                           String outputPath,
                           ComposeOptions options,
                           ComposeCallback callback) {


        //验证授权
        boolean isaa = LicenseManager.getInstance().isAuthorized();
        if (!isaa) {
            Logger.ERROR.log("unauthorized !");

            // Failure code 8 goes both to the session report and to the callback, which may be
            // null.
            session.reportFailure(8);
            if (callback != null) {
                callback.onFailure(8);
            }
            return false;
        }


        session.trackEvent("composer_video");
        session.flush();
        boolean flag;

        // The encoder is created on the first authorized call and reused by every later one.
        if (null == encoder) {
            encoder = new VideoEncoder();
        }
        flag = encoder.compose(videoPaths, outputPath, options, callback);
        return flag;

    }

}
