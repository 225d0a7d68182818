/*
 * Shows a shop's comments in a list with a sort filter, loading ten at a time. initViews wires the
 * list and then calls loadCounts. Only after the per-filter counts arrive does loadComments fetch
 * the first page; an empty or failed count response shows the empty view instead. A scroll to the
 * end appends the next page while fewer than total comments are held. Choosing a different filter
 * in the adapter clears the list and reloads. A sequence number drops responses from requests that
 * a later request has superseded.
 */
package app.product.detail;

import app.util.MessageUtil;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;
import app.adapter3.CommentAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopProductFragment extends Fragment {

    private Context context;
    private LinearLayoutManager layoutManager;
    private List<Comment> comments = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private boolean loading = false;
    /**
     * Increased for each request; a callback whose captured number no longer matches returns
     * without touching state.
     */
    private int requestSeq;
    private boolean loadingMore;
    /**
     * Count from the latest comment response; it is zero until one arrives, so no paging happens
     * before the first page.
     */
    private int total;
    private CommentAdapter adapter;
    private String shopId;
    /**
     * Current sort filter; onFilterSelected replaces it with the chosen index.
     */
    private int sortType = 100;
    private View rootView;

    public ShopProductFragment() {
        // Required empty public constructor
    }

    private void loadComments() {
        if (loading) return;
        loading = true;
        // Captured per request; if a later call bumps requestSeq, this response is ignored.
        final int seq = ++requestSeq;
        MallApi.getInstance().loadShopComments(shopId, sortType, comments.size(), 10, new ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> commentMaxResponse) {
                // A superseded response leaves loading as the newer request set it.
                if (seq != requestSeq) return;
                loading = false;
                total = commentMaxResponse.getCount();
                // A page load appends and clears loadingMore here; a first or re-filtered load
                // replaces the list.
                if (!loadingMore) {
                    comments.clear();
                } else {
                    loadingMore = false;
                }
                if (commentMaxResponse.getResults() != null && commentMaxResponse.getResults().size() > 0) {
                    comments.addAll(commentMaxResponse.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                if (seq != requestSeq) return;
                MessageUtil.showToastText(context, context.getString(StringRes.load_failed));
                loading = false;
            }
        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(IdRes.shop_comment_list);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        emptyView = view.findViewById(IdRes.empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new CommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Pages only when the last row is visible and fewer than total are held; for
                    // example, 10 of 24 asks for offset 10. loadComments itself ignores the call
                    // while a request is out.
                    if (lastVisibleItem + 1 >= ShopProductFragment.this.recyclerView.getLayoutManager().getItemCount() &&
                            comments.size() < total) {
                        loadingMore = true;
                        loadComments();
                    }
                }
            }
        });

        adapter.setFilterListener(new CommentAdapter.FilterListener() {
            @Override
            public void onFilterSelected(int index) {
                // Re-selecting the current filter does nothing.
                if (sortType != index) {
                    sortType = index;
                    loadingMore = false;
                    // Clearing loading lets the new request start even while an older one is in
                    // flight; the older one is then dropped by its sequence number.
                    loading = false;
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    loadComments();
                }
            }
        });

        loadCounts();
    }

    /**
     * The argument key here must match the one read back in onCreate.
     */
    public static ShopProductFragment newInstance(String shopId) {
        ShopProductFragment fragment = new ShopProductFragment();
        Bundle args = new Bundle();
        args.putString("shopID", shopId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated and wired once; later calls return the same view, keeping the list
        // and skipping loadCounts.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(ResourceIds.fragment_shop_comment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    private void loadCounts() {
        // Counts are requested with 100 whatever filter is selected.
        MallApi.getInstance().loadShopCommentCount(shopId, 100, new ApiCallback<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> maxResponse) {
                if (maxResponse == null || maxResponse.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // The adapter takes the per-filter counts and returns a total, which is passed to
                // the host activity only when that activity is a ShopActivity.
                int total = adapter.setCounts(maxResponse);
                Activity activity = getActivity();
                if (activity instanceof ShopActivity) {
                    ((ShopActivity) activity).setCommentCount(total);
                }
                // The first comment page is requested only after the counts arrive.
                loadComments();
            }

            @Override
            public void onFail(Throwable e) {
                // On a failed count request no comments are loaded and the list stays hidden.
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
