/*
 * Lists a shop's products in a paged grid with pull-to-refresh and load-more, plus two drop-down
 * panels for choosing sort order and category. Each page of 15 comes from MallApi: with no
 * category selected it is the shop's own products filtered to valid=true, otherwise the selected
 * category's products. refreshProducts, the load-more listener and loadProducts' callback share
 * offset, totalCount and loadingMore: a refresh resets them and replaces the list, while load-more
 * appends to it. Choosing a sort or category closes both panels, resets the arrows and refreshes
 * from offset zero. Categories are fetched per view, with a local root entry first.
 */
package app.product.detail;

import app.adapter3.CategoryExpandAdapter;
import app.adapter3.ProductListAdapter;
import app.adapter3.SortAdapter;
import app.api3.MallApi;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.AppLog;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Page size passed to both product queries.
     */
    private static final int mPageLimit = 15;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView productRecycler;
    private View emptyView;
    /**
     * Shared with ProductListAdapter and changed in place, so notifyDataSetChanged reflects it;
     * created once and kept when the view is rebuilt.
     */
    private List<Product> products;
    private Context context;
    private ProductListAdapter productAdapter;
    private String shopId;
    /**
     * Start index of the next page, set to products.size() after each successful page.
     */
    private int offset;
    /**
     * Item count the server reports; load-more stops once products.size() reaches it.
     */
    private int totalCount;
    /**
     * Tells the load callback to append and finish the load-more footer instead of clearing the
     * list and finishing the refresh header.
     */
    private boolean loadingMore;
    private RecyclerView sortRecycler;
    private SortAdapter sortAdapter;
    /**
     * Sort value sent with every product query until a SortAdapter choice replaces it.
     */
    private String sortOrder = "priorOrder,-onlineTime";
    private RecyclerView categoryRecycler;
    private CategoryExpandAdapter categoryAdapter;
    private ArrayList<ProductType> categories;
    /**
     * 2 means two items per row (see the span lookup and item spacing); an argument of 0 is turned
     * into 2 in onCreate.
     */
    private int layoutType;
    private LinearLayout sortPanel, categoryPanel;

    private TextView sortLabel, categoryLabel;

    /**
     * Above zero, products are queried by this category; otherwise the shop's own list is used.
     */
    private int selectedCategoryId;

    public ShopProductFragment2() {
        // Required empty public constructor
    }

    /**
     * Shows the chosen name, closes both panels, stores the id and reloads from the first page.
     */
    private CategoryExpandAdapter.CategorySelectListener categoryListener = new CategoryExpandAdapter.CategorySelectListener() {
        @Override
        public void onCategorySelected(int categoryId, String name) {
            categoryLabel.setText(name);
            resetFilterArrows();
            selectedCategoryId = categoryId;
            refreshProducts();
        }
    };

    /**
     * Shows the chosen sort name, closes both panels, stores the value and reloads from the first
     * page.
     */
    private SortAdapter.OnSortChangeListener sortListener = new SortAdapter.OnSortChangeListener() {
        @Override
        public void onSortChanged(String sortValue, String sortName) {
            sortLabel.setText(sortName);
            resetFilterArrows();
            sortOrder = sortValue;
            refreshProducts();
        }
    };

    /**
     * Closes both panels and points both labels' arrows down.
     */
    private void resetFilterArrows() {
        categoryPanel.setVisibility(View.GONE);
        sortPanel.setVisibility(View.GONE);
        Drawable arrow = context.getResources().getDrawable(DrawableRes2.arrowDown);
        sortLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        categoryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);

    }

    /**
     * Issues one page request for the current filter, sort and offset. With totalCount 40, pages
     * arrive as 15, then 30, then 40 items; after that the load-more listener finds 40 not below
     * 40 and reports no more data.
     */
    private void loadProducts() {
        ApiCallbacks.ApiCallback<MaxResponse<Product>> callBack = new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> result) {
                if (result != null && result.getResults() != null) {
                    // Refresh clears the list before adding, and load-more appends; either way
                    // offset then follows the list size.
                    totalCount = result.getCount();
                    if (!loadingMore) {
                        refreshLayout.finishRefresh(true);
                        products.clear();
                    } else {
                        refreshLayout.finishLoadMore(true);
                        loadingMore = false;
                    }
                    products.addAll(result.getResults());
                    offset = products.size();
                } else {
                    // A null result ends both the header and the footer animation and leaves the
                    // list as it was.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                }
                if (products.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first response with layoutType, reattached if the
                // recycler holds another adapter, and otherwise just notified.
                if (productAdapter == null) {
                    productAdapter = new ProductListAdapter(context, products, layoutType);
                    productRecycler.setAdapter(productAdapter);
                } else if (productRecycler.getAdapter() != productAdapter)
                    productRecycler.setAdapter(productAdapter);
                else
                    productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (products.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        // first holds the offset and skip the page size, in the order loadProductsByCategory takes
        // them.
        int first = offset;
        int skip = mPageLimit;

        //只显示有效商品
        JSONObject where = new JSONObject();
        try {
            where.put("valid", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The filter JSON is URI-encoded with ':' left unescaped, so its braces and quotes are
        // percent-encoded.
        String filterString = where.toString();
        filterString = Uri.encode(filterString, ":");

        // The category query passes an empty string and true. setCompactMode reaches only an
        // adapter that already exists, turned off for category results and on for shop results.
        if (selectedCategoryId > 0) {
            MallApi.getInstance().loadProductsByCategory(selectedCategoryId, "", first, skip, sortOrder, true, callBack);
            if (productAdapter != null)
                productAdapter.setCompactMode(false);
        } else {
            MallApi.getInstance().loadShopProducts(shopId, offset, mPageLimit, filterString, sortOrder, callBack);
            if (productAdapter != null)
                productAdapter.setCompactMode(true);
        }
    }


    /**
     * Starts the first refresh and wires pull-to-refresh to refreshProducts. Load-more requests
     * the next page only while the list is shorter than totalCount. The scroll listener enables
     * load-more only while the product list can still scroll.
     */
    private void initRefresh(View view) {
        refreshLayout = view.findViewById(IdRes.refreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshProducts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (products.size() < totalCount) {
                    loadingMore = true;
                    loadProducts();
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        productRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (ViewUtils.canScroll(recyclerView)) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);

                }
            }
        });

    }

    /**
     * Binds the filter labels and panels, sets up both filter lists, prepares the product grid and
     * its spacing, and finally the refresh layout. The list, spacing and span lookup read
     * layoutType, so onCreate must have set it first.
     */
    private void initViews(View view) {
        emptyView = view.findViewById(IdRes.emptyView);
        productRecycler = view.findViewById(IdRes.productRecycler);
        sortRecycler = view.findViewById(IdRes.sortRecycler);
        categoryRecycler = view.findViewById(IdRes.categoryRecycler);
        sortLabel = view.findViewById(IdRes.sortLabel);
        categoryLabel = view.findViewById(IdRes.categoryLabel);
        sortPanel = view.findViewById(IdRes.sortPanel);
        categoryPanel = view.findViewById(IdRes.categoryPanel);
        sortLabel.setOnClickListener(this);
        categoryLabel.setOnClickListener(this);


        //加载筛选和分类
        sortAdapter = new SortAdapter(context);
        sortRecycler.setAdapter(sortAdapter);
        sortRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Adds the sort divider only when the recycler has no decoration yet.
        if (sortRecycler.getItemDecorationCount() == 0) {
            sortRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = 0;
                    outRect.bottom = PriceSpanUtils.dpToPx(context, 1);
                    outRect.top = 0;
                    outRect.right = 0;
                }
            });
        }
        sortAdapter.setListener(sortListener);


        // A selected root entry is placed in the list at once; the category recycler gets an
        // adapter only when loadCategories succeeds, which rebuilds this list.
        categories = new ArrayList<>();
        ProductType rootCategory = new ProductType();
        rootCategory.setName(context.getString(StringRes.rootCategoryName));
        rootCategory.setSecondary(new ArrayList<>());
        rootCategory.setSelected(true);
        categories.add(rootCategory);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context));

        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = PriceSpanUtils.dpToPx(context, 1);
                outRect.top = 0;
                outRect.right = 0;
            }
        });
        sortPanel.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.GONE);

        if (products == null)
            products = new ArrayList<Product>();
        // Adds 1dp below each product, and 1dp on the right in two-column mode.
        productRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = PriceSpanUtils.dpToPx(context, 1);
                outRect.top = 0;
                if (layoutType == 2) {
                    outRect.right = PriceSpanUtils.dpToPx(context, 1);
                } else
                    outRect.right = 0;

            }
        });
        // With 2 spans, a span size of 1 puts two products per row when layoutType is 2; any other
        // value gives each product the full row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        productRecycler.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 双列布局每项占1列，否则占满整行
                if (layoutType == 2) {
                    return 1;
                }
                return 2;
            }
        });
        productRecycler.setLayoutManager(layoutManager);
        initRefresh(view);
    }

    /**
     * The "shopId" and "layoutType" keys must match the ones onCreate reads.
     */
    public static ShopProductFragment2 newInstance(String shopId, int layoutType) {
        ShopProductFragment2 fragment = new ShopProductFragment2();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putInt("layoutType", layoutType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes any open header or footer, clears the no-more-data state and zeroes the counters, so
     * the next response replaces the list from offset 0.
     */
    private void refreshProducts() {
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.setNoMoreData(false);
        loadingMore = false;
        totalCount = 0;
        offset = 0;
        loadProducts();
    }

    /**
     * Each label toggles its own panel and arrow (up when open) and always closes the other panel
     * with its arrow down, so at most one panel is open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.sortLabel) {
            categoryPanel.setVisibility(View.GONE);
            Drawable categoryArrow = context.getResources().getDrawable(DrawableRes2.arrowDown);
            categoryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, categoryArrow, null);

            if (sortPanel.getVisibility() == View.VISIBLE) {
                sortPanel.setVisibility(View.GONE);
                Drawable arrow = context.getResources().getDrawable(DrawableRes2.arrowDown);
                sortLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            } else {
                sortPanel.setVisibility(View.VISIBLE);
                Drawable arrow = context.getResources().getDrawable(DrawableRes2.arrowUp);
                sortLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);

            }
        } else if (id == IdRes.categoryLabel) {
            sortPanel.setVisibility(View.GONE);
            Drawable sortArrow = context.getResources().getDrawable(DrawableRes2.arrowDown);
            sortLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, sortArrow, null);

            if (categoryPanel.getVisibility() == View.VISIBLE) {
                categoryPanel.setVisibility(View.GONE);
                Drawable arrow = context.getResources().getDrawable(DrawableRes2.arrowDown);
                categoryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            } else {
                categoryPanel.setVisibility(View.VISIBLE);
                Drawable arrow = context.getResources().getDrawable(DrawableRes2.arrowUp);
                categoryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
            layoutType = getArguments().getInt("layoutType");
            // A missing or zero layoutType becomes 2, so two columns is the default.
            if (layoutType == 0)
                layoutType = 2;
        }
        context = getActivity();
    }

    /**
     * Inflates a fresh view each time, then starts the first product page and the category list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.shopProductLayout, container, false);
        AppLog.trace();
        initViews(view);
        loadProducts();
        loadCategories();
        return view;

    }


    /**
     * Fetches first- and second-level categories from offset 0, up to 1000 of them. On success it
     * rebuilds the list with a new root entry first and installs a new adapter with the selection
     * listener. Failure is ignored, so the category panel keeps whatever adapter it had.
     */
    private void loadCategories() {
        int limit = 1000;
        MallApi.getInstance().loadFirstAndSecondCategories(shopId, 0, limit, new ApiCallbacks.ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> result) {
                if (result != null && result.getResults() != null) {
                    categories.clear();
                    ProductType rootCategory = new ProductType();
                    rootCategory.setName(context.getString(StringRes.rootCategoryName));
                    rootCategory.setSecondary(new ArrayList<>());
                    rootCategory.setSelected(true);
                    categories.add(rootCategory);
                    categories.addAll(result.getResults());
                    categoryAdapter = new CategoryExpandAdapter(context, categories);
                    categoryRecycler.setAdapter(categoryAdapter);
                    categoryAdapter.setListener(categoryListener);
                }
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }


}
