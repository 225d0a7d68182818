/*
 * Binds a list of Cms items to RecyclerView cards, picking one of four layouts for each item.
 * getItemViewType maps an item to a view type from its type code and image count.
 * onCreateViewHolder inflates the matching layout and styles its card container from the compact
 * and showDivider flags. onBindViewHolder fills in the cover images, title, counters, relative
 * time and price area. Tapping a card passes the item to an ArticleNavigator built from the
 * context cast to Activity, so the context must be an Activity.
 */
package app.cms.adapters;

import app.ids2.CmsDrawables;
import app.ids2.CmsLayouts;
import app.ids2.CmsStrings;
import app.ids2.ViewRes;
import app.util.CardStyleHelper;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatUtils;
import article.ArticleNavigator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.cms.models.Cms;

import java.util.List;

public class CmsCardAdapter extends RecyclerView.Adapter<CmsCardAdapter.CardViewHolder> {
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_ARTICLE_3_PIC = 2;
    private static final int TYPE_ARTICLE_VIDEO = 3;
    private static final int TYPE_ARTICLE_SPECIAL = 4;

    private Context context;
    /**
     * The adapter reads this list directly and keeps no copy of it. The owner must send a notify
     * call after changing it before the RecyclerView shows the change.
     */
    private List<Cms> items;
    private boolean showDivider;
    /**
     * When true, cards use CardStyleHelper styling; when false, which is the default, they use
     * HomeStyleHelper styling.
     */
    private boolean compact;

    public CmsCardAdapter(Context context, List<Cms> items, boolean showDivider) {
        this.context = context;
        this.items = items;
        this.showDivider = showDivider;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ARTICLE_3_PIC:
                view = LayoutInflater.from(context).inflate(CmsLayouts.cmsCardItemThree, parent, false);
                break;
            case TYPE_ARTICLE_VIDEO:
                view = LayoutInflater.from(context).inflate(CmsLayouts.cmsCardItemVideo, parent, false);
                break;
            case TYPE_ARTICLE_SPECIAL:
                view = LayoutInflater.from(context).inflate(CmsLayouts.cmsCardItemPlain, parent, false);
                break;
            case TYPE_ARTICLE:
            default:
                view = LayoutInflater.from(context).inflate(CmsLayouts.cmsCardItem, parent, false);
                break;
        }

