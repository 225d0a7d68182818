/*
 * Works out once which ROM label fits the device and caches it in a static field, returning it
 * unchanged on later calls. Newer releases read system properties through reflection on
 * android.os.SystemProperties, older ones parse build.prop from the system directory; both test
 * the same property groups in the same order. A display id containing a fixed token overrides that
 * label, and anything unmatched becomes "other".
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
    private static String mVersion;

    public static String getRomName() {
        // Detection runs only until a value is stored, so the first result sticks for the rest of
        // the process.
        if (null != mVersion) return mVersion;

        // Above API 25 the reflection path is used; at or below it, the build.prop file is read.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage", ""))) {
                mVersion = "miui";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))
                    || !TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion", ""))) {
                mVersion = "emui";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""))) {
                mVersion = "colorOS";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""))) {
                mVersion = "VIVO";
            }
        } else {
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
                if (prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null) {
                    mVersion = "miui";
                } else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
                        || prop.getProperty("ro.build.version.emui", null) != null
                        || prop.getProperty("ro.confg.hw_systemversion", null) != null) {
                    mVersion = "emui";
                } else if (prop.getProperty("ro.build.version.opporom", null) != null) {
                    mVersion = "colorOS";
                } else if (prop.getProperty("ro.vivo.os.version", null) != null) {
                    mVersion = "VIVO";
                }
            } catch (IOException e) {
                // A read failure leaves the field null, so the display check and the "other"
                // fallback still decide, and that result is cached too.
                e.printStackTrace();
            }
        }

        // Checked after the property tests so it can override their label.
        String display = getDisplayVersion();
        if (display.toLowerCase().contains("flyme")) {
            mVersion = "flyme";
        }

        if (TextUtils.isEmpty(mVersion)) {
            mVersion = "other";
        }
        return mVersion;
    }

    private static String getSystemProperty(String propName, String defaultValue) {
        String line;
        try {
            // Reflection on the static get(String, String); any failure, from class lookup to
            // invocation, falls back to defaultValue. invoke ignores the receiver for a static
            // method.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(cls, propName, defaultValue);
        } catch (Exception e) {
            line = defaultValue;
        }

        return line;
    }

    private static String getDisplayVersion() {
        String version = getSystemProperty("ro.build.display.id", "");
        return version;
    }
}
