/*
 * Shows a category page built in a fixed order into one item list that the HomeAdapter shares.
 * loadBanners clears the list and adds a banner header. loadContent then appends either
 * secondary-category sections or pages of fifteen products, using the sort and tag names from the
 * newInstance arguments. The loading and refreshing flags keep refresh from starting while this
 * chain runs, and finishLoading clears both and sets the empty view. While the fragment is
 * started, sticky login and logout events from EventBus restart the chain through refresh.
 */
package app.product.detail;

import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.HomeAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.IdRes;
import app.ids.LayoutRes;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryProductFragment2 extends BaseFragment {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list. Type 0 carries up to five banners; type 3 carries a
     * secondary category; type 1 carries a list of categories; type 2 carries one product. Type 7
     * carries no data and is placed before the banner item and before the merged category item.
     */
    private List<MultiplyItem> items = new ArrayList<>();
    private HomeAdapter productAdapter;
    private int categoryId;
    /**
     * Number of products received since the last reset; it is sent as the start of the next
     * product request.
     */
    private int offset;
    private boolean hasProducts = false;
    /**
     * Total product count from the last product response; load-more compares the loaded products
     * against it.
     */
    private int totalCount;
    private SmartRefreshLayout refreshLayout;
    private boolean loading;// 判断是否正在数据加载
    private boolean hasSecondary;
    private boolean largeBanner; //是否使用大banner
    /**
     * True from the start of a refresh or first product load until finishLoading runs. refresh is
     * ignored while this or loading is set.
     */
    private boolean refreshing;
    private TextView stickyTitle;
    private ImageButton backToTop;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Screen height in pixels, set in initViews. Scrolling past it shows the back-to-top button.
     */
    private int scrollThreshold;
    private String productSort = "-prior,priorNumber,priorOrder,-onlineTime";
    private ArrayList<String> tagNames;

    /**
     * Uses the default sort and no tag filter.
     */
    public static CategoryProductFragment2 newInstance(int categoryId, boolean hasSecondary, boolean largeBanner) {
        return newInstance(categoryId, hasSecondary, largeBanner, "-prior,priorNumber,priorOrder,-onlineTime", null);
    }

    public static CategoryProductFragment2 newInstance(int categoryId,
                                                       boolean hasSecondary,
                                                       boolean largeBanner,
                                                       String productSort,
                                                       ArrayList<String> tagNames) {

        CategoryProductFragment2 f = new CategoryProductFragment2();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        args.putBoolean("hasSecondary", hasSecondary);
        args.putBoolean("largeBanner", largeBanner);
        // A null or empty sort falls back to the default, so arguments built here never carry an
        // empty sort.
        args.putString("productSort", TextUtils.isEmpty(productSort) ? "-prior,priorNumber,priorOrder,-onlineTime" : productSort);
        args.putStringArrayList("tagNames", tagNames);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments each field keeps its initial value: category 0, no secondary, small
        // banner, the default sort and no tags.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryID");
            hasSecondary = getArguments().getBoolean("hasSecondary");
            largeBanner = getArguments().getBoolean("largeBanner");
            productSort = getArguments().getString("productSort");
            tagNames = getArguments().getStringArrayList("tagNames");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated and loaded once per instance; later calls return the kept tree
        // without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_category_product, container, false);
            setupContent(rootView);
        }
        return rootView;
    }

    private void setupContent(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(IdRes.recycler_view);
        emptyView = rootView.findViewById(IdRes.empty_view);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        productAdapter = new HomeAdapter(context, items, largeBanner);
        recyclerView.setAdapter(productAdapter);
        initViews(rootView);

        loadBanners();
    }

    private void loadBanners() {
        // Ignored while another request of the chain is running.
        if (loading) {
            return;
        }
        loading = true;

        MallApi.getInstance().loadCatalogBanners(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> response) {
                // Each banner response rebuilds the list from scratch. This is how a refresh drops
                // old banners, categories and products before offset 0 is loaded again.
                items.clear();
                if (response != null && !response.isEmpty()) {
                    MultiplyItem banner = new MultiplyItem();
                    banner.setItemType(7);
                    items.add(banner);

                    banner = new MultiplyItem();
                    banner.setItemType(0);
                    // At most five banners are kept: eight banners give the first five, and three
                    // give all three.
                    if (response.size() >= 5) {
                        banner.setBannerList(response.subList(0, 5));
                    } else {
                        banner.setBannerList(response);
                    }
                    items.add(banner);
                }

                loadContent();
            }

            @Override
            public void onFail(Throwable error) {
                // A failed banner request still moves on to the content, with the list emptied.
                items.clear();
                loadContent();
            }
        });
    }

    private void loadContent() {
        // Cleared before the next step because loadSecondaryCategories returns early while loading
        // is set.
        loading = false;
        if (hasSecondary) {
            loadSecondaryCategories();
        } else {
            // Keeps refresh from restarting paging until this first page arrives.
            refreshing = true;
            loadProducts();
        }
    }

    private void loadSecondaryCategories() {
        if (loading) {
            return;
        }
        loading = true;//防止加载未结束重复加载
        hasProducts = false;

        MallApi.getInstance().loadSecondaryAndThird(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory response) {
                if (response != null && response.getSecondary() != null && response.getSecondary().size() > 0) {
                    /*查找所有二级分类，有三级分类的二级分类各自生成标题项和三级分类项，
                    其余二级分类合并为一项
                     */
                    List<SecondCategory> secondaries = response.getSecondary();
                    List<SecondCategory> noChildren = new ArrayList<>();
                    List<MultiplyItem> items2 = new ArrayList<>();
                    // Each secondary with children yields a type 3 item holding the category,
                    // followed by a type 1 item with its children. The rest are gathered into
                    // noChildren.
                    for (SecondCategory secondary : secondaries) {
                        //无三级分类的二级分类归类到一起
                        if (secondary.getChildren() == null || secondary.getChildren().size() <= 0) {
                            noChildren.add(secondary);
                            continue;
                        }
                        //需要分类插入二级标签
                        MultiplyItem multiplyItem = new MultiplyItem();
                        multiplyItem.setItemType(3);
                        multiplyItem.setSecondCategory(secondary);
                        items2.add(multiplyItem);

                        multiplyItem = new MultiplyItem();
                        multiplyItem.setItemType(1);
                        multiplyItem.setChildren(secondary.getChildren());
                        items2.add(multiplyItem);
                    }
                    // Childless secondaries come first, as one type 1 item after a type 7 item,
                    // followed by the per-category pairs. For A without children, B with children
                    // and C without, the added items are 7, 1(A, C), 3(B), 1(B's children).
                    if (noChildren.size() > 0) {//无三级分类二级分类合并为一项
                        MultiplyItem multiplyItem = new MultiplyItem();
                        multiplyItem.setItemType(7);
                        items.add(multiplyItem);

                        multiplyItem = new MultiplyItem();
                        multiplyItem.setItemType(1);
                        multiplyItem.setChildren(noChildren);
                        items.add(multiplyItem);
                    }
                    if (items2.size() > 0) {//有三级分类的二级分类单个显示
                        items.addAll(items2);

                    }
                    if (items2.size() <= 0 && noChildren.size() <= 0) {//没有任何二级分类

                    }
                }
                // Reached on any successful response, including one without secondaries, which
                // leaves only the banner items.
                productAdapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFail(Throwable error) {
                // Failure adds nothing but still clears the flags and updates the empty view.
                finishLoading();
            }
        });
    }

    /**
     * Runs only when no chain is in progress. It resets paging and restarts from loadBanners,
     * which clears the list once banners respond.
     */
    private void refresh() {
        if (!refreshing && !loading) {
            refreshing = true;
            refreshLayout.closeHeaderOrFooter();
            // Re-enables the load-more that an earlier no-more-data state turned off.
            refreshLayout.setNoMoreData(false);
            offset = 0;
            totalCount = 0;
            loading = false;//防止加载未结束重复加载
            loadBanners();
        }
    }

    /**
     * Requests 15 products starting at offset. Each product becomes a type 2 item after whatever
     * the list holds, and offset grows by the count received: pages of 15, 15 and 7 give offsets
     * 15, 30 and 37.
     */
    private void loadProducts() {
        MallApi.getInstance().loadPlatProductsByCategories(categoryId,
                tagNames,
                CommonLibApp.getInstance().getPlatformId(),
                offset,
                15,
                productSort,
                new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                    @Override
                    public void onSuccess(MaxResponse<Product> response) {
                        totalCount = response.getCount();

                        List<Product> products = response.getResults();
                        if (products != null && products.size() > 0) {
                            MultiplyItem item;
                            for (Product product : products) {
                                item = new MultiplyItem();
                                item.setItemType(2);
                                item.setProduct(product);
                                items.add(item);
                            }
                            offset = offset + products.size();
                            hasProducts = true;
                        }

                        // loading is true here on the load-more path, which sets it before
                        // calling. The first page after banners arrives with loading already
                        // cleared by loadContent, so that case ends the refresh animation instead.
                        if (loading) {
                            refreshLayout.finishLoadMore(true);
                            loading = false;//防止加载未结束重复加载
                        } else {
                            refreshLayout.finishRefresh(true);
                        }

                        int countPerPage = totalCount;
                        if (hasProducts) {
                        }

                        productAdapter.notifyDataSetChanged();

                        finishLoading();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        finishLoading();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * The empty view counts every item, so a page with banners but no products is not shown as
     * empty.
     */
    private void finishLoading() {
        loading = false;
        refreshing = false;

        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        refreshLayout.finishRefresh();
    }

    private void initViews(View view) {
        scrollThreshold = PriceSpanUtils.getScreenHeight(context);

        refreshLayout = (SmartRefreshLayout) view.findViewById(IdRes.refresh_layout);
        stickyTitle = (TextView) view.findViewById(IdRes.page_count_text);
        backToTop = (ImageButton) view.findViewById(IdRes.back_to_top);
        stickyTitle.setVisibility(View.GONE);
        backToTop.setVisibility(View.GONE);

        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the first item without animation and closes any open header or footer.
                layoutManager.scrollToPosition(0);
                refreshLayout.closeHeaderOrFooter();
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                CategoryProductFragment2.this.refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Only type 2 items are counted, so banners and category items do not affect the
                // comparison with totalCount. With totalCount 40, 30 loaded products fetch another
                // page, and 40 mark no more data.
                int size = 0;
                for (MultiplyItem multiplyItem : items) {
                    if (multiplyItem.getItemType() == 2) ++size;
                }
                if (size < totalCount) {
                    loading = true;//防止加载未结束重复加载
                    loadProducts();
                } else {
                    layout.setNoMoreData(true);
                    layout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        // The page-count title and the back-to-top button are driven only in product mode. With
        // secondary categories both stay hidden, as set above.
        if (!hasSecondary) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The page-count title shows only while scrolling and hides when scrolling
                    // stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        stickyTitle.setVisibility(View.GONE);
                        return;
                    }
                    // On each scroll-state change other than idle, both the title and load-more
                    // follow the ViewUtils.canScroll result.
                    if (ViewUtils.canScroll(recyclerView)) {
                        stickyTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        stickyTitle.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // findLastVisibleItemPosition returns -1 when no item is laid out. The
                    // position counts every adapter item, banner items included.
                    int position = layoutManager.findLastVisibleItemPosition();
                    if (position > -1) {
                        ViewUtils.setPageCountText(stickyTitle, position, totalCount, 15);
                        // computeVerticalScrollOffset grows as the list scrolls down. With a
                        // 1920-pixel threshold, an offset of 2000 shows the button and 1500 hides
                        // it.
                        if (recyclerView.computeVerticalScrollOffset() - scrollThreshold > 0) {
                            backToTop.setVisibility(View.VISIBLE);
                        } else {
                            backToTop.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The last sticky events already handled, compared by reference. Sticky events are delivered
     * again on each register in onStart, and these checks keep a re-delivered event from
     * refreshing a second time.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginOutEvent(AMEvent.LoginOut event) {
        // Reads the current sticky event from the bus rather than the parameter, so only the
        // latest posted instance is compared and handled.
        AMEvent.LoginOut loginOut = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (loginOut != null && loginOut != handledLoginOut) {
            handledLoginOut = loginOut;
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined logined = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (logined != null && logined != handledLogined) {
            handledLogined = logined;
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between here and onStop. A sticky event posted in between is
        // delivered on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
