/*
 * Shows the posts of one board filtered by a theme id, fetched with
 * ForumRepository.loadPostsByBoardTheme ten at a time, in a RecyclerView under a
 * SmartRefreshLayout. A pull to refresh zeroes offset and sets refreshing, so the answer clears
 * the three lists before it appends; load-more appends at the current offset. After each page,
 * collectTopPosts lifts the leading flagged posts into pinnedPosts, and updateAdapter passes both
 * lists to PostListAdapter2, moves offset to their combined size and switches the empty view. The
 * board and theme id come from the arguments written by newInstance and read in onAttach.
 */
package app.forum.board;

import app.lazyfragment.LazyChildFragment;
import app.util.AppLog;
import app.util.MessageUtil;

import forum.ForumRepository;
import forum.adapter.DividerDecoration;
import forum.adapter.PostListAdapter2;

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
 * This fragment shows the posts related with the selected theme of a board.
 */
public class ThemePostsFragment2 extends LazyChildFragment   implements View.OnClickListener  {
    /**
     * Theme filter sent with every request; null if the arguments lack it.
     */
    private   String themeId;
    private   Board board;
    private  ArrayList<Post> posts;
    private PostListAdapter2 adapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView  emptyView;
    /**
     * Paging cursor; equals posts plus pinnedPosts after each update, e.g. 6 + 4 = 10 after one
     * full page with four flagged posts.
     */
    private int offset = 0;
    /**
     * Set by a pull to refresh so the response clears the lists first and a failure restores
     * offset.
     */
    private boolean refreshing = false;
    private DividerDecoration itemDecoration;
    LinearLayoutManager layoutManager;;
    /**
     * Ids of pinned posts, so a flagged post returned again is not pinned a second time.
     */
    private HashSet<String> pinnedIds;
    /**
     * Created with posts and pinnedIds on the first successful response; null until then.
     */
    private ArrayList<Post> pinnedPosts;
    private int totalCount;;

    // Moves the leading top, recommended or essence posts into the pinned list.
    private void collectTopPosts() {
        // Scans from the head and stops at the first unflagged post: [recommended p, plain q, top
        // r] pins p and keeps [q, r].
        while (posts.size() > 0) {
            final Post post = posts.get(0);
            if (post.isTop() || post.isRecommended() || post.isEssence()) {
                if (!pinnedIds.contains(posts.get(0).getId())) {
                    pinnedPosts.add(posts.get(0));
                    pinnedIds.add(posts.get(0).getId());
                }
                // The head leaves posts even when its id was already pinned, so it is not shown
                // twice.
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
        // The first call builds the adapter on the posts list object with the pinned list and ids;
        // later calls pass the same objects through updatePosts.
        if (adapter == null) {
            adapter = new PostListAdapter2(context, posts, board);
            offset = posts.size()+ pinnedPosts.size();
            adapter.setTopPosts(pinnedPosts, pinnedIds);
            recyclerView .setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // A refresh that lands on a RecyclerView without an adapter attaches the existing one
            // again.
            if (offset == 0&&recyclerView.getAdapter() == null){
                recyclerView .setAdapter(adapter);
            }
            offset = posts.size()+ pinnedPosts.size();
            adapter.updatePosts(posts, pinnedPosts, pinnedIds);
        }
        // The empty view follows the combined count after the adapter update.
        if (posts.size()+ pinnedPosts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }  else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the board and theme under the keys that onAttach reads.
     */
    public static ThemePostsFragment2 newInstance(Board board,String theme) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_board", board);
        args.putString("intent_key_board_theme_id", theme);

        ThemePostsFragment2 fragment = new ThemePostsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected  void loadData() throws NullPointerException {
    }

    @Override
    protected void initView(View view) {
        emptyView = (TextView) view.findViewById(R.id.max_post_empty_tv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.max_post_rv);
        emptyView.setOnClickListener(this);

        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Restarts from offset 0 and hides the empty view while the request is pending;
                // finishRefresh(800) closes the header after 800 ms regardless of the response.
                refreshing = true;
                offset = 0;
                totalCount = 0;
                emptyView.setVisibility(View.GONE);
                loadPosts();
                refreshLayout.finishRefresh(800);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Continues at the offset left by the last update, without clearing.
                refreshing = false;
                loadPosts();
                refreshLayout.finishLoadMore(800);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new DividerDecoration(context,RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        board = (Board) getArguments().getSerializable("intent_key_board");
        themeId  = getArguments().getString("intent_key_board_theme_id");
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.max_post_empty_tv) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            // Starts a refresh through the listener set in initView.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {
        // Waits for initView to have set refreshLayout.
        if (refreshLayout!=null){
            AppLog.log();
            refreshLayout.autoRefresh();
        }
    }

    private void loadPosts() {
        // Ten posts per page; the sort string puts top, essence and recommended before createdAt,
        // which matches collectTopPosts looking only at the head.
        ForumRepository.getInstance().loadPostsByBoardTheme(board.getId(), themeId, offset, 10, "-top,-essence,-recommended,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(final MaxResponse<Post> response) {
                // The lists are cleared only when the answer comes, so old posts stay visible
                // during the request.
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
                    // Without results, the lists that already exist are still redrawn, showing the
                    // empty state after a refresh cleared them, and a failure toast follows.
                    if (posts != null) {
                        updateAdapter();
                    }
                    MessageUtil.logTrace("get post success,but none");
                    MessageUtil.showToastRes(context,R.string.load_failed);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (refreshing) {
                    refreshing = false;
                    // If no page has ever loaded, posts is null and offset returns to 0; otherwise
                    // it becomes the shown count.
                    offset = posts == null ? 0 : posts.size() + pinnedPosts.size();
                }
                MessageUtil.showToastRes(context,R.string.load_failed);
            }
        });

    }

    @Override
    public Object getLayout() {
        return R.layout.max_item_post_new_posts;
    }

    @Override
    protected void lazyLoad() throws NullPointerException {
        // The first visible load goes through the refresh path.
        refreshLayout.autoRefresh();

    }

}
