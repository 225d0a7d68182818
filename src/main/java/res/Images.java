package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Images; each equals the app's R field.
 */
public final class Images {
    public static final int placeholder_image = R.drawable.placeholder_image_images;
}