        // compact picks the style helper and showDivider picks apply or reset, which gives four
        // combinations. Each one is applied to the cardContainer view of the inflated layout.
        if (compact) {
            if (showDivider) {
                CardStyleHelper.applyCardStyle(view.findViewById(ViewRes.cardContainer));
            } else {
                CardStyleHelper.resetCardStyle(view.findViewById(ViewRes.cardContainer));
            }
        } else {
            if (showDivider) {
                HomeStyleHelper.applyCardMargin(view.findViewById(ViewRes.cardContainer));
            } else {
                HomeStyleHelper.resetCard(view.findViewById(ViewRes.cardContainer));
            }
        }

        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        final Cms cms = items.get(position);
        // A null or empty image list hides the cover. The cover is set VISIBLE first to undo a
        // GONE left on a recycled holder.
        if (cms.getImages() != null && cms.getImages().size() > 0) {
            holder.cover.setVisibility(View.VISIBLE);
            // Type 2 and 3 items show only their first image, requested with -1 and 150. These
            // types use the video and plain layouts that getItemViewType chose for them.
            if (cms.getType() == 2 || cms.getType() == 3) {
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(
                                context,
                                cms.getImages().get(0),
                                -1,
                                150))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.placeholder)
                        .into(holder.cover);
            } else {
                // This branch runs only when getItemViewType found three or more images, so
                // indexes 0 to 2 exist. The third image goes into cover, the first into
                // coverSecond and the second into coverThird.
                if (getItemViewType(position) == TYPE_ARTICLE_3_PIC) {
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getImageUrl(
                                    context,
                                    cms.getImages().get(2),
                                    96,
                                    60))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.placeholder)
                            .into(holder.cover);

                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getImageUrl(
                                    context,
                                    cms.getImages().get(0),
                                    96,
                                    60))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.placeholder)
                            .into(holder.coverSecond);

                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getImageUrl(
                                    context,
                                    cms.getImages().get(1),
                                    96,
                                    60))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.placeholder)
                            .into(holder.coverThird);
                } else {
                    // With one or two images, only the first is shown, at 96 by 60.
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getImageUrl(
                                    context,
                                    cms.getImages().get(0),
                                    96,
                                    60))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.placeholder)
                            .into(holder.cover);
                }
            }
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        holder.titleText.setText(cms.getTitle());

        if (cms.isHideBaseNumber()) {
            holder.clickNumberText.setVisibility(View.GONE);
        } else {
            holder.clickNumberText.setVisibility(View.VISIBLE);
            holder.clickNumberText.setText(String.valueOf(cms.getClickNumber()));
        }

        // Visibility is reset to VISIBLE on every bind because a recycled holder may carry GONE.
        // With comment support the count shows even when it is 0. Without it, a count of 3 is
        // shown and a count of 0 hides the view.
        holder.replyCountText.setVisibility(View.VISIBLE);
        if (cms.isSupportComment()) {
            holder.replyCountText.setText(String.valueOf(cms.getReplyEnableCount()));
        } else {
            if(cms.getReplyEnableCount()>0){
                holder.replyCountText.setText(String.valueOf(cms.getReplyEnableCount()));
            }else{
                holder.replyCountText.setVisibility(View.GONE);
            }
        }

        // Formats the gap between the current time and getBegin() as relative text.
        holder.timeText.setText(TimeFormatUtils.formatLongTimeAgo(context, System.currentTimeMillis(), cms.getBegin()));
        // The tag view is hidden on every bind, whatever the item.
        holder.tagText.setVisibility(View.GONE);
        boolean isPaid = cms.getIsPay();
        // If getPay() is true, the whole price area is hidden. Otherwise getIsPay() decides. With
        // xIntegral 50 and yIntegral 80, the label shows integralLabel, the price shows 50 through
        // integralFormat, and 80 appears struck through. With xIntegral 0, the label shows
        // freeText and the price row is hidden. If neither flag is set, the price area is hidden.
        if (cms.getPay()) {
            holder.priceLabel.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
        } else if (isPaid) {
            long xiPrice = cms.getXIntegral();
            long yiPrice = cms.getYIntegral();
            holder.priceLabel.setVisibility(View.VISIBLE);
            if (xiPrice > 0) {
                holder.priceLabel.setText(CmsStrings.integralLabel);
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText(String.format(context.getString(CmsStrings.integralFormat), xiPrice));
                if (yiPrice > 0) {
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.originalPriceText.setText(String.format(context.getString(CmsStrings.integralFormat), yiPrice));
                    // The strike-through flag is ORed into the existing paint flags so the other
                    // flags stay set.
                    holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            } else {
                holder.priceLabel.setText(CmsStrings.freeText);
                holder.priceLayout.setVisibility(View.GONE);
            }
        } else {
            holder.priceLabel.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row opens the item now bound to it.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator navigator = new ArticleNavigator((Activity) context);
                navigator.onArticleClick(cms);
            }
        });
    }

    /**
     * The checks run in order. Type 2 is a video card and type 3 a plain card, whatever their
     * images. Other items use the three-picture layout only with at least three images, so a null
     * list or one or two images falls back to TYPE_ARTICLE.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType() == 2) {
            return TYPE_ARTICLE_VIDEO;
        }
        if (items.get(position).getType() == 3) {
            return TYPE_ARTICLE_SPECIAL;
        }
        if (items.get(position).getImages() == null || items.get(position).getImages().size() < 3) {
            return TYPE_ARTICLE;
        } else {
            return TYPE_ARTICLE_3_PIC;
        }
    }

    /**
     * Affects only holders created after the call, since compact is read only in
     * onCreateViewHolder.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated layout. Only the three-picture bind path uses
     * coverSecond and coverThird.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView cover;
        ImageView coverSecond;
        ImageView coverThird;
        TextView titleText;
        TextView clickNumberText;
        TextView replyCountText;
        TextView priceText;
        TextView priceLabel;
        TextView timeText;
        TextView tagText;
        TextView originalPriceText;
        View priceLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            cover = (ImageView) itemView.findViewById(ViewRes.cover);
            coverSecond = (ImageView) itemView.findViewById(ViewRes.coverSecond);
            coverThird = (ImageView) itemView.findViewById(ViewRes.coverThird);
            titleText = (TextView) itemView.findViewById(ViewRes.title);
            clickNumberText = (TextView) itemView.findViewById(ViewRes.clickNumber);
            replyCountText = (TextView) itemView.findViewById(ViewRes.replyCount);
            priceLabel = (TextView) itemView.findViewById(ViewRes.priceLabel);
            timeText = (TextView) itemView.findViewById(ViewRes.time);
            tagText = (TextView) itemView.findViewById(ViewRes.tag);
            priceLayout = itemView.findViewById(ViewRes.priceLayout);
            priceText = (TextView) itemView.findViewById(ViewRes.price);
            originalPriceText = (TextView) itemView.findViewById(ViewRes.originalPrice);
        }
    }
}
