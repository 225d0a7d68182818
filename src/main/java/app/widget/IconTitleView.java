/*
 * A compound row that inflates a layout with an icon and a title into this LinearLayout. The
 * constructor tints the icon with the icon_tint colour, and setTitle replaces the text.
 */
package app.widget;

import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResIds;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTitleView extends LinearLayout {
    
    private ImageView icon;
    private TextView titleText;

    public IconTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResIds.icon_title_layout, this);

        icon = findViewById(IdRes.icon);
        titleText = findViewById(IdRes.title);

        // tint a private copy so the shared drawable stays untouched
        Drawable drawable = icon.getDrawable();
        drawable.mutate();
        // SRC_ATOP keeps the icon's alpha and paints the tint colour over its opaque pixels only,
        // so the shape stays and only its colour changes.
        drawable.setColorFilter(context.getResources().getColor(ColorRes.icon_tint), PorterDuff.Mode.SRC_ATOP);
        icon.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
