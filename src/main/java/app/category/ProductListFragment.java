/*
 * Shows one category's content in a pull-to-refresh list: a banner block fetched first, then
 * either sub-category groups or pages of products, all as typed rows in one list shared with the
 * adapter. Loading runs as a chain: loadBanners clears the rows and hands off through
 * onContentLoaded to loadSecondaryCategories or loadProducts, chosen by the hasSecondary argument.
 * The loading and refreshing flags stop load chains from overlapping, and a request counter lets
 * refresh discard product replies that arrive late. Login and logout events from the bus trigger a
 * refresh while the fragment is started.
 */
package app.category;

import app.adapter.HomeAdapter2;
import app.api.ProductApiClient;
import app.base3.BaseFragment;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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

public class ProductListFragment extends BaseFragment {

    private int categoryId;
    private boolean hasSecondary;
    private boolean largeBanner;
    private String sortOrder = "priorOrder,-onlineTime";
    /**
     * Number of product rows fetched so far; it is the offset of the next page and grows by the
     * size of each non-empty page, e.g. 0, then 15, then 30.
     */
    private int loadedOffset = 0;
    /**
     * Product count from the last product reply; it stays 0 until products are fetched, so in the
     * sub-category path load-more reports no more data.
     */
    private int totalCount;
    /**
     * Set while a banner or sub-category request is pending, and by load-more; loadProducts reads
     * it to tell a load-more reply (finishLoadMore) from a refresh reply (finishRefresh).
     */
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean hasLoadedItems = false;
    /**
     * Identifies the latest product request. refresh advances it so an older reply is dropped.
     */
    private int productRequestId = 0;

    /**
     * Rows of the list, handed to the adapter at construction and changed in place, so each change
     * is followed by notifyDataSetChanged.
     */
    private List<MultiplyItem> items = new ArrayList<>();
    private HomeAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<String> tagNames;
    private View emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Context context;
    private TextView topLabel;
    private ImageButton backToTopButton;
    private View rootView;
    /**
     * Scroll distance in pixels past which the back-to-top button shows; set to the screen height.
     */
    private int scrollThreshold;

