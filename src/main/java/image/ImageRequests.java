package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Starts the app's Glide image requests for a context.
 */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
