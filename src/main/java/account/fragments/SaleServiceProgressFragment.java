/*
 * Shows a paged list of the account's after-sale service progress records, ten per request and
 * newest first. Each page is filtered by an applyProgress set chosen by the fragment's type
 * argument. Paging works the same way as the after-sale order list: offset follows the loaded
 * count, and totalCount comes from the first response. The loading flag marks scroll-triggered
 * pages, which are appended, while other responses replace the list. It reuses the after-sale
 * order layout with its own empty-state text.
 */
package account.fragments;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.R;
import app.account.AccountApiClient;
import app.account.adapters.ServiceProgressAdapter;
import app.util.AccountManager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleServiceProgressFragment extends Fragment {
    private List<SaleServiceProgress> progressList = new ArrayList<>();

    private TextView emptyView;
    private ProgressBar progressBar;
    private ServiceProgressAdapter progressAdapter;
    private String accountId;
    /**
     * Start index for the next request, set to progressList.size() after each non-empty page.
     */
    private int offset;
    private boolean loading;
    /**
     * Server total from the first response while still 0. More pages are requested only while it
     * exceeds the loaded count.
     */
    private int totalCount;

    private View rootView;
    private Context context;

    /**
     * Only ever set to true, so the no-more-items toast appears at most once per fragment
     * instance.
     */
    private boolean noMoreShown;

    /**
     * Selects the applyProgress set in loadProgress. It defaults to 1 when the argument is
     * missing.
     */
    private int progressType;

    public static SaleServiceProgressFragment newInstance(int type){
        SaleServiceProgressFragment fragment = new SaleServiceProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up once per instance, so the initial load also runs once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_fragment_order_after_sale, container, false);
            progressType = getArguments().getInt("type", 1);
            initProgressViews(rootView);
        }

        return rootView;
    }

    private void initProgressViews(View rootView) {
        RecyclerView progressRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_loading);
        emptyView.setText(R.string.afterSaleNoProgress);
        context = getActivity();
        progressAdapter = new ServiceProgressAdapter(progressList);
        progressRecyclerView.setAdapter(progressAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        progressRecyclerView.setLayoutManager(layoutManager);
        progressRecyclerView.addItemDecoration(new ItemSpacingDecoration(0, 0, 0, PriceSpanUtils.dpToPx(context, 12)));
        progressRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is reached
                if (dy > 0) {
                    if (!loading) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPositions = layoutManager.findFirstVisibleItemPosition();
                        if (visibleItemCount + firstVisibleItemPositions >= totalItemCount) {
                            if (totalCount > progressList.size()) {
                                MessageUtil.logTrace(" getting more");
                                loading = true;
                                // The progress bar is shown here before a next-page fetch.
                                // loadProgress itself never makes it visible.
                                progressBar.setVisibility(View.VISIBLE);
                                loadProgress();
                            } else if (!noMoreShown){
                                noMoreShown = true;
                                MessageUtil.showToastRes(context, R.string.ama_no_more_item);
                            }
                        }
                    }
                }
            }
        });
        accountId = AccountManager.getInstance().getId(rootView.getContext());
        offset = 0;
        loading = false;
        totalCount = 0;
        if (progressList.isEmpty()) {
            loadProgress();
        }
    }

    private void loadProgress() {
        JSONObject filter = new JSONObject();
        JSONObject progressFilter = new JSONObject();
        JSONArray progressArray = new JSONArray();
        try {
            // each tab type maps to a set of apply progress states
            if(progressType == 1){
                progressArray.put(1);
                progressArray.put(4);
            } else if(progressType == 2){
                progressArray.put(2);
                progressArray.put(3);
            }
            progressFilter.put("$in", progressArray);
            filter.put("applyProgress", progressFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The filter JSON is URL-encoded with ':' left unescaped and sent with offset, page size
        // 10 and descending createdAt order.
        AccountApiClient.getInstance().getServiceProgressList(accountId, offset, 10, "-createdAt",
                Uri.encode(filter.toString(), ":"), new ApiCallbacks.ApiCallback<MaxResponse<SaleServiceProgress>>() {
            @Override
            public void onSuccess(MaxResponse<SaleServiceProgress> entries) {
                if (totalCount == 0) {
                    totalCount = entries.getCount();
                }
                // An empty page leaves the list as it was.
                if (entries.getResults().size() > 0) {
                    // A non-loading response is a first page and replaces the list. A
                    // scroll-triggered one is appended.
                    if (!loading) {
                        progressList.clear();
                    } else {
                        loading = false;
                    }
                    progressList.addAll(entries.getResults());
                    offset = progressList.size();
                    progressAdapter.notifyDataSetChanged();
                }
                // Cleared after every success, including an empty page, so a later scroll to the
                // end can fetch again.
                loading = false;
                progressBar.setVisibility(View.GONE);
                if (progressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.logTrace("getOrderList throwable :" + e.getMessage());
                // A failed page keeps what is loaded and lets scrolling retry.
                loading = false;
                progressBar.setVisibility(View.GONE);
                if (progressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }
}
