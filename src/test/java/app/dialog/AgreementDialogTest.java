package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import privacy.AgreementListener;

/** Job 5: the privacy consent dialog reports the linked texts and a refusal, and only a refusal closes it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {
    @Test
    public void consentDialogReportsChoices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        new AgreementDialog(activity, new AgreementListener() {
            public void onDisagree() { calls.add("disagree"); }
            public void onPrivacyLinkClick() { calls.add("link"); }
            public void onPrivacyPolicyClick() { calls.add("policy"); }
            public void onUserAgreementClick() { calls.add("agreement"); }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        TextView text = dialog.findViewById(ResourceIds.contentText);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
        }
        dialog.findViewById(ResourceIds.showDetailButton).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.detailLayout).getVisibility());
        dialog.findViewById(ResourceIds.agreeButton).performClick();
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.detailLayout).getVisibility());
        assertTrue(dialog.isShowing());

        dialog.findViewById(ResourceIds.disagreeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[policy, agreement, policy, disagree]", calls.toString());
    }
}
