/*
 * Shows one group purchase as a list of two or three rows: product info at position 0, group
 * status at position 1, and a product-area row at position 2 only once setProductArea has been
 * given a non-null value. onCreateViewHolder stores the parent's Context, and every bind method
 * reads that field to inflate views, load images and format strings. The status row branches on
 * the group's status code, draws partaker avatars and a countdown, and can expand a nested
 * partaker list. The expanded flag lives on the adapter, so it outlasts row rebinds. When the
 * countdown finishes, the adapter marks the group as status 3, tells the OnExpiredListener, and
 * rebinds every row.
 */
package app.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.product.adapter.ProductAreaView;
import app.product.adapter.ProductPurchaseHelper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.ixdelin.mobile.module.common.models.GroupRule;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.ProductArea;

public class GroupPurchaseAdapter extends RecyclerView.Adapter<GroupPurchaseAdapter.GroupPurchaseViewHolder> {

    /**
     * Single source for all rows; the countdown callback mutates its status in place.
     */
    private GroupPurchase groupPurchase;
    /**
     * Null until the first onCreateViewHolder call; the bind methods assume it is set.
     */
    private Context context;
    /**
     * Null means getItemCount reports two rows and the third row type is never created.
     */
    private ProductArea productArea;
    /**
     * Whether the nested partaker list is open; toggled by the expand row's click listener and
     * applied on each status-row bind.
     */
    private boolean expanded;
    /**
     * Built once from the group's partakers and reused each time the nested list is shown.
     */
    private PartakerAdapter partakerAdapter;

    /**
     * May be null; only checked before it is called when the countdown ends.
     */
    private OnExpiredListener listener;

    public interface OnExpiredListener {
        void onExpired();
    }

    public GroupPurchaseAdapter(GroupPurchase groupPurchase, OnExpiredListener listener) {
        this.groupPurchase = groupPurchase;
        this.listener = listener;
        // PartakerAdapter replaces a null partaker list with an empty one, so construction works
        // with no partakers.
        this.partakerAdapter = new PartakerAdapter(groupPurchase.getPartakers());
    }

    /**
     * Fills the avatar strip, giving the first partaker the leader badge; a null or empty partaker
     * list adds nothing and leaves the strip as it was.
     */
    private void addPartakerIcons(GroupPurchaseViewHolder holder, boolean isGroup) {
        if (groupPurchase.getPartakers() != null && groupPurchase.getPartakers().size() > 0) {
            // isGroup caps real avatars at 5 and appends the more icon, so the strip never exceeds
            // six views; e.g. 8 partakers give 5 avatars plus the more icon, while status 2 with 8
            // partakers shows 6 avatars and no more icon.
            int iconNumber = groupPurchase.getPartakers().size();
            // One slot is kept free for the trailing "more" icon
            if (isGroup) {
                if (iconNumber > 5) {
                    iconNumber = 5;
                }
            } else {
                if (iconNumber > 6) {
                    iconNumber = 6;
                }
            }
            // Clearing first stops a rebind of a recycled row from appending duplicate avatars.
            holder.partakerIconsLayout.removeAllViews();
            for (int i = 0; i < iconNumber; i++) {
                View iconView = createAvatarView(groupPurchase.getPartakers().get(i).getMemberIcon(), i == 0, 0);
                // Each avatar is sized here at 50 by 60 dp because createAvatarView inflates
                // without a parent.
                holder.partakerIconsLayout.addView(iconView, PriceSpanUtils.dpToPx(context, 50), PriceSpanUtils.dpToPx(context, 60));
            }
            if (isGroup) {
                View iconView = createAvatarView(null, false, DrawableRes2.moreIcon);
                holder.partakerIconsLayout.addView(iconView, PriceSpanUtils.dpToPx(context, 50), PriceSpanUtils.dpToPx(context, 60));
            }
        }
    }

