/*
 * Lists posts in a two-column staggered grid with pull-to-refresh and load-more, fetching 15 at a
 * time from getFavorPosts sorted by "-createdAt". loadPosts is the only fetch path: a refresh
 * resets the offset and replaces the list, a load-more appends to it, and refreshingMore tells the
 * shared callback which of the two is running. After each non-empty page the offset becomes the
 * list size, and a short or empty page sets noMoreData. The root view, list and adapter are kept
 * in fields, so a recreated view reuses them instead of fetching again.
 */
package app.feed2;

import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.feed.PostAdapter2;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;
import feed.api.FeedApiClient;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class PostListFragment extends Fragment implements OnRefreshListener {

    private Context activity;
    private ArrayList<Post> posts;
    private View rootView;
    private RecyclerView recyclerView;
    private PostAdapter2 postAdapter;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Start index for the next request: 0 after onRefresh, and posts.size() after each non-empty
     * page.
     */
    private int loadOffset;
    /**
     * noMoreData is set once a page comes back empty or with fewer than 15 posts; refreshingMore
     * is true only while a load-more request is pending and decides whether results are appended
     * or replace the list.
     */
    private boolean noMoreData = false, refreshingMore;

    private void updateEmptyView() {
        if (posts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setupRefresh() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refresh_layout);
        // The automatic refresh runs through onRefresh, so it restarts paging from offset 0 even
        // when initViews has already sent a first request.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // At the end of the data a load-more gesture becomes a full refresh: the
                        // footer closes and the list reloads from offset 0.
                        if (!noMoreData) {
                            refreshingMore = true;
                            loadPosts();
                        } else {
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.finishLoadMore();
                            onRefresh(refreshLayout);
                        }
                    }
                });
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                            RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Load-more is allowed only while ViewUtils reports the list can still
                        // scroll; this is checked again on every scroll-state change.
                        if (ViewUtils.canScroll(recyclerView)) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 4 dp on both sides and 8 dp below, converted to pixels for the
                // current screen.
                outRect.left = PriceSpanUtils.dpToPx(activity, 4);
                outRect.top = 0;
                outRect.right = PriceSpanUtils.dpToPx(activity, 4);
                outRect.bottom = PriceSpanUtils.dpToPx(activity, 8);
            }
        });
        emptyView = view.findViewById(ViewIds.empty_view);
        // The list survives view recreation; it is fetched here only while still empty.
        if (posts == null) {
            posts = new ArrayList<>();
        }
        if (posts.isEmpty()) {
            loadPosts();
        }
        if (postAdapter == null) {
            // The adapter is built once over the same list object, so loadPosts changes that list
            // in place and then notifies the adapter.
            postAdapter = new PostAdapter2(activity, posts);
        }
        recyclerView.setAdapter(postAdapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        setupRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshingMore = false;
        noMoreData = false;
        loadOffset = 0;
        loadPosts();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The first call inflates and wires everything; later calls return the same root view.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(FeedLayoutRes.fragment_post_list, container,
                    false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Requests 15 posts from loadOffset, newest first by createdAt. Both outcomes finish the
     * refresh and load-more indicators and update the empty view.
     */
    private void loadPosts() {
        FeedApiClient
                .getInstance()
                .getFavorPosts(
                        loadOffset,
                        15,
                        "-createdAt",
                        new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
                            @Override
                            public void onSuccess(
                                    MaxResponse<Post> maxResponse) {
                                // A null, result-less or empty page keeps the posts already shown
                                // when loading more, but clears them after a refresh; either way
                                // paging ends.
                                if (maxResponse == null
                                        || maxResponse.getResults() == null
                                        || maxResponse.getResults().isEmpty()) {
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore(true);
                                    if (!refreshingMore) {
                                        posts.clear();
                                        postAdapter.notifyDataSetChanged();
                                    }
                                    noMoreData = true;
                                } else {
                                    if (refreshingMore) {
                                        refreshLayout.finishLoadMore(true);
                                        posts.addAll(maxResponse.getResults());
                                    } else {
                                        refreshLayout.finishRefresh(true);
                                        posts.clear();
                                        posts.addAll(maxResponse.getResults());
                                    }
                                    refreshingMore = false;
                                    //标记是否全部加载完毕
                                    boolean enable = maxResponse.getResults().size() < 15;
                                    if (enable) {
                                        noMoreData = true;
                                    }
                                    loadOffset = posts.size();
                                    postAdapter.notifyDataSetChanged();
                                }
                                updateEmptyView();
                            }

                            @Override
                            public void onFail(Throwable t) {
                                updateEmptyView();
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                                refreshingMore = false;
                            }
                        });
    }

}
