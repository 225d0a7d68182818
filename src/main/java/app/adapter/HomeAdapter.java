/*
 * Binds a list of home-page areas to RecyclerView rows: getItemViewType asks AreaStyle for each
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row to one
 * binder per type (banner carousel, product area, article list, channel grid, quick menu, flipping
 * articles, banner grid, ad pager). onCreateViewHolder also records context, half the screen width
 * and the flip views' rest offsets, which the binders read, so it must run before any bind. The
 * banner carousel and article flipper run on Timer tasks that post to the adapter's handler; a
 * bind that starts a timer first cancels the earlier one.
 */
package app.adapter;

import app.cms.adapters.CmsCardAdapter;
import app.product.adapter.AreaStyle;
import app.product.adapter.ProductAreaView;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.R;
import app.res2.ResourceIds;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.AppLog;
import app.util.PriceSpanUtils;
import app.util.ScaleTransformer;
import app.util.UrlRouter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.ixdelin.mobile.module.cms.activities.CmsAreaContentActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.common.widget.ListDivider;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ArticleArea;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.models.ChannelArea;
import com.ixdelin.mobile.module.business.models.ChannelData;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.models.QuickArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.AreaViewHolder> {

    /**
     * Optional view tinted with the muted Palette color of the current banner bitmap; while it is
     * null, the banner carousel does no tinting.
     */
    private View backgroundView = null;
    private List<Area> areas;
    /**
     * Product area views indexed by adapter position, not by product area number; onBindViewHolder
     * grows the list so that every position up to the bound one has an entry.
     */
    private ArrayList<ProductAreaView> productHolders;
    /**
     * At most one banner auto-scroll timer and task exist; bindBannerIndicator cancels both before
     * starting new ones, and cancelTimers stops them.
     */
    private Timer bannerTimer;
    private TimerTask bannerTask;
    /**
     * Single flip timer shared by all flipping-article rows; a bind that starts one cancels the
     * previous one first.
     */
    private Timer articleTimer;
    /**
     * Created in the constructor, so it runs posted work on the constructing thread's looper; both
     * Timer tasks post through it to touch views there.
     */
    Handler handler;

    /**
     * Page number shared by every carousel. It is not reduced modulo the banner count; readers
     * take the modulo. The posted timer tick and the page callback write it on the main thread.
     */
    int bannerIndex;
    /**
     * Flip tick counter, incremented by CmsFlipTask on the Timer thread and reduced modulo the
     * article count only when read; no code here resets it.
     */
    int cmsIndex;

    /**
     * translationY of the two flip views as inflated, recorded in onCreateViewHolder; the flip
     * animations start from and return to these values.
     */
    float firstTranslation;
    float secondTranslation;


    /**
     * Half the screen width in pixels, refreshed in each onCreateViewHolder; it sets the banner
     * grid height and the channel image sizes.
     */
    private int halfScreenWidth;
    /**
     * Static, so its value is shared by every adapter; bindQuickArea sets it to 10 for five-column
     * menus, and nothing in this class sets it back to 8.
     */
    private static int quickPageSize = 8;

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first view holder
     * exists; every binder and click handler uses it.
     */
    Context context;

    /**
     * Keeps the given list itself, so getItemCount and the binders read its current contents.
     */
    public HomeAdapter(List<Area> areas) {
        this.areas = areas;
        handler = new Handler();
        if(productHolders == null){
            productHolders = new ArrayList<>();
        }
    }

    /**
     * Opens an article through an implicit intent with action ixdelin.action.goto and the article
     * id as extra "id". The host of the app-scheme URI is chosen by type: 3 opens the video
     * detail, 2 the picture detail, and anything else the plain detail page. Any exception while
     * building or starting the intent is printed and ignored, so a missing target activity does
     * not crash the tap.
     */
    final void setCmsClickListener(View view, final Cms cms) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("id", cms.getId());
                    if (cms.getType() == 3) {
                        intent.setData(Uri.parse(context.getString(ResourceIds.app_scheme) + "://module.cms.video.detail"));
                        context.startActivity(intent);
                    } else if (cms.getType() == 2) {
                        intent.setData(Uri.parse(context.getString(ResourceIds.app_scheme) + "://module.cms.pic.detail"));
                        context.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(context.getString(ResourceIds.app_scheme) + "://module.cms.detail"));
                        context.startActivity(intent);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads banners[index] into one banner-grid cell. A null list or an index past the end returns
     * before touching the view, so a reused cell keeps its previous image and click target.
     */
    private void loadBannerImage(ImageView imageView, List<NewBanner> banners, int index) {
        if (banners == null) {
            return;
        }
        NewBanner banner = null;
        if (banners.size() > index) {
            banner = banners.get(index);
        }
        if (banner == null) {
            return;
        }
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, banner.getBannerImageUrl(), 180, 0))
                .sizeAll(DrawableRes2.img_placeholder)
                .cacheInMemory(true)
                .into(imageView);
        // An empty jump URL clears the listener, so a reused cell does not open an earlier
        // banner's link.
        if (!TextUtils.isEmpty(banner.getJumpUrl())) {
            final NewBanner clickBanner = banner;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter2.openWebUrl(context, clickBanner.getJumpUrl(), clickBanner.getBannerName());
                }
            });
        } else {
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Lays out up to four banner cards by advStyle and assigns banners to the visible cards in
     * list order. Row height is 1.1 × halfScreenWidth: on a 1080 px wide screen, 540 × 1.1 = 594
     * px. An advStyle other than 2, 3, 4 or 5 changes no card visibility or width and loads no
     * image, leaving what the layout or an earlier bind set.
     */
    private void bindBannerArea(AreaViewHolder holder, int position) {
        View root = holder.itemView;
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = (int) (1.1 * halfScreenWidth);
        CardView cardCs = (CardView) root.findViewById(R.id.home__item_card_child_left_top);
        CardView cardSc = (CardView) root.findViewById(R.id.home__item_card_child_right_top);
        CardView cardCc = (CardView) root.findViewById(R.id.home__item_card_child_left_bottom);
        CardView cardSs = (CardView) root.findViewById(R.id.home__item_card_child_right_bottom);
        ImageView imageCs = (ImageView) root.findViewById(R.id.image_child_left_top);
        ImageView imageSc = (ImageView) root.findViewById(R.id.image_child_right_top);
        ImageView imageCc = (ImageView) root.findViewById(R.id.image_child_left_bottom);
        ImageView imageSs = (ImageView) root.findViewById(R.id.image_child_right_bottom);
        BannerArea banner = (BannerArea) areas.get(position);
        List<NewBanner> banners = banner.getBanners();
        // A missing config falls back to this three-card layout. Width percentages are written
        // into the existing ConstraintLayout params, and each branch sets the share of every card
        // it makes visible.
        if (banner.getConfig() == null || banner.getConfig().getAdvStyle() == 3) {//大图加两小图
            cardCs.setVisibility(View.VISIBLE);
            cardSs.setVisibility(View.GONE);
            cardSc.setVisibility(View.VISIBLE);
            cardCc.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) cardCs.getLayoutParams()).matchConstraintPercentWidth = 1.f;
            ((ConstraintLayout.LayoutParams) cardSc.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardCc.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            loadBannerImage(imageCs, banners, 0);
            loadBannerImage(imageSc, banners, 1);
            loadBannerImage(imageCc, banners, 2);
        } else if (banner.getConfig().getAdvStyle() == 2) {//两小图
            cardCs.setVisibility(View.VISIBLE);
            cardSs.setVisibility(View.GONE);
            cardSc.setVisibility(View.VISIBLE);
            cardCc.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) cardCs.getLayoutParams()).matchConstraintPercentWidth = 1.f;
            ((ConstraintLayout.LayoutParams) cardSc.getLayoutParams()).matchConstraintPercentWidth = 1.f;
            loadBannerImage(imageCs, banners, 0);
            loadBannerImage(imageSc, banners, 1);
        } else if (banner.getConfig().getAdvStyle() == 4) {//三小图
            cardCs.setVisibility(View.VISIBLE);
            cardSs.setVisibility(View.VISIBLE);
            cardSc.setVisibility(View.VISIBLE);
            cardCc.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) cardCs.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardSs.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardSc.getLayoutParams()).matchConstraintPercentWidth = 1.f;
            loadBannerImage(imageCs, banners, 0);
            loadBannerImage(imageSs, banners, 1);
            loadBannerImage(imageSc, banners, 2);
        } else if (banner.getConfig().getAdvStyle() == 5) {//四小图
            cardCs.setVisibility(View.VISIBLE);
            cardSs.setVisibility(View.VISIBLE);
            cardSc.setVisibility(View.VISIBLE);
            cardCc.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) cardCs.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardSs.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardSc.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) cardCc.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            loadBannerImage(imageCs, banners, 0);
            loadBannerImage(imageSs, banners, 1);
            loadBannerImage(imageSc, banners, 2);
            loadBannerImage(imageCc, banners, 3);
        }
    }

    /**
     * Shows the row as a vertical article list. It hides the common head and the channel block of
     * the shared container layout, binds the header with a more action, and sets a new
     * CmsCardAdapter and LinearLayoutManager on each bind.
     */
    private void bindArticleArea(AreaViewHolder holder, int position) {
        View root = holder.itemView;
        View commonTitleView = root.findViewById(R.id.common_head);
        commonTitleView.setVisibility(View.GONE);
        final RecyclerView cmsRV = (RecyclerView) root.findViewById(R.id.cms_recycler_View);
        cmsRV.setNestedScrollingEnabled(false);
        root.findViewById(R.id.home_item_channel).setVisibility(View.GONE);
        final ArticleArea homeArea4 = (ArticleArea)areas.get(position);
        // Title for the more screen: the config title if there is a config, else the alias, else
        // the default name; bindAreaHeader works out the header text the same way.
        String title;
        if (homeArea4.getConfig() == null) {
            if (TextUtils.isEmpty(homeArea4.getAlias())) {
                title = homeArea4.getDefaultName();
            } else {
                title = homeArea4.getAlias();
            }
        } else {
            title = homeArea4.getConfig().getTitleName();
        }
        // The more action opens CmsAreaContentActivity with the title, where=from_bc and the
        // area's recommend area.
        bindAreaHeader(holder, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CmsAreaContentActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("where", "from_bc");
                intent.putExtra("area", homeArea4.getRecommendArea());
                context.startActivity(intent);
            }
        });
        List<Cms> articleList = homeArea4.getArticles();
        cmsRV.setAdapter(new CmsCardAdapter(context, articleList, HomeStyleHelper.getIndexUIStyle3() == 2));
        // The divider is added only when the list has no decoration yet, so a rebound row does not
        // stack dividers; it applies only in index UI style 1.
        if (cmsRV.getItemDecorationCount() == 0 && HomeStyleHelper.getIndexUIStyle3() == 1) {
            cmsRV.addItemDecoration(new ListDivider.Builder(context).setSize(1).build());
        }
        cmsRV.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * Shows the area title and the first article in the first flip view and points both views'
     * clicks at it. It then starts a CmsFlipTask that flips every 2000 ms after an initial 2000 ms
     * delay.
     */
    private void bindArticleFlipArea(AreaViewHolder holder, int position) {
        View root = holder.itemView;
        TextView titleTextView = (TextView) root.findViewById(R.id.cms_title);
        View firstCmsView = root.findViewById(R.id.cms_first);
        ImageView firstCmsImage = (ImageView) root.findViewById(R.id.image_child_left_top);
        TextView firstCmsTitleTextView = (TextView) root.findViewById(R.id.cms_first_title);
        View secondCmsView = root.findViewById(R.id.cms_second);
        ImageView secondCmsImage = (ImageView) root.findViewById(R.id.image_child_right_top);
        TextView secondCmsTitleTextView = (TextView) root.findViewById(R.id.cms_second_title);
        ArticleArea articleArea = (ArticleArea) areas.get(position);
        if (articleArea.getConfig() != null) {
            titleTextView.setText(articleArea.getConfig().getTitleName());
        } else if (!TextUtils.isEmpty(articleArea.getAlias())) {
            titleTextView.setText(articleArea.getAlias());
        } else {
            titleTextView.setText(articleArea.getDefaultName());
        }
        List<Cms> cmsList = articleArea.getArticles();
        // With no articles, the method returns before the timer code below, so any running flip
        // timer is left as it is and the views keep their earlier content.
        if (cmsList == null || cmsList.isEmpty()) {
            return;
        }
        Cms firstCms = cmsList.get(0);
        // With no images, null is passed as the source to getScaledImageUrl.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, (firstCms.getImages() != null && !firstCms.getImages().isEmpty()) ? firstCms.getImages().get(0) : null, 30, 30))
                .sizeAll(DrawableRes2.img_placeholder)
                .cacheInMemory(true)
                .into(firstCmsImage);
        firstCmsTitleTextView.setText(firstCms.getTitle());
        setCmsClickListener(firstCmsView, firstCms);
        setCmsClickListener(secondCmsView, firstCms);
        int translation = PriceSpanUtils.dpToPx(context, 60);
        // Only one flip timer exists for the adapter, so binding any flip row stops the previous
        // row's flipper.
        if (articleTimer != null) {
            articleTimer.cancel();
        }
        // A single article needs no flipping; the previous timer, if any, is already cancelled.
        if (cmsList.size() <= 1) {
            return;
        }
        // A fresh Timer is needed because a cancelled Timer rejects new schedules. cmsIndex is not
        // reset, so the new flipper continues from the shared count.
        articleTimer = new Timer();
        articleTimer.schedule(new CmsFlipTask(this, cmsList, firstCmsView, firstCmsImage, firstCmsTitleTextView, translation, secondCmsView, secondCmsImage, secondCmsTitleTextView), 2000, 2000);
    }

    /**
     * Shows the row as a channel grid. It hides the common head and the article list and binds the
     * header with no more action, so its more control is hidden. It assigns item styles from the
     * config, then rebuilds one view per channel item whose style is not 0.
     */
    private void bindChannelArea(AreaViewHolder holder, int position) {
        View root = holder.itemView;
        View commonTitleView = root.findViewById(R.id.common_head);
        commonTitleView.setVisibility(View.GONE);
        root.findViewById(R.id.cms_recycler_View).setVisibility(View.GONE);
        root.findViewById(R.id.home_item_channel).setVisibility(View.VISIBLE);
        final FlexboxLayout flexboxLayout = (FlexboxLayout) root.findViewById(R.id.channel_root);
        bindAreaHeader(holder, position, null);
        final ChannelArea homeArea5 = (ChannelArea) areas.get(position);
        applyChannelStyles(homeArea5);
        // Cleared first so that a rebound row does not keep the previous bind's items.
        flexboxLayout.removeAllViews();
        for (ChannelData channelData : homeArea5.getDataList()) {
            // Style 0 items are skipped; applyChannelStyles leaves an item's style unchanged when
            // the config lists too few styles to reach it.
            if (channelData.getStyle() == 0) {
                continue;
            }
            View sview = createChannelItem(channelData);
            flexboxLayout.addView(sview);
            // The item was inflated without a parent, so its FlexboxLayout params only exist after
            // addView; the cast must come after it.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) sview.getLayoutParams();
            // Bases just under 1/2, 1/3 and 1/4 let rows fill without overflow: 0.248 + 0.248 +
            // 0.498 = 0.994, the row produced by config style 2. Any other style keeps the default
            // basis.
            switch (channelData.getStyle()) {
                case 2:
                    layoutParams.setFlexBasisPercent(0.498f);
                    break;
                case 3:
                    layoutParams.setFlexBasisPercent(0.328f);
                    break;
                case 4:
                    layoutParams.setFlexBasisPercent(0.248f);
                    break;
            }
        }
    }

    /**
     * Fills the area header in one of two forms. Title style 1 shows the custom header with a
     * loaded title image and the second set of more controls; any other value shows the common
     * header with a text title. In either form, more-button type 1 shows an icon and anything else
     * a text button. A null listener is still set, which clears any earlier one on a reused row,
     * and it then hides that more control.
     */
    private void bindAreaHeader(AreaViewHolder holder, int position, View.OnClickListener listener) {
        View area_header_root = holder.itemView;
        View commonTitleView = area_header_root.findViewById(R.id.area_header);
        ((TextView) area_header_root.findViewById(R.id.area_header_tag)).setVisibility(View.GONE);
        TextView area_header_title = (TextView) area_header_root.findViewById(R.id.area_header_title);
        TextView area_header_more_btn = (TextView) area_header_root.findViewById(R.id.more_btn);
        ImageView area_header_more_icon = (ImageView) area_header_root.findViewById(R.id.more_icon);
        View customTitleView = area_header_root.findViewById(R.id.custom_title);
        ImageView customTitleIcon = (ImageView) area_header_root.findViewById(R.id.custom_title_icon);
        ImageView area_header_more_btn_icon2 = (ImageView) area_header_root.findViewById(R.id.more_btn_icon2);
        TextView area_header_more_btn_text2 = (TextView) area_header_root.findViewById(R.id.more_btn_text2);
        //初始化数据
        Area area = areas.get(position);
        int titleStyle;
        // Without a config, every value has a fallback: title style from a resource, the more type
        // copied from that style, name from alias or default name, more text from a string
        // resource, header image from the alias URL, and no more image.
        if (area.getConfig() == null) {
            titleStyle = context.getResources().getInteger(R.integer.title_style);
        } else {
            titleStyle = area.getConfig().getHeadType();
        }
        int areaHeaderType;
        if (area.getConfig() == null) {
            // So with no config and a title_style resource of 1, the custom header is used with an
            // icon more button.
            areaHeaderType = titleStyle;
        } else {
            areaHeaderType = area.getConfig().getMoreBtnType();
        }
        String areaName;
        if (area.getConfig() == null) {
            if (TextUtils.isEmpty(area.getAlias())) {
                areaName = area.getDefaultName();
            }else {
                areaName = area.getAlias();
            }
        } else {
            areaName = area.getConfig().getTitleName();
        }
        String areaMoreBtnText;
        if (area.getConfig() == null) {
            areaMoreBtnText = context.getString(ResourceIds.more_text);
        }else {
            areaMoreBtnText = area.getConfig().getMoreBtnText();
        }
        String areaHeadImg;
        if (area.getConfig() == null) {
            areaHeadImg = area.getAliasUrl();
        }else {
            areaHeadImg = area.getConfig().getHeadImg();
        }
        String areaMoreBtnImg;
        if (area.getConfig() == null) {
            areaMoreBtnImg = "";
        } else {
            areaMoreBtnImg = area.getConfig().getMoreBtnImg();
        }
        if (titleStyle == 1) {
            commonTitleView.setVisibility(View.GONE);
            customTitleView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, areaHeadImg, -1, 50))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.header_placeholder)
                    .into(customTitleIcon);
            if (areaHeaderType == 1) {
                area_header_more_btn_text2.setVisibility(View.GONE);
                area_header_more_btn_icon2.setVisibility(View.VISIBLE);
                // With no more-button image, the custom header shows the ic_more drawable; the
                // common header branch below has no such fallback and keeps its previous icon.
                if (!TextUtils.isEmpty(areaMoreBtnImg)) {
                    ImageLoaderHelper.builder(context)
                            .sizeAll(DrawableRes2.ic_more)
                            .loadingResource(DrawableRes2.ic_more)
                            .url(ImageUrlUtils.getImageUrl(context, areaMoreBtnImg, 44, 26))
                            .cacheInMemory(true)
                            .into(area_header_more_btn_icon2);
                } else {
                    area_header_more_btn_icon2.setImageResource(DrawableRes2.ic_more);
                }
                area_header_more_btn_icon2.setOnClickListener(listener);
                if (listener == null) {
                    area_header_more_btn_icon2.setVisibility(View.GONE);
                }
            } else {
                area_header_more_btn_text2.setVisibility(View.VISIBLE);
                area_header_more_btn_icon2.setVisibility(View.GONE);
                area_header_more_btn_text2.setText(areaMoreBtnText);
                area_header_more_btn_text2.setOnClickListener(listener);
                if (listener == null) {
                    area_header_more_btn_text2.setVisibility(View.GONE);
                }
            }
        } else {
            // In index UI style 2, the common header is set to 34 dp high with a 4 dp top margin;
            // other styles leave its params unchanged.
            if(HomeStyleHelper.getIndexUIStyle3() == 2 && commonTitleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commonTitleView.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context,34);
                params.topMargin = PriceSpanUtils.dpToPx(context,4);
                commonTitleView.setLayoutParams(params);
            }
            commonTitleView.setVisibility(View.VISIBLE);
            customTitleView.setVisibility(View.GONE);
            area_header_title.setVisibility(View.VISIBLE);
            // Text color and compound drawables are reset on each bind, so no earlier title state
            // shows through.
            area_header_title.setTextColor(context.getResources().getColor(ColorRes.area_title_text));
            area_header_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            area_header_title.setText(areaName);
            if (areaHeaderType == 1) {
                area_header_more_btn.setVisibility(View.GONE);
                area_header_more_icon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(areaMoreBtnImg)) {
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getImageUrl(context, areaMoreBtnImg, 44, 26))
                            .cacheInMemory(true)
                            .into(area_header_more_icon);
                }
                area_header_more_icon.setOnClickListener(listener);
                if (listener == null) {
                    area_header_more_icon.setVisibility(View.GONE);
                }
            } else {
                area_header_more_btn.setVisibility(View.VISIBLE);
                area_header_more_icon.setVisibility(View.GONE);
                area_header_more_btn.setText(areaMoreBtnText);
                area_header_more_btn.setOnClickListener(listener);
                if (listener == null) {
                    area_header_more_btn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pages quick entries into GridViews inside a ViewPager, two rows per page: 4 columns, or 5
     * when the single-max setting is 1. For 13 entries at 4 columns, ceil(13 / 8) = 2 pages, and
     * the indicator shows 2 dots; 8 entries give 1 page and no indicator. Each GridView receives
     * the full list together with its page index.
     */
    private void bindQuickArea(AreaViewHolder holder, final int position) {
        final QuickArea homeArea11 = (QuickArea) areas.get(position);
        final List<Quick> allQuicks = homeArea11.getQuicks();
        View containerView = holder.itemView;
        RelativeLayout container = (RelativeLayout) containerView.findViewById(R.id.menu_container);
        if (allQuicks.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        final Indicator menu_indicator = (Indicator) containerView.findViewById(R.id.menu_indicator);
        menu_indicator.setBgDrawableId(R.drawable.dot_noraml_blue);
        ViewPager view_pager = (ViewPager) containerView.findViewById(R.id.menu_view_pager);

        // Pages are appended after setAdapter; the notifyDataSetChanged at the end tells the pager
        // that its pages have changed.
        final List<GridView> gridLists = new ArrayList<GridView>();
        GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridLists);
        view_pager.setAdapter(pagerAdapter);
        int quickMenuSingleMax;
        if (homeArea11.getConfig() == null) {
            quickMenuSingleMax = context.getResources().getInteger(R.integer.quick_menu_single_max);
        } else {
            quickMenuSingleMax = homeArea11.getConfig().getQuickMenuSingleMax();
        }
        int columns = 4;
        if (quickMenuSingleMax == 1) {
            columns = 5;
            quickPageSize = 10;
        }
        // More entries than fit in one row of columns gives a 180 dp pager; otherwise the pager is
        // 90 dp.
        if (allQuicks.size() > columns) {
            ViewGroup.LayoutParams params = view_pager.getLayoutParams();
            params.height = PriceSpanUtils.dpToPx(context, 180);
            view_pager.setLayoutParams(params);
        } else if (allQuicks.size() > 0) {
            ViewGroup.LayoutParams params = view_pager.getLayoutParams();
            params.height = PriceSpanUtils.dpToPx(context, 90);
            view_pager.setLayoutParams(params);
        }
        // Cleared first so a reused pager does not collect one listener per bind. Only onPageSelected(int)
        // acts: it moves the indicator to the given index.
        view_pager.clearOnPageChangeListeners();
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                menu_indicator.setCurrentIndex(i);
            }
        });
        int count = (int) Math.ceil(allQuicks.size() / (columns * 2f));
        if (count > 1) {
            menu_indicator.setCount(count);
            menu_indicator.setCurrentIndex(0);
            menu_indicator.setVisibility(View.VISIBLE);
        } else {
            menu_indicator.setVisibility(View.GONE);
        }
        int quickMenuStyle;
        if (homeArea11.getConfig() == null) {
            quickMenuStyle = 1;
        } else {
            quickMenuStyle = homeArea11.getConfig().getQuickMenuStyle();
        }
        for (int i = 0; i < count; i++) {
            GridView gridView = new GridView(context);
            gridView.setAdapter(new QuickAdapter(context, allQuicks, i, quickMenuStyle, quickMenuSingleMax));
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(columns);
            gridView.setBackgroundColor(context.getResources().getColor(ColorRes.menu_background));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridLists.add(gridView);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the ad pager height to one third of the screen width less two 8 dp margins: if
     * dpToPx(8) is 24 px, (1080 − 48) / 3 = 344 px. It then attaches a new BannerPagerAdapter, and
     * the scale page transformer is only set when there is more than one banner.
     */
    private void bindAdvPager(AreaViewHolder holder, int position) {
        ViewPager viewPager = (ViewPager) holder.itemView.findViewById(R.id.adv_pager);
        int screenWidth = PriceSpanUtils.getScreenWidth(context);
        ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
        vpParams.height = (screenWidth - PriceSpanUtils.dpToPx(context, 8) * 2) / 3;
        BannerArea bannerArea = (BannerArea) areas.get(position);
        List<NewBanner> banners = bannerArea.getBanners();
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, banners);
        if (banners.size() > 1) {
            viewPager.setPageTransformer(false, new ScaleTransformer());
        }
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Binds the auto-scrolling banner carousel. Banners are sorted by ascending sort value and cut
     * to the first 10 in place, so the area's own list is changed. The start page is bannerIndex
     * modulo the count; after that, the page listener, a tap detector and a 5000 ms Timer drive
     * the carousel.
     */
    private void bindBannerIndicator(final AreaViewHolder holder, final int areaIndex) {
        final BannerArea bannerArea = (BannerArea) areas.get(areaIndex);
        final List<NewBanner> banners = bannerArea.getBanners();
        View binner_root = holder.itemView;
        View cardView = binner_root.findViewById(R.id.item_card);
        // isRectBanner2 chooses between applyCardMargin and resetCard for the card on every bind.
        if (!HomeStyleHelper.isRectBanner2(bannerArea.getConfig())) {
            HomeStyleHelper.applyCardMargin(cardView);
        } else {
            HomeStyleHelper.resetCard(cardView);
        }
        RelativeLayout container = (RelativeLayout) binner_root.findViewById(R.id.adv_viewpager_container);
        // Returns before the timer code at the end, so with no banners an existing banner timer is
        // left running.
        if (banners.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        Collections.sort(banners, new Comparator<NewBanner>() {
            @Override
            public int compare(NewBanner banner, NewBanner banner1) {
                return banner.getSort() - banner1.getSort();

            }
        });
        if (banners.size() > 10) {
            List<NewBanner> bannersTemp = new ArrayList();
            bannersTemp.addAll(banners.subList(0, 10));
            banners.clear();
            banners.addAll(bannersTemp);
        }
        container.setVisibility(View.VISIBLE);
        // Container height is half the screen width, e.g. 540 px on a 1080 px screen.
        container.getLayoutParams().height = PriceSpanUtils.getScreenWidth(context) / 2;
        final ViewPager viewPager = (ViewPager) binner_root.findViewById(R.id.adv_viewpager);
        final ImageBannerPagerAdapter pagerAdapter = new ImageBannerPagerAdapter(context, banners);
        viewPager.setAdapter(pagerAdapter);
        final Indicator indicator = (Indicator) binner_root.findViewById(R.id.dot_indicator);
        final TextView tvIndicator = (TextView) binner_root.findViewById(R.id.tv_indicator);
        indicator.setVisibility(View.GONE);
        tvIndicator.setVisibility(View.GONE);
        // No config gives the dot_noraml indicator; banner style 1, 2 or 3 picks the matching dot
        // drawable; any other style swaps the dots for a text counter such as 2/5.
        if (bannerArea.getConfig() != null) {
            indicator.setVisibility(View.VISIBLE);
            if (bannerArea.getConfig().getBannerStyle() == 1) {
                indicator.setBgDrawableId(R.drawable.dot_noraml);
            } else if (bannerArea.getConfig().getBannerStyle() == 2) {
                indicator.setBgDrawableId(R.drawable.dot_noraml_square);
            } else if (bannerArea.getConfig().getBannerStyle() == 3) {
                indicator.setBgDrawableId(R.drawable.dot_noraml_no_outer_circle);
            } else {
                indicator.setVisibility(View.GONE);
                tvIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            indicator.setBgDrawableId(R.drawable.dot_noraml);
            indicator.setVisibility(View.VISIBLE);
        }
        // One banner or fewer hides both indicators, whatever the style.
        if (banners.size() <= 1) {
            indicator.setVisibility(View.GONE);
            tvIndicator.setVisibility(View.GONE);
        }
        int bannerIndexTemp = 0;
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(bannerIndex);
        if (banners.size() > 0) {
            // For example, bannerIndex 7 with 3 banners starts on page 1, and the text reads 2/3.
            bannerIndexTemp = bannerIndex % banners.size();
        }
        tvIndicator.setText(String.valueOf(bannerIndexTemp + 1 + "/" + banners.size()));
        viewPager.setCurrentItem(bannerIndexTemp);
        // After 400 ms, the adapter's bitmap cache is checked for the start page; if that bitmap
        // is there, the Palette muted color (0 when there is no muted swatch) becomes the
        // background. If the bitmap is not cached yet, no tint is applied until a page is
        // selected.
        if (backgroundView != null) {
            final int index = bannerIndexTemp;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SparseArray<Bitmap> bitmaps = pagerAdapter.getBitmapCache();
                    if (bitmaps.size() > index && bitmaps.get(index) != null) {
                        androidx.palette.graphics.Palette.from(bitmaps.get(index)).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(androidx.palette.graphics.Palette palette) {
                                int mutedColor = palette.getMutedColor(0);
                                backgroundView.setBackgroundColor(mutedColor);
                            }
                        });
                    }
                }
            }, 400);
        }
        // Cleared so rebinding does not stack callbacks. onPageSelected(int) records the page, updates both
        // indicators and re-tints the background from the cached bitmap if present.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Storing the pager position keeps the auto-scroll in step: the next tick adds one
                // to it and scrolls there, so scrolling resumes from the page a swipe reached.
                bannerIndex = i;
                indicator.setCurrentIndex(bannerIndex);
                int activeBanner = 0;
                if (banners.size() > 0) {
                    activeBanner = bannerIndex % banners.size();
                }
                tvIndicator.setText(String.valueOf(activeBanner + 1 + "/" + banners.size()));
                if (backgroundView != null) {
                    SparseArray<Bitmap> bitmaps = pagerAdapter.getBitmapCache();
                    if (bitmaps.get(activeBanner) != null) {
                        androidx.palette.graphics.Palette.from(bitmaps.get(activeBanner)).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(androidx.palette.graphics.Palette palette) {
                                int mutedColor = palette.getMutedColor(0);
                                backgroundView.setBackgroundColor(mutedColor);
                            }
                        });
                    }
                }
            }
        });
        // A confirmed single tap opens the current banner's jump URL, using the pager position
        // modulo the banner count.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = viewPager.getCurrentItem();
                if (banners.size() > 0) {
                    index = index % banners.size();
                }
                NewBanner banner = banners.get(index);
                UrlRouter2.openWebUrl(context, banner.getJumpUrl(), banner.getBannerName());
                return true;
            }
        });
        // Returning false passes each touch on to the ViewPager, so swipes still work while the
        // detector watches for taps.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
        // Task and timer are both cancelled and cleared before a new pair is made, so only one
        // carousel auto-scrolls at a time.
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (banners.size() <= 1) {
            return;
        }
        // The first advance comes 5000 ms after the bind, then one every 5000 ms;
        // BannerAutoScrollTask posts each tick to the handler.
        bannerTimer = new Timer();
        bannerTask = new BannerAutoScrollTask(this, viewPager);
        bannerTimer.schedule(bannerTask, 5000, 5000);
    }

    /**
     * Inflates one channel cell with no parent. Both image views are square, sized 0.4 ×
     * halfScreenWidth, or 0.35 × in index UI style 2: with 540 px, that is 216 or 189 px. The
     * first and second pictures come from picsData, with an empty URL when one is absent. The
     * first picture, and in style 2 the second, gets a click only when its jump URL is non-empty.
     */
    private View createChannelItem(ChannelData channelData) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_channel_2, null);
        if (channelData == null) {
            return view;
        }
        TextView home_item_channel_title = (TextView) view.findViewById(R.id.title);
        TextView home_item_channel_sub_title = (TextView) view.findViewById(R.id.sub_title);
        ImageView item_image = (ImageView) view.findViewById(R.id.item_image);
        ImageView item_image2 = (ImageView) view.findViewById(R.id.item_image2);
        int size = (int) (halfScreenWidth * 0.4f);
        if (HomeStyleHelper.getIndexUIStyle3() == 2) {
            size = (int) (halfScreenWidth * 0.35f);
        }
        item_image.getLayoutParams().height = size;
        item_image.getLayoutParams().width = size;
        item_image2.getLayoutParams().height = size;
        item_image2.getLayoutParams().width = size;
        home_item_channel_title.setText(channelData.getTitle());
        home_item_channel_sub_title.setText(channelData.getSubTitle());
        String itemImgUrl = "";
        String itemImgUrl2 = "";
        if (channelData.getPicsData() != null) {
            itemImgUrl = channelData.getPicsData().size() > 0 ? channelData.getPicsData().get(0).getPicUrl() : "";
            itemImgUrl2 = channelData.getPicsData().size() > 1 ? channelData.getPicsData().get(1).getPicUrl() : "";
        }
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, itemImgUrl, 60, 60))
                .cacheInMemory(true)
                .into(item_image);
        if (channelData.getPicsData() != null && channelData.getPicsData().size() > 0 && !TextUtils.isEmpty(channelData.getPicsData().get(0).getJumpUrl())) {
            item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter2.openWebUrl(context, channelData.getPicsData().get(0).getJumpUrl(), channelData.getTitle());
                }
            });
        }
        // Style 2 shows both pictures; style 3 hides the second and caps title and subtitle width
        // at the image size; style 4 hides the second. Other styles leave the second image as
        // inflated.
        switch (channelData.getStyle()) {
            case 2: {
                item_image2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(context, itemImgUrl2, 60, 60))
                        .cacheInMemory(true)
                        .into(item_image2);
                if (channelData.getPicsData() != null && channelData.getPicsData().size() > 1 && !TextUtils.isEmpty(channelData.getPicsData().get(1).getJumpUrl())) {
                    item_image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter2.openWebUrl(context, channelData.getPicsData().get(1).getJumpUrl(), channelData.getTitle());
                        }
                    });
                }
                break;
            }
            case 3: {
                item_image2.setVisibility(View.GONE);
                int width = (int) (halfScreenWidth * 0.4f);
                if (HomeStyleHelper.getIndexUIStyle3() == 2) {
                    width = (int) (halfScreenWidth * 0.35f);
                }
                home_item_channel_title.setMaxWidth(width);
                home_item_channel_sub_title.setMaxWidth(width);
                break;
            }
            case 4: {
                item_image2.setVisibility(View.GONE);
                break;
            }
        }
        return view;
    }

    /**
     * Expands the config's channelStyle list into per-item styles, each entry consuming the next
     * items in order: 1 gives 2, 2; 2 gives 4, 4, 2; 3 gives 2, 4, 4; 4 gives 3, 3, 3; 5 gives 4,
     * 4, 4, 4. For [1, 4] and six items, the styles become 2, 2, 3, 3, 3, and the sixth item keeps
     * its own. It stops quietly when the items run out and does nothing without a config or style
     * list.
     */
    private void applyChannelStyles(ChannelArea at) {
        Iterator<ChannelData> itemLayout = at.getDataList().iterator();
        if (at.getConfig() == null || at.getConfig().getChannelStyle() == null) {
            return;
        }
        for (Integer style : at.getConfig().getChannelStyle()) {
            switch (style) {
                case 1: {
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(2);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(2);
                    }
                    break;
                }
                case 2: {
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(2);
                        break;
                    }
                    break;
                }
                case 3: {

                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(2);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    break;
                }
                case 4: {

                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(3);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(3);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(3);
                    }
                    break;
                }
                case 5: {
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    if (itemLayout.hasNext()) {
                        itemLayout.next().setStyle(4);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Dispatches by view type to one binder; a type not listed here binds nothing.
     */
    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 4: { // banner carousel
                bindBannerIndicator(holder, position);
                return;
            }
            case 2: { // product area
                // Product views are kept per position. Binding position 5 with 3 entries adds 3
                // new views (size 6) and binds entry 5; a known position reuses its view.
                int commodityViewSize = productHolders.size();
                if(position >= commodityViewSize){
                    for(int i = 0;i<(position+1 - commodityViewSize);i++) {
                        productHolders.add(new ProductAreaView(ProductPurchaseHelper.containsTagNumber(context,1)));
                    }
                    productHolders.get(position).bind(holder.itemView,(ProductArea)areas.get(position));
                }else {
                    productHolders.get(position).bind(holder.itemView,(ProductArea)areas.get(position));
                }

                return;
            }
            case 8: { // article list
                bindArticleArea(holder, position);
                return;
            }
            case 9: { // channel area
                AppLog.debug("fillChannelArea before");
                bindChannelArea(holder, position);
                return;
            }
            case 5: { // quick menu
                bindQuickArea(holder, position);
                return;
            }
            case 3: { // flipping articles
                bindArticleFlipArea(holder, position);
                return;
            }
            case 6: { // banner grid
                bindBannerArea(holder, position);
                return;
            }
            case 7: { // ad pager
                bindAdvPager(holder, position);
                return;
            }
        }
    }

    /**
     * Context and halfScreenWidth are refreshed on every call, before any bind for this holder
     * uses them. Types 2, 8 and 9 share one container layout whose parts the binders show or hide.
     */
    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        halfScreenWidth = PriceSpanUtils.getScreenWidth(context) / 2;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 4: {
                view = inflater.inflate(R.layout.home_item_banner, parent, false);
                break;
            }
            case 2:
            case 8:
            case 9: {
                view = inflater.inflate(R.layout.home_item_container, parent, false);
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.item_card));
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.common_head));
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.home_item_channel));
                break;
            }
            case 5: {
                view = inflater.inflate(R.layout.home_item_menu, parent, false);
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.item_card));
                break;
            }
            case 3: {
                view = inflater.inflate(R.layout.home_item_banner_flip, parent, false);
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.item_card));
                // Rest translations are read from this fresh layout before any animation has moved
                // it. They overwrite the shared fields, so every flip row uses the last inflated
                // values.
                firstTranslation = view.findViewById(R.id.cms_first).getTranslationY();
                secondTranslation = view.findViewById(R.id.cms_second).getTranslationY();
                break;
            }
            case 6: {
                view = inflater.inflate(R.layout.home_item_banner_petal, parent, false);
                HomeStyleHelper.applyCardMargin(view.findViewById(R.id.item_layout));
                HomeStyleHelper.applyCardStyle(view.findViewById(R.id.home__item_card_child_left_top));
                HomeStyleHelper.applyCardStyle(view.findViewById(R.id.home__item_card_child_right_top));
                HomeStyleHelper.applyCardStyle(view.findViewById(R.id.home__item_card_child_left_bottom));
                HomeStyleHelper.applyCardStyle(view.findViewById(R.id.home__item_card_child_right_bottom));
                break;
            }
            case 7: {
                view = inflater.inflate(R.layout.home_item_viewpager2, parent, false);
                break;
            }
        }
        return new AreaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from AreaStyle; onCreateViewHolder and onBindViewHolder
        // handle types 2 to 9.
        return AreaStyle.areaStyle(areas.get(position));
    }

    /**
     * While this is null, banner binds skip background tinting.
     */
    public void setBackgroundView(View view) {
        this.backgroundView = view;
    }

    /**
     * Registered on the RecyclerView itself. When it leaves the window all timers stop, and when
     * it comes back notifyDataSetChanged rebinds every row, whose binders start timers again where
     * needed.
     */
    private final View.OnAttachStateChangeListener timerStopper = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            notifyDataSetChanged();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelTimers();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(timerStopper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(timerStopper);
        // Removing the listener and cancelling timers leaves no timer running for a RecyclerView
        // this adapter no longer serves.
        cancelTimers();
    }

    /**
     * Cancels and clears all three timer references so the next bind creates fresh ones; calling
     * it when nothing runs does nothing.
     */
    private void cancelTimers() {
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (articleTimer != null) {
            articleTimer.cancel();
            articleTimer = null;
        }
    }

    /**
     * Holds the row view in its own itemView field, set to the same view that is passed to the
     * base class.
     */
    static public class AreaViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
