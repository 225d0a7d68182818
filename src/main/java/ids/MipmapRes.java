package ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through MipmapRes; each equals the app's R field.
 */
public final class MipmapRes {
    public static final int product_placeholder = R.mipmap.product_placeholder;
}
