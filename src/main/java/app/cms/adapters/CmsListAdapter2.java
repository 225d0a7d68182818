/*
 * Binds Cms items, plus an optional header view at position 0, to a RecyclerView whose item rows
 * all inflate the same list layout. While a header is set, every item position is offset by one,
 * and getItemViewType, onBindViewHolder and getItemCount all apply that offset. Covers are loaded
 * with Glide at a width derived from half the screen, and the cover view is resized to keep the
 * loaded bitmap's aspect ratio. After the price is bound, a pre-draw listener balances the widths
 * of the price and original-price texts against that same width. The context must be an Activity,
 * since the constructor and the click handler both cast it.
 */
package app.cms.adapters;

import app.ids2.CmsDrawables;
import app.ids2.CmsLayouts;
import app.ids2.CmsStrings;
import app.ids2.ViewRes;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import article.ArticleNavigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.cms.models.Cms;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;

public class CmsListAdapter2 extends RecyclerView.Adapter<CmsListAdapter2.ViewHolder> {
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_ARTICLE_HEADER = 1;
    private static final int TYPE_ARTICLE_3_PIC = 2;
    private static final int TYPE_ARTICLE_VIDEO = 3;
    private static final int TYPE_ARTICLE_SPECIAL = 4;
    private static final int TYPE_ARTICLE_NO_PIC = 5;

    private Context context;
    private ArrayList<Cms> items;
    /**
     * Optional header. When non-null it takes position 0 and shifts every item index by one.
     */
    private View header;

    /**
     * Target width in pixels for covers and the basis for splitting the price width. It is fixed
     * at construction from the screen width.
     */
    private int itemWidth;

