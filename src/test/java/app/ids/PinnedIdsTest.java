/*
 * Checks that resource numbers the code keeps as literals still refer to resources of the type the
 * code reads them as. Each step fails or throws when a number no longer names such a resource, for
 * example after regenerated ids shift.
 */
package app.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Numbers the code holds as literals still name resources of the kind it reads. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    /** CartProductAdapter inflates 0x7f0c0209 and looks up its product row views. */
    @Test
    public void cartProductLayoutKeepsItsNumberAndViews() {
        // The constant must equal the literal, so the layout inflated next is the one the adapter
        // reads by number.
        assertEquals(0x7f0c0209, ResourceIds.cart_city_product_item);
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(ResourceIds.cart_city_product_item, null);
        // Each id the adapter looks up must resolve inside this layout to the exact widget class
        // it is cast to.
        assertTrue(v.findViewById(IdRes.u2) instanceof CheckBox);
        assertTrue(v.findViewById(IdRes.qe) instanceof ImageView);
        assertTrue(v.findViewById(IdRes.Me) instanceof TextView);
        assertTrue(v.findViewById(IdRes.ia) instanceof ImageButton);
        assertTrue(v.findViewById(IdRes.E1) instanceof LinearLayout);
    }

    @Test
    public void literalValuesAreReadAsTheirKinds() throws Exception {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        assertEquals(7, r.getStringArray(app.res.LayoutIds.week_days).length);
        // No assertion is needed here, because Resources throws NotFoundException when the id does
        // not name a resource it can read as an integer or a boolean.
        r.getInteger(app.ids2.AnimRes.animResId);
        r.getBoolean(app.ids2.LayoutRes.layoutResId);
        assertTrue(r.getDrawable(app.ids2.DrawableRes.reply_zan_icon_selected, null) != null);
        // read() returns -1 only at end of stream, so this requires the raw resource to exist and
        // hold at least one byte.
        assertTrue(r.openRawResource(2131689481).read() >= 0);   // NotificationHelper's ring
    }
}
