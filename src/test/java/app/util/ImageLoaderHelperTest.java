/*
 * Checks what ImageLoaderHelper puts in an ImageView when a request has no URL. A null URL with a
 * nonzero sizeAll resource shows that resource instead of the loading one. An empty URL with zero
 * leaves a view that already held an image with none.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request without a URL shows the empty-URL image (not the loading one), or none when its id is 0. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {
    @Test
    public void emptyUrlShowsTheEmptyUrlImageOrNoneWhenItIsZero() {
        Application context = RuntimeEnvironment.getApplication();
        // Sets the helper up with the application before any builder is made.
        ImageLoaderHelper.init(context);
        ImageView withImage = new ImageView(context);
        ImageView withoutImage = new ImageView(context);
        // The view starts with an image, so the null drawable asserted below shows the call
        // cleared it rather than leaving it untouched.
        withoutImage.setImageResource(android.R.drawable.ic_menu_add);

        ImageLoaderHelper.builder(context).url(null).sizeAll(android.R.drawable.ic_menu_camera).loadingResource(android.R.drawable.ic_menu_add).into(withImage);
        ImageLoaderHelper.builder(context).url("").sizeAll(0).into(withoutImage);

        // getCreatedFromResId reports which resource the drawable came from, so this shows the
        // camera icon given to sizeAll won over the add icon given as loadingResource.
        assertEquals(android.R.drawable.ic_menu_camera, shadowOf(withImage.getDrawable()).getCreatedFromResId());
        assertNull(withoutImage.getDrawable());
    }
}
