/*
 * Shows a board's posts as a paged list, with top, recommended and essence posts split into a
 * separate top group. onResume starts loadPosts, which asks ForumRepository for ten posts starting
 * at offset loadedCount. Each success appends the page to posts, moves flagged posts at its head
 * into topPosts through collectTopPosts, and redraws through refreshList. Scrolling to the last
 * row requests the next page until loadedCount reaches the server's totalCount, and the shared
 * loading flag holds back a new request while one is running.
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

public class BoardPostsFragment extends Fragment implements ScrollCheck{

    private Board board;

    private PostListAdapter adapter;
    /**
     * Regular posts in server order, left after collectTopPosts strips flagged ones from the head;
     * null until the first successful load, which the scroll listener checks.
     */
    private ArrayList<Post> posts;
    private ArrayList<Post> topPosts;
    private HashSet<String> postIds;
    private ObservableListView listView;
    private TextView emptyView;

    /**
     * Server-reported total from the last success; zero blocks scroll paging, and onResume sets it
     * to zero while its reload runs.
     */
    private int totalCount;
    private int resumeTotalCount;
    /**
     * Posts held locally, regular plus top, and also the offset of the next request: a first page
     * of 10 with 2 top posts gives 8 + 2 = 10, so the next page starts at 10.
     */
    private int loadedCount = 0;
    /**
     * Set before each request and cleared in both callbacks, so scrolling and onResume skip
     * starting a load while one is running.
     */
    private boolean loading;
    private boolean noMore;

    private Activity activity;

    /**
     * Moves posts off the head of posts while the head carries any of the three flags, stopping at
     * the first unflagged one. The request sorts flagged posts first, so [A top, B essence, C, D]
     * leaves topPosts [A, B] and posts [C, D]. A flagged post whose ID is already in postIds is
     * removed without being added again. Only index 0 is examined, so flagged posts in pages
     * appended behind an unflagged head stay in posts.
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
     * Creates the adapter on the first call and only notifies it afterwards; both paths recompute
     * loadedCount, and the empty view shows when neither list holds a post.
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
                // With top posts present, row 0 is not a regular post and later rows shift by one,
                // so position 3 opens posts.get(2).
                int skip = 0;
                if (topPosts != null && topPosts.size() > 0) {
                    if (position == 0) return;
                    skip = 1;
                }
                // Opens the post unless the host is BoardActivity, the account needs login and the
                // board does not allow unregistered viewing; then the login prompt appears
                // instead.
                if (!(activity instanceof BoardActivity) || (!AccountManager.getInstance().needLogin(activity)) || ((BoardActivity) activity).getBoard().isNotRegisterInPost()) {
                    Intent intent = new Intent(BoardPostsFragment.this.getActivity(), PostDetailActivity.class);
                    intent.putExtra("postId", posts.get(position - skip).getId());
                    startActivity(intent);
                } else {
                    LoginPromptDialog.show(activity);
                }
            }
        });
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when the last row is visible, data exists and a total is known.
                if (posts == null || totalCount == 0 || firstVisibleItem + visibleItemCount != totalItemCount)
                    return;

                if (loading) {
                    return;
                }

                // Example: totalCount 25 with loadedCount 20 loads another page; at 25 noMore is
                // set and, since 25 > 3, the toast shows once.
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
     * Fragments need a public no-argument constructor for recreation; the board travels in the
     * arguments bundle built by newInstance.
     */
    public BoardPostsFragment() {
    }

    public static BoardPostsFragment newInstance(Board board) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_board", board);
        BoardPostsFragment fragment = new BoardPostsFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * True when the list has no rows or sits at its very top. With first position 0 the
     * multiplication term is zero, so the test reduces to the first child's top edge being at 0;
     * any later first position returns false.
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
        View view = inflater.inflate(LayoutRes.fragment_post_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A running load is left alone. With posts already present, totalCount is parked in
        // resumeTotalCount and zeroed so scroll paging waits; loadedCount is kept, so this request
        // fetches the page after the posts already held.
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
        ForumRepository.getInstance().findHotReplyPosts(board.getId(), loadedCount, 10, "-top,-essence,-recommended,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> data) {
                if (data != null && data.getResults() != null) {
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
                // A failed reload after onResume zeroed the total gets the saved value back, so
                // scroll paging can continue.
                if (totalCount == 0) {
                    totalCount = resumeTotalCount;
                }
                loading = false;
                MessageUtil.showToastRes(activity, StringRes.load_post_failed);
            }
        });
    }
}
