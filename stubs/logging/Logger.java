// Stand-in for the Qiniu PLDroid short-video SDK's internal logger (not served by any registry):
// named loggers that write to android.util.Log.
package logging;

import android.util.Log;

public final class Logger {

    public static final Logger SYSTEM = new Logger("QiniuSystem", Log.INFO);
    public static final Logger ERROR = new Logger("QiniuError", Log.ERROR);

    private final String tag;
    private final int priority;

    private Logger(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String msg) {
        Log.println(priority, tag, msg);
    }

    public void logTagged(String subTag, String msg) {
        Log.println(priority, tag, subTag + ": " + msg);
    }
}
