/*
 * Shows the comments of one product, filtered by an integer type, as a list that loads ten at a
 * time and pages on scroll. loadComments asks for the next ten, starting at the current list size.
 * A first load replaces the list, while a scroll-triggered load appends to it. The loading flag
 * blocks overlapping requests, and hideLoading clears it together with loadingMore. The inflated
 * view is cached in rootView, so a returning view keeps its list and does not reload.
 */
package app.product.detail;

import app.util.MessageUtil;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;
import app.adapter3.CommentAdapter4;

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

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {

    private String productId;
    private int type;
    private Context context;
    private LinearLayoutManager layoutManager;
    /**
     * Shared by reference with the adapter, so it is changed in place and never reassigned.
     */
    private List<Comment> comments = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * True while a request is out; loadComments returns early while it is set.
     */
    private boolean loading = false;
    /**
     * Set only by the scroll listener; it tells the next response to append instead of replacing.
     */
    private boolean loadingMore;
    /**
     * Server-reported total; it starts at 10 so paging is allowed before any response, and each
     * response overwrites it.
     */
    private int total = 10;
    private CommentAdapter4 adapter;
    private View rootView;
    /**
     * Limits the end-of-list toast to once per fragment instance.
     */
    private boolean endToastShown;

    public CommentFragment() {
    }

    /**
     * Shared end of both callbacks: it shows the empty view only when no comments are held, and it
     * clears both flags so the next scroll can page again.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (comments.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        loading = false;
        loadingMore = false;
    }

    private void loadComments() {
        if (loading) return;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // comments.size() is the offset, so with 20 comments held the request asks for items 20 to
        // 29 with page size 10.
        MallApi.getInstance().loadCommentList(productId, type, comments.size(), 10, new ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> commentMaxResponse) {
                total = commentMaxResponse.getCount();
                // A plain load replaces what is held; a page load keeps it and appends.
                if (!loadingMore) {
                    comments.clear();
                }
                // A null or empty result page adds nothing but still refreshes the views.
                if (commentMaxResponse.getResults() != null && commentMaxResponse.getResults().size() > 0) {
                    comments.addAll(commentMaxResponse.getResults());
                }
                adapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToastText(context, context.getString(StringRes.load_failed));
                hideLoading();
            }
        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(IdRes.product_comment_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(IdRes.empty_view);
        emptyView.setVisibility(View.GONE);
        progressBar = view.findViewById(IdRes.progress_bar);
        adapter = new CommentAdapter4(context, comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires when scrolling stops with the last row visible; for example, 10 items
                    // with last visible position 9 gives 9 + 1 >= 10.
                    if (lastVisibleItem + 1 >= recyclerView.getLayoutManager().getItemCount() &&
                            !loadingMore) {

                        // With 10 of 35 held it pages. With 35 of 35 it shows the no-more-data
                        // toast instead, only once and never for an empty list.
                        if (comments.size() < total) {
                            loadingMore = true;
                            loadComments();
                        } else if (!endToastShown && comments.size() > 0) {
                            endToastShown = true;
                            MessageUtil.showToastRes(context, StringRes.no_more_data);
                        }
                    }
                }
            }
        });

        // Starts the first page; because the view is inflated once per instance, this runs once.
        if (comments.isEmpty()) {
            loadComments();
        }
    }

    public static CommentFragment newInstance(String productId, int type) {
        CommentFragment fragment = new CommentFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Refreshed on every view creation, while the view itself is inflated once and then reused
        // from rootView.
        context = getActivity();
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(ResourceIds.fragment_product_comment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
