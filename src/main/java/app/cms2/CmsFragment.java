/*
 * Shows a pull-to-refresh feed of CMS items, optionally topped by a header that holds an
 * auto-rotating banner pager and a paged grid of CMS types. onCreate reads the type id and the
 * flags from the arguments, and onCreateView builds the RecyclerView through initRecyclerView,
 * which picks a list or a two-column grid from AppConfig.getRetryCount() and, unless noBanner is
 * set, attaches the header built by createHeaderView. Data arrives through CmsManager callbacks:
 * loadCmsTypes always ends by calling loadCmsList, because the list query uses the loaded type
 * ids, while loadBanners runs alongside it. onRefresh resets the paging state and repeats that
 * chain, and load-more appends items until totalCount is reached.
 */
package app.cms2;

import app.ids2.CmsColors;
import app.ids2.CmsLayouts;
import app.ids2.DrawableRes;
import app.ids2.ViewRes;
import app.base3.BaseFragment;
import app.cms.CmsManager;
import app.cms.adapters.BannerPagerAdapter;
import app.cms.adapters.CmsListAdapter2;
import app.cms.adapters.CmsRecyclerAdapter;
import app.cms.adapters.CmsTypeGridAdapter;
import app.cms.adapters.GridPagerAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;
import article.AppConfig;
import article.ArticleNavigator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.cms.models.CmsBanner;
import com.ixdelin.mobile.module.cms.models.CmsList;
import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.cms.models.CmsTypeList;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CmsFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Only one timer runs at a time: initBanner cancels any earlier timer before scheduling a new
     * one, and onDestroyView cancels it and sets it to null.
     */
    private Timer bannerTimer;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts true and is set to false once banners or types load, so the placeholder never appears
     * over a header that already has content.
     */
    private boolean showPlaceholder = true;

    /**
     * Read from the arguments in onCreate; when empty, the recommended list and the top-level type
     * list are fetched instead of id-based queries.
     */
    private String typeId;
    private View placeholder;
    private boolean onlyCms;
    private RecyclerView recyclerView;
    /**
     * Kept across view recreation, because initRecyclerView only creates the list and its adapter
     * when this is null, so a rebuilt view reuses the loaded items.
     */
    private ArrayList<Cms> cmsList;
    private Context context;
    /**
     * Holds the number of items already loaded rather than a page number: loadCmsList passes it as
     * the first argument with 15 as the second, and onSuccess sets it to the list size, so after
     * two full responses of 15 it is 30.
     */
    private int page;
    private int totalCount;
    /**
     * Tells onSuccess whether to append the results and finish a load-more, or to replace the list
     * and finish a refresh.
     */
    private boolean loadingMore;
    private RecyclerView.Adapter adapter;
    private String moduleId;
    private View emptyView;

    /**
     * The empty view is shown when the banner layout or the type layout is visible and hidden
     * otherwise; it is null until createHeaderView has run, so calls before that do nothing.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        if ((bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE)
                || (typeLayout != null && typeLayout.getVisibility() == View.VISIBLE)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one callback for both request kinds and sends it to the recommended endpoint when
     * typeId is empty, or to the id-based endpoint otherwise, always asking for 15 items from
     * offset page.
     */
    private void loadCmsList() {
        ApiCallbacks.ApiCallback<CmsList> apiCallback = new ApiCallbacks.ApiCallback<CmsList>() {
            @Override
            public void onSuccess(CmsList cmsList) {
                // totalCount is taken only from the first response after a reset; onRefresh sets it back
                // to 0, so later responses never overwrite it.
                if (totalCount == 0) {
                    totalCount = cmsList.getCount();
                }
                // With results, a refresh clears and replaces the list and a load-more appends to
                // it; with no results, both indicators are finished and the list is left as it
                // was.
                if (cmsList.getResults().size() > 0) {
                    if (!loadingMore) {
                        refreshLayout.finishRefresh(true);
                        CmsFragment.this.cmsList.clear();
                    } else {
                        refreshLayout.finishLoadMore(true);
                        loadingMore = false;
                    }
                    CmsFragment.this.cmsList.addAll(cmsList.getResults());
                    // Example: with 15 items already loaded and 15 more appended, page becomes 30,
                    // which is the offset sent by the next load-more.
                    page = CmsFragment.this.cmsList.size();
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                }
                // The placeholder appears only when the list ended up empty and no banners or
                // types have loaded yet, as decided in updatePlaceholder.
                updatePlaceholder(CmsFragment.this.cmsList.isEmpty());
            }

            @Override
            public void onFail(Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                updatePlaceholder(cmsList.isEmpty());
                checkNetworkSilently();
            }
        };
        if (TextUtils.isEmpty(typeId)) {
            CmsManager.getInstance().fetchRecommendCmsList(page, 15, "-top,+sort,-begin,-createdAt", moduleId, apiCallback);
        } else {
            // When types have loaded, every type id is sent and the query is flagged as
            // second-level; otherwise only typeId is sent. Example: three loaded types send three
            // ids with isSecondType true.
            List<String> ids = new ArrayList<>();
            boolean isSecondType = false;
            if (types != null && !types.isEmpty()) {
                for (CmsType model : types) {
                    ids.add(model.getId());
                }
                isSecondType = true;
            } else {
                ids.add(typeId);
            }
            CmsManager.getInstance().fetchCmsListByIds(ids, isSecondType, moduleId, page, 15, "-top,priorOrder,-begin,-createdAt", apiCallback);
        }
    }

    /**
     * newInstance writes no noBanner entry, so onCreate reads it as false and the banner header is
     * shown.
     */
    public static CmsFragment newInstance(String typeId, boolean onlyCms) {
        CmsFragment fragment = new CmsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putBoolean("onlyCms", onlyCms);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static CmsFragment newInstanceNoBanner(String typeId, boolean onlyCms, boolean noBanner) {
        CmsFragment fragment = new CmsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putBoolean("onlyCms", onlyCms);
        bundle.putBoolean("noBanner", noBanner);
      fragment.setArguments(bundle);

        return fragment;
    }

    private void updatePlaceholder(boolean show) {
        if (show && showPlaceholder) {
            placeholder.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    private Indicator typeIndicator;
    private ViewPager typePager;
    private GridPagerAdapter typeAdapter;
    private ArrayList<CmsType> types;
    private List<GridView> typePages;

    /**
     * Runs before the list fetch whenever the type section exists, because loadCmsList reads
     * types; each success and failure path calls loadCmsList, so the list is still loaded if the
     * type request fails.
     */
    private void loadCmsTypes() {
        ApiCallbacks.ApiCallback<CmsTypeList> callback = new ApiCallbacks.ApiCallback<CmsTypeList>() {
            @Override
            public void onSuccess(CmsTypeList cmsTypeList) {
                MessageUtil.logTrace("fetchCmsTypes cmsTypeList : " + cmsTypeList);
                List<CmsType> typesLocal = new ArrayList<>();
                // The pages are cleared before the check so that an empty result does not leave
                // grids from an earlier load in the pager.
                typePages.clear();
                typesLocal.addAll(cmsTypeList.getResults());
                if (typesLocal.size() > 0) {
                    types.clear();
                    typePager.setVisibility(View.VISIBLE);
                    types.addAll(typesLocal);
                    // Grid rows hold four columns, so more than four types need two rows at 180dp
                    // while one to four types fit one row at 90dp.
                    if (types.size() > 4) {
                        ViewGroup.LayoutParams layoutParams = typePager.getLayoutParams();
                        layoutParams.height = PriceSpanUtils.dpToPx(context, 180);
                        typePager.setLayoutParams(layoutParams);
                    } else if (types.size() > 0) {
                        ViewGroup.LayoutParams layoutParams = typePager.getLayoutParams();
                        layoutParams.height = PriceSpanUtils.dpToPx(context, 90);
                        typePager.setLayoutParams(layoutParams);
                    }
                    buildTypeGrid();
                    // Once types have loaded, showPlaceholder stays false for the fragment's life,
                    // because onRefresh does not reset it.
                    showPlaceholder = false;
                    placeholder.setVisibility(View.GONE);
                    loadCmsList();
                    updateEmptyView();
                } else {
                    types.clear();
                    typePager.setVisibility(View.GONE);
                    loadCmsList();
                }
            }

            @Override
            public void onFail(Throwable error) {
                loadCmsList();
            }
        };
        // Asks for up to 1000 types from offset 0, sorted by sort ascending for the top-level
        // list, or the types under typeId when it is set.
        if (TextUtils.isEmpty(typeId)) {
            CmsManager.getInstance().fetchCmsTypeList(0, 1000, "+sort", callback);
        } else {
            CmsManager.getInstance().fetchCmsTypeListById(typeId, 0, 1000, "-top,-begin", callback);
        }
    }

    /**
     * Splits types into pages of eight, one GridView of four columns each, and adds them to
     * typePages, which typeAdapter wraps. Example: 10 types give ceil(10 / 8) = 2 pages and a
     * two-dot indicator, while 8 types give one page and a hidden indicator.
     */
    private void buildTypeGrid() {
        int totalPage = (int) Math.ceil(types.size() / 8f);

        if (totalPage > 1) {
            typeIndicator.setCount(totalPage);
            typeIndicator.setCurrentIndex(0);
        } else {
            typeIndicator.setVisibility(View.GONE);
        }

        for (int i = 0; i < totalPage; i++) {
            GridView gridView = new GridView(context);
            // Each grid adapter receives the whole type list plus its page index, so each page
            // shares the same list instead of holding a slice of it.
            gridView.setAdapter(new CmsTypeGridAdapter(context, types, i));
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(context.getResources().getColor(CmsColors.typeGridBackground));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            // Captures the page index for the click listener; a tap at grid position i maps to
            // types index i + start * 8, so position 1 on page 1 opens type 9.
            final int start = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CmsType type = types.get(i + start * 8);
                    Intent intent = new Intent(context, CmsTypeActivity.class);
                    intent.putExtra("title", type.getName());
                    intent.putExtra("id", type.getId());
                    // The opened screen is marked secondary for every flag value except 1.
                    intent.putExtra("is_secondary", type.getFlag() != 1);
                    startActivity(intent);
                }
            });
            typePages.add(gridView);
        }

        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        if (visible && toastShown) {
            if (cmsList.isEmpty()) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Handles confirmed single taps on the banner pager, opening a category screen, an article or
     * a web page depending on the current banner's type.
     */
    class BannerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MessageUtil.logTrace("banner onSingleTapConfirmed");

            int bannerSize = 0;
            int position = bannerPager.getCurrentItem();
            if (banners.size() > 0) {
                // The pager position keeps growing as the timer advances, so it is folded into the
                // list with a modulo. Example: position 7 with 5 banners selects banner 2.
                bannerSize = position % banners.size();
            } else {
                bannerSize = position;
            }
            CmsBanner banner = banners.get(bannerSize);
            int type = banner.getBannerTypes();
            if (type == 1) {
                String jump = banner.getCategory().jump;
                Intent intent = new Intent(context, CmsTypeActivity.class);
                intent.putExtra("title", banner.getCategory().categoryName);
                intent.putExtra("id", banner.getCategory().id);
                // A jump value of 1 marks the category as not secondary and 2 as secondary; any
                // other value leaves the extra unset.
                if ("1".equals(jump)) {
                    intent.putExtra("is_secondary", false);
                } else if ("2".equals(jump)) {
                    intent.putExtra("is_secondary", true);
                }
                startActivity(intent);
            } else if (type == 2) {
                ArticleNavigator navigator = new ArticleNavigator(getActivity());
                navigator.openArticleById(banner.getArticle().id);
            } else if (type == 3) {
                UrlRouter2.openWebUrl(context, banner.getCustom().urlStr, banner.getBannerName());
            }
            return true;
        }
    }

    private ViewPager bannerPager;
    private RelativeLayout bannerLayout;
    private BannerPagerAdapter bannerAdapter;
    private TextView bannerTitle;
    private ArrayList<CmsBanner> banners;
    /**
     * Follows the pager position and is incremented by the timer without wrapping, so every read
     * of a banner from it applies a modulo of the list size.
     */
    private int bannerIndex;
    private boolean noBanner;

    /**
     * Fetches banners for typeId and moduleId; on success it keeps up to five sorted banners,
     * shows the layout and indicator, sets the title and hides the placeholder, while an empty
     * result hides the layout. A failure changes nothing.
     */
    private void loadBanners() {
        CmsManager.getInstance().fetchCmsBanners(typeId, moduleId, new ApiCallbacks.ApiCallback<ArrayList<CmsBanner>>() {
            @Override
            public void onSuccess(ArrayList<CmsBanner> banners) {
                MessageUtil.logTrace("fetchCmsBannerData banners: " + banners);
                if (banners != null && banners.size() > 0) {
                    sortBanners(banners);
                    CmsFragment.this.banners.clear();
                    // Only the first five banners after sorting are kept. Example: eight fetched
                    // banners leave the five with the lowest sort values.
                    if (banners.size() >= 5) {
                        CmsFragment.this.banners.addAll(banners.subList(0, 5));
                    } else {
                        CmsFragment.this.banners.addAll(banners);
                    }
                    bannerAdapter.notifyDataSetChanged();
                    bannerLayout.setVisibility(View.VISIBLE);
                    Indicator indicator = (Indicator) bannerLayout.findViewById(ViewRes.indicator);
                    indicator.setCount(CmsFragment.this.banners.size());
                    indicator.setCurrentIndex(bannerIndex);

                    // A single banner needs no page dots, so the indicator is shown only for two
                    // or more.
                    if (CmsFragment.this.banners.size() > 1) {
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                    if (CmsFragment.this.banners.size() > 0) {
                        bannerTitle.setText(CmsFragment.this.banners.get(bannerIndex % CmsFragment.this.banners.size()).getBannerName());
                    } else {
                        bannerTitle.setText(CmsFragment.this.banners.get(bannerIndex).getBannerName());
                    }
                    showPlaceholder = false;
                    placeholder.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    /**
     * Sorts in place by ascending sort value; the comparator subtracts the two values, so a lower
     * sort comes first.
     */
    private void sortBanners(ArrayList<CmsBanner> banners) {
        Collections.sort(banners, new Comparator<CmsBanner>() {
            @Override
            public int compare(CmsBanner o1, CmsBanner o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }

    /**
     * Inflates the header, wires the banner section, and decides whether the type section is
     * built. When it is skipped, loadCmsList is called here directly, because no type request will
     * trigger it.
     */
    private View createHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(CmsLayouts.cmsHeader, null);
        emptyView = headView.findViewById(ViewRes.empty);
        emptyView.setVisibility(View.GONE);

        initBanner(headView);
        typeLayout = (RelativeLayout) headView.findViewById(ViewRes.newscplayout);
        // The type section is hidden for only-CMS screens, and for the recommended feed (empty
        // typeId) when AppConfig.getTimeout() returns 1.
        if (onlyCms || (TextUtils.isEmpty(typeId) && AppConfig.getTimeout() == 1)) {
            typeLayout.setVisibility(View.GONE);
            loadCmsList();
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            initTypeSection(headView);
        }
        return headView;
    }


    private RelativeLayout typeLayout;

    /**
     * Wires the type pager and its indicator; types that survived an earlier view are reused and
     * redrawn at once, otherwise they are fetched. Either way the list load follows, through
     * loadCmsTypes or the refresh.
     */
    private void initTypeSection(View headView) {
        typeIndicator = (Indicator) headView.findViewById(ViewRes.type_indicator);
        typeIndicator.setBgDrawableId(DrawableRes.cms_type_indicator_bg);

        typePager = (ViewPager) headView.findViewById(ViewRes.type_pager);
        // typePages becomes non-null here, which onRefresh checks to decide whether a refresh must
        // reload types before the list.
        typePages = new ArrayList<>();
        typeAdapter = new GridPagerAdapter(typePages);
        typePager.setAdapter(typeAdapter);
        if (types == null) {
            types = new ArrayList<>();
        }
        if (types.isEmpty()) {
            loadCmsTypes();
        } else {
            if (types.size() > 4) {
                ViewGroup.LayoutParams layoutParams = typePager.getLayoutParams();
                layoutParams.height = PriceSpanUtils.dpToPx(context, 180);
                typePager.setLayoutParams(layoutParams);
            } else if (types.size() > 0) {
                ViewGroup.LayoutParams layoutParams = typePager.getLayoutParams();
                layoutParams.height = PriceSpanUtils.dpToPx(context, 90);
                typePager.setLayoutParams(layoutParams);
            }
            buildTypeGrid();
            updateEmptyView();
        }

        typePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                typeIndicator.setCurrentIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
        // The touch listener returns false, so the pager still receives every event and swipes
        // keep working while the detector observes the taps.
        typePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Sizes the banner area to half the screen width, reuses banners kept from an earlier view or
     * fetches them, binds the pager, indicator and title, and starts the auto-advance timer.
     */
    private void initBanner(View headView) {
        bannerLayout = (RelativeLayout) headView.findViewById(ViewRes.bannerLayout);
        bannerLayout.getLayoutParams().height = PriceSpanUtils.getScreenWidth(context) / 2;
        // Starts hidden and is shown only once there are banners, either reused here or delivered
        // by loadBanners.
        bannerLayout.setVisibility(View.GONE);

        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (banners.isEmpty()) {
            loadBanners();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            updateEmptyView();
        }

        bannerPager = (ViewPager) headView.findViewById(ViewRes.bannerPager);
        bannerAdapter = new BannerPagerAdapter(context, banners);
        bannerPager.setAdapter(bannerAdapter);
        final Indicator indicator = (Indicator) headView.findViewById(ViewRes.indicator);
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(bannerIndex);

        bannerTitle = (TextView) headView.findViewById(ViewRes.title);

        // The title is set only when banners already exist; otherwise loadBanners sets it after
        // the fetch.
        if (banners.size() > 0 && banners.size() > bannerIndex % banners.size()) {
            bannerTitle.setText(banners.get(bannerIndex % banners.size()).getBannerName());
        }

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the selected position so that the timer advances from wherever the user
                // swiped to.
                bannerIndex = position;
                indicator.setCurrentIndex(position);
                if (banners.size() > 0) {
                    bannerTitle.setText(banners.get(position % banners.size()).getBannerName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new BannerGestureListener());
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Feeds the tap detector but returns false so that the pager still handles swipes;
                // taps reach BannerGestureListener.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        // auto-advance the banner every five seconds
        bannerTimer = new Timer();
        // Waits five seconds before the first advance, then advances every five seconds.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread posts the increment and the page change to the pager's thread,
                // because views and bannerIndex must be touched from that thread.
                bannerPager.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerIndex++;
                        bannerPager.setCurrentItem(bannerIndex);
                    }
                });
            }
        }, 5000L, 5000L);
    }

    /**
     * Starts a refresh at once and routes pull-to-refresh to onRefresh; load-more fetches the next
     * batch only while fewer than totalCount items are loaded.
     */
    private void initRefresh(View contentView) {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(ViewRes.refreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with 30 items loaded and a totalCount of 42, another batch is
                // requested; at 42 or more, the layout is marked as having no more data.
                if (cmsList.size() < totalCount) {
                    loadingMore = true;
                    loadCmsList();
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Reads moduleId before any request is sent, since every loader passes it. The layout depends
     * on AppConfig.getRetryCount(): 0 gives a single-column list with CmsRecyclerAdapter, and 1
     * gives a two-column grid with CmsListAdapter2. Either way, the header is attached unless
     * noBanner is set, and without it the list is loaded directly.
     */
    private void initRecyclerView(View contentView) {
        moduleId = AccountManager.getInstance().getId(context);
        placeholder = contentView.findViewById(ViewRes.placeholder);
        placeholder.setVisibility(View.GONE);
        recyclerView = (RecyclerView) contentView.findViewById(ViewRes.recyclerView);
        if (AppConfig.getRetryCount() == 0) {
            if (cmsList == null) {
                cmsList = new ArrayList<>();
                adapter = new CmsRecyclerAdapter(context, cmsList);
            }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(0, 0, 1, 0));
            if (!noBanner) {
                ((CmsRecyclerAdapter) adapter).setHeaderView(createHeaderView());
            } else {
                loadCmsList();
            }
        } else if (AppConfig.getRetryCount() == 1) {
            if (cmsList == null) {
                cmsList = new ArrayList<>();
                adapter = new CmsListAdapter2(context, cmsList);
            }

            final GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            // Items whose view type is 1 take both columns, and every other item takes one.
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == 1) {
                        return mLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private int spacing = PriceSpanUtils.dpToPx(context, 12);//spacing between view

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // With a header, position 0 is the header and gets no offset, so odd positions
                    // fall in the left column; without it, even positions do.
                    int pos = parent.getChildAdapterPosition(view);

                    if (!noBanner && pos == 0) {
                        return;
                    }
                    // A left-column item gets the full 12dp on its outer left edge and 6dp toward
                    // its neighbour, and a right-column item gets the reverse, so the outer
                    // margins and the gap between columns come out even.
                    if (noBanner && pos % 2 == 0 || (!noBanner && pos % 2 == 1)) {
                        outRect.set(spacing, spacing / 2, spacing / 2, spacing / 2);
                    } else {
                        outRect.set(spacing / 2, spacing / 2, spacing, spacing / 2);
                    }
                }
            });
            if (!noBanner) {
                ((CmsListAdapter2) adapter).setHeaderView(createHeaderView());
            } else {
                loadCmsList();
            }
        }
        // Set after the header is attached, so the adapter already holds its header when the
        // RecyclerView first binds.
        recyclerView.setAdapter(adapter);
        initRefresh(contentView);
    }

    /**
     * Resets offset, total and load-more state, reloads banners unless noBanner is set, then
     * reloads types when the type section exists (which loads the list afterwards), or the list
     * directly otherwise.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        // Zeroing totalCount lets the next successful response set it again, since onSuccess only
        // takes the count while it is 0.
        totalCount = 0;
        toastShown = false;
        loadingMore = false;
        if (!noBanner) {
            loadBanners();
        }

        if (typePages != null) {
            loadCmsTypes();
        } else {
            loadCmsList();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            onlyCms = bundle.getBoolean("onlyCms");
            noBanner = bundle.getBoolean("noBanner");
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled here because its task posts to bannerPager, a view that belongs
        // to the layout being destroyed.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessageUtil.logTrace("CmsFragment onCreateView typeId : " + typeId);
        context = getActivity();
        page = 0;
        loadingMore = false;
        View contentView = inflater.inflate(CmsLayouts.cmsFragment, container, false);

        initRecyclerView(contentView);
        return contentView;
    }
}
