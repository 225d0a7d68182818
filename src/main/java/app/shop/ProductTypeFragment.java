/*
 * Shows the top-level product types in a vertical list and tells the enclosing
 * ShopCategoryFragment which type to open. The list is filled by onGetCategoryList, which the
 * parent calls when its fetch succeeds and EventBus can also deliver while this fragment is
 * started. When filled, it opens the first type, and tapping a row opens that row's type.
 */
package app.shop;

import app.util.AppLog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.CategoryAdapter2;

import app.base2.BaseFragment;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.common.base.presenter.DefaultPresenter;
import com.ixdelin.mobile.module.common.models.ProductType;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeFragment extends BaseFragment<DefaultPresenter> {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter built in initViews, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    private CategoryAdapter2 adapter;
    private ShopCategoryFragment categoryFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the parent to be a ShopCategoryFragment; under any other parent it
        // throws ClassCastException.
        categoryFragment = (ShopCategoryFragment) getParentFragment();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragmentProductType;
    }

    @Override
    protected void initPresenter() {
        presenter = new DefaultPresenter<>();
    }

    @Subscribe
    public void onGetCategoryList(List<ProductType> categories) {
        AppLog.log();
        // A null or empty list is ignored, keeping the current rows and selection; otherwise the
        // rows are replaced and the type at index 0 is opened.
        if (categories != null && categories.size() > 0) {
            productTypes.clear();
            productTypes.addAll(categories);
            adapter.notifyDataSetChanged();
            categoryFragment.openCategory(productTypes.get(0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) findView(IdRes.productTypeList);
        adapter = new CategoryAdapter2(getActivity(), productTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(new CategoryAdapter2.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(View view, int position) {
                if (categoryFragment != null) {
                    // The position indexes the same list the adapter shows, so the opened type
                    // matches the tapped row.
                    categoryFragment.openCategory(productTypes.get(position));
                }
            }
        });
    }
}
