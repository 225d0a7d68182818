/*
 * Shows a shop's products in two linked lists: categories on one side and a flat product list with
 * sticky category headers on the other. `loadCategories` fetches the shop's categories and drops
 * those without products. It flattens the rest into `products`, tagging each product with its
 * category's index and recording where each category starts in `categoryOffsets`. Tapping a
 * category scrolls the products to that offset, and scrolling the products selects the category
 * whose offset was last passed. `loadCategories` starts before `setupRecycler`, and its success
 * callback uses the adapter, list and decoration that `setupRecycler` creates.
 */
package app.product.detail;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.api3.MallApi;
import app.cart.adapter.CategoryAdapter;
import app.cart.adapter.CategoryHeaderAdapter;
import app.cart.adapter.ProductListAdapter;
import app.touch.StickyHeaderBuilder;
import app.touch.StickyHeaderDecoration;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.WaimaiProductCategory;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryFragment2 extends Fragment {

    /**
     * Categories with at least one product. The category, product and header adapters all read
     * this list.
     */
    private List<WaimaiProductCategory> categories = new ArrayList<>();
    private RecyclerView categoryList;
    private List<Product> products = new ArrayList<>();
    private RecyclerView productList;
    private TextView emptyText;


    private String shopId;
    /**
     * Position in `products` of each category's first product, in category order.
     */
    private List<Integer> categoryOffsets = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private ProductListAdapter productAdapter;
    private CategoryHeaderAdapter headerAdapter;
    private StickyHeaderDecoration headerDecoration;
    private LinearLayoutManager productLayoutManager;
    private int selectedIndex;
    private boolean shopClosed;
    private ProgressBar progressBar;

    /**
     * Shows the progress bar, then requests the shop's categories. On success it rebuilds all
     * three lists and the header decoration; on failure or a null result it shows the empty text.
     */
    private void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        MallApi.getInstance().loadWaimaiProducts(shopId, new ApiCallbacks.ApiCallback<MaxResponse<WaimaiProductCategory>>() {
            @Override
            public void onSuccess(MaxResponse<WaimaiProductCategory> response) {
                if (response != null && response.getResults()!= null){
                    emptyText.setVisibility(View.GONE);
                    categories.clear();
                    products.clear();
                    categoryOffsets.clear();

                    for (WaimaiProductCategory category : response.getResults()){
                        if (category.getProducts() != null && category.getProducts().size() > 0) {
                            categories.add(category);
                        }
                    }

                    if (categories.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    //刷新商品列表
                    int headIndex = 0;
                    // For example, categories with 3 and 2 products give offsets [0, 3] and head
                    // indexes 0, 0, 0, 1, 1.
                    int index = 0;
                    for (WaimaiProductCategory category : categories){
                        boolean isFirst = true;
                        for (Product product : category.getProducts()){
                            if (isFirst){
                                categoryOffsets.add(index);
                                isFirst = false;
                            }
                            index ++;
                            product.setHeadIndex(headIndex);
                            products.add(product);
                        }
                        headIndex++;
                    }

                    // Removes the old sticky-header decoration before adding one built on a new
                    // header adapter. This keeps a single header decoration on the list.
                    productList.removeItemDecoration(headerDecoration);
                    headerAdapter = new CategoryHeaderAdapter(getActivity(), products, categories);
                    headerDecoration = new StickyHeaderBuilder()
                            .setAdapter(productAdapter)
                            .setRecyclerView(productList)
                            .setHeaderAdapter(headerAdapter)
                            .build();
                    productList.addItemDecoration(headerDecoration);
                    productAdapter.notifyDataSetChanged();
                    categoryAdapter.notifyDataSetChanged();
                }else{
                    emptyText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Throwable exception) {
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Creates the category adapter, the product adapter and the sticky-header decoration over the
     * shared lists, and wires clicks and scrolling between the two lists.
     */
    private void setupRecycler(){

        categoryAdapter = new CategoryAdapter(categories, getActivity());
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 30dp below the last category so it can scroll clear of the bottom edge.
                if (parent.getChildLayoutPosition(view) == categories.size() - 1) {
                    outRect.bottom = PriceSpanUtils.dpToPx(getActivity(), 30);
                }
            }
        });
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Puts the tapped category's first product at the top of the product list. The
                // selection change is posted to run later on the main thread.
                productLayoutManager.scrollToPositionWithOffset(categoryOffsets.get(position), 0);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        categoryAdapter.setSelectedPosition(position);
                        selectedIndex = position;
                    }
                });
            }
        });

        productLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(productLayoutManager);
        // `shopClosed` comes from the fragment arguments read in `onCreate`.
        productAdapter = new ProductListAdapter(products, categories, shopClosed);

        headerAdapter = new CategoryHeaderAdapter(getActivity(), products, categories);
        headerDecoration = new StickyHeaderBuilder()
                .setAdapter(productAdapter)
                .setRecyclerView(productList)
                .setHeaderAdapter(headerAdapter)
                .build();
        productList.addItemDecoration(headerDecoration);
        productList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 30dp below the last product.
                if (parent.getChildLayoutPosition(view) == products.size() - 1) {
                    outRect.bottom = PriceSpanUtils.dpToPx(getActivity(), 30);
                }
            }
        });

        productList.setAdapter(productAdapter);

        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scans all offsets, so the last one at or before the first visible item wins. For
                // example, offsets [0, 3, 5] with first visible item 4 select category 1.
                for (int i = 0; i < categoryOffsets.size(); i++){
                    if (productLayoutManager.findFirstVisibleItemPosition() >= categoryOffsets.get(i)){
                        categoryAdapter.setSelectedPosition(i);
                        selectedIndex = i;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Binds the views and starts a load only when no products are held yet. It then builds the
     * adapters in `setupRecycler`.
     */
    private void initViews(View view){
        categoryList = (RecyclerView) view.findViewById(IdRes.categoryRecyclerView);
        productList = (RecyclerView) view.findViewById(IdRes.productRecyclerView);
        emptyText = (TextView) view.findViewById(IdRes.emptyText);
        progressBar = (ProgressBar) view.findViewById(IdRes.progressBar);
        progressBar.setVisibility(View.GONE);

        if (products == null) {
            products = new ArrayList<>();
            categories = new ArrayList<>();
        }
        MessageUtil.logTrace("mProductList size : " + products.size());
        if (products.isEmpty()) {
            loadCategories();
        }

        setupRecycler();

    }

    /**
     * Packs the shop id and closed flag into the arguments so `onCreate` can read them back.
     */
    public static ProductCategoryFragment2 newInstance(String shopID, boolean shopClosed) {
        ProductCategoryFragment2 fragment = new ProductCategoryFragment2();
        Bundle args = new Bundle();
        args.putString("shopID", shopID);
        args.putBoolean("shopClosed", shopClosed);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws product rows if the adapter has been created. Before `onCreateView` it does nothing.
     */
    public void refreshList() {
        if (productAdapter != null){
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `shopId` stays null and `shopClosed` stays false.
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
            shopClosed = getArguments().getBoolean("shopClosed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates a new view on each call and rebuilds the adapters and decorations over the
        // retained lists.
        View view = inflater.inflate(ResourceIds.fragmentProductCategory, container, false);
        initViews(view);
        return view;
    }
}
