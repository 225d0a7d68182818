/*
 * Shows one shop's comments as a paged list with sort filters, fetching the per-sort counts first
 * and then pages of comments. newInstance puts the shop id in the arguments, onCreate reads it,
 * and onCreateView builds the views once. initViews starts loadCommentSummary, whose success
 * passes the counts to the adapter and then calls loadComments. Scrolling to the end appends the
 * next page, picking another filter restarts from the first page, and a sticky RefreshCommentEvent
 * swaps the shop and reloads everything. The comments list is shared with CommentAdapter, so each
 * change to it is followed by notifyDataSetChanged.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.RefreshCommentEvent;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter3.CommentAdapter;

import app.api3.MallApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends Fragment {

    private View rootView;
    private Context context;

    private String shopId;

    /**
     * Backing list handed to CommentAdapter; its size is also the offset of the next page
     * requested.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    private RecyclerView recyclerView;

    private TextView emptyView;

    private LinearLayoutManager layoutManager;

    /**
     * True while a request should append rather than replace; the success handler clears it after
     * appending.
     */
    private boolean loadingMore;
    /**
     * Keeps requests from overlapping; it is set before each call and cleared in both callbacks.
     */
    private boolean requesting = false;
    /**
     * Total reported by the server for the current sort, used by the scroll listener to stop
     * paging once every comment is loaded.
     */
    private int totalCount;
    /**
     * Sort sent with each page request; it starts at the same value the count request uses.
     */
    private int sortMode = 100;

    /**
     * Requests up to 10 comments starting at comments.size() for the current sort, and returns at
     * once if a request is still in flight.
     */
    private void loadComments() {
        if (requesting) {
            return;
        }
        requesting = true;
        // Remembers the sort this request was sent with, so a response that arrives after the user
        // picked another filter can be recognized.
        final int requestSort = sortMode;
        MallApi.getInstance().loadShopComments(shopId, sortMode, comments.size(), 10, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {

            @Override
            public void onSuccess(MaxResponse<Comment> result) {
                requesting = false;
                // A stale response is dropped and a new request is issued. Because
                // onFilterSelected already cleared the list, the new request starts at offset 0.
                // This retry is what loads the new sort, since the call made in onFilterSelected
                // returned early while requesting was true.
                if (requestSort != sortMode) {
                    loadComments();
                    return;
                }
                totalCount = result.getCount();
                // A first page replaces the list and a next page appends: with 10 shown and
                // loadingMore true, 10 more make 20.
                if (!loadingMore) {
                    comments.clear();
                } else {
                    loadingMore = false;
                }
                if (result.getResults() != null && result.getResults().size() > 0) {
                    comments.addAll(result.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToastText(context, context.getString(StringRes.loadFailed));
                // Both flags are reset so that the next scroll or filter change can try again.
                requesting = false;
                loadingMore = false;
            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(IdRes.commentList);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        emptyView = (TextView) rootView.findViewById(IdRes.commentEmpty);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new CommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the list stops at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 >= recyclerView.getLayoutManager().getItemCount()) {
                    // Paging stops once everything is loaded: with totalCount 25 and 25 items
                    // nothing is requested, while with 20 items the next call asks for offset 20.
                    if (comments.size() >= totalCount) {
                        return;
                    }
                    loadingMore = true;
                    loadComments();
                }
            }
        });
        // Choosing a different sort clears the list at once and loads its first page; choosing the
        // current sort does nothing.
        adapter.setFilterListener(new CommentAdapter.FilterListener() {
            @Override
            public void onFilterSelected(int mode) {
                if (sortMode != mode) {
                    sortMode = mode;
                    loadingMore = false;
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    loadComments();
                }
            }
        });
        // Comments are fetched only after the counts arrive, from inside loadCommentSummary.
        loadCommentSummary();
    }

    public static CommentFragment newInstance(String shopID) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("shopID", shopID);
        fragment.setArguments(args);
        return fragment;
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // rootView is kept across view recreation, so the layout is inflated and initViews runs
        // only once; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragmentComment, container, false);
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
    public void onResfreshSSPEvent(RefreshCommentEvent event) {
        MessageUtil.logInfo("receive Event");
        // the sort counts, then the comments, are reloaded for the new shop.
        shopId = event.getShopID();
        loadingMore = false;
        comments.clear();
        // The adapter is still null when the sticky event is delivered on registration in
        // onAttach, before onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        loadCommentSummary();
    }

    private void loadCommentSummary() {
        // Asks for the per-sort counts, using the same sort value that sortMode starts at.
        MallApi.getInstance().loadShopCommentCount(shopId, 100, new ApiCallbacks.ApiCallback<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> result) {
                if (result != null) {
                    // setCounts hands the counts to the adapter and returns a total, which becomes
                    // the tab title of the parent when this fragment is nested in a
                    // ShopListFragment.
                    int allCount = adapter.setCounts(result);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (getParentFragment() != null) {
                        ((ShopListFragment) getParentFragment()).updateOrderTabTitle(allCount);
                    }
                    loadComments();
                } else {
                    // A null map, like a failure, hides the list and shows the empty view, and no
                    // comments are requested.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable e) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
