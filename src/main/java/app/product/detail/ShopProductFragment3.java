/*
 * Lists the products of one shop category in one of two modes picked by the hasSecondary argument.
 * With secondary categories, loadCategories fetches them with their products embedded and flattens
 * them into `products`, recording each section's first adapter position in `sectionStarts` and
 * adding one tab per section. A sticky-header decoration and a scroll listener keep the tab
 * indicator on the visible section, while tabs and popup tags scroll the list to a section start.
 * Without them, loadProducts fetches pages of 20 by offset, the next page being requested when
 * scrolling stops at the end of the list while fewer than `totalCount` items are held. `products`,
 * `categories` and `sectionStarts` are shared by the callbacks, adapters and listeners, so their
 * indexes must stay aligned.
 */
package app.product.detail;

import app.util.ListUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import app.util2.DensityUtils;

import app.adapter3.ProductListAdapter2;
import app.adapter3.StickyHeaderAdapter;
import app.api3.MallApi;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.touch.StickyHeaderBuilder;
import app.touch.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductFragment3 extends Fragment {
    /**
     * Set while a paged request is in flight so loadProducts ignores further calls; onLoadDone
     * clears it.
     */
    private boolean loading;
    /**
     * Both start at -1 so the first scroll event always updates the tab indicator.
     */
    private int lastFirstPosition = -1;
    private int currentSection = -1;
    /**
     * Offset sent with the next page request; after each non-empty page it becomes
     * products.size().
     */
    private int loadedOffset;
    private int totalCount;

    private RecyclerView productList;
    private TabLayout tabLayout;
    private View emptyView;
    private View errorView;
    private View progressView;
    private View moreButton;

    private List<Product> products = new ArrayList<>();
    private List<SecondCategory> categories = new ArrayList<>();
    // adapter position of the first product of each category
    private List<Integer> sectionStarts = new ArrayList<>();

    private ProductListAdapter2 productAdapter;
    private StickyHeaderDecoration headerDecoration;
    private StickyHeaderAdapter categoryHeaderAdapter;
    private LinearLayoutManager layoutManager;

    private boolean hasSecondary;
    private int categoryId;
    private boolean shopClosed;
    private String shopId;
    private Context context;
    private View tabContainer;
    private ImageView arrowView;
    /**
     * False for the first page, so its results replace the list; the end-of-list listener sets it
     * so later pages are appended.
     */
    private boolean loadingMore;
    private String sortOrder ="-prior,priorNumber,priorOrder,-onlineTime";
    /**
     * Ends a load on every path of both loaders, showing the empty view only when no products are
     * held.
     */
    private void onLoadDone() {
        loading = false;
        progressView.setVisibility(View.GONE);
        if (products.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadCategories() {
        progressView.setVisibility(View.VISIBLE);
        MallApi.getInstance().loadSecondCategories(shopId,categoryId,0,1000, new ApiCallbacks.ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> result) {
                // Only the secondary list of the first returned result is used.
                if (result != null && result.getResults()!=null&& result.getResults().size()>0&&result.getResults().get(0)!=null&&result.getResults().get(0).getSecondary()!=null) {

                    List<SecondCategory> secondary=result.getResults().get(0).getSecondary();
                    categories.clear();
                    products.clear();
                    if(ListUtils.isNotEmpty(secondary)) {
                        for (SecondCategory secondCategory : secondary) {
                            // Sections without products are dropped, so tab index, `categories`
                            // index and `sectionStarts` index all name the same section.
                            if (ListUtils.isNotEmpty(secondCategory.getProducts())) {
                                categories.add(secondCategory);
                            }
                        }
                        if (ListUtils.isNotEmpty(categories)) {
                            // `position` is the flattened adapter index and `index` the section
                            // number stored as each product's head index. With sections of 3 and 2
                            // products, sectionStarts becomes [0, 3] and head indexes run
                            // 0,0,0,1,1.
                            int position = 0;
                            int index = 0;
                            for (SecondCategory category : categories) {
                                List<Product> catProducts = category.getProducts();
                                if (catProducts != null && catProducts.size() > 0) {
                                    boolean isFirst = true;
                                    for (Product product : catProducts) {
                                        if (isFirst) {
                                            sectionStarts.add(position);
                                            isFirst = false;
                                        }
                                        position++;
                                        product.setHeadIndex(index);
                                        products.add(product);
                                    }
                                    index++;
                                    tabLayout.addTab(tabLayout.newTab().setText(category.getName()));
                                }
                            }
                            // Posted so widths are read after layout. The more button is hidden
                            // when the tabs fit in screen width minus 80dp minus the button: at
                            // 1080px wide, 3x density and a 120px button the limit is 1080-240-120
                            // = 720, so 700px of tabs hides it.
                            tabLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    DisplayMetrics dm = new DisplayMetrics();
                                    // Context is nulled in onDestroy, so a run that arrives after
                                    // destruction skips the measuring.
                                    if(context!=null){
                                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        int suggest =dm.widthPixels- DensityUtils.dpToPx(getContext(), 80.0F) - moreButton.getWidth();
                                        if (tabLayout.getWidth()< suggest) {
                                            moreButton.setVisibility(View.GONE);
                                        } else {
                                            moreButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                    // The tab bar stays hidden unless at least one product was flattened.
                    if(products.size()>0){
                        tabContainer.setVisibility(View.VISIBLE);
                    }
                }
                onLoadDone();
            }

            @Override
            public void onFail(Throwable e) {
                onLoadDone();
                // The error layout replaces the empty view only when there is nothing to show;
                // already loaded products stay visible.
                if (products.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Fetches one page of 20 products for the category, starting at loadedOffset with the fixed
     * sort order.
     */
    private void loadProducts() {
        if (loading) {
            return;
        }

        loading = true;
        JSONObject where=new JSONObject();
        try {
            where.put("valid",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressView.setVisibility(View.VISIBLE);

        MallApi.getInstance().loadProductsByCategory(categoryId,"",loadedOffset,20,sortOrder,false, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> result) {
                // The first load replaces the list and a load-more appends to it.
                if(!loadingMore){
                    products.clear();
                }
                if (result != null) {
                    // The server's total count drives the load-more check in the scroll listener.
                    totalCount = result.getCount();
                    if (result.getResults()!=null&&!result.getResults().isEmpty()) {
                        products.addAll(result.getResults());
                        // The offset moves only when a page returned items, so an empty page
                        // leaves it unchanged.
                        loadedOffset=products.size();
                    }
                }
                productAdapter.notifyDataSetChanged();
                onLoadDone();
            }

            @Override
            public void onFail(Throwable e) {
                onLoadDone();
                if (products.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Walks cumulative product counts until the position falls inside one. With sections of 3 and
     * 2, position 4 gives count 3 (5 > 3) then count 5 (5 <= 5), so section 1. Positions past the
     * end return 0.
     */
    private int sectionForPosition(int firstVisibleItemPos) {
        int count = 0;
        for (int i = 0; i < categories.size(); i++) {
            count += categories.get(i).getProducts().size();
            if (firstVisibleItemPos + 1 <= count) {
                return i;
            }
        }
        return 0;
    }

    private void initViews(View view) {
        productList = (RecyclerView) view.findViewById(IdRes.product_recycler);
        emptyView = view.findViewById(IdRes.empty_view);
        progressView = view.findViewById(IdRes.progress_bar);
        errorView = view.findViewById(IdRes.error_layout);

        tabContainer = view.findViewById(IdRes.tab_container);
        // Hidden until loadCategories finds products to show.
        tabContainer.setVisibility(View.GONE);

        tabLayout = (TabLayout) view.findViewById(IdRes.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(context.getResources().getColor(ColorRes.tab_text_normal),
                getResources().getColor(ColorRes.text_highlight));
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // scrollToPosition may only bring the item into view; the offset call then pins
                // the section start to the top.
                int scrollTo = sectionStarts.get(position);
                productList.scrollToPosition(scrollTo);
                LinearLayoutManager manager = (LinearLayoutManager) productList.getLayoutManager();
                manager.scrollToPositionWithOffset(scrollTo, 0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });
        moreButton = view.findViewById(IdRes.more_button);

        arrowView = (ImageView) view.findViewById(IdRes.arrow_icon);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow opens the popup of all sections.
                showCategoryPopup();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        productList.setLayoutManager(layoutManager);

        // The adapter is built on the shared products list, which both loaders fill in place.
        productAdapter = new ProductListAdapter2(products, shopClosed);
        if (hasSecondary) {
            categoryHeaderAdapter = new StickyHeaderAdapter(getActivity(),products,categories);
            headerDecoration = new StickyHeaderBuilder()
                    .setAdapter(productAdapter)
                    .setRecyclerView(productList)
                    .setHeaderAdapter(categoryHeaderAdapter)
                    .build();
            productList.addItemDecoration(headerDecoration);
            // Moves the tab indicator as the list scrolls, returning early when the first visible
            // item or its section is unchanged.
            productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    if (lastFirstPosition == firstPosition) {
                        return;
                    }

                    lastFirstPosition = firstPosition;
                    int section = sectionForPosition(lastFirstPosition);
                    if (currentSection == section) {
                        return;
                    }

                    currentSection = section;
                    // Only moves the indicator; the list itself is not scrolled here.
                    tabLayout.setScrollPosition(currentSection, 0.0f, true);

                }
            });
            loadCategories();
        } else {
            tabContainer.setVisibility(View.GONE);
            productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires when scrolling stops with the last adapter item visible: with 20
                    // items, last visible position 19 gives 20 >= 20.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && layoutManager.findLastVisibleItemPosition() + 1 >=
                            productList.getLayoutManager().getItemCount()) {
                        // totalCount is 0 until a page succeeds, so nothing more is requested
                        // before then.
                        if (products.size() < totalCount) {
                            loadingMore = true;
                            loadProducts();

                        }
                    }
                }
            });

            // Loads the first page only when no products are held yet.
            if (products.isEmpty()) {
                loadProducts();
            }
        }
        productList.setAdapter(productAdapter);
    }


    /**
     * Arguments are read back in onCreate under the same keys.
     */
    public static ShopProductFragment3 newInstance(String shopID, int categoryID, boolean hasSecondary,boolean shopClosed) {
        ShopProductFragment3 f = new ShopProductFragment3();
        Bundle args = new Bundle();
        args.putString("shopID", shopID);
        args.putInt("categoryID", categoryID);
        args.putBoolean("shopClosed", shopClosed);
        args.putBoolean("hasSecondary", hasSecondary);
        f.setArguments(args);
        return f;
    }




    /**
     * Shows every section as a tag in a full-width popup; choosing one scrolls to its start and
     * closes the popup.
     */
    private void showCategoryPopup() {
        View view = View.inflate(getActivity(), ResourceIds.popup_category, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The arrow stays rotated while the popup is open and is reset by the dismiss listener.
        arrowView.setRotation(180);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setRotation(0);
            }
        });
        AutoNextLineLayout rootView = (AutoNextLineLayout) view.findViewById(IdRes.category_flow_layout);

        for (int i = 0; i < categories.size(); i++) {
            final SecondCategory category = categories.get(i);
            final TextView tagView = new TextView(getContext());
            int padding=10;
            tagView.setPadding(padding, padding, padding, padding);
            tagView.setText(category.getName());
            tagView.setTextSize(14);
            // The tag holds the section index, which the click handler uses to look up
            // sectionStarts.
            tagView.setTag(i);

            // Highlights the section last reported by the scroll listener; while it is still -1,
            // no tag is highlighted.
            if(currentSection == i){
                tagView.setBackgroundResource(DrawableRes.bg_tag_selected);
                tagView.setTextColor(getResources().getColor(ColorRes.text_highlight));
            }else{
                tagView.setBackgroundResource(DrawableRes.bg_tag_normal);
                tagView.setTextColor(getResources().getColor(ColorRes.text_default));
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) tagView.getTag();
                    int scrollTo = sectionStarts.get(position);
                    productList.scrollToPosition(scrollTo);
                    LinearLayoutManager manager = (LinearLayoutManager) productList.getLayoutManager();
                    manager.scrollToPositionWithOffset(scrollTo, 0);
                    popupWindow.dismiss();
                }
            });
            rootView.addView(tagView);
        }

        view.findViewById(IdRes.popup_dismiss_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(IdRes.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });



        // From API 24 the popup height is set to the space below the tab bar: 1920px screen height
        // with the bar ending at 400 gives 1520.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(tabContainer);
        } else {
            Rect visibleFrame = new Rect();
            tabContainer.getGlobalVisibleRect(visibleFrame);
            int height = tabContainer.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(tabContainer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
            categoryId = getArguments().getInt("categoryID");
            shopClosed = getArguments().getBoolean("shopClosed");
            hasSecondary = getArguments().getBoolean("hasSecondary");
        }
    }
    /**
     * Inflated and wired once; later onCreateView calls return it, so loaded data and listeners
     * are kept.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Refreshed on every view creation and nulled in onDestroy, which the posted tab
        // measurement checks.
        context = getActivity();
        if(rootView==null) {
            rootView = inflater.inflate(ResourceIds.fragment_shop_product, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        context=null;
        super.onDestroy();
    }
}
