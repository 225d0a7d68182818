/*
 * Hosts a shop's category browser: a ProductTypeFragment list of top-level types beside a content
 * area that openCategory fills. When its views are built with no types held, it fetches them
 * through ShopCategoryPresenter behind a progress dialog. Success forwards the types to the list
 * fragment, which opens the first one, and failure shows a tap-to-reload hint. A loading flag
 * keeps a second fetch from starting while one is pending.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.base2.BaseFragment;

import app.dialog.CommonDialog;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import com.ixdelin.mobile.module.business.contract.ShopCategoryContract;
import com.ixdelin.mobile.module.business.contract.presenter.ShopCategoryPresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragment extends BaseFragment<ShopCategoryPresenter>
        implements ShopCategoryContract.View {
    private Context context;
    private String shopId;
    CommonDialog progressDialog;
    ProductTypeFragment productTypeFragment;
    /**
     * Set by loadProductTypes and cleared by both presenter callbacks; if neither callback runs,
     * later load attempts return early.
     */
    private boolean loading;
    private TextView hintView;
    private List<ProductType> productTypes = new ArrayList<>();

    private void loadProductTypes() {
        if (loading) {
            return;
        }
        loading = true;
        showProgressDialog();
        presenter.fetchProductTypes(shopId, null);
    }

    public static ShopCategoryFragment newInstance(String shopId) {
        ShopCategoryFragment fragment = new ShopCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragmentShopCategory;
    }


    @Override
    protected void initPresenter() {
        presenter = new ShopCategoryPresenter();
    }

    /**
     * A type with a non-empty secondary list shows SecondCategoryFragment with that list; a null
     * or empty one shows CategoryProductFragment for the type's id. Either one replaces whatever
     * is in the content area.
     */
    public void openCategory(ProductType category) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (category.getSecondary() != null && category.getSecondary().size() > 0) {
            ft.replace(IdRes.categoryContent, SecondCategoryFragment.newInstance((ArrayList) category.getSecondary()));
        } else {
            ft.replace(IdRes.categoryContent, CategoryProductFragment.newInstance(category.getId()));
        }
        ft.commit();
    }


    public void dismissProgressDialog() {
        // Checks context so that calls made after onDestroy has cleared it do nothing.
        if (progressDialog != null && context != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        shopId = getArguments().getString("shopId");
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (context != null) {
            // Clearing context turns later show and dismiss calls into no-ops, since both check
            // it.
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetProductTypeErr() {
        loading = false;
        dismissProgressDialog();
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetProductTypeSucc(MaxResponse<ProductType> result) {
        loading = false;
        dismissProgressDialog();
        hintView.setVisibility(View.GONE);
        if (productTypeFragment != null) {
            // Passes the result list straight through; ProductTypeFragment ignores a null or empty
            // list, so the hint stays hidden but nothing opens.
            productTypeFragment.onGetCategoryList(result.getResults());
        }
    }

    public void showProgressDialog() {
        // The dialog is built once and reused; with a null context neither branch runs, so no
        // dialog appears.
        if (progressDialog == null && context != null) {
            progressDialog = new CommonDialog.Builder(context).setLayout(ResourceIds.dialogProgress).create();
            progressDialog.show();
        } else if (context != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    @Override
    protected void initViews(View view) {
        // The child list fragment is added only the first time; later view rebuilds keep the same
        // instance.
        if (productTypeFragment == null) {
            productTypeFragment = new ProductTypeFragment();
            FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
            ft1.add(IdRes.productTypeContainer, productTypeFragment);
            ft1.commit();
        }
        hintView = (TextView) findView(IdRes.emptyView);
        hintView.setVisibility(View.GONE);
        hintView.setText(StringRes.reloadHint);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint retries only while no types are held, and loadProductTypes
                // itself skips the call if a fetch is already pending.
                if (productTypes.isEmpty()) {
                    loadProductTypes();
                }
            }
        });
        if (productTypes.isEmpty()) {
            loadProductTypes();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
