/*
 * Shows a paged list of MyReply items fetched from ForumRepository ten at a time, with
 * pull-to-refresh and tap-to-open. onCreateView builds the views in initViews and then requests
 * the first page. The scroll listener asks for further pages when scrolling stops on the last row,
 * and onRefresh empties the list and starts again from offset zero. Every successful response goes
 * through updateAdapter, which appends to the shared replies list and moves offset to its size.
 * The loading flag blocks overlapping scroll-triggered requests, and requestGeneration lets
 * callbacks begun before a refresh return without touching the list.
 */
package app.forum.board;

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
import com.ixdelin.mobile.module.forum.models.MyReply;

import forum.ForumRepository;
import forum.adapter.ReplyAdapter;
import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.ArrayList;

public class MyReplyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private ReplyAdapter adapter;
    private ListView listView;
    /**
     * True from a scroll-triggered request until either callback clears it; while true, reaching
     * the last row starts nothing.
     */
    private boolean loading;
    private ArrayList<MyReply> replies;
    /**
     * Item count reported by the latest response; more pages are requested only while replies
     * holds fewer than this.
     */
    private int totalCount;
    /**
     * Start index of the next request, kept equal to replies.size() by updateAdapter; after two
     * full pages it is 20.
     */
    private int offset = 0;
    private int visibleCount;
    /**
     * Keeps the no-more-data toast to one showing until onRefresh clears it.
     */
    private boolean reachedEnd;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    /**
     * Bumped on each refresh so responses to requests made before it are ignored.
     */
    private int requestGeneration;
    /**
     * Turns the spinner on; posted with a 100 ms delay and removed by both callbacks, so a
     * response arriving sooner cancels it before it shows.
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
        View rootView = inflater.inflate(LayoutRes.fragment_list, container, false);
        initViews(rootView);
        // Must follow initViews, since the callbacks use handler, refreshLayout and listView.
        loadReplies();
        return rootView;
    }

    private void loadReplies() {
            // onRefresh increments requestGeneration, so a response to a request made before the
            // last refresh fails the checks below and is dropped.
            final int generation = requestGeneration;
            ForumRepository.getInstance().getMyReplyPosts(offset, 10, new ApiCallbacks.ApiCallback<MaxResponse<MyReply>>() {
                @Override
                public void onSuccess(MaxResponse<MyReply> response) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A null response or result list counts as a failure: nothing is appended and
                    // a toast is shown, but loading and the spinner are still cleared below.
                    if (response != null && response.getResults() != null) {
                        if (replies == null) {
                            replies = new ArrayList<>();
                        }
                        // Overwritten with each page, so the latest server total decides whether
                        // more pages exist.
                        totalCount = response.getCount();
                        replies.addAll(response.getResults());
                        updateAdapter();
                    } else {
                        MessageUtil.logTrace("get post success,but none");
                                    MessageUtil.showToastRes(activity, StringRes.load_replies_failed);
                    }
                    loading = false;
                    handler.removeCallbacks(refreshRunnable);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(Throwable error) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    handler.removeCallbacks(refreshRunnable);
                    refreshLayout.setRefreshing(false);
                    loading = false;
                                MessageUtil.showToastRes(activity, StringRes.load_replies_failed);
                }
            });
    }

    /**
     * On first data, creates the adapter over the replies list itself, so later appends and clears
     * reach the screen through notifyDataSetChanged. It reattaches the adapter if the list view
     * holds a different one, and otherwise just notifies.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ReplyAdapter(activity, replies);
            listView.setAdapter(adapter);
        } else if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The next request starts after the last item held, e.g. offset 10 after one full page.
        offset = replies.size();
    }

    private void initViews(View rootView) {
        handler = new Handler();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(this);
        if (replies == null) {
            handler.postDelayed(refreshRunnable, 100);
        }
        listView = (ListView) rootView.findViewById(IdRes.list_view);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops on the last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == replies.size() - 1
                        && !loading) {
                    // With totalCount 25, holding 20 loads another page; holding 25 runs the end
                    // branch instead.
                    if (replies.size() < totalCount) {
                        loading = true;
                        loadReplies();
                    } else if (replies.size() >= visibleCount) {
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, PostDetailActivity.class);
                // The row position is used directly as an index into replies.
                intent.putExtra("postId", replies.get(position).getPostId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Incremented first so any response still in flight is ignored.
        requestGeneration++;
        offset = 0;
        totalCount = 0;
        loading = false;
        reachedEnd = false;
        // replies and adapter are both set by the first successful response, so adapter is
        // non-null whenever replies is.
        if (replies != null) {
            replies.clear();
            adapter.notifyDataSetChanged();
        }
        loadReplies();
    }
}
