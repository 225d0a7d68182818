/*
 * Checks the first-launch consent dialog shown by MainActivity. Declining finishes the activity,
 * and each of the two links starts a page activity, one for the privacy page and one for the
 * registration page. A details button swaps the main layout for the detail layout. Agreeing closes
 * the dialog and only then sets the analytics key, and a later launch shows no dialog. The
 * analytics configuration's static key is nulled first so that its later value shows the consent
 * took effect. The launches run in order in one test because agreeing on one launch changes what
 * the next launch shows.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.common.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first launch asks for the privacy consent; its links open the policy pages, agreeing
 * lets the app go on (analytics) and is not asked again, declining closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {
    @Test
    public void firstLaunchAsksConsentOnce() throws Exception {
        java.lang.reflect.Field analyticsKey = com.umeng.commonsdk.UMConfigure.class.getDeclaredField("appKey");
        analyticsKey.setAccessible(true);
        analyticsKey.set(null, null);
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Declining records no decision, since the next launch shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.disagreeButton).performClick();
        assertTrue(declined.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(ResourceIds.contentText);
        // The links are ClickableSpans over the whole content text; clicking each with the text
        // view queues one activity start.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
        }
        StringBuilder pages = new StringBuilder();
        // Drains every queued started intent, appending each URL extra plus a space; the trailing
        // space in the expected paths makes each match end exactly at the path.
        for (android.content.Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            pages.append(next.getStringExtra("intent_key_url")).append(' ');
        }
        assertTrue(pages.toString(), pages.toString().contains("/spa/richtext/user/privacy ") && pages.toString().contains("/spa/richtext/user/register "));
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.detailLayout).getVisibility());
        dialog.findViewById(ResourceIds.showDetailButton).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.detailLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.mainLayout).getVisibility());
        // Still null after opening both links and the details, so none of those steps sets the
        // analytics key.
        assertNull(analyticsKey.get(null));
        dialog.findViewById(ResourceIds.agreeButton).performClick();
        assertFalse(dialog.isShowing());
        // analytics starts only with the consent
        assertEquals(activity.getString(com.ixdelin.mobile.module.common.CommonStringRes.analyticsAppKey), analyticsKey.get(null));

        // reset forgets earlier dialogs, so null after the third launch means that launch showed
        // none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
