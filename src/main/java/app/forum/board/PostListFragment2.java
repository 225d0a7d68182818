/*
 * Shows a type-selected list of homepage posts from ForumRepository.getHomepagePosts in a
 * ListView, loading twenty at a time. The first page loads each time the view is created, and
 * further pages load when scrolling stops on the last row while posts remain below totalCount.
 * Every request takes a new sequence number, and callbacks from older requests are ignored, so a
 * reload cannot be overwritten by a page that arrives late. A sticky name-mark event on the
 * EventBus, registered in onCreate and unregistered in onDestroy, reloads from offset 0; tapping a
 * row either asks for login or opens the post detail.
 */
package app.forum.board;

import app.util.AccountManager;
import app.util.MessageUtil;

import app.forum.LoginPromptDialog;
import forum.ForumRepository;
import forum.adapter.PostListAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Post;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class PostListFragment2 extends Fragment {

    private ListView listView;

    private PostListAdapter adapter;

    /**
     * Next offset, set to posts.size() by updateAdapter; 0 means the next response replaces the
     * list.
     */
    private int offset = 0;
    private int type;
    private ArrayList<Post> posts;
    /**
     * Stops the scroll listener from starting a second page request while one is pending.
     */
    private boolean loading;
    private int totalCount;
    /**
     * Makes sure the end-of-list toast appears once until reloadPosts resets it.
     */
    private boolean noMore;
    /**
     * Number of rows visible at the last onScroll call.
     */
    private int lastVisible;
    private Context context;
    private TextView emptyView;
    /**
     * Incremented for each request; a callback whose captured id differs is dropped.
     */
    private int requestSeq;

    public static PostListFragment2 newInstance(int type) {
        PostListFragment2 fragment = new PostListFragment2();
        Bundle args = new Bundle();
        args.putInt("which", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle b = getArguments();
        if (b != null) {
            // type stays 0 when the fragment has no arguments.
            type = b.getInt("which");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.max_fragment_post_list, container, false);
        initViews(view);
        // Runs for every new view, so the first page loads again after the view is rebuilt.
        loadPosts();
        return view;
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.max_post_empty_tv);
        listView = (ListView) view.findViewById(R.id.max_post_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row position as an index into posts, which the adapter was built from.
                // The login prompt shows only when login is needed and the post does not carry the
                // isNotRegisterInPost flag.
                if (AccountManager.getInstance().needLogin(context) && !posts.get(i).isNotRegisterInPost()) {
                    LoginPromptDialog.show(context);
                } else {
                    final Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    intent.putExtra("postId", posts.get(i).getId());
                    startActivity(intent);
                }
            }
        });
        // A rebuilt view gets the adapter that already exists, with its posts.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        ViewCompat.setNestedScrollingEnabled(listView, true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling has stopped on the last post. With totalCount 45 and 40
                // posts it loads the next page; with 45 posts it toasts once, provided the list
                // holds at least as many posts as the visible row count.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == posts.size() - 1 && !loading) {
                    if (posts.size() < totalCount) {
                        loading = true;
                        loadPosts();
                    } else if (posts.size() >= lastVisible && !noMore) {
                        noMore = true;
                        MessageUtil.showToastRes(getActivity(),R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisible = visibleItemCount;
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBusEvent(AMEvent.NameMark event) {
        try {
            // Reloads only if a sticky name-mark event is present; on registration in onCreate,
            // posts is still null, so reloadPosts returns at once and the initial load comes from
            // onCreateView.
            AMEvent.NameMark login = EventBus.getDefault().getStickyEvent(AMEvent.NameMark.class);
            if (login != null) {
                reloadPosts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void reloadPosts() {
        // Nothing has loaded yet, so the initial load in onCreateView will fetch the first page.
        if (posts == null) return;
        offset = 0;
        noMore = false;
        loadPosts();
    }

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is built on the posts list object; later appends only need
            // notifyDataSetChanged.
            adapter = new PostListAdapter(context, posts, false);
            offset = posts.size();
            listView.setAdapter(adapter);
        } else {
            offset = posts.size();
            adapter.notifyDataSetChanged();
        }
        if (posts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }  else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadPosts() {
        // Capturing the id here lets each callback tell whether a newer request started after it.
        // For example, a reload that fires while page 2 is pending gets id 3, and the reply to id
        // 2 is then ignored.
        final int requestId = ++requestSeq;
        ForumRepository.getInstance().getHomepagePosts(type, offset, 20, new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> response) {
                if (requestId != requestSeq) return;
                if (response != null && response.getResults() != null) {
                    if (posts == null) {
                        posts = new ArrayList<>();
                    }
                    // offset 0 means a first load or a reload, so the old list is replaced instead
                    // of extended.
                    if (offset == 0) {
                        posts.clear();
                    }
                    totalCount = response.getCount();
                    posts.addAll(response.getResults());
                    updateAdapter();
                } else {
                       MessageUtil.logTrace("get post success,but none");
                        MessageUtil.showToastRes(context,R.string.load_failed);
                }
                // Cleared after both outcomes so that scrolling can request again.
                loading = false;
            }

            @Override
            public void onFail(Throwable e) {
                if (requestId != requestSeq) return;
                loading = false;
                MessageUtil.showToastRes(context,R.string.load_failed);
            }
        });
    }
}
