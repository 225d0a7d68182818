/*
 * Compound view that inflates an icon-and-title layout into itself, tints the icon's drawable with
 * the iconTint color, and lets callers change the text through setTitle.
 */
package app.mall.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

public class IconTitleView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;

    public IconTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.iconTitleView, this);
        iconView = (ImageView) findViewById(IdRes.icon);
        titleView = (TextView) findViewById(IdRes.title);

        // The layout must give the icon a drawable, because getDrawable's result is used without a
        // check. mutate gives this drawable its own state, so the color filter does not tint other
        // views that share the same resource.
        Drawable drawable = iconView.getDrawable();
        drawable.mutate();
        drawable.setColorFilter(
                context.getResources().getColor(ColorRes.iconTint),
                PorterDuff.Mode.SRC_ATOP
        );
        iconView.setImageDrawable(drawable);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
