/*
 * Shows a shop's top-level product categories as a list beside a pager that holds one
 * ShopProductFragment3 page per category. loadProductTypes fetches the categories, fills `types`,
 * which the list adapter was built with, and appends one child page per type to `fragments`, which
 * the pager adapter was built with. Tapping a row switches the pager to the page at the same index
 * without animation. The root view is inflated once and reused, and the fetch runs only while
 * `types` is empty.
 */
package app.product.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.widget.NoScrollViewPager;

import app.api3.MallApi;
import app.adapter2.FragmentTabAdapter;
import app.cart.adapter.ProductTypeAdapter;
import app.ids.IdRes;
import app.ids.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragment extends Fragment {
    private RecyclerView categoryList;
    private NoScrollViewPager viewPager;
    private TextView emptyView;
    private FragmentTabAdapter pagerAdapter;
    private ProductTypeAdapter categoryAdapter;

    /**
     * Kept index-aligned: page i is created from type i in the same loop, and a tap on row i
     * selects pager item i.
     */
    private List<ProductType> types = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private String shopId;
    private boolean shopClosed;
    /**
     * Puts the shop id and closed flag in the arguments under keys that onCreate reads back.
     */
    public static ShopCategoryFragment newInstance(String shopID,boolean shopClosed) {
        ShopCategoryFragment f = new ShopCategoryFragment();
        Bundle args = new Bundle();
        args.putString("shopID", shopID);
        args.putBoolean("shopClosed", shopClosed);
        f.setArguments(args);
        return f;
    }

    private void updateEmptyView() {
        if (types.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        categoryList = (RecyclerView) view.findViewById(IdRes.category_recycler);
        viewPager = (NoScrollViewPager) view.findViewById(IdRes.product_pager);
        viewPager.setScroll(false);
        pagerAdapter =  new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        emptyView = (TextView) view.findViewById(IdRes.empty_text);

        categoryAdapter = new ProductTypeAdapter(types,getActivity());
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new ProductTypeAdapter.OnProductTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewPager.setCurrentItem(position,false);
            }
        });
        // Fetches only when nothing is held yet, so a view built after data has arrived does not
        // request again.
        if (types.isEmpty()) {
            loadProductTypes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
            shopClosed = getArguments().getBoolean("shopClosed");
        }
    }
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired once; later calls return the same view, so lists,
        // adapters and loaded pages are kept.
        if(rootView==null) {
            rootView = inflater.inflate(ResourceIds.fragment_shop_category, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void loadProductTypes() {
        // Offset 0 and a count of 1000 fetch all categories in a single request.
        MallApi.getInstance().loadFirstAndSecondCategories(shopId,0, 1000, new ApiCallbacks.ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> result) {
                // A null response or null results leaves the previous types in place.
                if (result != null && result.getResults()!=null) {
                    types.clear();
                    types.addAll(result.getResults());
                }
                if (!types.isEmpty()) {
                    for (ProductType type : types) {
                        int categoryId = type.getId();
                        // A nonzero secondary count makes the child page use its sectioned, tabbed
                        // list; otherwise it pages plain products.
                        fragments.add(ShopProductFragment3.newInstance(shopId, categoryId, type.getSecondaryCount()!=0,shopClosed));
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
                categoryAdapter.notifyDataSetChanged();
                updateEmptyView();
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the empty text appears only if no types were loaded before.
                updateEmptyView();
            }
        });
    }

}
