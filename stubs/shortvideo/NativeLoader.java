// Stand-in for the Qiniu PLDroid short-video SDK's native library loader (not served by any
// registry). The SDK's native libraries are not part of this build: load() only notes the call.
package shortvideo;

import android.content.Context;

public final class NativeLoader {

    private static boolean loaded;

    private NativeLoader() {
    }

    public static synchronized boolean load(Context context) {
        loaded = true;
        return loaded;
    }
}
