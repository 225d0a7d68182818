/*
 * Loads reserve categories through ReserveRequests and shows them in a RecyclerView, with
 * pull-to-refresh, a progress bar and an empty view. onCreateView binds the views, builds the
 * adapter over the shared categories list and starts the first load. The request callback then
 * refills that same list in place and calls adapter.splitCategories, so the adapter regroups the
 * new contents. A loading flag stops a second request while one is pending, whether it comes from
 * a swipe or from the fragment becoming visible.
 */
package app.reserve;

import app.api2.ReserveRequests;
import app.base3.BaseFragment;
import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.ViewIds;
import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import reserve.ui.ReserveCategoryGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the second-level categories under the category passed in the arguments; without one
 * (the module's tab) the first level.
 */
public class ReserveCategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter holds this exact list instance, so the callbacks must clear and refill it and
     * never assign a new list.
     */
    private List<ReserveCategory> categories = new ArrayList<>();
    private Context context;
    private String category;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ReserveCategoryGroupAdapter adapter;
    /**
     * True from the moment loadCategories sends a request until either callback runs. While it is
     * true, further load calls return without sending anything.
     */
    private boolean loading = false;
    private ApiCallbacks.ApiCallback<MaxResponse<ReserveCategory>> requestCallback = new ApiCallbacks.ApiCallback<MaxResponse<ReserveCategory>>() {
        @Override
        public void onSuccess(final MaxResponse<ReserveCategory> response) {
            refreshLayout.setRefreshing(false);

            // Cleared before the result is checked, so an empty response leaves no rows from the
            // previous load.
            categories.clear();

            if (response.getResults().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                categories.addAll(response.getResults());
            }

            // Runs on both the empty and the non-empty path, so the adapter always regroups
            // whatever categories now holds.
            adapter.splitCategories();

            loading = false;
        }

        @Override
        public void onFail(Throwable error) {
            refreshLayout.setRefreshing(false);
            // A failure also empties the list, which lets onVisibilityChange retry the load when
            // the fragment next becomes visible.
            categories.clear();
            adapter.splitCategories();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            MessageUtil.showErrorToast(context, error);

            loading = false;
        }
    };

    private void loadCategories() {
        if (loading) {
            return;
        }
        loading = true;
        // category is null when the arguments carry no "category" string.
        if (category == null) {
            // the module's tab: the first level, each category with its children
            ReserveRequests.getInstance().getValidCategories(requestCallback);
        } else {
            ReserveRequests.getInstance().getSecondCategories(category, requestCallback);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ReserveCategoryGroupAdapter(getActivity(), categories);

        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        emptyView = (TextView) view.findViewById(ViewIds.emptyView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setColorSchemeResources(ColorRes.colorSwipeA, ColorRes.colorSwipeB, ColorRes.colorSwipeC);
        refreshLayout.setOnRefreshListener(this);

        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        category = bundle.getString("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        View view = inflater.inflate(LayoutIds2.layoutReserveCategory, container, false);

        bindViews(view);

        setupRecyclerView();

        // Starts the spinner before the first load; each callback turns it off.
        refreshLayout.setRefreshing(true);

        loadCategories();

        return view;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        // Reloads only when the fragment becomes visible with nothing loaded. The loading flag
        // still blocks a reload if a request is already pending.
        if (visible && toastShown && categories.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The list is made visible before loading; the callback then picks the final visibility
        // from the result.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
