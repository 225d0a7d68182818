// Plain stand-in for the MaxLeap share SDK's MLHermes (com.maxleap.social), which no registry serves: hands out the
// share platforms.
package com.maxleap.social;

import com.maxleap.social.thirdparty.platform.Platform;

public class MLHermes {
    public static Platform getPlatform(Platform.Type type) {
        return new Platform(type);
    }
}
