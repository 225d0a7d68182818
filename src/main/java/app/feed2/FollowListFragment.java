/*
 * Shows, in a vertical list, the follows that match a query for one feed subject. The whole result
 * is fetched in one searchMembers request of up to 1000 entries from offset 0. Every reply
 * replaces the list, and a failure empties it, which reveals the empty view. Tapping that view,
 * swiping down or calling setQuery reloads. The refresh spinner is turned on by a Runnable posted
 * 100ms after the views are set up, and each reply cancels it and hides the spinner.
 */
package app.feed2;

import app.feed.FollowAdapter;
import app.resources.ids.ColorRes;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import feed.api.FeedApiClient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Follow;

import java.util.ArrayList;

public class FollowListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    /**
     * Passed unchanged to searchMembers. setQuery stores it and reloads immediately.
     */
    private String query;
    private FollowAdapter adapter;
    private ArrayList<Follow> follows;
    private Context context;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * spinner runnable therefore runs there.
     */
    private Handler handler = new Handler();
    private Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            swipeRefresh.setRefreshing(true);
        }
    };

    /**
     * Re-enables the empty view, which its click handler disabled to stop repeated taps during a
     * reload.
     */
    private void updateEmptyState() {
        if (follows.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.setEnabled(true);
    }

    private void loadFollows() {
        ApiCallbacks.ApiCallback callback = new ApiCallbacks.ApiCallback<MaxResponse<Follow>>() {
            @Override
            public void onSuccess(MaxResponse<Follow> maxResponse) {
                if (maxResponse != null && maxResponse.getResults() != null && !maxResponse.getResults().isEmpty()) {
                    // The list is refilled in place because the adapter holds this same object.
                    follows.clear();
                    follows.addAll(maxResponse.getResults());
                } else {
                    follows.clear();
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                // Removing the pending runnable first ensures that a reply arriving within 100ms
                // cannot turn the spinner on after loading has finished.
                handler.removeCallbacks(showRefreshRunnable);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable throwable) {
                // A failure empties the list, so the empty view appears and a tap on it retries.
                follows.clear();
                adapter.notifyDataSetChanged();
                updateEmptyState();
                handler.removeCallbacks(showRefreshRunnable);
                swipeRefresh.setRefreshing(false);
            }
        };
        String feedSubjectId = getArguments().getString("feed_subject_id");
        // There is no paging here: only the first 1000 matches are requested, sorted with an empty
        // sort string.
        FeedApiClient.getInstance().searchMembers(query, 0, 1000, "", feedSubjectId, callback);
    }

    private void initViews(View rootView) {
        swipeRefresh = rootView.findViewById(ViewIds.refresh_layout);
        swipeRefresh.setColorSchemeResources(ColorRes.refresh_color_first, ColorRes.refresh_color_second, ColorRes.refresh_color_third);
        swipeRefresh.setOnRefreshListener(this);
        RecyclerView recyclerView = rootView.findViewById(ViewIds.list_view);
        emptyView = rootView.findViewById(ViewIds.empty_view);
        emptyText = rootView.findViewById(ViewIds.empty_text);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setEnabled(false);
                onRefresh();
            }
        });
        // show the spinner only if loading takes longer than a moment
        handler.postDelayed(showRefreshRunnable, 100);
        if (follows == null) {
            follows = new ArrayList<>();
        }
        adapter = new FollowAdapter(follows);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Stores the subject id under "feed_subject_id", the key that loadFollows reads back.
     */
    public static FollowListFragment newInstance(String feedSubjectId) {
        FollowListFragment followListFragment =  new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feed_subject_id", feedSubjectId);
        followListFragment.setArguments(bundle);
        return followListFragment;
    }

    public void setQuery(String query) {
        this.query = query;
        loadFollows();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        context = activity;
        // Because the view is cached, initViews runs, and posts the delayed spinner, only once per
        // fragment instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(FeedLayoutRes.fragment_follow_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadFollows();
    }
}
