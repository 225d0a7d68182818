/*
 * Renders a group-purchase detail screen as a RecyclerView with two or three fixed rows. Position
 * 0 is the product summary, position 1 is the group status block, and an optional third row is
 * filled by ProductAreaRenderer once setProductArea has supplied a ProductArea. getItemViewType
 * maps positions 0, 1 and 2+ to view types 1, 2 and 3, and onCreateViewHolder uses these to pick a
 * layout. One GroupPurchase is shared by the rows: its status (1 in progress, 2 formed, 3 failed)
 * drives both the product badge and the status block. When the countdown ends, the status is set
 * to 3, the OnGroupEndListener is told, and every row is rebound.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.ProductAreaRenderer;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.common.models.GroupRule;

/**
 * 团购参与详情页的Adapter
 */
public class GroupPurchaseAdapter extends RecyclerView.Adapter<GroupPurchaseAdapter.GroupViewHolder> {

    /**
     * Captured from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; every bind helper and showPartakerList read it.
     */
    private Context context;
    private GroupPurchase groupPurchase;
    /**
     * Built once in the constructor over the partaker list and reused each time the member list is
     * expanded, rather than recreated per bind.
     */
    private PartakerAdapter partakerAdapter;
    /**
     * Optional section data. While it is null, getItemCount reports 2 rows and the status row
     * hides its partaker title.
     */
    private ProductArea productArea;
    /**
     * Expand state of the member list. It lives on the adapter rather than the holder, so a
     * notifyDataSetChanged rebind restores the list open or closed as the user left it.
     */
    private boolean expanded;
    /**
     * May be null; it is null-checked before use in the countdown end handler.
     */
    private OnGroupEndListener listener;

    /**
     * Fired when the status-row countdown reaches zero. By then the status is already 3, and the
     * rebind happens right after.
     */
    public interface OnGroupEndListener {
        void onGroupEnded();
    }

    /**
     * groupPurchase must be non-null because getPartakers is called on it immediately to build the
     * nested adapter.
     */
    public GroupPurchaseAdapter(GroupPurchase groupPurchase, OnGroupEndListener listener) {
        this.groupPurchase = groupPurchase;
        this.listener = listener;
        partakerAdapter = new PartakerAdapter(groupPurchase.getPartakers());
    }

    // 显示团成员信息区域
    private void showPartakerList(GroupViewHolder holder) {
        // Re-attaches the adapter and a fresh LinearLayoutManager on every expand, so toggling
        // repeatedly always leaves the list bound.
        holder.partakerList.setVisibility(View.VISIBLE);
        holder.partakerList.setAdapter(partakerAdapter);
        holder.partakerList.setLayoutManager(new LinearLayoutManager(context));
        // Gives the nested list an explicit height of 40 dp per partaker so it lays out fully
        // inside the outer row. For example, 3 partakers give dpToPx(120).
        holder.partakerList.getLayoutParams().height = PriceSpanUtils.dpToPx(context, groupPurchase.getPartakers().size() * 40);
    }

