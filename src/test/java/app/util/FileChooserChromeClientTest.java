/*
 * Shows a location request from a web page to the user through FileChooserChromeClient, and
 * delivers the answer only after the dialog button is pressed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A page's location request waits for the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserChromeClientTest {

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        new FileChooserChromeClient(activity).onGeolocationPermissionsShowPrompt("https://shop.example",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // No answer is given before the user acts on the dialog.
        assertEquals("[]", answers.toString());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work posted by the click, so that the callback has been delivered before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[https://shop.example false false]", answers.toString());
    }
}
