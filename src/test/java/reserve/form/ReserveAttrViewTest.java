/*
 * Drives ReserveAttrView rows inside a real AppCompatActivity that Robolectric has set up. Each
 * attribute is parsed from JSON with Gson, and bind returns the row view. saveValue validates the
 * row, writes the answer into the attribute, and leaves any message in result. The choice test
 * opens the row's AlertDialog and taps an item. The photo tests open the source dialog, read the
 * request code of the started pick, and feed onActivityResult a file URI. They then wait for the
 * upload to finish or the spinner to close.
 */
package reserve.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.res.ViewIds;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.reverse.model.ReserveCustomAttr;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The custom booking form's check: a required field must be filled, an optional one may stay empty; a choice is picked from its list; a photo field asks for a photo or a file, and the picked photo shows once uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ReserveAttrViewTest {

    /**
     * The JSON keys must match ReserveCustomAttr's fields as Gson maps them. These tests use type
     * 3 for a text row, 1 and 2 for choice rows, and 4 for a photo row.
     */
    private static ReserveCustomAttr attr(String json) {
        return new Gson().fromJson(json, ReserveCustomAttr.class);
    }

    private static ReserveAttrView view() {
        // setup() takes the activity through create, start and resume, so the row can show dialogs
        // from it.
        return new ReserveAttrView(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get(), 0, 0, false);
    }

    @Test
    public void requiredTextMustBeFilled() {
        ReserveCustomAttr name = attr("{\"name\":\"Name\",\"type\":3,\"required\":true,\"userModifiable\":true}");
        ReserveAttrView form = view();
        EditText input = form.bind(name).findViewById(ViewIds.et_attr_value);

        // An empty required text row fails. The value stays null rather than becoming an empty
        // list, and the message names the field.
        assertFalse(form.saveValue());
        assertNull(name.getValue());
        assertTrue(form.result.contains("Name"));

        input.setText("Ann");
        assertTrue(form.saveValue());
        // A filled text row stores its text as a one-element list.
        assertEquals(Collections.singletonList("Ann"), name.getValue());
    }

    @Test
    public void optionalChoicesMayStayEmpty() {
        ReserveCustomAttr size = attr("{\"name\":\"Size\",\"type\":2,\"required\":false,\"options\":[{\"label\":\"S\"}]}");
        ReserveAttrView form = view();
        form.bind(size);
        assertTrue(form.saveValue());
        // An optional choice row left unpicked saves as an empty list, not null as in the failed
        // text case.
        assertTrue(size.getValue().isEmpty());

        ReserveCustomAttr color = attr("{\"name\":\"Color\",\"type\":1,\"required\":true,\"options\":[{\"label\":\"Red\"}]}");
        ReserveAttrView form2 = view();
        android.view.View row = form2.bind(color);
        assertFalse(form2.saveValue());
        row.performClick(); // its list opens and a tap picks
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Idling lets the dialog's ListView lay out its rows before they are counted and clicked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, choices.getChildCount());
        // Position 0 is the only option, "Red", so the saved value must be that label.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertTrue(form2.saveValue());
        assertEquals(Collections.singletonList("Red"), color.getValue());
    }

    @Test
    public void aPickedPhotoShowsInItsRowOnceUploaded() throws Exception {
        // The stub answers the image upload with a URL, and useServer points the app's API at it.
        stub.backend.StubServer server = new stub.backend.StubServer("{\"POST /files/image\": {\"url\": \"img.test/p1.jpg\"}}");
        com.ixdelin.mobile.module.account.AccountTestSupport.useServer(server);
        try {
            java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                // Compresses an 8x8 bitmap, so the file is a real JPEG that can be decoded.
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
            // Grants storage and camera access up front, so the pick is not held up by a
            // permission request.
            org.robolectric.Shadows.shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            ReserveAttrView form = new ReserveAttrView(host, 0, 0, false);
            android.view.View row = form.bind(attr("{\"name\":\"Photo\",\"type\":4,\"userModifiable\":true}"));
            android.widget.ImageView pic = row.findViewById(ViewIds.iv_attr_pic);
            row.performClick(); // the source dialog: two labelled rows a finger can hit
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.Dialog source = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView choose = source.findViewById(ViewIds.tv_choose_file);
            assertEquals("Take photo", ((android.widget.TextView) source.findViewById(ViewIds.tv_take_photo)).getText().toString());
            assertEquals("Choose a file", choose.getText().toString());
            // Requires a touch target of at least 48 dp in pixels: at density 1.0 that is 48 px,
            // at 2.0 it is 96 px.
            assertTrue(choose.getHeight() >= 48 * host.getResources().getDisplayMetrics().density);
            choose.performClick();
            // Uses the request code of the pick the row actually started, so the result goes to
            // the choose-file branch.
            int pick = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().requestCode;
            form.onActivityResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
            // Polls until the upload reply has let the picked picture be set on the row's
            // ImageView.
            assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> pic.getDrawable() != null));
            // A measure spec of 0 means UNSPECIFIED in both dimensions, so the measured width
            // reflects the picture itself.
            row.measure(0, 0);
            assertEquals(android.view.View.VISIBLE, pic.getVisibility());
            assertTrue(pic.getMeasuredWidth() > 0); // the picture takes the hint's place
            assertEquals(android.view.View.GONE, row.findViewById(ViewIds.tv_attr_value).getVisibility());
        } finally {
            // The server is stopped even when an assertion above fails.
            com.ixdelin.mobile.module.account.AccountTestSupport.stopServer(server);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes real pictures, so a broken one reads as none
    public void anUnreadablePhotoLeavesNoSpinner() throws Exception {
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        // Text bytes with a .jpg name, so decoding yields no picture.
        java.nio.file.Files.write(photo.toPath(), "not a picture".getBytes());
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ReserveAttrView form = new ReserveAttrView(host, 0, 0, false);
        android.view.View row = form.bind(attr("{\"name\":\"Photo\",\"type\":4,\"userModifiable\":true}"));
        row.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_choose_file).performClick();
        int pick = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().requestCode;
        form.onActivityResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // The latest dialog straight after the result must be the progress spinner shown while the
        // photo is handled.
        android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof android.app.ProgressDialog);
        // Passes only if the spinner is dismissed even though the photo could not be read.
        assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> !spinner.isShowing()));
    }
}
