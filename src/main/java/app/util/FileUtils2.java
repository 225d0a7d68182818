package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Saving shown images to the phone's gallery.
 */
public class FileUtils2 {

    /** Saves the bitmap the view shows into the gallery; false when it shows none. */
    public static boolean saveImageToGallery(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return MediaStore.Images.Media.insertImage(imageView.getContext().getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null) != null;
    }
}
