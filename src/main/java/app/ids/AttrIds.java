/*
 * Exposes named int constants: four fixed hex literals, attrA to attrD, and five values copied
 * from the imported R class's anim table.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

public final class AttrIds
{
    public static final int attrA = 0x7f010021;

    public static final int attrB = 0x7f010022;

    public static final int attrC = 0x7f010036;

    public static final int attrD = 0x7f010043;

    // resource fields named by the code
    public static final int cartBadgeAnim = R.anim.cart_badge_anim_attr_ids;
    /**
     * Reads R.anim.cart_badge_anim, not the entry cartBadgeAnim reads, so these two names are not
     * interchangeable.
     */
    public static final int cart_badge_anim = R.anim.cart_badge_anim;
    public static final int cart_count_anim = R.anim.cart_count_anim;
    public static final int slide_in_bottom = R.anim.slide_in_bottom;
    public static final int slide_out_bottom = R.anim.slide_out_bottom;
}