    /**
     * Status 1 shows a live countdown, status 2 a full group with no timer, and status 3 a greyed
     * timer at zero; any other code leaves the avatar strip, status text and countdown untouched
     * but still wires the expand toggle.
     */
    private void bindGroupStatus(final GroupPurchaseViewHolder holder) {
        if (groupPurchase.getStatus() == 1) {
            addPartakerIcons(holder, true);
            // A negative value, meaning fewer partakers than the rule's floor, selects the
            // people-still-needed text below.
            int currentPerson = groupPurchase.getPartakers().size() - groupPurchase.getRule().getFloor();
            if (currentPerson >= 0) {
                String priceDiffText = "";
                // Find the price tier matching the current head count
                for (int i = 0; i < groupPurchase.getRule().getPriceRules().size(); i++) {
                    GroupRule.PriceRule priceRule = groupPurchase.getRule().getPriceRules().get(i);
                    // A tier matches when the head count is at or above its floor and below its
                    // ceiling, with a ceiling of -1 meaning no upper bound; e.g. 7 people match a
                    // tier with floor 5 and ceil -1.
                    if (groupPurchase.getCurrentPerson() >= priceRule.getFloor() && (groupPurchase.getCurrentPerson() < priceRule.getCeil() || priceRule.getCeil() == -1)) {
                        if (groupPurchase.getGroupPrice() != priceRule.getPrice()) {
                            // The difference is groupPrice minus the tier price, passed through
                            // fenToYuanDecimal; e.g. 5000 and 4500 give 500 before formatting.
                            // Equal prices leave the suffix empty.
                            priceDiffText = String.format(context.getString(ResourceIds.priceDiffFormat), PriceSpanUtils.fenToYuanDecimal(groupPurchase.getGroupPrice() - priceRule.getPrice()));
                        }
                        break;
                    }
                }
                // The head-count sentence always comes first, so the suffix is empty when no tier
                // matched.
                priceDiffText = String.format(context.getString(ResourceIds.peopleJoinedFormat), groupPurchase.getCurrentPerson()).concat(priceDiffText);
                SpannableString content = new SpannableString(priceDiffText);
                // The colour runs from index 0 over as many characters as getGroupPerson has
                // digits; e.g. a group size of 10 colours the first two characters.
                content.setSpan(new ForegroundColorSpan(0xFFFF7700), 0, String.valueOf(groupPurchase.getGroupPerson()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.statusText.setText(content);
            } else {
                // Counts missing people against the target group size, using the partaker list
                // rather than getCurrentPerson.
                int neededPerson = groupPurchase.getGroupPerson() - groupPurchase.getPartakers().size();
                String peopleText = String.format(context.getString(ResourceIds.peopleNeededFormat), neededPerson);
                SpannableString content = new SpannableString(peopleText);
                // Finds the first place the number appears as digits in the formatted text, so the
                // format string must render it as plain digits.
                int start = peopleText.indexOf(neededPerson + "");
                content.setSpan(new ForegroundColorSpan(0xFFFF7700), start, start + String.valueOf(neededPerson).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.statusText.setText(content);
            }
            holder.countdownLayout.setVisibility(View.VISIBLE);
            DynamicConfig.Builder params = new DynamicConfig.Builder();
            DynamicConfig.BackgroundInfo timeParams = new DynamicConfig.BackgroundInfo();
            timeParams.setColor(0xFFFF7700);
            params.setSuffixTextColor(0xFFFF7700).setBackgroundInfo(timeParams);
            holder.countdownView.dynamicShow(params.build());
            // Remaining time in ms is creation time plus the interval in minutes times 60000,
            // minus server time; e.g. 30 minutes gives 1,800,000 ms after creation. If the result
            // is zero or below, the timer is not started and no end listener is attached.
            if (groupPurchase.getCreatedAt() + groupPurchase.getGroupTimeInterval() * 60 * 1000 - groupPurchase.getCurrentSystemTime() > 0) {
                holder.countdownView.start(groupPurchase.getCreatedAt() + groupPurchase.getGroupTimeInterval() * 60 * 1000 - groupPurchase.getCurrentSystemTime());
                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        // Marking status 3 before notifyDataSetChanged makes the rebind take the
                        // greyed, zero-timer branch and makes the product row show the expired
                        // icon.
                        groupPurchase.setStatus(3);
                        if (listener != null) {
                            listener.onExpired();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            // Reads the day count just after start, so the days label appears only when at least
            // one whole day remains.
            if (holder.countdownView.getDay() > 0) {
                holder.dayText.setVisibility(View.VISIBLE);
                holder.dayText.setText(String.format(context.getString(ResourceIds.daysRemainingFormat), holder.countdownView.getDay()));
            } else {
                holder.dayText.setVisibility(View.GONE);
            }
        } else if (groupPurchase.getStatus() == 2) {
            addPartakerIcons(holder, false);
            holder.statusText.setText(String.format(context.getString(ResourceIds.peopleJoinedFormat), groupPurchase.getCurrentPerson()));
            holder.countdownLayout.setVisibility(View.GONE);
            holder.dayText.setVisibility(View.GONE);
        } else if (groupPurchase.getStatus() == 3) {
            // The expired state keeps the more icon, as status 1 does.
            addPartakerIcons(holder, true);
            holder.statusText.setText(ResourceIds.groupFormedText);
            holder.countdownLayout.setVisibility(View.VISIBLE);
            holder.dayText.setVisibility(View.GONE);
            // Starting at zero shows an empty timer, greyed by the config applied below.
            holder.countdownView.start(0);
            DynamicConfig.Builder params = new DynamicConfig.Builder();
            DynamicConfig.BackgroundInfo timeParams = new DynamicConfig.BackgroundInfo();
            timeParams.setColor(0xFF9B9B9B);
            params.setSuffixTextColor(0xFF9B9B9B).setBackgroundInfo(timeParams);
            holder.countdownView.dynamicShow(params.build());
        }
        // Reapplies the shared expanded state, because a rebound holder may show a different arrow
        // or list visibility.
        if (expanded) {
            holder.expandIcon.setImageResource(DrawableRes2.arrowUp);
            bindPartakerList(holder);
        } else {
            holder.expandIcon.setImageResource(DrawableRes2.arrowDown);
            holder.partakerList.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind; it flips the adapter-wide flag and updates only
        // this holder.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (expanded) {
                    holder.expandIcon.setImageResource(DrawableRes2.arrowUp);
                    bindPartakerList(holder);
                } else {
                    holder.expandIcon.setImageResource(DrawableRes2.arrowDown);
                    holder.partakerList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the first row; the 60 by 60 values request a scaled product image URL.
     */
    private void bindProductInfo(GroupPurchaseViewHolder holder) {
        ImageLoaderHelper.builder(context)
                .load(ImageUrlUtils.getScaledImageUrl(context, groupPurchase.getProductIcon(), 60, 60))
                .placeholder(DrawableRes2.productPlaceholder)
                .cacheInMemory(true)
                .into(holder.productImage);
        holder.titleText.setText(groupPurchase.getProductTitle());
        holder.peopleText.setText(String.format(context.getString(ResourceIds.participantsFormat), groupPurchase.getCurrentPerson()));
        holder.priceText.setText(String.format(context.getString(ResourceIds.groupPriceFormat), PriceSpanUtils.fenToYuanDecimal(groupPurchase.getGroupPrice())));
        PriceSpanUtils.setPlainPriceText(holder.priceText);
        // Status 2 gets the full badge and status 3 the expired badge; all other codes hide the
        // icon.
        if (groupPurchase.getStatus() == 2) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(DrawableRes2.groupFullIcon);
        } else if (groupPurchase.getStatus() == 3) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(DrawableRes2.groupExpiredIcon);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to build or start the product route is printed and otherwise
                // ignored, so the tap does nothing.
                try {
                    context.startActivity(RouteIntents.productIntent(context, String.valueOf(groupPurchase.getProductId())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-zero resDrawable shows that fixed image and ignores imgUrl; zero loads imgUrl as a
     * circular 38 by 38 image.
     */
    private View createAvatarView(String imgUrl, boolean isLeader, int resDrawable) {
        // Inflated with a null parent, so the caller supplies the size through addView.
        View iconView = LayoutInflater.from(context).inflate(ResIds.partakerAvatarLayout, null);
        View leader = iconView.findViewById(IdRes.leaderBadgeId);
        ImageView avatarImage = (ImageView) iconView.findViewById(IdRes.avatarImageId);
        if (resDrawable != 0) {
            avatarImage.setImageResource(resDrawable);
        } else {
            ImageLoaderHelper.builder(context)
                    .load(ImageUrlUtils.getScaledImageUrl(context, imgUrl, 38, 38))
                    .asCircle()
                    .cacheInMemory(true)
                    .placeholder(DrawableRes2.avatarPlaceholder)
                    .into(avatarImage);
        }
        if (isLeader) {
            leader.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so every avatar lines up the
            // same way.
            leader.setVisibility(View.INVISIBLE);
        }
        return iconView;
    }

    /**
     * Each call reattaches the shared partakerAdapter and a fresh LinearLayoutManager; it expects
     * a non-null partaker list because it reads its size.
     */
    private void bindPartakerList(GroupPurchaseViewHolder holder) {
        holder.partakerList.setVisibility(View.VISIBLE);
        holder.partakerList.setAdapter(partakerAdapter);
        holder.partakerList.setLayoutManager(new LinearLayoutManager(context));
        // Height is 40 dp per partaker so the nested list shows every row without scrolling; e.g.
        // 4 partakers give 160 dp.
        holder.partakerList.getLayoutParams().height = PriceSpanUtils.dpToPx(context, groupPurchase.getPartakers().size() * 40);
    }

    @Override
    public void onBindViewHolder(final GroupPurchaseViewHolder holder, final int position) {
        if (position == 0) {
            bindProductInfo(holder);
        } else if (position == 1) {
            bindGroupStatus(holder);
            // The status layout holds a product-area label that is hidden while no product area is
            // set.
            if (productArea == null) {
                holder.productAreaView.setVisibility(View.GONE);
            }
        } else {
            // A new ProductAreaView is built on every bind of the third row and bound straight to
            // the item view.
            ProductAreaView productAreaView = new ProductAreaView(ProductPurchaseHelper.containsTagNumber(context, 5));
            productAreaView.bind(holder.itemView, productArea);
        }

    }

    @Override
    public GroupPurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captures the Context that every bind method relies on, so binding can only follow view
        // creation.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // View types 1, 2 and 3 come from getItemViewType for positions 0, 1 and 2.
        if (viewType == 1) {
            view = inflater.inflate(ResIds.groupProductLayout, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(ResIds.groupStatusLayout, parent, false);
        } else {
            view = inflater.inflate(ResIds.productAreaLayout, parent, false);
        }
        return new GroupPurchaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The third row exists only while productArea is non-null.
        return productArea != null ? 3 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Only stores the value; the row count that depends on it is read the next time RecyclerView
     * asks.
     */
    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    /**
     * Looks up every id for every row type; ids missing from a layout leave their field null, and
     * each bind path only touches the fields of its own row.
     */
    public static class GroupPurchaseViewHolder extends RecyclerView.ViewHolder {

        public GroupPurchaseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            detailButton = itemView.findViewById(IdRes.detailButtonId);
            productImage = (ImageView) itemView.findViewById(IdRes.productImageId);
            titleText = (TextView) itemView.findViewById(IdRes.titleTextId);
            peopleText = (TextView) itemView.findViewById(IdRes.peopleTextId);
            priceText = (TextView) itemView.findViewById(IdRes.priceTextId);
            statusIcon = (ImageView) itemView.findViewById(IdRes.statusIconId);
            partakerIconsLayout = (LinearLayout) itemView.findViewById(IdRes.partakerIconsLayoutId);
            statusText = (TextView) itemView.findViewById(IdRes.statusTextId);
            countdownLayout = (LinearLayout) itemView.findViewById(IdRes.countdownLayoutId);
            dayText = (TextView) itemView.findViewById(IdRes.dayTextId);
            countdownView = (CountdownView) itemView.findViewById(IdRes.countdownViewId);
            expandLayout = (LinearLayout) itemView.findViewById(IdRes.expandLayoutId);
            expandIcon = (ImageView) itemView.findViewById(IdRes.expandIconId);
            partakerList = (RecyclerView) itemView.findViewById(IdRes.partakerListId);
            productAreaView = (TextView) itemView.findViewById(IdRes.productAreaId);
        }

        TextView productAreaView;

        RecyclerView partakerList;

        LinearLayout expandLayout;

        ImageView expandIcon;

        CountdownView countdownView;

        TextView dayText;

        LinearLayout countdownLayout;

        TextView statusText;

        LinearLayout partakerIconsLayout;

        ImageView statusIcon;

        TextView priceText;

        TextView peopleText;

        TextView titleText;

        ImageView productImage;

        View detailButton;

        View rootView;
    }
}