    public CmsListAdapter2(Context context, ArrayList<Cms> items) {
        this.context = context;
        this.items = items;

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width less 18 dp. With widthPixels 1080 and dpToPx returning 54,
        // itemWidth is 540 - 54 = 486.
        itemWidth = (metrics.widthPixels / 2) - PriceSpanUtils.dpToPx(context, 18);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the header type reuses the stored header view. Every other type, including video
        // and special, inflates cmsListItem.
        if (viewType != TYPE_ARTICLE_HEADER) {
            view = LayoutInflater.from(context).inflate(CmsLayouts.cmsListItem, parent, false);
        } else {
            view = header;
        }

        // resetCard runs on the header view as well as on item rows.
        HomeStyleHelper.resetCard(view);

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header holder has no child views looked up and no item data, so binding stops here.
        if (viewType == TYPE_ARTICLE_HEADER) {
            return;
        }

        // Subtracts the header slot: with a header, adapter position 3 reads items[2].
        final int itemPosition = position - (header == null ? 0 : 1);
        final Cms cms = items.get(itemPosition);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a secondary category open through ArticleNavigator, and a
                // successful payment refreshes the whole list so the paid state is redrawn. Items
                // with a secondary category open CmsTypeActivity for it, passing its name, its
                // object id and is_secondary true.
                if (cms.getCmsSecondary() == null) {
                    ArticleNavigator navigator = new ArticleNavigator((Activity) context);
                    navigator.onArticleClick(cms);
                    navigator.setListener(new ArticleNavigator.PaidCallback() {
                        @Override
                        public void onPaySuccess() {
                            CmsListAdapter2.this.notifyDataSetChanged();
                        }
                    });
                    return;
                }
                Intent intent = new Intent(context, CmsTypeActivity.class);
                intent.putExtra("title", cms.getCmsSecondary().getName());
                intent.putExtra("id", cms.getCmsSecondary().getObjectId());
                intent.putExtra("is_secondary", true);
                context.startActivity(intent);
            }
        });

        switch (viewType) {
            case TYPE_ARTICLE_3_PIC:
            case TYPE_ARTICLE:
            case TYPE_ARTICLE_VIDEO:
            case TYPE_ARTICLE_SPECIAL:
                // Only special items make the badge visible.
                if (viewType == TYPE_ARTICLE_SPECIAL) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                // With no images, the large placeholder is shown and break skips the Glide
                // request.
                if (cms.getImages() == null || cms.getImages().isEmpty()) {
                    ImageLoaderHelper
                            .builder(context)
                            .drawable(CmsDrawables.placeholderLarge)
                            .cacheInMemory(true)
                            .into(holder.cover);
                    break;
                }

                // Requests a URL scaled to itemWidth with height 0. It loads as a Bitmap so the
                // real pixel size is known in the listener.
                Glide.with(context)
                        .asBitmap()
                        .load(ImageUrlUtils.getScaledImageUrl(
                                context,
                                cms.getImages().get(0),
                                itemWidth,
                                0))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide apply its own failure handling to the
                                // target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // scale the cover to the item width, keeping the bitmap's aspect ratio
                                int originWidth = resource.getWidth();
                                int originHeight = resource.getHeight();
                                ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
                                layoutParams.width = itemWidth;
                                // Integer division keeps the bitmap's ratio. An 800 by 600 bitmap
                                // with itemWidth 486 gives 486 * 600 / 800 = 364.
                                layoutParams.height = (itemWidth * originHeight) / originWidth;

                                MessageUtil.logTrace("====originWidth:"+originWidth+"=====originHeight:"+originHeight+"=====width_now:"+layoutParams.width+"=====height_now:"+layoutParams.height);
                                holder.cover.setLayoutParams(layoutParams);
                                // Returning false lets Glide still put the bitmap into
                                // holder.cover after the size change.
                                return false;
                            }
                        }).into(holder.cover);
                break;
            // Items that are not type 2 or 3 and have no images get only the large placeholder.
            case TYPE_ARTICLE_NO_PIC:
                ImageLoaderHelper
                        .builder(context)
                        .drawable(CmsDrawables.placeholderLarge)
                        .cacheInMemory(true)
                        .into(holder.cover);
                break;
        }

        holder.titleText.setText(cms.getTitle());

        if (cms.isHideBaseNumber()) {
            holder.clickNumberText.setVisibility(View.GONE);
        } else {
            holder.clickNumberText.setVisibility(View.VISIBLE);
            holder.clickNumberText.setText(String.valueOf(cms.getClickNumber()));
        }

        holder.replyCountText.setVisibility(View.VISIBLE);
        // With comment support the count shows even at 0. Otherwise the view is hidden unless the
        // count is above 0.
        if (cms.isSupportComment()) {
            holder.replyCountText.setText(String.valueOf(cms.getReplyEnableCount()));
        } else {
            if(cms.getReplyEnableCount()>0){
                holder.replyCountText.setText(String.valueOf(cms.getReplyEnableCount()));
            }else{
                holder.replyCountText.setVisibility(View.GONE);
            }
        }

        boolean isPaid = cms.getIsPay();
        // If getPay() is true, priceText shows freeText and the integral row is hidden. With
        // getIsPay(), xIntegral 50 and yIntegral 80 show 50 and a struck-through 80, while
        // xIntegral 0 shows freeText and hides the original price. If neither flag is set, the
        // integral row is hidden.
        if (cms.getPay()) {
            holder.integralLayout.setVisibility(View.GONE);
            holder.priceText.setText(CmsStrings.freeText);
        } else if (isPaid) {
            long xiPrice = cms.getXIntegral();
            long yiPrice = cms.getYIntegral();
            holder.integralLayout.setVisibility(View.VISIBLE);
            if (xiPrice > 0) {
                holder.priceText.setText(String.format(context.getString(CmsStrings.integralFormat), xiPrice));
                if (yiPrice > 0) {
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.originalPriceText.setText(String.format(context.getString(CmsStrings.integralFormat), yiPrice));
                    holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            } else {
                holder.priceText.setText(CmsStrings.freeText);
                holder.originalPriceText.setVisibility(View.GONE);
            }
        } else {
            holder.integralLayout.setVisibility(View.GONE);
        }

        ViewTreeObserver observer = holder.priceText.getViewTreeObserver();
        // With no original price shown, the price text takes the full row width with weight 0 and
        // up to two lines.
        if (holder.originalPriceText.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.priceText.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.weight = 0;
            holder.priceText.setMaxLines(2);
            holder.priceText.setLayoutParams(params);
        } else {
            // View widths are known only after layout, so the split is done just before drawing.
            observer.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (holder.originalPriceText.getVisibility() == View.VISIBLE) {

                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.priceText.getLayoutParams();
                                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.originalPriceText.getLayoutParams();
                                // With itemWidth 486 the threshold is 243. A price 300 px wide
                                // fixes both texts at 243 px with up to two lines. A 200 px price
                                // lets both wrap content on one line. Exactly 243 leaves them as
                                // they are.
                                if (holder.priceText.getWidth() > itemWidth / 2) {
                                    holder.priceText.setMaxLines(2);
                                    params1.width = itemWidth / 2;
                                    holder.priceText.setLayoutParams(params1);
                                    holder.originalPriceText.setMaxLines(2);
                                    params2.width = itemWidth / 2;
                                    holder.originalPriceText.setLayoutParams(params2);
                                } else if (holder.priceText.getWidth() < itemWidth / 2) {
                                    holder.priceText.setMaxLines(1);
                                    params1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    holder.priceText.setLayoutParams(params1);
                                    holder.originalPriceText.setMaxLines(1);
                                    params2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    holder.originalPriceText.setLayoutParams(params2);
                                }
                            }
                            // Returning true lets the frame draw. The listener removes itself
                            // after this check.
                            holder.priceText.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });

        }

    }
        @Override
    public int getItemCount() {
        // Adds one slot for the header. A null list counts as zero items.
        return (items == null ? 0 : items.size()) + (header == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: header first, then type 2 as video, type 3 as special, three or
        // more images as three-picture, one or two images as article, and no images at all as
        // no-picture.
        if (header != null && position == 0) {
            return TYPE_ARTICLE_HEADER;
        }
        final int itemPosition = position - (header == null ? 0 : 1);
        if (items.get(itemPosition).getType() == 2) {
            return TYPE_ARTICLE_VIDEO;
        }
        if (items.get(itemPosition).getType() == 3) {
            return TYPE_ARTICLE_SPECIAL;
        }
        if (items.get(itemPosition).getImages() == null || items.get(itemPosition).getImages().size() < 3) {
            if (items.get(itemPosition).getImages() != null && items.get(itemPosition).getImages().size() > 0) {
                return TYPE_ARTICLE;
            }
        } else {
            return TYPE_ARTICLE_3_PIC;
        }
        return TYPE_ARTICLE_NO_PIC;
    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that every existing row moved down one
     * position.
     */
    public void setHeaderView(View view) {
        header = view;
        notifyItemInserted(0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView cover;
        TextView titleText;
        TextView clickNumberText;
        TextView replyCountText;
        TextView originalPriceText;
        TextView priceText;
        View integralLayout;
        View badgeView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // A header holder leaves all its fields null, which is why binding returns before
            // touching them.
            if (viewType == TYPE_ARTICLE_HEADER) {
                return;
            }

            this.rootView = itemView;
            cover = (ImageView) itemView.findViewById(ViewRes.cover);
            titleText = (TextView) itemView.findViewById(ViewRes.title);
            clickNumberText = (TextView) itemView.findViewById(ViewRes.clickNumber);
            replyCountText = (TextView) itemView.findViewById(ViewRes.replyCount);
            integralLayout = itemView.findViewById(ViewRes.priceLayout);
            priceText = (TextView) itemView.findViewById(ViewRes.price);
            originalPriceText = (TextView) itemView.findViewById(ViewRes.originalPrice);
            badgeView = itemView.findViewById(ViewRes.badge);
        }
    }
}
