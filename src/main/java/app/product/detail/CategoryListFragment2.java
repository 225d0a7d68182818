/*
 * Shows the sub-categories of one category id in a swipe-to-refresh list. The id arrives through
 * the "categoryID" argument. initViews wires the views and starts the first request, and a swipe
 * calls reload; both paths end in loadSubCategories. Its callback rebuilds the items list given to
 * HomeAdapter, then calls finishLoading, which clears the requesting and refreshing flags and
 * switches between the list and the empty view. The requesting flag is checked and set before each
 * request, so a second call is dropped while one is running.
 */
package app.product.detail;

import app.adapter3.HomeAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的分类列表
 */
public class CategoryListFragment2 extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private Context context;

    /**
     * Passed to HomeAdapter in initViews. onSuccess rewrites it in place and then calls
     * notifyDataSetChanged, and the field itself is never reassigned.
     */
    private List<MultiplyItem> items = new ArrayList<>();
    private View loadingView;
    private View emptyView;

    /**
     * requesting is true from the start of loadSubCategories until finishLoading. refreshing marks
     * only a reload started by a swipe.
     */
    private boolean requesting = false;
    private boolean refreshing;
    private int categoryId;

    public static CategoryListFragment2 newInstance(int categoryId) {
        CategoryListFragment2 fragment = new CategoryListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated root is kept in rootView and reused when the view is created again, so
        // initViews and the first request run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragment_category_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View parent) {
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(IdRes.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        recyclerView = (RecyclerView) parent.findViewById(IdRes.recycler_view);
        emptyView = parent.findViewById(IdRes.empty_view);
        loadingView = parent.findViewById(IdRes.loading_view);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // The loading view is shown only for this first request. A swipe reload relies on the
        // refresh spinner, and finishLoading hides both.
        loadingView.setVisibility(View.VISIBLE);
        loadSubCategories();
    }

    private void reload() {
        // A swipe while any request is running is ignored. The spinner is then stopped by the
        // running request's own finishLoading.
        if (!refreshing && !requesting) {
            refreshing = true;
            loadSubCategories();
        }
    }

    private void finishLoading() {
        requesting = false;
        loadingView.setVisibility(View.GONE);

        refreshing = false;
        refreshLayout.setRefreshing(false);
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadSubCategories() {
        if (requesting) {
            return;
        }
        requesting = true;

        MallApi.getInstance().loadSecondaryAndThird(String.valueOf(categoryId),
                new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory category) {
                // Clearing first makes each success replace the list. If the response has no
                // secondary categories, the list stays empty and finishLoading shows the empty
                // view.
                items.clear();
                if (category != null && category.getSecondary() != null && category.getSecondary().size() > 0) {
                    List<SecondCategory> secondCategoryList = category.getSecondary();
                    MultiplyItem categoryListMultiplyItem = new MultiplyItem();
                    // Two entries are built: one of type 7 with no children, then one of type 1
                    // carrying the whole secondary list. A response with 12 secondaries therefore
                    // still yields two items.
                    categoryListMultiplyItem.setItemType(7);
                    items.add(categoryListMultiplyItem);
                    MultiplyItem topMultiplyItem = new MultiplyItem();
                    topMultiplyItem.setItemType(1);
                    topMultiplyItem.setChildren(secondCategoryList);
                    items.add(topMultiplyItem);
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFail(Throwable throwable) {
                // On failure the items are left untouched. Content from an earlier success stays
                // on screen, and the empty view shows only if the list was already empty.
                finishLoading();
            }
        });
    }
}
