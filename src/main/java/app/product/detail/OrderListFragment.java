/*
 * Shows a paged list of cashier orders for the current account, filtered by the order type passed
 * in the arguments: types 1 and 2 add a status filter, and any other value loads every order.
 * onCreateView reads the type and builds the list, footer, adapter and scroll listener. onResume
 * checks login and, while the list is empty, loads the first page and the cashier desk info. Idle
 * scrolling onto the footer fetches the next page of 10 from offset, which follows orders.size().
 * Row actions from the adapter reach onItemAction, which confirms delete or cancel or starts
 * payment; a successful payment or becoming visible again reloads from offset 0.
 */
package app.product.detail;

import app.adapter3.CashierOrderAdapter;
import app.api3.MallApi;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;
import com.ixdelin.mobile.module.common.models.CashierDeskInfo;
import com.ixdelin.mobile.module.common.models.CashierDeskResponse;
import com.ixdelin.mobile.module.common.models.CashierListInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OrderListFragment extends Fragment implements OrderActionListener {

    private Context context;
    private String userId;
    /**
     * Defaults to 0 until onCreateView reads it; only 1 and 2 become a status filter in
     * loadOrders.
     */
    private int orderType = 0;
    private CashierOrderAdapter adapter;
    private View footerView;
    private ProgressBar progressBar;
    private ListView listView;
    private TextView emptyView;
    private View loginPrompt;
    /**
     * True while a next-page request is in flight, so loadOrders appends the page instead of
     * replacing the list, and the scroll listener does not start a second request.
     */
    private boolean loadingMore;
    /**
     * Set after the first "no more data" toast so that toast is not shown again; reload does not
     * reset it.
     */
    private boolean endToastShown;
    /**
     * Holds the visible row count from the latest onScroll call, not an index.
     */
    private int lastVisibleIndex;
    /**
     * Number of orders already loaded, sent as the skip value of the next page request.
     */
    private int offset;
    /**
     * Server count, taken only while this is 0, so after initData or reload the next response sets
     * it.
     */
    private int totalCount;
    private List<CashierCreateInfo> orders;
    /**
     * Holds the order last tapped in onItemAction. The delete and cancel callbacks act on the order
     * it held when the request was sent.
     */
    CashierCreateInfo selectedOrder;
    private boolean hasBeenVisible;
    /**
     * First entry from getCashierDesk, or null until that call succeeds; its pay types go into the
     * payment intent.
     */
    private CashierDeskInfo cashierDesk;

    private void cancelOrder(String orderId) {
        // Captured before the request so a later tap on another row does not change which entry
        // the callback updates.
        final CashierCreateInfo order = selectedOrder;
        progressBar.setVisibility(View.VISIBLE);
        MallApi.getInstance().cancelCashierOrder(orderId, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                progressBar.setVisibility(View.GONE);
                // the waiting-for-payment list drops the order, other lists mark it closed
                if (orderType == 1) {
                    orders.remove(order);
                } else {
                    order.setStatus(3);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                // Failure only hides the spinner; the order keeps its status and no message is
                // shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void deleteOrder(String orderId) {
        final CashierCreateInfo order = selectedOrder;
        progressBar.setVisibility(View.VISIBLE);
        MallApi.getInstance().deleteCashierOrder(orderId, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                progressBar.setVisibility(View.GONE);
                // Counters drop only if the order was still in the list, so the next page skips
                // the right number of rows; e.g. 20 loaded of 25 gives offset 19 and total 24.
                if (orders.remove(order)) {
                    offset--;
                    totalCount--;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the status filter as the JSON object {"status": type}, URL-encoded with ':' left
     * unescaped; for other types, or if building the JSON throws, the filter stays an empty
     * string.
     */
    private void loadOrders() {
        String where = "";
        try {
            if (orderType == 1 || orderType == 2) {
                JSONObject statusJson = new JSONObject();
                statusJson.put("status", orderType);
                where = Uri.encode("" + statusJson, ":");
            }
        } catch (Exception ignored) {
        }
        progressBar.setVisibility(View.VISIBLE);
        MallApi.getInstance().loadCashierOrder(userId, 10, "-createdAt", offset, where,
                new ApiCallbacks.ApiCallback<CashierListInfo>() {
                    @Override
                    public void onSuccess(CashierListInfo result) {
                        // A server count of 0 leaves this at 0, so the next response reads the
                        // count again.
                        if (totalCount == 0) {
                            totalCount = result.getCount();
                        }
                        // A non-empty page replaces the list on a fresh load and appends to it
                        // when loading more; offset then equals the list size, e.g. 10 loaded plus
                        // a page of 10 gives 20.
                        if (result.getResults().size() > 0) {
                            if (!loadingMore) {
                                orders.clear();
                            } else {
                                loadingMore = false;
                            }
                            orders.addAll(result.getResults());
                            offset = orders.size();
                        } else if (offset == 0) {
                            orders.clear();
                            listView.setEmptyView(emptyView);
                        }
                        // Cleared on every success path so the scroll listener can request again.
                        loadingMore = false;
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Clearing loadingMore on failure lets the next idle scroll retry the same
                        // offset.
                        listView.setEmptyView(emptyView);
                        MessageUtil.showToastRes(context, StringRes.loadFailed);
                        loadingMore = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Resets paging before the views exist; the context kept here is used by every later callback
     * and dialog.
     */
    private void initData(View rootView) {
        context = getContext();
        offset = 0;
        totalCount = 0;
        initViews(rootView);
    }

    private void initViews(View rootView) {
        userId = AccountManager.getInstance().getId(context);
        progressBar = (ProgressBar) rootView.findViewById(IdRes.progressBar);
        listView = (ListView) rootView.findViewById(IdRes.listView);
        emptyView = (TextView) rootView.findViewById(IdRes.emptyView);
        orders = new ArrayList<>();
        footerView = LayoutInflater.from(context).inflate(ResourceIds.loadMoreFooter, null);
        // The footer is added before setAdapter, which older Android versions require; passing
        // false keeps it from being selectable.
        listView.addFooterView(footerView, null, false);
        adapter = new CashierOrderAdapter(getActivity(), orders);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling has stopped, the footer is on screen and no page
                // request is running.
                if (scrollState == SCROLL_STATE_IDLE && footerView.isShown() && !loadingMore) {
                    if (orders.size() < totalCount) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadingMore = true;
                        loadOrders();
                    } else if (orders.size() > (lastVisibleIndex - 1) && !endToastShown) {
                        endToastShown = true;
                        MessageUtil.showToastRes(context, StringRes.noMoreData);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The visible count includes the footer row when it is on screen.
                lastVisibleIndex = visibleItemCount;
            }
        });
        loginPrompt = rootView.findViewById(IdRes.loginPrompt);
        loginPrompt.findViewById(IdRes.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.loginWithVisitorCheck(context);
            }
        });
    }

    /**
     * The type is stored in the arguments because onCreateView reads it from there.
     */
    public static OrderListFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt("orderType", orderType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Zeroing totalCount makes the next response refresh the count, and clearing loadingMore makes
     * it replace the list rather than append.
     */
    private void reload() {
        offset = 0;
        totalCount = 0;
        loadingMore = false;
        loadOrders();
    }

    @Override
    public void onItemAction(final int orderPosition, int actionType) {
        selectedOrder = orders.get(orderPosition);
        Intent intent;
        switch (actionType) {
            case 0:
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context, StyleRes.dialogTheme);
                deleteDialog.setMessage(StringRes.deleteOrderConfirm);
                deleteDialog.setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads selectedOrder when the button is pressed and passes its id as a
                        // string.
                        deleteOrder(selectedOrder.getId()+"");
                        dialogInterface.dismiss();
                    }
                });
                deleteDialog.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                deleteDialog.create().show();
                break;
            case 1:
                // Payment uses the fixed pay type 8 and request code 1, which onActivityResult
                // answers with a reload.
                intent = new Intent(context, PayActivity.class);
                intent.putExtra("orderId", String.valueOf(selectedOrder.getId()));
                intent.putExtra("mall_id", selectedOrder.getMallId());
                intent.putExtra("bilNum", selectedOrder.getBillNum());
                intent.putExtra("order_price", selectedOrder.getPayPrice());
                intent.putExtra("payType", 8);
                intent.putExtra("balance", selectedOrder.getBalanceFee());
                intent.putExtra("order_subject", selectedOrder.getMallName());
                if (cashierDesk != null) {
                    // Pay types are added only once the cashier desk has loaded, and a null list
                    // is sent as an empty one.
                    intent.putExtra("payTypes", cashierDesk.getPayTypes() == null ? new ArrayList<String>() : cashierDesk.getPayTypes());
                }
                startActivityForResult(intent, 1);
                break;
            case 2:
                AlertDialog.Builder cancelDialog = new AlertDialog.Builder(context, StyleRes.dialogTheme);
                cancelDialog.setMessage(StringRes.cancelOrderConfirm);
                cancelDialog.setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelOrder(selectedOrder.getId()+"");
                        dialogInterface.dismiss();
                    }
                });
                cancelDialog.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                cancelDialog.create().show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 0 or 1 reloads the list from the first page.
        if (resultCode == Activity.RESULT_OK && (requestCode == 0 || requestCode == 1)) {
            //刷新数据
            reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.fragmentOrderList, container, false);
        // getArguments() must be non-null here, so the fragment has to come from newInstance.
        orderType = getArguments().getInt("orderType");
        initData(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is read again on every resume, so a login finished elsewhere is picked up.
        userId = AccountManager.getInstance().getId(context);
        if (userId == null || AccountManager.getInstance().needLogin(context)) {
            loginPrompt.setVisibility(View.VISIBLE);
            // While logged out, the login prompt becomes the list's empty view in place of
            // emptyView.
            listView.setEmptyView(loginPrompt);
            progressBar.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.GONE);
            // Loads only when the list is empty, so returning to a filled list does not fetch
            // again.
            if (orders.size() == 0) {
                loadOrders();
                loadCashierDesk();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasBeenVisible) {
                reload();
            } else {
                hasBeenVisible = true;
            }
        }
    }

    private void loadCashierDesk() {
        CommonApiManager.getInstance().getCashierDesk(new ApiCallbacks.ApiCallback<CashierDeskResponse>() {
            @Override
            public void onSuccess(CashierDeskResponse result) {
                // Only the first desk entry is kept; failure leaves cashierDesk unchanged, and the
                // payment intent then has no pay types.
                if (result != null && result.getResults() != null && result.getResults().size() > 0){
                    cashierDesk = result.getResults().get(0);
                }
            }
            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }
}
