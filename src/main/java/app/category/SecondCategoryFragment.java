/*
 * Loads the secondary categories under categoryId and shows them in a vertical list as two adapter
 * items: an item of type 7, followed by an item of type 1 that carries all the categories as
 * children. The first load runs when the view is built and shows a progress view; later loads come
 * from swipe-to-refresh. The loading and refreshing flags allow one request at a time.
 * onLoadFinished clears them and sets the progress, refresh and empty indicators after either
 * outcome.
 */
package app.category;

import app.adapter.HomeAdapter2;
import app.api.ProductApiClient;
import app.base3.BaseFragment;
import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResIds;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryFragment extends BaseFragment {
    private List<MultiplyItem> items = new ArrayList<>();
    private boolean loading = false;
    private View loadingView;
    private View rootView;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter2 adapter;
    private int categoryId;
    private boolean refreshing;


    public static SecondCategoryFragment newInstance(int categoryId) {
        SecondCategoryFragment fragment = new SecondCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        fragment.setArguments(args);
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
        // Built once and reused when the view is created again, so initViews and the first load
        // run once per instance.
        if (null == rootView) {
            rootView = inflater.inflate(ResIds.fragment_second_category, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Ignored while a request is pending; refreshing stays set until onLoadFinished.
     */
    private void refresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        loadSecondCategories();
    }

    private void initViews(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle,
                ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(IdRes.recycler_view);
        emptyView = rootView.findViewById(IdRes.empty_view);
        loadingView = rootView.findViewById(IdRes.progress_bar);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter2(context, items);
        recyclerView.setAdapter(adapter);
        // The progress view covers only the first load; onLoadFinished hides it, and later loads
        // show the swipe indicator instead.
        loadingView.setVisibility(View.VISIBLE);
        loadSecondCategories();
    }

    /**
     * Runs after success and failure alike. On failure, items keep their previous content, so the
     * empty view reflects the last successful load.
     */
    private void onLoadFinished() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        refreshing = false;
        refreshLayout.setRefreshing(false);
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadSecondCategories() {
        if (loading) {
            return;
        }
        loading = true;
        ProductApiClient.getInstance().getSecondaryAndThird(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory secondCategory) {
                // Cleared before the checks, so a null reply or one with no secondaries leaves the
                // list empty and shows the empty view.
                items.clear();
                if (secondCategory == null) {
                } else if (secondCategory.getSecondary() == null || secondCategory.getSecondary().size() <= 0) {
                } else {
                    List<SecondCategory> categories = secondCategory.getSecondary();
                    // Example: five secondaries give items a size of 2, the type-7 item followed
                    // by the type-1 item whose children are those five.
                    MultiplyItem line = new MultiplyItem();
                    line.setItemType(7);
                    items.add(line);
                    MultiplyItem gridItem = new MultiplyItem();
                    gridItem.setItemType(1);
                    gridItem.setChildren(categories);
                    items.add(gridItem);
                }
                // The adapter was built from items, so it is notified once the list has been
                // rebuilt.
                adapter.notifyDataSetChanged();
                onLoadFinished();
            }

            @Override
            public void onFail(Throwable e) {
                onLoadFinished();
            }
        });
    }

}