    /**
     * Ends any load: clears both busy flags so refresh and the next load can start, and shows the
     * empty view only when no row at all exists, banner rows included.
     */
    private void updateEmptyView() {
        loading = false;
        refreshing = false;
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * First step of every load chain; the busy guard drops a call made while another step is
     * pending. Both outcomes clear the rows, so a failed banner fetch still leaves a fresh list
     * for the next step.
     */
    private void loadBanners() {
        if (loading) return;
        loading = true;

        ProductApiClient.getInstance().getCatalogBannerList(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> response) {
                // Clearing happens at reply time, so during a refresh the old rows stay visible
                // until the banner reply arrives.
                items.clear();

                if (response != null && !response.isEmpty()) {
                    MultiplyItem bannerHeader = new MultiplyItem();
                    bannerHeader.setItemType(7);
                    items.add(bannerHeader);

                    MultiplyItem bannerItem = new MultiplyItem();
                    bannerItem.setItemType(0);
                    // 最多显示5个banner
                    if (response.size() >= 5) {
                        // E.g. 8 banners give subList(0, 5), the first five; 3 banners are used as
                        // they are.
                        bannerItem.setBannerList(response.subList(0, 5));
                    } else {
                        bannerItem.setBannerList(response);
                    }
                    items.add(bannerItem);
                }

                onContentLoaded();
            }

            @Override
            public void onFail(Throwable throwable) {
                items.clear();
                onContentLoaded();
            }
        });
    }

    /**
     * Clears the busy flag before moving on, since both next steps return early while it is set;
     * with loading false, the following product reply is treated as a refresh and calls
     * finishRefresh.
     */
    private void onContentLoaded() {
        loading = false;
        adapter.notifyDataSetChanged();

        if (hasSecondary) {
            loadSecondaryCategories();
        } else {
            loadProducts();
        }
    }

    /**
     * Appends sub-category rows after the banner rows left by loadBanners; it never clears items
     * itself.
     */
    private void loadSecondaryCategories() {
        if (loading) return;
        loading = true;
        hasLoadedItems = false;

        ProductApiClient.getInstance().getSecondaryAndThird(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory response) {
                // No sub-categories: the banner rows stay and the refresh ends.
                if (response == null || response.getSecondary() == null || response.getSecondary().size() <= 0) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(true);
                    updateEmptyView();
                    return;
                }

                List<SecondCategory> secondaryCategories = response.getSecondary();
                List<SecondCategory> leafCategories = new ArrayList<>();
                List<MultiplyItem> branchItems = new ArrayList<>();

                // Categories with children become a header row (type 3) plus a row holding their
                // children (type 1); childless ones are gathered into one group. E.g. A with two
                // children, B and C with none give: type 7 header, type 1 with B and C, type 3 for
                // A, type 1 with A's children.
                for (SecondCategory category : secondaryCategories) {
                    if (category.getChildren() != null && category.getChildren().size() > 0) {
                        MultiplyItem header = new MultiplyItem();
                        header.setItemType(3);
                        header.setSecondCategory(category);
                        branchItems.add(header);

                        MultiplyItem children = new MultiplyItem();
                        children.setItemType(1);
                        children.setChildren(category.getChildren());
                        branchItems.add(children);
                    } else {
                        leafCategories.add(category);
                    }
                }

                // The childless group goes first, under its own type 7 header, ahead of the branch
                // rows.
                if (leafCategories.size() > 0) {
                    MultiplyItem leafHeader = new MultiplyItem();
                    leafHeader.setItemType(7);
                    items.add(leafHeader);

                    MultiplyItem leafItem = new MultiplyItem();
                    leafItem.setItemType(1);
                    leafItem.setChildren(leafCategories);
                    items.add(leafItem);
                }

                if (branchItems.size() > 0) {
                    items.addAll(branchItems);
                }

                if (branchItems.size() <= 0) {
                    leafCategories.size();
                }

                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                updateEmptyView();
            }

            @Override
            public void onFail(Throwable throwable) {
                // On failure the rows already shown stay in place.
                refreshLayout.finishRefresh(false);
                updateEmptyView();
            }
        });
    }

    /**
     * Wires the refresh header, the load-more footer and the back-to-top button; scroll feedback
     * is added only in the product path.
     */
    private void setupListeners(View view) {
        scrollThreshold = PriceSpanUtils.getScreenHeight(context);

        refreshLayout = view.findViewById(IdRes.refreshLayout);
        topLabel = view.findViewById(IdRes.pageCountText);
        backToTopButton = view.findViewById(IdRes.backToTopButton);
        topLabel.setVisibility(View.GONE);
        backToTopButton.setVisibility(View.GONE);

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row and closes any open header or footer.
                layoutManager.scrollToPosition(0);
                refreshLayout.closeHeaderOrFooter();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ProductListFragment.this.refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only fetched products are compared with the server total; banner and header rows
                // in items are not counted.
                if (loadedOffset < totalCount) {
                    // Marks this as a load-more so the reply ends the footer, not the header. E.g.
                    // with totalCount 40, pages at offsets 0, 15 and 30 are fetched; the last
                    // returns 10 rows, the offset becomes 40 and the next pull reports no more
                    // data.
                    loading = true;
                    loadProducts();
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        // The page label and back-to-top button only apply when products are listed.
        if (!hasSecondary) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The page label shows only while a drag or fling is under way; load-more is
                    // enabled only when ViewUtils.canScroll reports the list can scroll.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        topLabel.setVisibility(View.GONE);
                    } else if (ViewUtils.canScroll(recyclerView)) {
                        topLabel.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        topLabel.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // findLastVisibleItemPosition gives -1 when nothing is laid out; the 15 passed
                    // on is the same page size loadProducts requests.
                    if (lastVisiblePosition > -1) {
                        ViewUtils.setPageCountText(topLabel, lastVisiblePosition, totalCount, 15);
                        // Back-to-top appears once the list has scrolled more than one screen
                        // height.
                        if (recyclerView.computeVerticalScrollOffset() - scrollThreshold > 0) {
                            backToTopButton.setVisibility(View.VISIBLE);
                        } else {
                            backToTopButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs context set and the arguments read first, since the adapter takes largeBanner; it
     * starts the first load at once.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(IdRes.recyclerView);
        emptyView = view.findViewById(IdRes.emptyView);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeAdapter2(context, items, largeBanner);
        recyclerView.setAdapter(adapter);

        setupListeners(view);
        loadBanners();
    }

    /**
     * Arguments are stored under the keys onCreate reads back; a null or empty sort falls back to
     * the default order, and tagNames may be null.
     */
    public static ProductListFragment newInstance(int categoryId, boolean hasSecondary,
                                                  boolean largeBanner, String sortOrder,
                                                  ArrayList<String> tagNames) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        args.putBoolean("hasSecondary", hasSecondary);
        args.putBoolean("largeBanner", largeBanner);
        args.putString("productSort", TextUtils.isEmpty(sortOrder) ? "priorOrder,-onlineTime" : sortOrder);
        args.putStringArrayList("tagNames", tagNames);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignored while a refresh or any load is pending. Resets paging and advances productRequestId
     * so a product reply already in flight is dropped, then restarts the chain; the rows are
     * cleared when the banner reply arrives.
     */
    private void refresh() {
        if (!refreshing && !loading) {
            refreshing = true;
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.setNoMoreData(false);
            loadedOffset = 0;
            totalCount = 0;
            productRequestId++;
            loading = false;
            loadBanners();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: category 0, both flags false and the
        // default sort.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryID");
            hasSecondary = getArguments().getBoolean("hasSecondary");
            largeBanner = getArguments().getBoolean("largeBanner");
            sortOrder = getArguments().getString("productSort");
            tagNames = getArguments().getStringArrayList("tagNames");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // The view is inflated and set up only once per fragment instance; later calls return the
        // cached view, so the initial load is not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragmentProductList, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    /**
     * Last sticky event of each kind that triggered a refresh, compared by identity.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    /**
     * Sticky subscriber: registering in onStart delivers the last login state still held by the
     * bus. Each posted event refreshes once, not again on later starts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut loginOut) {
        // Reads the bus's current sticky event rather than the parameter, and refreshes only if it
        // is a different object from the one last handled.
        AMEvent.LoginOut event = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (event != null && event != handledLoginOut) {
            handledLoginOut = event;
            refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined logined) {
        AMEvent.Logined event = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (event != null && event != handledLogined) {
            handledLogined = event;
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any held sticky login event at once; unregistering in onStop
        // stops refreshes while the fragment is not started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Fetches one page of 15 products from loadedOffset and appends them as type 2 rows after the
     * banner or earlier product rows. Each call takes a new request id, so only the reply to the
     * latest call is applied.
     */
    private void loadProducts() {
        final int requestId = ++productRequestId;
        ProductApiClient.getInstance().getProductListByTags(
                categoryId, tagNames, loadedOffset, 15, sortOrder,
                new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                    @Override
                    public void onSuccess(MaxResponse<Product> response) {
                        // A stale reply, from before a refresh or superseded by a newer call, is
                        // dropped without touching the rows or the refresh layout.
                        if (requestId != productRequestId) return;
                        totalCount = response.getCount();

                        List<Product> productList = response.getResults();
                        if (productList != null && productList.size() > 0) {
                            for (int i = 0; i < productList.size(); i++) {
                                Product product = productList.get(i);
                                MultiplyItem item = new MultiplyItem();
                                item.setItemType(2);
                                item.setProduct(product);
                                items.add(item);
                            }
                            // The offset grows by the rows actually returned, e.g. 30 plus a short
                            // page of 10 gives 40.
                            loadedOffset = loadedOffset + productList.size();
                            hasLoadedItems = true;
                        }

                        // loading is true here only when this call came from load-more.
                        if (loading) {
                            refreshLayout.finishLoadMore(true);
                            loading = false;
                        } else {
                            refreshLayout.finishRefresh(true);
                        }

                        if (hasLoadedItems) {
                            int total = totalCount;
                            int offset = loadedOffset;
                        }

                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        updateEmptyView();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                }
        );
    }

    /**
     * Same as newInstance with the default sort and no tag list.
     */
    public static ProductListFragment newInstanceWithDefaultSort(int categoryId, boolean hasSecondary, boolean largeBanner) {
        return newInstance(categoryId, hasSecondary, largeBanner, "priorOrder,-onlineTime", null);
    }
}
