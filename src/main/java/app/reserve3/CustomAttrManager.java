/*
 * Builds one ReserveAttrView per custom attribute into a given LinearLayout and keeps those views
 * so they can later be validated and receive activity results. renderAttrs must run before isValid
 * or dispatchActivityResult have anything to act on, and each render replaces the views of the
 * previous one.
 */
package app.reserve3;

import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdelin.mobile.module.common.CommonColorRes;
import app.util2.DensityUtils;
import com.ixdelin.mobile.module.reverse.model.ReserveCustomAttr;

import reserve.form.ReserveAttrView;

import java.util.ArrayList;
import java.util.List;

public class CustomAttrManager {

    private Context context;
    private List<ReserveAttrView> attrViews;

    public CustomAttrManager(Context context){
        this.context = context;
    }

    /**
     * Stops at the first view whose saveValue fails and toasts that view's result text, so views
     * after it are not saved; having no views counts as valid.
     */
    public boolean isValid() {
        if (attrViews != null && attrViews.size() > 0) {
            for (ReserveAttrView view : attrViews) {
                if (!view.saveValue()) {
                    MessageUtil.showToastText(context, view.result);
                    return false;
                }
            }
        }
        return true;
    }

    public void renderAttrs(LinearLayout attrLayout, List<ReserveCustomAttr> customAttrList, int canEdit, boolean isShowLabel, boolean isShowDivider) {
        attrLayout.removeAllViews();
        // A null or empty list hides the layout and drops the old views, so a later isValid no
        // longer checks them.
        if (customAttrList == null || customAttrList.isEmpty()) {
            if (attrViews != null) {
                attrViews.clear();
            }
            attrLayout.setVisibility(View.GONE);
            return;
        }

        if(attrViews == null) {
            attrViews = new ArrayList<ReserveAttrView>();
        } else {
            attrViews.clear();
        }

        attrLayout.setVisibility(View.VISIBLE);

        // The divider is a 10 dp strip added above the attributes.
        if (isShowDivider) {
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 10.0F)));
            view.setBackgroundColor(context.getResources().getColor(CommonColorRes.dividerBackground));
            attrLayout.addView(view);
        }
        for (int i = 0; i < customAttrList.size(); i++) {
            ReserveCustomAttr customAttr = customAttrList.get(i);
            // Null entries are skipped, but each view gets its position in the input list, so for
            // [a, null, b] the views receive 0 and 2.
            if (customAttr != null) {
                ReserveAttrView view = new ReserveAttrView(context, i, canEdit, isShowLabel);
                attrLayout.addView(view.bind(customAttr));
                attrViews.add(view);
            }
        }
    }

    /**
     * Every result is forwarded to every rendered view without filtering by request code.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (attrViews != null && attrViews.size() > 0) {
            for (ReserveAttrView view : attrViews) {
                view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
