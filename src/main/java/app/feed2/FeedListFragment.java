/*
 * Shows a two-column staggered grid of posts for one feed subject and loads them from
 * FeedApiClient.searchPosts in pages of 15. The subject id comes from the arguments that
 * newInstance stores, and the category from setCategory. Pull-to-refresh, setCategory and taps on
 * the empty view reset the paging state and replace the list. Load-more appends the next page. The
 * fields offset, loadingMore and noMoreData are shared between those listeners and the request
 * callback, which reads loadingMore to decide between append and replace. The view tree is
 * inflated once and cached, so the list and adapter outlive view recreation.
 */
package app.feed2;

import app.feed.PostAdapter2;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import feed.api.FeedApiClient;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class FeedListFragment extends Fragment implements OnRefreshListener {

    private View rootView;
    private View emptyView;
    private String category;
    private ArrayList<Post> posts;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PostAdapter2 adapter;
    /**
     * Index of the first post to request next. It is reset to 0 on every refresh and set to
     * posts.size() after each non-empty page.
     */
    private int offset;
    /**
     * True only while a load-more request is pending, which tells the callback to append the page
     * instead of replacing the list.
     */
    private boolean loadingMore;
    /**
     * Set once a page comes back short or empty. Later load-more gestures then show the no-more
     * footer without sending a request.
     */
    private boolean noMoreData = false;
    private Context context;

    /**
     * Re-enables the empty view, because its click handler disables it to block repeated taps
     * while a reload is pending.
     */
    private void updateEmptyState() {
        if (posts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.setEnabled(true);
    }

    private void setupRefreshAndScroll() {
        refreshLayout = rootView.findViewById(ViewIds.refresh_layout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The reply's append-versus-replace decision reads loadingMore, so it must be set
                // before loadPosts is called.
                if (!noMoreData) {
                    loadingMore = true;
                    loadPosts();
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // Load-more is switched on or off at each scroll-state change, following
        // ViewUtils.canScroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (ViewUtils.canScroll(recyclerView)) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(ViewIds.list_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With 4dp on each side and two columns, neighbouring cards end up 8dp apart
                // horizontally, which matches the 8dp bottom gap between rows.
                outRect.left = PriceSpanUtils.dpToPx(context, 4);
                outRect.top = 0;
                outRect.right = PriceSpanUtils.dpToPx(context, 4);
                outRect.bottom = PriceSpanUtils.dpToPx(context, 8);
            }
        });
        emptyView = rootView.findViewById(ViewIds.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setEnabled(false);
                // onRefresh resets paging, so this always reloads from the first page.
                onRefresh(refreshLayout);
            }
        });
        // The adapter keeps this same list object, so the callback clears and refills it in place
        // rather than assigning a new list.
        if (posts == null) {
            posts = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new PostAdapter2(context, posts);
        }
        recyclerView.setAdapter(adapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setupRefreshAndScroll();
    }

    /**
     * Stores the subject id under "feed_subject_id", the key that loadPosts reads back.
     */
    public static FeedListFragment newInstance(String feedSubjectId) {
        FeedListFragment feedListFragment = new FeedListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feed_subject_id", feedSubjectId);
        feedListFragment.setArguments(bundle);
        return feedListFragment;
    }

    /**
     * Resets paging and fetches from offset 0. The layout calls are skipped when the view has not
     * been built yet.
     */
    public void setCategory(String category) {
        this.category = category;
        loadingMore = false;
        noMoreData = false;
        offset = 0;
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.autoRefresh();
            refreshLayout.setNoMoreData(false);
        }
        loadPosts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        noMoreData = false;
        offset = 0;
        loadPosts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        context = activity;
        // The cached view means initViews, and so the listener and decoration setup, runs only
        // once per fragment instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(FeedLayoutRes.fragment_feed_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void loadPosts() {
        String feedSubjectId = getArguments().getString("feed_subject_id");
        // The page size of 15 here must match the short-page check below.
        FeedApiClient.getInstance().searchPosts(category, offset, 15, "-createdAt", feedSubjectId, new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> maxResponse) {
                if (maxResponse != null && maxResponse.getResults() != null && !maxResponse.getResults().isEmpty()) {
                    // On a refresh the old posts are cleared only after a non-empty reply arrives,
                    // so a refresh that returns nothing or fails leaves them on screen.
                    if (loadingMore) {
                        refreshLayout.finishLoadMore(true);
                        posts.addAll(maxResponse.getResults());
                    } else {
                        refreshLayout.finishRefresh(true);
                        posts.clear();
                        posts.addAll(maxResponse.getResults());
                    }
                    loadingMore = false;
                    // a page shorter than the requested size means there is nothing more to load
                    if (maxResponse.getResults().size() < 15) {
                        noMoreData = true;
                    }
                    // For example, a first page of 15 sets offset to 15. A load-more that returns
                    // 7 makes 22 posts, sets offset to 22 and sets noMoreData.
                    offset = posts.size();
                    adapter.notifyDataSetChanged();
                } else {
                    // Either a refresh or a load-more may be pending here, so both are finished.
                    // The list is cleared only when the empty reply was for the first page, which
                    // means an empty load-more keeps the posts already shown.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                    noMoreData = true;
                    if (offset == 0) {
                        posts.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                updateEmptyState();
            }

            @Override
            public void onFail(Throwable throwable) {
                updateEmptyState();
                loadingMore = false;
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
