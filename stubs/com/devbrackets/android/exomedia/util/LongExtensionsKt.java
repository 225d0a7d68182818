// Stand-in for ExoMedia's duration formatting (not served): milliseconds as m:ss or h:mm:ss.
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public final class LongExtensionsKt {
    private LongExtensionsKt() {
    }

    public static String millisToFormattedDuration(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
