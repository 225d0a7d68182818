/*
 * Shows the signed-in user's community team orders in a pull-to-refresh list that pages 15 items
 * at a time from the mall API, with an action button that sends a confirmation request after a
 * dialog. Login state picks between a login prompt and the list: checkLoginAndLoad re-reads the
 * account id and either clears the list or starts the first load, and it runs on view creation and
 * again on sticky login or logout events. Pull-to-refresh goes through reload, which resets paging
 * before loadTeamOrders. Load-more calls loadTeamOrders directly with loadingMore set, so the
 * response is appended instead of replacing the list. The loading flag is cleared only in
 * updateEmptyState, which keeps a second request from starting while one is in flight.
 */
package app.product.detail;

import app.adapter3.CommunityTeamOrderAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.dialog.CommonDialog;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.ViewUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.CommunityTeamOrder;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityTeamOrderFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button actionButton;
    private String userId;
    private CommunityTeamOrderAdapter adapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<CommunityTeamOrder> teamOrders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Total matching orders reported by the server in the last response; onLoadMore compares the
     * list size against it to decide whether another page exists.
     */
    private int totalCount;
    /**
     * Set by onLoadMore just before loading, so onSuccess appends and finishes the load-more
     * animation instead of the refresh one.
     */
    private boolean loadingMore;
    private boolean loading;
    /**
     * An item offset, not a page number: after each success it becomes the list size, so two pages
     * of 15 give 30.
     */
    private int pageOffset;
    private CommonDialog confirmDialog;
    private android.app.ProgressDialog progressDialog;
    private View loginView;

    /**
     * Runs at the end of every response, success or failure, so it is the one place that releases
     * the loading flag. An empty list hides both the list and the action button and shows the
     * empty text.
     */
    private void updateEmptyState() {
        loading = false;
        if (teamOrders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadTeamOrders() {
        // Drops the call while a request is running; reload and checkLoginAndLoad can both reach
        // here.
        if (loading) {
            return;
        }

        loading = true;
        JSONObject object = new JSONObject();
        try {
            // The filter is {"hidden":false,"status":{"$ne":16}}, sent as URL-encoded JSON with
            // ':' left unescaped by Uri.encode.
            object.put("hidden", false);
            JSONObject object1 = new JSONObject();
            object1.put("$ne", 16);
            object.put("status", object1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Arguments are the user id, the current offset, a page size of 15, the sort key and the
        // encoded filter.
        MallApi.getInstance().loadCommunityTeamOrders(userId, pageOffset, 15, "-createdAt", Uri.encode(object.toString(), ":"), new ApiCallbacks.ApiCallback<MaxResponse<CommunityTeamOrder>>() {
            @Override
            public void onSuccess(MaxResponse<CommunityTeamOrder> response) {
                // The count is stored before the null check, so onLoadMore always sees the latest
                // total.
                totalCount = response.getCount();
                if (response.getResults() != null) {
                    // Example: 15 loaded out of 40, the user pulls up, loadingMore is true, offset
                    // 15 is requested, the 15 results are appended and pageOffset becomes 30.
                    if (!loadingMore) {
                        refreshLayout.finishRefresh(true);
                        teamOrders.clear();
                    } else {
                        refreshLayout.finishLoadMore(true);
                        loadingMore = false;
                    }

                    teamOrders.addAll(response.getResults());
                    pageOffset = teamOrders.size();
                    adapter.notifyDataSetChanged();
                } else {
                    // With no results array, both animations are finished because this branch does
                    // not track which one started; the list is left unchanged.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                    loadingMore = false;
                }
                updateEmptyState();
            }

            @Override
            public void onFail(Throwable error) {
                // The load-failed toast appears only when checkNetworkSilently returns true.
                if (checkNetworkSilently()) {
                    MessageUtil.showToastRes(context, R.string.load_failed);
                }
                updateEmptyState();
                // Passing false marks the refresh or load-more as failed in the layout.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    private void checkLoginAndLoad() {
        // The id is read again on each call because login state can change between events.
        userId = AccountManager.getInstance().getId(context);
        if (userId == null || AccountManager.getInstance().needLogin(context)) {
            loginView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            // Logged out: the list and offset are dropped so another account's orders are not
            // shown after a later login.
            teamOrders.clear();
            pageOffset = 0;
            adapter.notifyDataSetChanged();
        } else {
            loginView.setVisibility(View.GONE);
            // Loads only when empty, so repeated login events do not refetch a list that is
            // already filled.
            if (teamOrders.isEmpty()) loadTeamOrders();
        }
    }

    private void initViews(View view) {
        userId = AccountManager.getInstance().getId(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        actionButton = (Button) view.findViewById(R.id.action_button);
        loginView = view.findViewById(R.id.login_layout);
        View loginBtn = loginView.findViewById(R.id.login_button);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginNavigator.loginWithVisitorCheck(context);
            }
        });

        // Starting state until the first response arrives and updateEmptyState sets the real
        // visibility.
        recyclerView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more stays enabled only while ViewUtils.canScroll reports that the list can
                // still scroll.
                if (ViewUtils.canScroll(recyclerView)){
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CommunityTeamOrderAdapter(getContext(), teamOrders);
        recyclerView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // More pages exist only while the list is shorter than the total; for example, 30
                // of 30 shows no more data instead.
                if (teamOrders.size() < totalCount) {
                    loadingMore = true;
                    loadTeamOrders();
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // While logged out, the refresh gesture ends at once without a request.
                if (userId == null || AccountManager.getInstance().needLogin(context)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                reload();
            }
        });
    }

    /**
     * Resets offset, count and the append flag so the next response replaces the list; a call
     * during a running load is ignored.
     */
    private void reload() {
        if (loading) {
            return;
        }
        pageOffset = 0;
        totalCount = 0;
        loadingMore = false;
        loadTeamOrders();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_button) {
            // The dialog is built on the first click and reused afterwards.
            if (confirmDialog == null) {
                confirmDialog = new CommonDialog.Builder(getContext(), R.style.CommonDialogStyle)
                        .setLayout(R.layout.om_layout_confirm_dialog)
                        .setText(R.id.dialog_message, getString(R.string.team_order_confirm_hint))
                        .setAnimation()
                        .setClickListener(R.id.dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        })
                        .setClickListener(R.id.dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // The progress dialog comes from onCreateView, so this depends on
                                // the view having been created first.
                                progressDialog.show();
                                // Sends the user id with the code 14; on success the list is
                                // reloaded to show the new state.
                                MallApi.getInstance().updateCommunityOrderInfo(userId, 14, new ApiCallbacks.ApiCallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody response) {
                                        MessageUtil.showToastText(context, context.getResources().getString(R.string.team_order_confirm_success));
                                        progressDialog.dismiss();
                                        reload();
                                    }

                                    @Override
                                    public void onFail(Throwable error) {
                                        MessageUtil.showErrorToast(context, error);
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        })
                        .create();
            }
            confirmDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context and the progress dialog are set before initViews because listeners created there
        // use them.
        context = getActivity();
        progressDialog = new android.app.ProgressDialog(context);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(true);

        View view = inflater.inflate(R.layout.om_fragment_community_team_order, container, false);
        initViews(view);
        // Must follow initViews, since it changes views and the adapter that initViews creates.
        checkLoginAndLoad();
        return view;
    }

    public static CommunityTeamOrderFragment newInstance() {
        CommunityTeamOrderFragment fragment = new CommunityTeamOrderFragment();
        return fragment;
    }

    /**
     * The last sticky event instances already processed; since the handlers compare by identity, a
     * sticky event delivered again on each register in onStart is acted on once.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut loginOut) {
        // The sticky event is read back from the bus instead of the parameter, so an event that
        // has since been removed is skipped.
        AMEvent.LoginOut event = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (event != null && event != handledLoginOut) {
            handledLoginOut = event;
            checkLoginAndLoad();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined logined) {
        try {
            AMEvent.Logined event = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
            if (event != null && event != handledLogined) {
                handledLogined = event;
                checkLoginAndLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky events already posted. Events posted while stopped
        // arrive as sticky ones on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVerificationEvent(AMEvent.CommunityOrderVerified event) {
        try {
            // Unlike the login handlers, this keeps no record of the handled instance, so it
            // reloads on each delivery while the event stays sticky.
            AMEvent.CommunityOrderVerified order = EventBus.getDefault().getStickyEvent(AMEvent.CommunityOrderVerified.class);
            if (order != null) {
                reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
