/*
 * Lists the comments of one product and comment type, ten at a time, appending a page each time
 * the list is scrolled to its end. The fragment keeps its inflated view, so setup runs once per
 * instance, and the first page loads only while the list is empty. Two flags work together:
 * requesting stops overlapping requests, and loading marks a scroll-triggered page so its results
 * are appended rather than replacing the list. The server's count decides whether scrolling
 * fetches more or shows a one-time end-of-data toast.
 */
package app.category;

import app.adapter.CommentListAdapter;
import app.api.ProductApiClient;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends Fragment {

    private String productId;
    private int type;
    private RecyclerView recyclerView;
    private CommentListAdapter adapter;
    private List<Comment> comments = new ArrayList<>();
    private TextView emptyView;
    private ProgressBar progressBar;
    private View rootView;

    public static CommentListFragment newInstance(String productId, int type) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before initViews, which uses it for the layout manager and the
        // adapter.
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(ResIds.fragment_comment_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Guards loadComments against overlapping requests; cleared in finishLoading on success and on
     * failure.
     */
    private boolean requesting = false;
    /**
     * Only a starting value; every successful response replaces it with the server's count.
     */
    private int totalCount = 10;
    private Context context;

    /**
     * Both flags are cleared here, so after a failed page, scrolling to the end can try the same
     * page again.
     */
    private void finishLoading() {
        progressBar.setVisibility(View.GONE);
        if (comments.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        loading = false;
        requesting = false;

    }

    private void loadComments() {
        if (requesting) {
            return;
        }
        requesting = true;
        progressBar.setVisibility(View.VISIBLE);
        // comments.size() is the start index, so each page continues right after the comments
        // already held.
        ProductApiClient.getInstance().getCommentList(productId, type, comments.size(), 10, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> response) {
                totalCount = response.getCount();
                // With loading false (the first load) the list is replaced; with loading true (a
                // scroll page) the results are appended. Example: total 25 gives 10 rows, then 20,
                // then 25.
                if (!loading) {
                    comments.clear();
                }
                if (response.getResults() != null && response.getResults().size() > 0) {
                    comments.addAll(response.getResults());
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showToastText(context, context.getString(ResourceIds.load_failed));
                finishLoading();
            }
        });
    }

    private LinearLayoutManager layoutManager;
    /**
     * Set only by the scroll listener before a page request, and read in onSuccess to choose
     * between append and replace.
     */
    private boolean loading;
    /**
     * Keeps the end-of-data toast to once per fragment instance.
     */
    private boolean endToastShown;

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(IdRes.comment_recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = rootView.findViewById(IdRes.empty_view);
        emptyView.setVisibility(View.GONE);
        progressBar = rootView.findViewById(IdRes.progress_bar);

        adapter = new CommentListAdapter(context, comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 comments, the last visible position 9 gives 9 + 1 >= 10, so
                    // the next page is asked for if fewer than totalCount are held.
                    if (lastVisibleItem + 1 >= recyclerView.getLayoutManager().getItemCount() && !loading) {
                        if (comments.size() < totalCount) {
                            loading = true;
                            loadComments();
                        } else {
                            // The end toast is skipped when the list is empty, so an empty product
                            // shows only the empty view.
                            if (!endToastShown && comments.size() > 0) {
                                endToastShown = true;
                                MessageUtil.showToastRes(context, ResourceIds.no_more_data);
                            }
                        }
                    }
                }
            }
        });
        if (comments.isEmpty()) {
            loadComments();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
