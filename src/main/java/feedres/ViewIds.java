package feedres;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ViewIds; each equals the app's R field.
 */
public final class ViewIds {
    public static final int videoSeekBar = R.id.videoSeekBar;
}
