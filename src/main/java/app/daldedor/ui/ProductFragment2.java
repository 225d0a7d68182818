/*
 * Shows a shop's products as a vertical list of product types beside a pager holding one
 * ShopProductFragment3 per type; tapping a type jumps to its page. newInstance stores the shop id
 * and closed flag, onCreate reads them, and onCreateView builds the views once, loading the types
 * if none are held. loadProductTypes replaces productTypes, rebuilds the fragments list from it
 * and updates the pager, the type list and the empty view together. A sticky RefreshSSPEvent
 * switches to another shop by clearing the types, removing the old child pages and loading again.
 */
package app.daldedor.ui;

import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.RefreshSSPEvent;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.widget.NoScrollViewPager;

import app.ids.IdRes;
import app.ids.ResourceIds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter3.ShopPagerAdapter;

import app.api3.MallApi;
import app.cart.adapter.ProductTypeAdapter;
import app.product.detail.ShopProductFragment3;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment2 extends Fragment {
    private View rootView;

    private RecyclerView typeList;
    private ProductTypeAdapter typeAdapter;

    /**
     * Swiping is turned off in initViews, so pages change only through the type list.
     */
    private NoScrollViewPager viewPager;
    private ShopPagerAdapter pagerAdapter;
    private TextView emptyView;

    /**
     * Shared with ProductTypeAdapter; each index here matches the pager page at the same index.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    /**
     * Pages for ShopPagerAdapter, built in the same order as productTypes.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String shopId;

    private boolean shopClosed;

    public static ProductFragment2 newInstance(String shopID, boolean shopClosed) {
        ProductFragment2 fragment = new ProductFragment2();
        Bundle args = new Bundle();
        args.putString("shopID", shopID);
        args.putBoolean("shopClosed", shopClosed);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs after every load, whether it succeeds or fails; the empty view depends on productTypes
     * alone.
     */
    private void updateEmptyState() {
        if (productTypes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        typeList = (RecyclerView) rootView.findViewById(IdRes.productTypeList);

        viewPager = (NoScrollViewPager) rootView.findViewById(IdRes.productViewPager);
        viewPager.setScroll(false);
        pagerAdapter = new ShopPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        emptyView = (TextView) rootView.findViewById(IdRes.productEmpty);

        typeAdapter = new ProductTypeAdapter(productTypes, getActivity());
        typeList.setLayoutManager(new LinearLayoutManager(getContext()));
        typeList.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new ProductTypeAdapter.OnProductTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position in the type list is used directly as the page index, which holds
                // because both lists are built in the same order; false skips the page animation.
                viewPager.setCurrentItem(position, false);
            }
        });

        // Types are fetched here only when none are held yet.
        if (productTypes.isEmpty()) {
            loadProductTypes();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
            shopClosed = getArguments().getBoolean("shopClosed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept, so the layout is inflated and initViews runs once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragmentShopProduct, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onRefreshSSPEvent(RefreshSSPEvent event) {


        try {
            MessageUtil.logInfo("receive onRefreshSSPEvent");

            // Reads the latest sticky event from the bus rather than the parameter, and updates
            // the shop id and closed flag before any view is touched.
            RefreshSSPEvent refreshEvent = EventBus.getDefault().getStickyEvent(RefreshSSPEvent.class);
            shopId = refreshEvent.getShopID();
            shopClosed = refreshEvent.ismShopClosed();

            if (productTypes != null) {
                productTypes.clear();
            }
            // A fresh adapter over the now empty list replaces the old one, with the same click
            // handling as initViews.
            typeAdapter = new ProductTypeAdapter(productTypes, getActivity());
            typeList.setLayoutManager(new LinearLayoutManager(getContext()));
            typeList.setAdapter(typeAdapter);
            typeAdapter.setOnItemClickListener(new ProductTypeAdapter.OnProductTypeClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    viewPager.setCurrentItem(position, false);
                }
            });

            // drop the pages of the previous shop before reloading
            if (viewPager.getAdapter() != null){
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // This local list of the child manager's fragments shadows the field, so the loop
                // removes every child fragment, while the clear after this block applies to the
                // field.
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > 0){
                    for (int i = 0;i < fragments.size();i ++){
                        Fragment f = fragments.get(i);
                        ft.remove(f);
                    }
                }
                ft.commit();
            }
            // The field list and the pager adapter are emptied before the new types arrive.
            fragments.clear();
            pagerAdapter.reset();
            loadProductTypes();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void loadProductTypes() {
        // Requests up to 1000 types from offset 0 in one call for the current shopId.
        MallApi.getInstance().loadFirstAndSecondCategories(shopId, 0, 1000, new ApiCallbacks.ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> result) {
                // A null response keeps the previous types, but the pages below are still rebuilt
                // from them.
                if (result != null && result.getResults() != null) {
                    productTypes.clear();
                    productTypes.addAll(result.getResults());
                }

                if (fragments != null) {
                    fragments.clear();
                }
                if (!productTypes.isEmpty()) {
                    for (ProductType type : productTypes) {
                        final int typeId = type.getId();
                        // Each page gets the shop, the type id, whether the type has secondary
                        // categories (count not zero) and the closed flag.
                        fragments.add(ShopProductFragment3.newInstance(shopId, typeId, type.getSecondaryCount() == 0 ? false : true, shopClosed));
                    }
                    // The pager adapter receives the list only when there is at least one type.
                    pagerAdapter.setFragments(fragments);
                }
                typeAdapter.notifyDataSetChanged();
                // Shows the first type's page whenever any pages exist.
                if (fragments.size() > 0) {
                    viewPager.setCurrentItem(0, false);
                }
                updateEmptyState();
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the list stays as it was, so after a refresh has cleared it this
                // shows the empty view.
                updateEmptyState();
            }
        });
    }
}
