package app.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/** Points an Intent at a local file through the app's FileProvider, granting read (and write) access. */
public class FileIntentUtils {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(FileProviderUtils.getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
