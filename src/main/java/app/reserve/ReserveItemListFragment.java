/*
 * Shows a paged list of reserve items and picks the ReserveRequests endpoint from fragment
 * arguments: boutique id with its home module value, then the bbc flag, then category. refresh
 * resets the offset and total and calls loadItems. Scrolling to the last row sets loadingMore and
 * calls loadItems again while fewer than totalItems items are held. Each success goes through
 * hideLoading then updateEmptyState, and each failure through showError. These clear items on a
 * fresh load, append on load-more, reset loading and run any refresh deferred during a load-more.
 * items, itemOffset, totalItems and the loading flags are shared by every endpoint.
 */
package app.reserve;

import app.util.LoadMoreFooterFactory;
import app.util.MessageUtil;
import app.api2.ReserveRequests;
import app.base3.BaseFragment;
import app.res.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import reserve.ui.ReserveItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveItemListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private List<ReserveItem> items = new ArrayList<>();

    private ReserveItemListAdapter itemAdapter;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;

    private String category;
    private String sortOrder;
    private boolean bbcModule;
    private boolean itemLayout;
    private String boutiqueId;
    private int homeModule;
    /**
     * Paging limit checked by the scroll listener; it comes from the server count, or is inferred
     * for the boutique home endpoint.
     */
    private int totalItems;
    /**
     * Offset sent with the next request; set to items.size() after each non-empty page.
     */
    private int itemOffset;
    private double latitude;
    private double longitude;

    private View rootView;

    private boolean loadingMore;
    private boolean loading = false;
    /**
     * Set by a refresh that arrived during a load-more; the refresh runs once that load finishes.
     */
    private boolean refreshPending;

    /**
     * Returns at once while a load runs. Otherwise it shows the bottom progress bar for a
     * load-more or the swipe spinner for a fresh load, then sends the request to the endpoint
     * chosen by the arguments.
     */
    private void loadItems() {

        if (loading) {
            return;
        }
        loading = true;

        if (loadingMore) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            swipeRefresh.setRefreshing(true);
        }

        if (!TextUtils.isEmpty(boutiqueId)) {
            // This endpoint returns a plain list without a count, so its callback derives
            // totalItems from the page size instead of using itemsCallback.
            if (homeModule == 1) {
                ReserveRequests.getInstance().getBoutiqueHomeItems(boutiqueId, CommonLibApp.getInstance().getAppId(),
                        latitude, longitude, itemOffset, 10, new ApiCallbacks.ApiCallback<List<ReserveItem>>() {
                            @Override
                            public void onSuccess(List<ReserveItem> reserveItems) {
                                hideLoading();
                                if (reserveItems != null && reserveItems.size() > 0) {
                                    items.addAll(reserveItems);
                                    itemOffset = items.size();
                                    // A short page fixes the total, e.g. 20 held plus 4 new gives
                                    // totalItems 24 and scroll paging stops; a full page of 10
                                    // sets MAX_VALUE so paging continues.
                                    if (reserveItems.size() < 10) {
                                        totalItems = itemOffset;
                                    } else {
                                        totalItems = Integer.MAX_VALUE;
                                    }
                                } else {
                                    // An empty page sets the total to the current size, so the
                                    // next scroll shows the last-page text instead of fetching.
                                    totalItems = items.size();
                                }
                                updateEmptyState();
                            }

                            @Override
                            public void onFail(Throwable error) {
                                showError(error);
                            }
                        });
            } else if (homeModule == 2) {
                ReserveRequests.getInstance().getBoutiqueModuleItems(boutiqueId, CommonLibApp.getInstance().getAppId(),
                        itemOffset, 10, sortOrder, latitude, longitude, itemsCallback);
            } else {
                ReserveRequests.getInstance().getBoutiqueItems(boutiqueId, CommonLibApp.getInstance().getAppId(),
                        itemOffset, 10, sortOrder, latitude, longitude, itemsCallback);
            }
        } else {
            if (bbcModule) {
                ReserveRequests.getInstance().getBbcCategoryItems(category, CommonLibApp.getInstance().getAppId(),
                        itemOffset, 10, sortOrder, latitude, longitude, itemsCallback);
            } else {
                // An empty category or "-1" means no category filter, so those cases fall through
                // to getAllItems.
                if (!TextUtils.isEmpty(category) && !"-1".equals(category)) {
                    ReserveRequests.getInstance().getCategoryItems(category, CommonLibApp.getInstance().getAppId(),
                            itemOffset, 10, sortOrder, latitude, longitude, itemsCallback);
                } else {
                    // The support_nearby_shop resource decides whether the app's current location
                    // or the coordinates from the arguments are sent.
                    if (getActivity().getResources().getBoolean(R.bool.support_nearby_shop)) {
                        ReserveRequests.getInstance().getAllItems(CommonLibApp.getInstance().getAppId(),
                                itemOffset, 10, sortOrder, CommonLibApp.getInstance().getLocation().latitude, CommonLibApp.getInstance().getLocation().longitude, itemsCallback);
                    } else {
                        ReserveRequests.getInstance().getAllItems(CommonLibApp.getInstance().getAppId(),
                                itemOffset, 10, sortOrder, latitude, longitude, itemsCallback);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Items are not cleared here; hideLoading clears them when the fresh response arrives, so old
     * rows stay visible until then.
     */
    private void refresh() {
        if (loading) {
            // A pending load-more ends first and the refresh runs after it, so that page is not
            // taken for a fresh load.
            refreshPending = loadingMore;
            return;
        }
        loadingMore = false;
        totalItems = 0;
        itemOffset = 0;
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        loadItems();
    }

    /**
     * Shared by the paged endpoints; totalItems is replaced by the server count on every response.
     * hideLoading must run first because it clears items on a fresh load before the page is
     * appended.
     */
    private ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>> itemsCallback = new ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>>() {
        @Override
        public void onSuccess(MaxResponse<ReserveItem> reserveItemMaxResponse) {
            hideLoading();
            totalItems = reserveItemMaxResponse.getCount();
            if (reserveItemMaxResponse.getResults() != null && reserveItemMaxResponse.getResults().size() > 0) {
                items.addAll(reserveItemMaxResponse.getResults());
                itemOffset = items.size();
            }
            updateEmptyState();
        }

        @Override
        public void onFail(Throwable error) {
            showError(error);
        }
    };

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new ReserveItemListAdapter(items, getActivity(), itemLayout);
        // The RecyclerView holds the wrapper returned by LoadMoreFooterFactory, so the layout
        // manager's item count below is taken from that wrapper.
        recyclerView.setAdapter(LoadMoreFooterFactory.createLoadMoreFooter(getActivity(), itemAdapter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rView, int state) {
                super.onScrollStateChanged(rView, state);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Acts only when scrolling stops with the last visible position at or past the
                // final row.
                if (state == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= totalItemCount) {
                    // loadItems itself returns if a load is already running.
                    if (items.size() < totalItems) {
                        loadingMore = true;
                        loadItems();
                    } else {
                        // The last-page text is set only if a view with that id is found under
                        // rootView.
                        View view = rootView.findViewById(R.id.tv_load_more);
                        if (view != null) {
                            ((TextView) view).setText(R.string.tips_last_page);
                        }
                    }
                }
            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_goods);
        emptyText = rootView.findViewById(R.id.tv_empty);
        swipeRefresh = rootView.findViewById(R.id.swipe_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent_alt0, R.color.colorAccent_alt1, R.color.colorAccent_alt3);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = rootView.findViewById(R.id.progress_loading);
        progressBar.setIndeterminate(true);
    }

    /**
     * A fresh load stops the swipe spinner and empties items so the new page replaces the list; a
     * load-more only hides the bottom progress bar.
     */
    private void hideLoading() {
        if (!loadingMore) {
            swipeRefresh.setRefreshing(false);
            items.clear();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Ends every success path. loading is cleared before a deferred refresh runs, since refresh
     * would otherwise defer itself again.
     */
    private void updateEmptyState() {
        if (items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        itemAdapter.notifyDataSetChanged();
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            refresh();
        }
    }

    /**
     * A failed fresh load leaves items empty, so the empty label shows; a failed load-more keeps
     * the rows already shown.
     */
    private void showError(Throwable error) {
        if (!loadingMore) {
            swipeRefresh.setRefreshing(false);
            items.clear();
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The error text is used only when checkNetworkSilently returns true and the message
        // parses as JSON with an errorMessage key; a message that is not JSON, or lacks that key,
        // throws JSONException, which is printed and no toast appears.
        if (checkNetworkSilently()) {
            String errorBody = error.getMessage();
            if (!TextUtils.isEmpty(errorBody)) {
                try {
                    JSONObject object = new JSONObject(errorBody);
                    String errorMsg = object.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        MessageUtil.showToastText(getActivity(), errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        itemAdapter.notifyDataSetChanged();
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        category = args.getString("category");
        // Sort order sent to the paged endpoints when the arguments give none.
        sortOrder = args.getString("sort", "priorOrder,-createdAt");
        bbcModule = args.getBoolean("bbc_module", false);
        homeModule = args.getInt("bbc_home_module", 0);
        itemLayout = args.getBoolean("itemLayout", false);
        boutiqueId = args.getString("boutique_id");
        latitude = args.getDouble("location_la", 0);
        longitude = args.getDouble("location_lo", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses it without refetching; only the
        // first creation triggers refresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.n_fragment_reserve_item_list, container, false);
            initViews(rootView);
            initRecyclerView();
            refresh();
        }
        return rootView;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        // When visible and toastShown is set, an empty list triggers a refresh.
        if (visible && toastShown) {
            if (items.isEmpty()) {
                onRefresh();
            }
        }
    }
}
