/*
 * Binds a list of Cms articles to ListView rows in six layout variants, chosen per item by
 * getItemViewType. getView inflates or reuses a row and keeps the row's view lookups in a holder
 * stored under a tag key that belongs to that layout. It then fills the title, click count,
 * comment count, relative time, images and a payment label. Secondary-category items get a
 * separate small row that shows only the name and has no click listener. Other rows open their
 * article through ArticleNavigator, and a successful payment there rebinds the whole list.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import article.ArticleNavigator;

import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.cms.models.CmsSecondary;

import java.util.ArrayList;

public class CmsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount treats null as an empty list.
     */
    private ArrayList<Cms> items;

    public CmsListAdapter(Context context, ArrayList<Cms> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover every value getItemViewType returns (0 to 5), because ListView
        // recycles convertViews per type and hands back only a row of the same type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters. A secondary category wins over everything, and types 2 and 3 pick
        // large-image layouts regardless of image count. For example, type 1 with four images
        // gives 2, with one image gives 0, and with none gives 5. Items of type 2 or 3 without
        // images show the default cover.
        if (items.get(position).getCmsSecondary() != null) {
            return 1;
        } else if (items.get(position).getType() == 2) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout and which holder class the row carries.
        int type = getItemViewType(position);

        // Type 1 means the item has a secondary category. It uses its own holder stored under the
        // untagged key, and every other type shares CmsItemHolder.
        if (type != 1) {
            CmsItemHolder holder;
            if (convertView == null) {
                holder = new CmsItemHolder();

                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(CmsLayouts.itemCmsSingleImage, parent, false);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(this.context).inflate(CmsLayouts.itemCmsThreeImages, parent, false);
                        // Only the three-image layout has side images. In every other holder,
                        // imageLeft and imageRight stay null.
                        holder.imageLeft = (ImageView) convertView.findViewById(ViewRes.imageLeft);
                        holder.imageRight = (ImageView) convertView.findViewById(ViewRes.imageRight);
                        break;
                    case 3:
                        convertView = LayoutInflater.from(this.context).inflate(CmsLayouts.itemCmsLargeImage, parent, false);
                        break;
                    case 4:
                        convertView = LayoutInflater.from(this.context).inflate(CmsLayouts.itemCmsLargeImageAlt, parent, false);
                        break;
                    case 5:
                        convertView = LayoutInflater.from(this.context).inflate(CmsLayouts.itemCmsTextOnly, parent, false);
                        break;
                    default:
                        convertView = LayoutInflater.from(this.context).inflate(CmsLayouts.itemCmsTextOnly, parent, false);
                        break;
                }
                // Applied once when a row is inflated, not again when it is reused.
                HomeStyleHelper.resetCard(convertView);
                holder.coverImage = (ImageView) convertView.findViewById(ViewRes.coverImage);
                holder.titleText = (TextView) convertView.findViewById(ViewRes.titleText);
                holder.clickText = (TextView) convertView.findViewById(ViewRes.clickCount);
                holder.commentText = (TextView) convertView.findViewById(ViewRes.commentCount);
                holder.payText = (TextView) convertView.findViewById(ViewRes.payLabel);
                holder.timeText = (TextView) convertView.findViewById(ViewRes.timeText);
                holder.badgeText = (TextView) convertView.findViewById(ViewRes.topLabel);
                holder.payLayout = convertView.findViewById(ViewRes.payLayout);
                holder.xIntegralText = (TextView) convertView.findViewById(ViewRes.integralPrice);
                holder.yIntegralText = (TextView) convertView.findViewById(ViewRes.integralOriginalPrice);

                // Each layout keeps its holder under its own tag key.
                switch (type) {
                    case 0:
                        convertView.setTag(ViewRes.holderSingleImage, holder);
                        break;
                    case 2:
                        convertView.setTag(ViewRes.holderThreeImages, holder);
                        break;
                    case 3:
                        convertView.setTag(ViewRes.holderLargeImage, holder);
                        break;
                    case 4:
                        convertView.setTag(ViewRes.holderLargeImageAlt, holder);
                        break;
                    case 5:
                        convertView.setTag(ViewRes.holderTextOnly, holder);
                        break;
                    default:
                        convertView.setTag(ViewRes.holderTextOnly, holder);
                        break;
                }
            } else {
                // A reused convertView is always of the same type as the one that created it, so
                // the key matching the type finds the holder saved at creation.
                switch (type) {
                    case 0:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderSingleImage);
                        break;
                    case 2:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderThreeImages);
                        break;
                    case 3:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderLargeImage);
                        break;
                    case 4:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderLargeImageAlt);
                        break;
                    case 5:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderTextOnly);
                        break;
                    default:
                        holder = (CmsItemHolder) convertView.getTag(ViewRes.holderTextOnly);
                        break;
                }
            }

            // Final so the click listener below can capture it.
            final Cms cms = items.get(position);

            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows and not the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cms.getCmsSecondary() == null) {
                        // The cast requires the adapter to be constructed with an Activity
                        // context.
                        ArticleNavigator navigator = new ArticleNavigator((Activity) context);
                        navigator.onArticleClick(cms);
                        navigator.setListener(new ArticleNavigator.PaidCallback() {
                            @Override
                            public void onPaySuccess() {
                                // Rebinding all rows refreshes the pay labels once the article has
                                // been bought.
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

            // Type 5 loads no image. Type 2 puts the third image in the cover slot. For example,
            // images [a, b, c, d] give cover c, left a and right b, and d is not shown.
            switch (type) {
                case 0:
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(0), 96, 60))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.defaultCover)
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
                    // Types 3 and 4 are chosen by Cms type alone, so they can arrive with no
                    // images and fall back to the default cover.
                    if (cms.getImages() == null || cms.getImages().isEmpty()) {
                        holder.coverImage.setImageResource(CmsDrawables.defaultCover);
                        break;
                    }
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getScaledImageUrl(context, cms.getImages().get(0), -1, 150))
                            .cacheInMemory(true)
                            .sizeAll(CmsDrawables.defaultCover)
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
            // Reset to VISIBLE first, because a recycled row may have been hidden by an earlier
            // item. The count shows whenever comments are supported, even at zero; otherwise it
            // shows only when positive. Supported with 0 replies shows "0", and unsupported with 0
            // replies hides it.
            holder.commentText.setVisibility(View.VISIBLE);
            if (cms.isSupportComment()) {
                holder.commentText.setText(String.valueOf(cms.getReplyEnableCount()));
            } else if (cms.getReplyEnableCount() > 0) {
                holder.commentText.setText(String.valueOf(cms.getReplyEnableCount()));
            } else {
                holder.commentText.setVisibility(View.GONE);
            }

            // Formats the gap between the current time and the article's begin time.
            holder.timeText.setText(TimeFormatUtils.formatLongTimeAgo(context, System.currentTimeMillis(), cms.getBegin()));

            // The list adapter never shows the top badge.
            holder.badgeText.setVisibility(View.GONE);

            boolean isPay = cms.getIsPay();
            // When getPay() is true, both pay views are hidden whatever getIsPay() says.
            if (cms.getPay()) {
                holder.payText.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.GONE);
            } else {
                // A paid article with xIntegral > 0 shows the integral label and price, plus a
                // struck-through yIntegral when that is also positive. With xIntegral of 0 or
                // less, it shows only the pay-required label.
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
                            // The strike-through flag is ORed in, so the view's other paint flags
                            // are kept.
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
        } else {
            CmsSecondaryHolder holder;
            if (convertView == null) {
                // This row is inflated without a parent and stores its holder under the default
                // tag key, separate from the keyed tags used by item rows.
                convertView = View.inflate(context, CmsLayouts.itemCmsSecondary, null);

                holder = new CmsSecondaryHolder();
                holder.iconImage = (ImageView) convertView.findViewById(ViewRes.secondaryIcon);
                holder.nameText = (TextView) convertView.findViewById(ViewRes.secondaryName);
                convertView.setTag(holder);
            } else {
                holder = (CmsSecondaryHolder) convertView.getTag();
            }

            // Never null here, since type 1 is chosen only when a secondary category is present.
            CmsSecondary secondary = items.get(position).getCmsSecondary();
            holder.nameText.setText(secondary.getName());
        }

        return convertView;
    }

    static class CmsSecondaryHolder {
        ImageView iconImage;
        TextView nameText;
    }

    /**
     * Shared by view types 0, 2, 3, 4 and 5. The fields a layout lacks remain null.
     */
    static class CmsItemHolder {
        ImageView coverImage;
        TextView titleText;
        TextView clickText;
        TextView commentText;
        TextView payText;
        TextView timeText;
        TextView badgeText;
        View payLayout;
        TextView xIntegralText;
        TextView yIntegralText;

        ImageView imageLeft;
        ImageView imageRight;
    }
}
