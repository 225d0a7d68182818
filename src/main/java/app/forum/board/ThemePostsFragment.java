/*
 * Shows the posts of one theme within a board as a paged list, with flagged posts kept in a
 * separate top group. onResume triggers loadPosts, which requests ten posts for the board and
 * theme from offset loadedCount; on success the page is appended, flagged posts at its head move
 * into topPosts, and refreshList updates the adapter and empty view. Reaching the last row loads
 * more until loadedCount reaches totalCount, and loading stops a new request from starting while
 * one runs. Taps open post details, or a login prompt inside BoardActivity when login is required.
 */
package app.forum.board;

import app.forum.LoginPromptDialog;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.util.AccountManager;
import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.PostListAdapter;
import scroll.ScrollCheck;
import scroll.ScrollListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.BoardActivity;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.customscrollview.ObservableListView;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Post;

import java.util.ArrayList;
import java.util.HashSet;

public class ThemePostsFragment extends Fragment implements ScrollCheck {

    private Board board;
    /**
     * Sent with the board id on every request, so only this theme's posts are listed.
     */
    private String themeId;

    private PostListAdapter adapter;
    private ArrayList<Post> posts;
    private ArrayList<Post> topPosts;
    /**
     * IDs already in topPosts; a flagged post returned again is dropped rather than shown twice.
     */
    private HashSet<String> postIds;
    private ObservableListView listView;
    private TextView emptyView;

    /**
     * Zero means no known total, which stops scroll paging; onResume zeroes it during its reload.
     */
    private int totalCount;
    private int resumeTotalCount;
    /**
     * Count of posts held, regular plus top, used as the next request's offset; 7 regular and 3
     * top means the next page starts at 10.
     */
    private int loadedCount = 0;
    private boolean loading;
    private boolean noMore;

    private Activity activity;

    /**
     * Takes posts off the head of posts while the head is top, recommended or essence, since the
     * request sorts those first. A flagged post whose ID is already known is discarded. Scanning
     * stops at the first unflagged head, so flagged posts in pages appended after it remain in
     * posts.
     */
    private void collectTopPosts() {
        while (posts.size() > 0) {
            if (!posts.get(0).isTop() && !posts.get(0).isRecommended() && !posts.get(0).isEssence())
                break;
            if (!postIds.contains(posts.get(0).getId())) {
                topPosts.add(posts.get(0));
                postIds.add(posts.get(0).getId());
            }
            posts.remove(0);
            if (posts.size() == 0)
                break;
        }
    }

    /**
     * The first call builds the adapter with both lists; later calls notify it. Either way
     * loadedCount is recomputed and the empty view follows whether any post is held.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new PostListAdapter(activity, posts, board);
            loadedCount = posts.size() + topPosts.size();
            adapter.setTopPosts(topPosts, postIds);
            listView.setAdapter(adapter);
        } else {
            loadedCount = posts.size() + topPosts.size();
            adapter.notifyDataSetChanged();
        }
        if (posts.size() + topPosts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    private void initViews(View view){
        emptyView = (TextView) view.findViewById(IdRes.empty_view);

        listView = (ObservableListView) view.findViewById(IdRes.post_list);
        listView.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(IdRes.container_toolbar));
        if (activity instanceof ScrollListener) {
            listView.setScrollViewCallbacks((ScrollListener) activity);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is not a regular post while top posts exist, so later positions shift down
                // by one: position 1 opens posts.get(0).
                int skip = 0;
                if (topPosts != null && topPosts.size() > 0) {
                    if (position == 0) return;
                    skip = 1;
                }
                // The login prompt replaces the detail screen only inside BoardActivity, when
                // login is needed and the board does not allow unregistered viewing.
                if (!(activity instanceof BoardActivity) || (!AccountManager.getInstance().needLogin(activity)) || ((BoardActivity) activity).getBoard().isNotRegisterInPost()) {
                    Intent intent = new Intent(ThemePostsFragment.this.getActivity(), PostDetailActivity.class);
                    intent.putExtra("postId", posts.get(position - skip).getId());
                    startActivity(intent);
                } else {
                    LoginPromptDialog.show(activity);
                }
            }
        });
        // The adapter outlives the view, so a recreated list gets it back at once.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only with the last row visible, data present and a known total.
                if (posts == null || totalCount == 0 || firstVisibleItem + visibleItemCount != totalItemCount)
                    return;

                if (loading) {
                    return;
                }

                // Example: totalCount 12 with loadedCount 10 fetches more; once loaded reaches 12
                // the toast shows once, and a total of 3 or less shows none.
                if (loadedCount < totalCount) {
                    loading = true;
                    loadPosts();
                } else if (loadedCount >= totalCount && !noMore) {
                    noMore = true;
                    if (totalCount > 3)
                        MessageUtil.showToastRes(getActivity(), StringRes.no_more_data);
                }
            }
        });
    }

    /**
     * Needed by the system to recreate the fragment; board and theme come back from the arguments.
     */
    public ThemePostsFragment() {
    }

    public static ThemePostsFragment newInstance(Board board, String themeId) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_board", board);
        args.putString("intent_key_board_theme_id", themeId);
        ThemePostsFragment fragment = new ThemePostsFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Returns true for an empty list or when the first row is position 0 with its top edge at 0;
     * the multiplication term is zero in that branch.
     */
    @Override
    public boolean canScroll() {
        if (listView.getCount() > 0) {
            if (listView.getFirstVisiblePosition() == 0) {
                View firstViewVisible = listView.getChildAt(0);
                int top = -firstViewVisible.getTop();
                int height = firstViewVisible.getHeight();
                return top + listView.getFirstVisiblePosition() * height == 0;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        board = (Board) getArguments().getSerializable("intent_key_board");
        themeId = getArguments().getString("intent_key_board_theme_id");
        View view = inflater.inflate(LayoutRes.fragment_post_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An existing list keeps its posts and offset, so this call appends the next page;
        // totalCount moves to resumeTotalCount to pause scroll paging meanwhile.
        if (!loading) {
            if (this.posts != null) {
                resumeTotalCount = totalCount;
                totalCount = 0;
            }
            loading = true;
            loadPosts();
        }
    }

    /**
     * 加载帖子
     */
    private void loadPosts() {
        // Ten posts from offset loadedCount, flagged posts first, then newest first.
        ForumRepository.getInstance().loadPostsByBoardTheme(board.getId(), themeId, loadedCount, 10, "-top,-essence,-recommended,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> data) {
                if (data != null && data.getResults() != null) {
                    // Created once, so later pages append to the same lists passed to the adapter.
                    if (posts == null) {
                        posts = new ArrayList<>();
                        topPosts = new ArrayList<>();
                        postIds = new HashSet<>();
                    }
                    totalCount = data.getCount();
                    posts.addAll(data.getResults());
                    collectTopPosts();
                    refreshList();
                } else {
                    MessageUtil.logTrace("get post success,but none");
                    MessageUtil.showToastRes(activity, StringRes.load_post_failed);
                }
                loading = false;
            }

            @Override
            public void onFail(Throwable e) {
                // Restores the total parked by onResume so paging works again after a failed
                // reload.
                if (totalCount == 0) {
                    totalCount = resumeTotalCount;
                }
                loading = false;
                MessageUtil.showToastRes(activity, StringRes.load_post_failed);
            }
        });
    }
}
