/*
 * Shows a board's posts from ForumRepository.findHotReplyPosts, ten per request, in a RecyclerView
 * wrapped by a SmartRefreshLayout. A pull to refresh zeroes offset and sets refreshing, so the
 * next successful response clears the lists before appending, while a load-more appends at the
 * current offset. Each response is appended to posts; collectTopPosts then moves the leading
 * flagged posts into pinnedPosts, and updateAdapter hands both lists to a PostListAdapter2 and
 * sets offset to their combined size. onAttach has to run before initView and loadPosts, because
 * both use the activity and board it stores.
 */
package app.forum.board;

import app.lazyfragment.LazyChildFragment;
import app.util.AppLog;
import app.util.MessageUtil;

import forum.ForumRepository;
import forum.adapter.DividerDecoration;
import forum.adapter.PostListAdapter2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * This fragment shows the hot posts of a board.
 */
public class HotPostsFragment extends LazyChildFragment implements View.OnClickListener {

    private Activity activity;
    private Board board;
    RecyclerView.LayoutManager layoutManager;
    private PostListAdapter2 adapter;
    private DividerDecoration itemDecoration;
    SmartRefreshLayout refreshLayout;
 TextView  emptyView;
    /**
     * Paging cursor sent with each request; updateAdapter sets it to posts plus pinnedPosts, e.g.
     * 8 + 2 = 10 after a first page of ten with two flagged posts, so the next page asks from 10.
     */
    private int offset = 0;
    /**
     * True from a pull to refresh until its callback runs; onSuccess then clears the lists first,
     * and onFail restores offset.
     */
    private boolean refreshing = false;
    /**
     * Ids already pinned, so a flagged post seen again on a later page is dropped from posts
     * instead of being pinned twice.
     */
    private HashSet<String> pinnedIds;
    /**
     * Created on the first successful response together with pinnedPosts and pinnedIds, so all
     * three stay null until then.
     */
    private ArrayList<Post> posts;
    private ArrayList<Post> pinnedPosts;
    /**
     * Result count reported by the last response; only stored here, and zeroed on refresh.
     */
    private int totalCount;
    RecyclerView recyclerView;

    // Moves the leading top, recommended or essence posts into the pinned list.
    private void collectTopPosts() {
        // Only the head of the list is examined, and scanning stops at the first post with none of
        // the three flags: [top a, essence b, plain c, top d] leaves posts as [c, d] and pins a
        // and b, while d stays because it comes after c.
        while (posts.size() > 0) {
            final Post post = posts.get(0);
            if (post.isTop() || post.isRecommended() || post.isEssence()) {
                if (!pinnedIds.contains(posts.get(0).getId())){
                    pinnedPosts.add(posts.get(0));
                    pinnedIds.add(posts.get(0).getId());
                }
                // The head is removed even when its id was already pinned, so a repeated flagged
                // post is shown only once.
                posts.remove(0);
                if (posts.size() == 0) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    private void updateAdapter() {
        MessageUtil.logInfo("hot-->"+posts.size()+pinnedPosts.size());
        if ((posts == null&&pinnedPosts == null)||(posts.size()+pinnedPosts.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
        }  else {
            emptyView.setVisibility(View.GONE);
        }
        // The first call builds the adapter on the posts list object itself and gives it the
        // pinned list and id set; later calls pass the same three objects through updatePosts.
        if (adapter == null) {
            MessageUtil.logInfo("hot--->mAdapter = new NewBoardAdapter(mContext, mPosts, mBoard);");
            adapter = new PostListAdapter2(activity, posts, board);
            offset = posts.size()+pinnedPosts.size();
            adapter.setTopPosts(pinnedPosts,pinnedIds);
            recyclerView .setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // A refresh (offset 0) that lands on a RecyclerView that has no adapter gets the
            // existing adapter attached again.
            if (offset == 0&&recyclerView.getAdapter() == null){
                recyclerView.setAdapter(adapter);
            }
            MessageUtil.logInfo("hot-->mAdapter !=null");
            // Because offset follows the combined count, a refresh makes it the size of the fresh
            // first page.
            offset = posts.size()+pinnedPosts.size();
            adapter.updatePosts(posts,pinnedPosts,pinnedIds);
        }

    }

    /**
     * Puts the board under the key that onAttach reads back, so the fragment needs to be created
     * here.
     */
    public static HotPostsFragment newInstance(Board board) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_board", board);
        HotPostsFragment fragment = new HotPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected  void loadData() throws NullPointerException {

    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.max_post_rv);
        emptyView = (TextView) view.findViewById(R.id.max_post_empty_tv);
        emptyView.setOnClickListener(this);
        refreshLayout=  view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(activity));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The refresh starts again from offset 0. finishRefresh(800) closes the header
                // after 800 ms whether or not the request has answered.
                refreshing = true;
                offset = 0;
                totalCount = 0;
                loadPosts();
                refreshLayout.finishRefresh(800);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more keeps the offset that updateAdapter last set, so the request continues
                // after the items already shown.
                refreshing = false;
                loadPosts();
                refreshLayout.finishLoadMore(800);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
       itemDecoration = new DividerDecoration(activity,RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        board = (Board) getArguments().getSerializable("intent_key_board");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.max_post_empty_tv) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            // autoRefresh goes through the refresh listener above, so tapping the empty view
            // reloads from the first page.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {
       AppLog.log();
        // Skipped while refreshLayout is still null, that is before initView has run.
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }


    private void loadPosts() {
        // The sort string puts top, essence and recommended ahead of createdAt; collectTopPosts
        // depends on this order because it only looks at the head of the list.
        ForumRepository.getInstance().findHotReplyPosts(board.getId(), offset, 10, "-top,-essence,-recommended,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(final MaxResponse<Post> response) {
                MessageUtil.logInfo("hot-----------"+offset+refreshing);
                // Clearing here rather than in onRefresh keeps the old list on screen until the
                // new page arrives.
                if (refreshing) {
                    refreshing = false;
                    if (posts!=null){
                        posts.clear();
                    }
                    if (pinnedPosts != null){
                        pinnedPosts.clear();
                    }
                    if (pinnedIds != null){
                        pinnedIds.clear();
                    }
                }
                if (response != null && response.getResults() != null) {
                    MessageUtil.logInfo("hot-----------2"+offset+refreshing);
                    if (posts == null) {
                        posts = new ArrayList<>();
                        pinnedPosts = new ArrayList<>();
                        pinnedIds = new HashSet<>();
                    }
                    totalCount = response.getCount();
                    posts.addAll(response.getResults());
                    collectTopPosts();
                    updateAdapter();
                } else {
                    // With no results, the lists that already exist are still redrawn, so a
                    // refresh that cleared them shows the empty view, and then a load failure is
                    // reported.
                    if (posts != null) {
                        updateAdapter();
                    }
                    MessageUtil.logTrace("hot--.get post success,but none");
                    MessageUtil.showToastRes(activity,R.string.load_failed);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.logInfo("hot----------fail-");
                // A failed refresh sets offset back to the current count, e.g. 18 shown items give
                // 18, so the next load-more continues after them instead of starting at 0.
                if (refreshing) {
                    refreshing = false;
                    if (posts != null) {
                        offset = posts.size()+pinnedPosts.size();
                    }
                }
                MessageUtil.showToastRes(activity,R.string.load_failed);
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public Object getLayout() {
        return R.layout.max_item_post_new_posts;
    }

    @Override
    protected void lazyLoad() throws NullPointerException {
        // Lazy loading uses the same path as a pull to refresh.
        refreshLayout.autoRefresh();

    }
}