    // 显示团购状态信息
    private void bindGroupStatus(final GroupViewHolder holder) {
        // Status 1 shows avatars with the more icon, the progress text and a live countdown.
        // Status 2 and 3 are handled below. For any other status these views keep whatever an
        // earlier bind left, while the expand toggle after the chain runs for every status.
        if (groupPurchase.getStatus() == 1) {
            // 进行中
            addPartakerAvatars(holder,true);
            // 是否有阶梯团
            int distanceFloor = groupPurchase.getPartakers().size() - groupPurchase.getRule().getFloor();
            // Stays empty unless a matching tier price differs from the group price. In that case
            // the progress text shows only the joined count.
            String saved = "";
            // distanceFloor is the partaker count minus the rule floor. For example, 4 partakers
            // with floor 3 give 1, so this branch runs; 2 partakers give -1, so the lacking-person
            // branch runs instead.
            if (distanceFloor >= 0) {
                // Scans the price tiers in list order and stops at the first whose range contains
                // the current person count. A tier matches when floor <= count and either count <
                // ceil or ceil is -1, which means no upper bound.
                for (int i = 0; i < groupPurchase.getRule().getPriceRules().size(); i++) {
                    GroupRule.PriceRule priceRule = groupPurchase.getRule().getPriceRules().get(i);
                    // 人数在哪个阶梯价格范围内
                    if (groupPurchase.getCurrentPerson() >= priceRule.getFloor()
                            && (groupPurchase.getCurrentPerson() < priceRule.getCeil() || priceRule.getCeil() == -1)) {
                        // A savings suffix is built only when the tier price differs from the
                        // group price. For example, group price 3000 and tier price 2500 pass 500
                        // to fenToYuanDecimal for the format.
                        if (groupPurchase.getGroupPrice() != priceRule.getPrice()) {
                            saved = String.format(context.getString(StringRes.groupSavedPriceFormat),
                                    PriceSpanUtils.fenToYuanDecimal(groupPurchase.getGroupPrice() - priceRule.getPrice()));
                        }
                        // Only the first matching tier counts, even if later tiers overlap it.
                        break;
                    }
                }
                // 当前参团人数
                String tmpText = String.format(context.getString(StringRes.groupJoinedPersonFormat), groupPurchase.getCurrentPerson()).concat(saved);
                SpannableString progressText = new SpannableString(tmpText);
                progressText.setSpan(new ForegroundColorSpan(0xFFFF7700), 0, String.valueOf(groupPurchase.getGroupPerson()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.progressText.setText(progressText);
            } else {
                // 还差多少人成团
                int lackPerson = groupPurchase.getGroupPerson() - groupPurchase.getPartakers().size();
                // The shortfall is the target group size minus the current partakers. For example,
                // a group of 5 with 2 partakers shows 3.
                String tmpText = String.format(context.getString(StringRes.groupLackPersonFormat), lackPerson);
                SpannableString progressText = new SpannableString(tmpText);
                // Finds the number by searching the formatted text for its digits, so the orange
                // span covers exactly those characters. For example, 3 yields a one-character span
                // starting where "3" first appears.
                int foregroundIndex = tmpText.indexOf("" + lackPerson);
                progressText.setSpan(new ForegroundColorSpan(0xFFFF7700), foregroundIndex, foregroundIndex + String.valueOf(lackPerson).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.progressText.setText(progressText);
            }
            // 成团倒计时
            holder.countdownContainer.setVisibility(View.VISIBLE);
            // The orange style is re-applied on every in-progress bind because the failed branch
            // turns this same view grey and holders are reused.
            DynamicConfig.Builder configBuilder = new DynamicConfig.Builder();
            DynamicConfig.BackgroundInfo timeTextConfig = new DynamicConfig.BackgroundInfo();
            timeTextConfig.setColor(0xFFFF7700);
            configBuilder.setSuffixTextColor(0xFFFF7700).setBackgroundInfo(timeTextConfig);
            holder.countdownView.dynamicShow(configBuilder.build());
            // The remaining time in milliseconds is creation time plus the interval in minutes
            // times 60000, minus the current time carried in the model rather than the device
            // clock. For example, an interval of 1440 adds 86,400,000 ms. When the result is not
            // positive, no countdown starts and no end listener is attached.
            if ((groupPurchase.getCreatedAt() + groupPurchase.getGroupTimeInterval() * 60 * 1000 - groupPurchase.getCurrentSystemTime()) > 0) {    
                holder.countdownView.start(groupPurchase.getCreatedAt() + groupPurchase.getGroupTimeInterval() * 60 * 1000 - groupPurchase.getCurrentSystemTime());
                // 倒计时结束
                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // Marks the group failed locally so the rebind below takes the status 3
                        // branch here and shows the failed badge on the product row.
                        groupPurchase.setStatus(3);   
                        if (listener != null) {
                            listener.onGroupEnded();
                        }
                        // Rebinds both rows, since the product badge and the status block both
                        // depend on the status that just changed.
                        notifyDataSetChanged();
                    }
                });
            }
            // Reads the day part from the countdown view after start(). The separate day label
            // appears only when at least one whole day remains.
            if (holder.countdownView.getDay() > 0) {
                holder.dayCountText.setVisibility(View.VISIBLE);
                holder.dayCountText.setText(String.format(context.getString(StringRes.countdownDayFormat), holder.countdownView.getDay()));
            } else {
                holder.dayCountText.setVisibility(View.GONE);
            }
        } else if (groupPurchase.getStatus() == 2) {
            // 已成团
            addPartakerAvatars(holder,false);
            // 已有多少人成团
            holder.progressText.setText(String.format(context.getString(StringRes.groupJoinedPersonFormat), groupPurchase.getCurrentPerson()));
            // A formed group has no deadline, so the countdown and the day label are hidden.
            holder.countdownContainer.setVisibility(View.GONE);
            holder.dayCountText.setVisibility(View.GONE);
        } else if (groupPurchase.getStatus() == 3) {
            // 已失败
            addPartakerAvatars(holder,true);
            // Passes a string resource id, so the TextView resolves the failure text itself.
            holder.progressText.setText(StringRes.groupFailed);
            holder.countdownContainer.setVisibility(View.VISIBLE);
            holder.dayCountText.setVisibility(View.GONE);
            // Starting at zero shows an expired, all-zero timer, which is then styled grey.
            holder.countdownView.start(0);
            DynamicConfig.Builder configBuilder = new DynamicConfig.Builder();
            DynamicConfig.BackgroundInfo timeTextConfig = new DynamicConfig.BackgroundInfo();
            timeTextConfig.setColor(0xFF9B9B9B);
            configBuilder.setSuffixTextColor(0xFF9B9B9B).setBackgroundInfo(timeTextConfig);
            holder.countdownView.dynamicShow(configBuilder.build());
        }
        // Applies the stored expand state so a rebind reproduces the icon and list visibility.
        if (expanded) {
            holder.toggleIcon.setImageResource(DrawableRes2.toggleExpanded);
            showPartakerList(holder);
        } else {
            holder.toggleIcon.setImageResource(DrawableRes2.toggleCollapsed);
            holder.partakerList.setVisibility(View.GONE);
        }
        // The click flips the shared flag and updates only this holder directly, without going
        // through the adapter.
        holder.toggleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                if (expanded) {
                    holder.toggleIcon.setImageResource(DrawableRes2.toggleExpanded);
                    showPartakerList(holder);
                } else {
                    holder.toggleIcon.setImageResource(DrawableRes2.toggleCollapsed);
                    holder.partakerList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates one avatar cell. A non-zero drawableRes shows that fixed image, as used for the
     * more icon. Otherwise the url is scaled to 38x38 and loaded as a circle with a placeholder.
     * The leader mark uses INVISIBLE rather than GONE so every cell keeps the same space.
     */
    private View createAvatarView(String url, boolean isLeader, int drawableRes) {
        // Inflated without a parent. The size comes from the explicit width and height passed to
        // addView by the caller.
        View view = LayoutInflater.from(context).inflate(ResourceIds.itemGroupAvatar, null);
        View leaderView = view.findViewById(IdRes.avatarLeaderMark);
        ImageView imageView = (ImageView) view.findViewById(IdRes.avatarImage);
        if (drawableRes != 0) {
            imageView.setImageResource(drawableRes);
        } else {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, url, 38, 38))
                    .asCircle()
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.avatarPlaceholder)
                    .into(imageView);
        }
        if (isLeader) {
            leaderView.setVisibility(View.VISIBLE);
        } else {
            leaderView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    
    /**
     * Caps the avatars at 5 when the more icon follows and at 6 without it, so the row holds at
     * most 6 cells. For example, 8 partakers with the icon give 5 avatars plus the icon; 3
     * partakers without it give 3.
     */
    private void addPartakerAvatars(GroupViewHolder holder, boolean showMoreIcon) {
        // Nothing is added when the partaker list is null or empty; the method returns before
        // touching the container.
        if (groupPurchase.getPartakers() == null || groupPurchase.getPartakers().size() <= 0) {
            return;
        }
        
        // 根据是否显示展开图标来计算可容纳的头像数量
        int partakerSize = groupPurchase.getPartakers().size();
        int maxAvatars;
        
        if (showMoreIcon) {
            // 显示展开图标时，留一个位置给展开图标，所以最多5个头像
            maxAvatars = 5;
            if (partakerSize > maxAvatars) {
                partakerSize = maxAvatars;
            }
        } else {
            // 不显示展开图标时，最多6个头像
            maxAvatars = 6;
            if (partakerSize > maxAvatars) {
                partakerSize = maxAvatars;
            }
        }
        
        // 清除现有视图
        holder.avatarContainer.removeAllViews();
        
        // 添加头像到容器
        for (int i = 0; i < partakerSize; i++) {
            // Only the first partaker in list order gets the leader mark, and a drawableRes of 0
            // makes the cell load the member icon from its url.
            View avatarView = createAvatarView(
                groupPurchase.getPartakers().get(i).getMemberIcon(), 
                i == 0, 
                0
            );
            // 使用dp设置尺寸
            holder.avatarContainer.addView(avatarView, PriceSpanUtils.dpToPx(context, 50), PriceSpanUtils.dpToPx(context, 60));
        }
        
        // 只有在需要显示展开图标时才添加
        if (showMoreIcon) {
            // The more cell passes a null url because the non-zero drawable makes createAvatarView
            // skip image loading.
            View moreAvatarView = createAvatarView(null, false, DrawableRes2.avatarMore);
            // 使用dp设置尺寸
            holder.avatarContainer.addView(moreAvatarView, PriceSpanUtils.dpToPx(context, 50), PriceSpanUtils.dpToPx(context, 60));
        }
    }
    

    /**
     * Fills the product summary row: a 60x60 scaled icon, the title, the participant count, the
     * formatted group price and a status badge.
     */
    private void bindProductInfo(GroupViewHolder holder) {
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, groupPurchase.getProductIcon(), 60, 60))
                .sizeAll(DrawableRes2.imagePlaceholder)
                .cacheInMemory(true)
                .into(holder.productIcon);
        holder.productTitle.setText(groupPurchase.getProductTitle());
        holder.participantCountText.setText(String.format(context.getString(StringRes.groupPersonCountFormat), groupPurchase.getCurrentPerson()));
        holder.groupPriceText.setText(String.format(context.getString(StringRes.groupPriceFormat), PriceSpanUtils.fenToYuanDecimal(groupPurchase.getGroupPrice())));
        PriceSpanUtils.setPlainPriceText(holder.groupPriceText);
        // Only formed (2) and failed (3) groups show a badge; any other status hides it, which
        // resets views reused from an earlier bind.
        if (groupPurchase.getStatus() == 2) {
            //成团状态
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(DrawableRes2.groupSuccessBadge);
        } else if (groupPurchase.getStatus() == 3) {
            //拼团失败
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(DrawableRes2.groupFailedBadge);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
        holder.productClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from opening the product detail is caught and printed, so a
                // failing navigation does not escape the click handler.
                try {
                    ProductUtils.openProductDetail(context, String.valueOf(groupPurchase.getProductId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        // Dispatches by position, matching getItemViewType. Row 1 also hides the partaker title
        // when there is no product area. Every later position renders productArea with a new
        // renderer, switched by feature flag 5.
        switch (position) {
            case 0:
                bindProductInfo(holder);
                break;
            case 1:
                bindGroupStatus(holder);
                if (productArea == null) {
                    holder.partakerTitle.setVisibility(View.GONE);
                }
                break;
            default:
                new ProductAreaRenderer(AppConfig.isFeatureEnabled(context, 5))
                        .render(holder.rootView, productArea);
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sets the shared context that every bind helper uses, so binding relies on at least one
        // holder having been created first.
        context = parent.getContext();
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // View types 1 and 2 come from positions 0 and 1; any other value inflates the product
        // area layout.
        if (viewType == 1) {
            //产品信息
            rootView = inflater.inflate(ResourceIds.itemGroupProductInfo, parent, false);
        } else if (viewType == 2) {
            //拼单状态
            rootView = inflater.inflate(ResourceIds.itemGroupStatus, parent, false);
        } else {
            //产品列表
            rootView = inflater.inflate(ResourceIds.itemProductArea, parent, false);
        }
        return new GroupViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // The third row exists only once setProductArea has stored a non-null area.
        if (productArea != null) {
            return 3;
        } else {
            return 2;
        }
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
     * Only stores the reference; getItemCount and the bind paths pick it up on the next layout or
     * rebind.
     */
    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    /**
     * One holder class serves all three layouts. Ids missing from the inflated layout give null
     * fields, and each bind path touches only the fields of its own row's layout.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        // 产品信息
        View productClickArea;
        ImageView productIcon;
        TextView productTitle;
        TextView participantCountText;
        TextView groupPriceText;
        ImageView statusIcon;
        // 团成员信息
        LinearLayout avatarContainer;
        TextView progressText;
        LinearLayout countdownContainer;
        TextView dayCountText;
        CountdownView countdownView;
        LinearLayout toggleArea;
        ImageView toggleIcon;
        RecyclerView partakerList;
        TextView partakerTitle;
        // 拼团列表
        ImageView coverImage;
        TextView nameText;
        TextView salesText;
        TextView priceText;
        TextView promoText;
        LinearLayout stockContainer;
        TextView stockText;
        CountdownView saleCountdown;
        View overlay;
        ImageView badgeIcon;
        ImageView arrowIcon;
        TextView hintText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            productClickArea = itemView.findViewById(IdRes.groupProductArea);
            productIcon = (ImageView) itemView.findViewById(IdRes.groupProductIcon);
            productTitle = (TextView) itemView.findViewById(IdRes.groupProductTitle);
            participantCountText = (TextView) itemView.findViewById(IdRes.groupPersonCount);
            groupPriceText = (TextView) itemView.findViewById(IdRes.groupProductPrice);
            statusIcon = (ImageView) itemView.findViewById(IdRes.groupStatusIcon);
            // 团成员信息
            avatarContainer = (LinearLayout) itemView.findViewById(IdRes.groupAvatars);
            progressText = (TextView) itemView.findViewById(IdRes.groupProgress);
            countdownContainer = (LinearLayout) itemView.findViewById(IdRes.groupCountdownLayout);
            dayCountText = (TextView) itemView.findViewById(IdRes.groupCountdownDay);
            countdownView = (CountdownView) itemView.findViewById(IdRes.groupCountdown);
            toggleArea = (LinearLayout) itemView.findViewById(IdRes.groupToggle);
            toggleIcon = (ImageView) itemView.findViewById(IdRes.groupToggleIcon);
            partakerList = (RecyclerView) itemView.findViewById(IdRes.groupPartakers);
            partakerTitle = (TextView) itemView.findViewById(IdRes.groupPartakerTitle);
            // 拼团列表
            coverImage = (ImageView) itemView.findViewById(IdRes.productImage);
            nameText = (TextView) itemView.findViewById(IdRes.productTitle);
            salesText = (TextView) itemView.findViewById(IdRes.productPrice);
            priceText = (TextView) itemView.findViewById(IdRes.productSales);
            promoText = (TextView) itemView.findViewById(IdRes.panicTag);
            stockContainer = (LinearLayout) itemView.findViewById(IdRes.stockLayout);
            stockText = (TextView) itemView.findViewById(IdRes.stockText);
            saleCountdown = (CountdownView) itemView.findViewById(IdRes.saleCountdown);
            overlay = itemView.findViewById(IdRes.groupOverlay);
            badgeIcon = (ImageView) itemView.findViewById(IdRes.groupBadgeIcon);
            arrowIcon = (ImageView) itemView.findViewById(IdRes.groupArrowIcon);
            hintText = (TextView) itemView.findViewById(IdRes.groupHint);
        }
    }
}
