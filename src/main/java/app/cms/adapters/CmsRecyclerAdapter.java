/*
 * Binds a list of Cms articles to a RecyclerView, with an optional header view placed at adapter
 * position 0. View types follow the same image rules as the ListView adapter, except that type 1
 * is reserved for the header and secondary categories get no type of their own. Every item-to-list
 * lookup subtracts one when a header is present, in getItemViewType and onBindViewHolder alike.
 * Binding fills the title, counts, time, images, top badge and pay labels. Clicks open the article
 * or its secondary category.
 */
package app.cms.adapters;

import app.ids2.CmsDrawables;
import app.ids2.CmsLayouts;
import app.ids2.CmsStrings;
import app.ids2.ViewRes;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import article.ArticleNavigator;

import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.cms.models.Cms;

import java.util.ArrayList;

public class CmsRecyclerAdapter extends RecyclerView.Adapter<CmsRecyclerAdapter.CmsRecyclerHolder> {

    private Context context;
    private ArrayList<Cms> items;
    /**
     * When non-null, it occupies position 0 and shifts every item down by one.
     */
    private View headerView;

    public CmsRecyclerAdapter(Context context, ArrayList<Cms> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CmsRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsSingleImage, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsThreeImages, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsLargeImage, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
            case 4:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsLargeImageAlt, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
            case 5:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsTextOnly, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
            case 1:
                // The header instance is used directly as the item view. Type 1 arises only while
                // headerView is non-null, so it has been set before this runs.
                v = headerView;
                HomeStyleHelper.resetCard(v);
                break;
            default:
                v = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsTextOnly, parent, false);
                HomeStyleHelper.resetCard(v);
                break;
        }
        return new CmsRecyclerHolder(v, viewType);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces a new row at position 0 so the RecyclerView shifts the existing items down.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int pos) {
        if (headerView != null && pos == 0) {
            return 1;
        }

        // Converts an adapter position to a list index. With a header, position 3 reads item 2;
        // without one, it reads item 3.
        int position = pos - (headerView == null ? 0 : 1);
        if (items.get(position).getType() == 2) {
            return 3;
        } else if (items.get(position).getType() == 3) {
            return 4;
        } else if (items.get(position).getImages() != null && items.get(position).getImages().size() >= 3) {
            return 2;
        } else if (items.get(position).getImages() != null && items.get(position).getImages().size() > 0) {
            return 0;
        }
        return 5;
    }

    @Override
    public void onBindViewHolder(CmsRecyclerHolder holder, int pos) {
        int type = getItemViewType(pos);
        // The header has nothing to bind, and its holder fields are all null.
        if (type == 1) {
            return;
        }

        int position = pos - (headerView == null ? 0 : 1);

        final Cms cms = items.get(position);

        // Set on every bind so a recycled holder acts on its current item.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Items with a secondary category share the article layouts here. Clicking one
                // opens CmsTypeActivity with the category's name, object id and the is_secondary
                // flag.
                if (cms.getCmsSecondary() == null) {
                    // The cast requires an Activity context.
                    ArticleNavigator navigator = new ArticleNavigator((Activity) context);
                    navigator.onArticleClick(cms);
                    navigator.setListener(new ArticleNavigator.PaidCallback() {
                        @Override
                        public void onPaySuccess() {
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    Intent intent = new Intent(context, CmsTypeActivity.class);
                    intent.putExtra("title", cms.getCmsSecondary().getName());
                    intent.putExtra("id", cms.getCmsSecondary().getObjectId());
                    intent.putExtra("is_secondary", true);
                    context.startActivity(intent);
                }
            }
        });

        // Same image mapping as the list adapter, but every placeholder is defaultImage. In type
        // 2, images [a, b, c] give cover c, left a and right b.
        switch (type) {
            case 0:
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(0), 96, 60))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.defaultImage)
                        .into(holder.coverImage);
                break;
            case 2:
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(2), 96, 60))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.defaultImage)
                        .into(holder.coverImage);
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(0), 96, 60))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.defaultImage)
                        .into(holder.imageLeft);
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(1), 96, 60))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.defaultImage)
                        .into(holder.imageRight);
                break;
            case 3:
            case 4:
                // Types 3 and 4 can have no images, because they are chosen by Cms type alone.
                if (cms.getImages() == null || cms.getImages().isEmpty()) {
                    holder.coverImage.setImageResource(CmsDrawables.defaultImage);
                    break;
                }
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(0), -1, 150))
                        .cacheInMemory(true)
                        .sizeAll(CmsDrawables.defaultImage)
                        .into(holder.coverImage);
                break;
        }

        holder.titleText.setText(cms.getTitle());
        if (cms.isHideBaseNumber()) {
            holder.clickText.setVisibility(View.GONE);
        } else {
            holder.clickText.setVisibility(View.VISIBLE);
            holder.clickText.setText(String.valueOf(cms.getClickNumber()));
        }

        // Reset first because the holder may be recycled. The count shows when comments are
        // supported, even at zero; otherwise only when positive.
        holder.commentText.setVisibility(View.VISIBLE);
        if (cms.isSupportComment()) {
            holder.commentText.setText(String.valueOf(cms.getReplyEnableCount()));
        } else if (cms.getReplyEnableCount() > 0) {
            holder.commentText.setText(String.valueOf(cms.getReplyEnableCount()));
        } else {
            holder.commentText.setVisibility(View.GONE);
        }

        holder.timeText.setText(TimeFormatUtils.formatLongTimeAgo(context, System.currentTimeMillis(), cms.getBegin()));

        // Unlike the list adapter, this one shows the top badge for items marked top.
        if (cms.isTop()) {
            holder.badgeText.setVisibility(View.VISIBLE);
        } else {
            holder.badgeText.setVisibility(View.GONE);
        }

        boolean isPay = cms.getIsPay();
        // getPay() true hides both pay views. Otherwise getIsPay() with xIntegral > 0 shows the
        // integral price and an optional struck-through yIntegral, and with xIntegral of 0 or less
        // shows only the pay-required label.
        if (cms.getPay()) {
            holder.payText.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
        } else {
            if (isPay) {
                long xIntegral = cms.getXIntegral();
                long yIntegral = cms.getYIntegral();
                holder.payText.setVisibility(View.VISIBLE);
                if (xIntegral > 0) {
                    holder.payText.setText(CmsStrings.payIntegral);
                    holder.payLayout.setVisibility(View.VISIBLE);
                    holder.xIntegralText.setText(String.format(context.getString(CmsStrings.integralFormat), xIntegral));
                    if (yIntegral > 0) {
                        holder.yIntegralText.setVisibility(View.VISIBLE);
                        holder.yIntegralText.setText(String.format(context.getString(CmsStrings.integralFormat), yIntegral));
                        holder.yIntegralText.setPaintFlags(holder.yIntegralText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.yIntegralText.setVisibility(View.GONE);
                    }
                } else {
                    holder.payText.setText(CmsStrings.payRequired);
                    holder.payLayout.setVisibility(View.GONE);
                }
            } else {
                holder.payText.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Items plus the header, so 10 items with a header gives 11.
        return (items == null ? 0 : items.size()) + (headerView != null ? 1 : 0);
    }

    static class CmsRecyclerHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        ImageView coverImage;
        ImageView imageLeft;
        ImageView imageRight;
        TextView titleText;
        TextView clickText;
        TextView commentText;
        TextView payText;
        TextView timeText;
        TextView badgeText;
        View payLayout;
        TextView xIntegralText;
        TextView yIntegralText;

        public CmsRecyclerHolder(View itemView, int viewType) {
            super(itemView);

            // The header view has none of the item views.
            if (viewType == 1) {
                return;
            }

            itemRoot = itemView;
            coverImage = (ImageView) itemView.findViewById(ViewRes.coverImage);
            titleText = (TextView) itemView.findViewById(ViewRes.titleText);
            clickText = (TextView) itemView.findViewById(ViewRes.clickCount);
            commentText = (TextView) itemView.findViewById(ViewRes.commentCount);
            payText = (TextView) itemView.findViewById(ViewRes.payLabel);
            timeText = (TextView) itemView.findViewById(ViewRes.timeText);
            badgeText = (TextView) itemView.findViewById(ViewRes.topLabel);
            payLayout = itemView.findViewById(ViewRes.payLayout);
            xIntegralText = (TextView) itemView.findViewById(ViewRes.integralPrice);
            yIntegralText = (TextView) itemView.findViewById(ViewRes.integralOriginalPrice);

            // Only the three-image layout has side images to look up.
            if (viewType == 2) {
                imageLeft = (ImageView) itemView.findViewById(ViewRes.imageLeft);
                imageRight = (ImageView) itemView.findViewById(ViewRes.imageRight);
            }
        }
    }
}
