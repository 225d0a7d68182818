package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.List;

import app.ids.StringRes;
import app.util.TextFormatUtils;

/**
 * The promotions of one special offer against an amount (fen), as the cart shows them: type 1 full
 * reduction (preferential is the reduction in fen), type 2 discount (preferential is the rate in
 * tenths, "8.5" pays 85%) and type 4 gift (no saving). A tier is reached when the amount is at
 * least its conditionsAmount.
 */
public class PromotionHelper {

    protected final Context context;

    public PromotionHelper(Context context) {
        this.context = context;
    }

    /** The saving of one tier on total, 0 when the tier is not reached or gives a gift. */
    public static long preferentialOf(Promotion promotion, long total) {
        if (total < promotion.getConditionsAmount()) {
            return 0;
        }
        switch (promotion.getType()) {
            case 1:
                return Integer.parseInt(promotion.getPreferential());
            case 2:
                return total - Math.round(total * Float.parseFloat(promotion.getPreferential()) / 10f);
            default:
                return 0;
        }
    }

    /**
     * The tier that saves most on total, with its label and title. With no tier reached it is the
     * first promotion's kind, titled with all tiers of that kind (a shop's promotion headline), and
     * saves 0.
     */
    public Active findActive(List<Promotion> promotions, long total) {
        Active active = new Active();
        Promotion best = null;
        long bestPreferential = 0;
        for (Promotion promotion : promotions) {
            long preferential = preferentialOf(promotion, total);
            if (preferential > bestPreferential) {
                best = promotion;
                bestPreferential = preferential;
            }
        }
        if (best != null) {
            active.setType(best.getType());
            active.setLabel(label(best.getType()));
            active.setTitle(condition(best, true));
            active.setPreferential((int) bestPreferential);
            return active;
        }
        if (promotions.isEmpty()) {
            return active;
        }
        int type = promotions.get(0).getType();
        active.setType(type);
        active.setLabel(label(type));
        for (Promotion promotion : promotions) {
            if (promotion.getType() == type) {
                active.setTitle(TextUtils.isEmpty(active.getTitle()) ? condition(promotion, false) : active.getTitle() + "，" + condition(promotion, false));
            }
        }
        return active;
    }

    public Active getCurrentActive(List<Promotion> promotions, int total) {
        return findActive(promotions, total);
    }

    private String label(int type) {
        switch (type) {
            case 1:
                return context.getString(StringRes.promotion_label_reduction);
            case 2:
                return context.getString(StringRes.promotion_label_discount);
            default:
                return context.getString(StringRes.promotion_label_gift);
        }
    }

    private String condition(Promotion promotion, boolean reached) {
        switch (promotion.getType()) {
            case 1:
                return String.format(context.getString(reached ? StringRes.reduction_condition_reached : StringRes.reduction_condition),
                        promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100);
            case 2:
                return TextFormatUtils.formatDiscountWithStringArg(context, reached ? StringRes.discount_condition_reached : StringRes.discount_condition,
                        promotion.getConditionsAmount() / 100, promotion.getPreferential());
            default:
                return String.format(context.getString(reached ? StringRes.gift_condition_reached : StringRes.gift_condition),
                        promotion.getConditionsAmount() / 100);
        }
    }

    /** The grey gap between two offer groups of a shop. */
    public View createEmptyView() {
        return createSpacer(AppConfig.dpToPx(context, 10), Color.parseColor("#F5F5F5"));
    }

    /** The hairline between two offer groups of a shop. */
    public View createDivider() {
        return createSpacer(1, Color.parseColor("#E5E5E5"));
    }

    /** The header row of an offer group: the label and title of its best tier on total (blank before its promotions are loaded). */
    public View createPromotionView(List<Promotion> promotions, long total) {
        Active active = findActive(promotions, total);
        TextView view = new TextView(context);
        int padding = AppConfig.dpToPx(context, 8);
        view.setPadding(padding, padding, padding, padding);
        if (active.getLabel() != null) {
            view.setText(active.getLabel() + "  " + active.getTitle());
        }
        return view;
    }

    private View createSpacer(int height, int color) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(color);
        return view;
    }
}
