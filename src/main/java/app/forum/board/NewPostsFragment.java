/*
 * Lists one board's posts found through ForumRepository.searchPosts, using a JSON condition that
 * holds the board id, ten per request, in a RecyclerView under a SmartRefreshLayout. Pull to
 * refresh sets refreshing and zeroes offset; the callback then clears posts, pinnedPosts and
 * pinnedIds before appending the new page, while load-more simply appends. After each page,
 * collectTopPosts moves the leading flagged posts into the pinned list, and updateAdapter pushes
 * both lists into PostListAdapter2, moves offset and switches the empty view. The activity and
 * board that onAttach stores are used by initView and every request.
 */
package app.forum.board;

import app.lazyfragment.LazyChildFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

public class NewPostsFragment extends LazyChildFragment  implements View.OnClickListener{

    private DividerDecoration itemDecoration;
    private RecyclerView recyclerView;
    private PostListAdapter2 adapter;
    private Activity activity;
    private Board board;
    /**
     * Next request offset, kept equal to posts plus pinnedPosts by updateAdapter; refresh zeroes
     * it.
     */
    private int offset = 0;
    /**
     * Marks a pull to refresh whose response has not arrived yet; the callback clears the lists
     * or, on failure, restores offset.
     */
    private boolean refreshing = false;
    /**
     * Ids of pinned posts, checked before pinning so a flagged post is listed only once.
     */
    private HashSet<String> pinnedIds;
    /**
     * posts, pinnedPosts and pinnedIds are created together on the first successful response and
     * are null before it.
     */
    private ArrayList<Post> posts;
    private ArrayList<Post> pinnedPosts;
    private int totalCount;
    private TextView  emptyView;
    private SmartRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;;
    // Moves the leading top, recommended or essence posts into the pinned list.
    private void collectTopPosts() {
        // Moves posts off the head while they carry the top, recommended or essence flag. For
        // [essence x, top y, plain z], x and y are pinned and z remains; if y was already pinned,
        // it is simply removed.
        while (posts.size() > 0) {
            final Post post = posts.get(0);
            if (post.isTop() || post.isRecommended() || post.isEssence()) {
                if (!pinnedIds.contains(posts.get(0).getId())){
                    pinnedPosts.add(posts.get(0));
                    pinnedIds.add(posts.get(0).getId());
                }
                posts.remove(0);
                if (posts.size() == 0) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    private void loadPosts() {
        // The filter is just the board id; if put throws, the exception is only printed and the
        // search goes out with whatever the object holds.
        JSONObject searchCondition = new JSONObject();
        try {
            searchCondition.put("boardId", board.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ten posts per page, starting at offset; the sort string puts the flag fields before
        // createdAt, which matches collectTopPosts scanning only the head.
        ForumRepository.getInstance().searchPosts(searchCondition, offset, 10, "-top,-essence,-recommended,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> response) {
                // The refresh clears the lists only once an answer arrives, so the previous page
                // stays visible during the request.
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
                    // With no results but existing lists, the redraw shows the empty state that a
                    // refresh has just cleared, and a load failure is reported.
                    if (posts != null) {
                        updateAdapter();
                    }
                       MessageUtil.logTrace("get post success,but none");
                        MessageUtil.showToastRes(activity,R.string.load_failed);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.logInfo("dev----------fail-");
                if (refreshing) {
                    refreshing = false;
                    // posts is still null if the very first load fails, so offset falls back to 0;
                    // otherwise it becomes the shown count, e.g. 7 + 3 = 10.
                    offset = posts == null ? 0 : posts.size() + pinnedPosts.size();
                }
                MessageUtil.showToastRes(activity,R.string.load_failed);
            }
        });
    }
    private void updateAdapter() {
        // The first call builds the adapter on the posts list object and gives it the pinned list
        // and id set; later calls pass the same objects through updatePosts.
        if (adapter == null) {
            MessageUtil.logInfo("mAdapter = new NewBoardAdapter(mContext, mPosts, mBoard);");
            adapter = new PostListAdapter2(activity, posts, board);
            offset = posts.size()+pinnedPosts.size();
            adapter.setTopPosts(pinnedPosts,pinnedIds);
            recyclerView .setAdapter(adapter);
        } else {
            // Reattaches the adapter when a refresh result reaches a RecyclerView that has none.
            if (offset == 0&&recyclerView.getAdapter() == null){
                recyclerView.setAdapter(adapter);
            }
            MessageUtil.logInfo("mAdapter !=null");
            offset = posts.size()+pinnedPosts.size();
            adapter.updatePosts(posts,pinnedPosts,pinnedIds);
        }
        // The empty view is decided after the adapter update, from both lists together.
        if (posts.size()+pinnedPosts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }  else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The board goes under the key that onAttach reads.
     */
    public static NewPostsFragment newInstance(Board board) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_board", board);
        NewPostsFragment fragment = new NewPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected  void loadData() throws NullPointerException {

    }
    @Override
    protected void initView(View view) {
        emptyView = (TextView) view.findViewById(R.id.max_post_empty_tv);
        emptyView.setOnClickListener(this);
        refreshLayout =  view.findViewById(R.id.refresh_layout);

        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(activity));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Hiding the empty view while reloading from offset 0; finishRefresh(800) closes
                // the header after 800 ms without waiting for the response.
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
                // Continues from the current offset without clearing anything.
                refreshing = false;
                loadPosts();
                refreshLayout.finishLoadMore(800);
            }
        });
        recyclerView = view.findViewById(R.id.max_post_rv);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new DividerDecoration(activity,RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Expects the arguments set by newInstance.
        board = (Board) getArguments().getSerializable("intent_key_board");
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
        // Does nothing until initView has assigned refreshLayout.
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.max_item_post_new_posts;
    }

    @Override
    protected void lazyLoad() throws NullPointerException {
        // The first visible load goes through the refresh path, so it clears any stale lists.
        refreshLayout.autoRefresh();
    }
}
