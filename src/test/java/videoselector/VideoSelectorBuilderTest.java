/*
 * Tests VideoSelectorBuilder: with read-storage access it starts MultiVideoSelectorActivity for a
 * result, carrying the builder's settings as intent extras. In multi mode, the selector built from
 * that same intent returns the default list as its result when back is pressed. Without the
 * permission, only a toast appears and no activity is started. Robolectric records started
 * activities instead of launching them, so the tests inspect the intent that was recorded.
 */
package videoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixdelin.mobile.module.common.multi_image_selector.MultiVideoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectorBuilderTest {

    /** The builder opens the video selector, which hands back the picked paths. */
    @Test
    public void opensSelectorAndReturnsSelection() {
        Application app = RuntimeEnvironment.getApplication();
        // With read access granted, start goes on to open the selector.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.mp4"));
        // Request code 7 is the one the selector's result is tied to. The default list is passed
        // as the initial selection.
        VideoSelectorBuilder.getInstance(app).setShowCamera(true).setMaxSelectCount(3).setDefaultList(chosen).start(activity, 7);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiVideoSelectorActivity.class.getName(), started.getComponent().getClassName());
        // These literal keys must match the extras the builder writes; a renamed key would read as
        // the default 0 or false.
        assertEquals(3, started.getIntExtra("max_select_count", 0));
        assertTrue(started.getBooleanExtra("show_camera", false));

        // In multi mode, back returns the selection kept so far.
        started.putExtra("select_count_mode", 1);
        // Building the selector from the recorded intent hands it the builder's extras, including
        // the default list.
        MultiVideoSelectorActivity selector = Robolectric.buildActivity(MultiVideoSelectorActivity.class, started).setup().get();
        selector.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // With nothing newly picked, back returns exactly the default list under "select_result".
        assertEquals(chosen, shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** Without storage access only a toast shows and nothing is started. */
    @Test
    public void withoutPermissionNothingStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying the permission takes start down its refusal path.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSelectorBuilder.getInstance(app).start(activity, 7);
        // A null here means no activity was started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(ShadowToast.getTextOfLatestToast().toString().isEmpty());
    }
}
