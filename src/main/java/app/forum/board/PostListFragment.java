/*
 * Shows a paged list of Post items fetched from ForumRepository ten at a time, with
 * pull-to-refresh and tap-to-open. onCreateView reads the account id, builds the views and
 * requests the first page. Later pages come from the scroll listener when scrolling stops on the
 * last row, and onRefresh empties the list and starts over from offset zero. Each success appends
 * to posts, and updateAdapter moves offset to the list size. loadPosts sets loading for the length
 * of a request and increments loadGeneration, so only the newest request's response is applied.
 */
package app.forum.board;

import app.util.AccountManager;
import app.util.MessageUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Post;

import forum.ForumRepository;
import forum.adapter.PostListAdapter;
import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private String userId;
    private PostListAdapter adapter;
    private ListView listView;
    /**
     * Set at the start of each request and cleared by either callback; the scroll listener starts
     * nothing while it is true.
     */
    private boolean loading;
    /**
     * Bumped on every request; a reply whose number no longer matches is ignored.
     */
    private int loadGeneration;
    private ArrayList<Post> posts;
    /**
     * Total from the latest response; the next page is requested only while posts holds fewer
     * items.
     */
    private int totalCount;
    /**
     * Start index for the next request, equal to posts.size() after each page and reset to 0 by
     * onRefresh.
     */
    private int offset = 0;
    private int visibleCount;
    /**
     * Makes the no-more-data toast show once until onRefresh resets it.
     */
    private boolean reachedEnd;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    /**
     * Shows the spinner after the 100 ms delay set in initViews, unless a callback removes it
     * first.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        userId = AccountManager.getInstance().getId(activity);
        View rootView = inflater.inflate(LayoutRes.fragment_list, container, false);
        initViews(rootView);
        loadPosts();
        return rootView;
    }

    private void loadPosts() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("admin", Integer.valueOf(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
            loading = true;
        // A refresh calls this too, so its new request also supersedes any request still in
        // flight.
        final int generation = ++loadGeneration;
        ForumRepository.getInstance().getMyPosts(offset, 10, new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> response) {
                if (generation != loadGeneration) {
                    return;
                }
                // A null response or result list appends nothing and shows a toast, but loading
                // and the spinner are still cleared.
                if (response != null && response.getResults() != null) {
                    if (posts == null) {
                        posts = new ArrayList<>();
                    }
                    // Each page overwrites the total, so the newest server count decides whether
                    // paging goes on.
                    totalCount = response.getCount();
                    posts.addAll(response.getResults());
                    updateAdapter();
                } else {
                    MessageUtil.logTrace("get post success,but none");
                                MessageUtil.showToastRes(activity, StringRes.load_posts_failed);
                }
                loading = false;
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable error) {
                if (generation != loadGeneration) {
                    return;
                }
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
                loading = false;
                            MessageUtil.showToastRes(activity, StringRes.load_posts_failed);
            }
        });
    }

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter wraps the posts list itself, so later appends and clears show after
            // notifyDataSetChanged.
            adapter = new PostListAdapter(activity, posts, true);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After a first full page, offset is 10; after a short last page of 4 items, it is 14.
        offset = posts.size();
    }

    private void initViews(View rootView) {
        handler = new Handler();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(this);
        if (posts == null) {
            handler.postDelayed(refreshRunnable, 100);
        }
        listView = (ListView) rootView.findViewById(IdRes.list_view);
        // Reattaches an adapter kept from an earlier view of this instance.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, PostDetailActivity.class);
                // The row position indexes posts directly, and the post's own id is sent under
                // postId.
                intent.putExtra("postId", posts.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops on the last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == posts.size() - 1
                        && !loading) {
                    // With totalCount 14 and 10 held, the next page starts at offset 10; with 14
                    // held, the end branch runs.
                    if (posts.size() < totalCount) {
                        loading = true;
                        loadPosts();
                    } else if (posts.size() >= visibleCount) {
                        if (!reachedEnd) {
                            reachedEnd = true;
                                        MessageUtil.showToastRes(getActivity(), StringRes.no_more_data);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The generation is not changed here, since loadPosts below increments it and so drops
        // older responses.
        offset = 0;
        totalCount = 0;
        loading = false;
        reachedEnd = false;
        // posts and adapter are both set by the first successful response, so adapter is non-null
        // here.
        if (posts != null) {
            posts.clear();
            adapter.notifyDataSetChanged();
        }
        // loadPosts sets loading again right after it is cleared above.
        loadPosts();
    }
}
