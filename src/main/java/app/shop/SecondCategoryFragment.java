/*
 * Shows a shop's second-level categories, passed in through the arguments, as a three-column grid,
 * or an empty view when there are none. Tapping a cell starts
 * ShopSecondaryCategoryProductsActivity with that category's id and name. ShopCategoryFragment
 * creates it through newInstance when the chosen top-level type has secondary categories.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.adapters.shop.ShopSecondCategoryAdapter;
import com.ixdelin.mobile.module.common.base.presenter.DefaultPresenter;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;

public class SecondCategoryFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ShopSecondCategoryAdapter adapter;
    private View emptyView;
    private ArrayList<SecondCategory> categories;
    private String shopId;

    /**
     * Stores the list under the "category" key, and onAttach reads it back from the same key, so
     * the two must stay in step.
     */
    public static SecondCategoryFragment newInstance(ArrayList<SecondCategory> categories) {
        SecondCategoryFragment fragment = new SecondCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", categories);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast back to the list type that newInstance wrote.
        categories = (ArrayList<SecondCategory>) getArguments().getSerializable("category");
        shopId = getArguments().getString("shopId");
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) findView(IdRes.secondCategoryList);
        emptyView = findView(IdRes.emptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each cell 10 px of horizontal offset in total so the three columns stay
                // equal in width, split by column: position 0 gives (0+1)%3 = 1, the left column,
                // with 0 left and 10 right; position 1 gives 2, the middle column, 5 on each side;
                // position 2 gives 0, the right column, 10 left and 0 right.
                int position = parent.getChildLayoutPosition(view);
                int shouldDiv = (position + 1) % 3;
                if (shouldDiv == 0) {
                    outRect.left = 10;
                    outRect.right = 0;
                } else if (shouldDiv == 1) {
                    outRect.left = 0;
                    outRect.right = 10;
                } else {
                    outRect.left = 5;
                    outRect.right = 5;
                }
                // No vertical gap is added between rows.
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });
        // With no categories the adapter is never created or attached, so the grid stays empty
        // behind the empty view.
        if (categories.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter = new ShopSecondCategoryAdapter(ResourceIds.itemSecondCategory, categories);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(activity, ShopSecondaryCategoryProductsActivity.class);
                    // The position indexes the same categories list the adapter was built from, so
                    // the extras match the tapped cell; come_from is sent as the fixed value 32.
                    intent.putExtra("come_from", 32);
                    intent.putExtra("category_id", categories.get(position).getId());
                    intent.putExtra("title_name", categories.get(position).getName());
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragmentSecondCategory;
    }

    @Override
    protected void initPresenter() {
        presenter = new DefaultPresenter<>();
    }
}
