package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringIds; each equals the app's R field.
 */
public final class StringIds {
    public static final int chat_background_title = R.string.chat_background_title;
    public static final int choose_image_title = R.string.choose_image_title;
}
