package app.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The shown name of a home area, by its recommendArea key: the string resource of that name when
 * the app has one, else the area's own (default) name.
 */
public class HomeAreaNames {
    public static String getHomeAreaName(Context context, String recommendArea, String defaultName) {
        if (TextUtils.isEmpty(recommendArea)) {
            return defaultName;
        }
        int id = context.getResources().getIdentifier(recommendArea, "string", context.getPackageName());
        return id == 0 ? defaultName : context.getString(id);
    }
}
