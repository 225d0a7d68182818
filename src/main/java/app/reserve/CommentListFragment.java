/*
 * Shows a product's comments in a RecyclerView, fetched 10 at a time through
 * ReserveRequests.getComments with itemOffset as the start index. lazyLoad resets paging and
 * fetches the first page. Pull-to-refresh calls lazyLoad, and onVisible calls it when the list is
 * empty and no fetch runs. Scrolling to the bottom while idle sets loadingMore and fetches the
 * next page, which is appended rather than replacing the list. The loading flag blocks overlapping
 * scroll fetches, requestSeq makes callbacks from superseded requests return early, and each
 * handled callback ends in stopRefreshing.
 */
package app.reserve;

import app.util.MessageUtil;
import app.api2.ReserveRequests;
import app.base3.LazyFragment;
import app.res.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import reserve.ui.CommentAdapter3;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends LazyFragment {

    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private CommentAdapter3 commentAdapter;
    private List<Comment> comments = new ArrayList<>();

    private String productId;
    private int productType;
    /**
     * Start index of the next page; after each non-empty page it equals comments.size().
     */
    private int itemOffset;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set once a page comes back short or empty, which stops further scroll fetches until lazyLoad
     * clears it.
     */
    private boolean reachedEnd = false;
    private boolean loading = false;
    /**
     * Nothing here resets this, so the last-page toast appears at most once per fragment instance.
     */
    private boolean endNotified = false;
    /**
     * True while the in-flight request is a next-page fetch, so its results are appended instead
     * of replacing the list.
     */
    private boolean loadingMore;
    /**
     * Incremented per request, so a callback can tell whether a newer request has started since it
     * was sent.
     */
    private int requestSeq;

    /**
     * Must run after the list is updated, since the empty label is chosen from the current
     * comments; it also clears loading so the next fetch can start.
     */
    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
        if (comments.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        loading = false;
    }


    private void loadComments() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured per request so the callbacks can compare it against the latest requestSeq.
        final int seq = ++requestSeq;
        ReserveRequests.getInstance().getComments(productId, productType, itemOffset, 10, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> response) {
                // A refresh started while this request was pending has bumped requestSeq, so this
                // older response is dropped and cannot overwrite the newer list.
                if (seq != requestSeq) {
                    return;
                }
                if (response != null && response.getResults() != null && !response.getResults().isEmpty()) {
                    if (loadingMore) {
                        comments.addAll(response.getResults());
                    } else {
                        comments.clear();
                        comments.addAll(response.getResults());
                    }
                    loadingMore = false;
                    // A short page marks the end, e.g. 7 results for a limit of 10 means no
                    // further page exists.
                    if (response.getResults().size() < 10) {
                        reachedEnd = true;
                    }
                    itemOffset = comments.size();
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears any old comments, while an empty next page keeps
                    // the rows already shown.
                    if (!loadingMore) {
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                    reachedEnd = true;
                }
                stopRefreshing();
            }

            @Override
            public void onFail(Throwable error) {
                if (seq != requestSeq) {
                    return;
                }
                loadingMore = false;
                // The error toast appears only when checkNetwork(true) returns true; the spinner
                // and loading flag are reset either way.
                if(checkNetwork(true)) {
                    MessageUtil.showToastText(context, context.getString(R.string.err_cannot_load_comments));
                }
                stopRefreshing();
            }
        });

    }

    public static CommentListFragment newInstance(String productId, int type) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
            productType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // Clearing loading lets a refresh start even while a fetch is pending; requestSeq then
        // makes the older callback a no-op.
        swipeRefresh.setRefreshing(true);
        itemOffset = 0;
        reachedEnd = false;
        loadingMore = false;
        loading = false;
        loadComments();
    }

    @Override
    public void initView(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent_alt0, R.color.colorAccent_alt1, R.color.colorAccent_alt3);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });

        recyclerView = view.findViewById(R.id.rv_comments);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        emptyText = view.findViewById(R.id.tv_empty);
        emptyText.setVisibility(View.GONE);

        commentAdapter = new CommentAdapter3(context, comments);
        recyclerView.setAdapter(commentAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            // 使用OnScrollStateChanged
            public void onScrollStateChanged(RecyclerView rView, int state) {
                super.onScrollStateChanged(rView, state);

                // canScrollVertically(1) is false once the list cannot scroll further down, i.e.
                // the bottom is reached.
                if (state == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    if (!reachedEnd && !loadingMore && !loading) {
                        loadingMore = true;
                        loadComments();
                    } else if (reachedEnd && !endNotified && comments.size() > 0) {
                        endNotified = true;
                        MessageUtil.showToastRes(context, R.string.tips_last_page);
                    }
                }

            }
        });

    }

    @Override
    public void onVisible() {
        // Reloads on becoming visible only when nothing has loaded yet, so returning to a filled
        // list keeps its rows and position.
        if (comments.isEmpty() && !loading) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_item_fragment_comment;
    }

    @Override
    public boolean useLazyLoad() {
        return true;
    }
}
