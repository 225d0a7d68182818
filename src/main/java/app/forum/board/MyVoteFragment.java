/*
 * Shows a paged list of MyVote items fetched from ForumRepository ten at a time, with
 * pull-to-refresh and tap-to-open post details. loadVotes requests a page at the current offset.
 * Its success callback appends to votes and refreshes the list through updateAdapter, which moves
 * offset to the list size. The first page is requested from onCreateView after initViews, and
 * later pages come from the scroll listener when scrolling stops on the last row. onRefresh clears
 * everything and restarts from zero. The loading flag blocks overlapping requests, and
 * loadGeneration, changed only by onRefresh, drops responses begun before a refresh.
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
import com.ixdelin.mobile.module.forum.models.MyVote;

import forum.ForumRepository;
import forum.adapter.VoteAdapter;
import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.ArrayList;

public class MyVoteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private VoteAdapter adapter;
    private ListView listView;
    /**
     * Set by loadVotes for every request and cleared by either callback; the scroll listener
     * starts nothing while it is true.
     */
    private boolean loading;
    private ArrayList<MyVote> votes;
    private String userId;
    /**
     * Count reported by the latest response; more pages are requested only while votes holds fewer
     * items.
     */
    private int totalCount;
    /**
     * Start of the next request, kept equal to votes.size() by updateAdapter and reset to 0 by
     * onRefresh.
     */
    private int offset = 0;
    private int visibleCount;
    private boolean reachedEnd;
    /**
     * Changes only in onRefresh, so requests between two refreshes share one value and all their
     * responses are applied.
     */
    private int loadGeneration;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    /**
     * Shows the spinner; both callbacks remove it, so a response within the 100 ms delay keeps it
     * from appearing.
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
        loadVotes();
        return rootView;
    }

    private void loadVotes() {
            loading = true;
        // Compared in both callbacks; after an onRefresh the captured value no longer matches and
        // the response is discarded.
        final int generation = loadGeneration;
        ForumRepository.getInstance().getMyVotes(offset, 10, new ApiCallbacks.ApiCallback<MaxResponse<MyVote>>() {
            @Override
            public void onSuccess(MaxResponse<MyVote> response) {
                if (generation != loadGeneration) {
                    return;
                }
                // A null response or result list appends nothing and shows a toast, yet still
                // clears loading and the spinner below.
                if (response != null && response.getResults() != null) {
                    if (votes == null) {
                        votes = new ArrayList<>();
                    }
                    totalCount = response.getCount();
                    votes.addAll(response.getResults());
                    updateAdapter();
                } else {
                    MessageUtil.logTrace("get post success,but none");
                                MessageUtil.showToastRes(activity, StringRes.load_votes_failed);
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
                MessageUtil.showToastRes(activity, StringRes.load_votes_failed);
            }
        });
    }

    /**
     * The adapter wraps the votes list itself, so appends and clears show up after
     * notifyDataSetChanged.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new VoteAdapter(activity, votes);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // One full page of 10 moves offset from 0 to 10.
        offset = votes.size();
    }

    private void initViews(View rootView) {
        handler = new Handler();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(this);
        if (votes == null) {
            handler.postDelayed(refreshRunnable, 100);
        }
            listView = (ListView) rootView.findViewById(IdRes.list_view);
            // Reattaches an adapter kept from an earlier view when onCreateView runs again on this
            // instance.
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Load the next page once scrolling stops on the last item
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && listView.getLastVisiblePosition() == votes.size() - 1
                            && !loading) {
                        // For example, with totalCount 15 and 10 held, another page loads; with 15
                        // held, the end branch runs.
                        if (votes.size() < totalCount) {
                            loading = true;
                            loadVotes();
                        } else if (votes.size() >= visibleCount) {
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
                // The row position indexes votes directly.
                intent.putExtra("postId", votes.get(position).getPostId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        offset = 0;
        totalCount = 0;
        loading = false;
        reachedEnd = false;
        // Makes any response to a request sent before this refresh fail its generation check.
        loadGeneration++;
        // votes and adapter are set together by the first successful response, so adapter is
        // non-null here.
        if (votes != null) {
            votes.clear();
            adapter.notifyDataSetChanged();
        }
        loadVotes();
    }
}
