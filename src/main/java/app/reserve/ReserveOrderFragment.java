/*
 * Lists the member's reserve orders in a ListView, filtered by the orderType argument, and handles
 * each row's actions. loadOrders builds a JSON filter from the status set for orderType plus
 * reserveType and memId, URL-encodes it and requests 10 orders starting at loadedCount. reload
 * zeroes the counters for a fresh first page. The scroll listener fetches further pages while the
 * footer is shown and fewer than totalCount orders are held. onItemSelected maps adapter action
 * codes to paying, cancelling, deleting, commenting, dialing and routing. onActivityResult reloads
 * when the pay or comment screens return OK, with selectedOrder carrying the tapped order across
 * dialogs and activity results.
 */
package app.reserve;

import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.ReserveRouter;
import app.util.TimeFormatter;
import app.util.UrlRouter2;
import app.api2.ReserveRequests;
import app.base3.BaseFragment;
import app.res.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.activities.CommentActivity;
import com.ixdelin.mobile.module.reverse.activities.ReservePaySuccessActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderList;

import reserve.ui.OnPositionSelectedListener;
import reserve.ui.ReserveOrderAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveOrderFragment extends BaseFragment implements OnPositionSelectedListener {

    private Context context;
    private View footerView;
    private ListView listView;
    private ProgressBar progressBar;
    private View emptyView;
    private String memberId;

    private List<ReserveOrder> orders = new ArrayList<>();
    private ReserveOrderAdapter orderAdapter;
    /**
     * Holds the visibleItemCount reported by onScroll; the last-page check compares it with
     * orders.size().
     */
    private int firstVisibleIndex;
    private boolean loadingMore;
    /**
     * Nothing here resets this, so the last-page toast appears at most once per fragment instance.
     */
    private boolean pendingFlag;

    /**
     * Taken only from the first response after reload, while it is still 0; later pages do not
     * change it.
     */
    private int totalCount;
    /**
     * Offset of the next page; kept equal to orders.size() after appends and deletions.
     */
    private int loadedCount;

    /**
     * Set by onItemSelected and read later by pay, the dialog buttons and onActivityResult, so it
     * must hold the tapped order when those run.
     */
    private ReserveOrder selectedOrder;

    /**
     * Lets the first visible hint pass without a reload, since initViews already loaded once.
     */
    private boolean visibleOnce;

    private int orderType = 0;

    /**
     * The list is disabled during the request so no other row action starts. On success the status
     * is set locally to 6 and the row redrawn, without a reload.
     */
    private void cancelOrder(final ReserveOrder order) {
        progressBar.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
        ReserveRequests.getInstance().cancelOrder(order.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                progressBar.setVisibility(View.GONE);
                listView.setEnabled(true);
                order.setStatus(6);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable error) {
                progressBar.setVisibility(View.GONE);
                listView.setEnabled(true);
                MessageUtil.showToastText(context, error.getMessage());
            }
        });
    }

    /**
     * On success the order is removed locally and loadedCount shrinks by one, so the next page
     * starts at the reduced offset.
     */
    private void deleteOrder(final ReserveOrder order) {
        progressBar.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
        ReserveRequests.getInstance().deleteOrder(order.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                progressBar.setVisibility(View.GONE);
                listView.setEnabled(true);
                orders.remove(order);
                loadedCount = orders.size();
                orderAdapter.notifyDataSetChanged();            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showToastText(context, error.getMessage());
                listView.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the filter and fetches one page. Whether it replaces or appends depends on
     * loadingMore: false for reload, true when the scroll listener calls it.
     */
    private void loadOrders() {
        // orderType 0, or any value without a case, leaves the status set empty, so the filter has
        // no status key and orders of every status match.
        int[] states = new int[]{};
        switch (orderType) {
            case 0: {
                states = new int[]{};
                break;
            }
            case 1: {
                states = new int[]{1, 17};
                break;
            }
            case 2: {
                states = new int[]{
                        6
                };
                break;
            }
            case 3: {
                states = new int[]{
                        2,
                        4,
                        5,
                        9,
                        10
                };
                break;
            }
        }
        // For orderType 1 the filter holds status {"$in":[1,17]}, reserveType {"$in":[0,1,2]} and
        // memId set to memberId.
        JSONObject jsonObject = new JSONObject();
        JSONObject j_o_1 = new JSONObject();
        JSONArray tempArray = new JSONArray();
        JSONObject j_o_2 = new JSONObject();
        JSONArray j_a_type = new JSONArray();
        try {
            for (int i : states) {
                tempArray.put(i);
            }
            if (tempArray.length() > 0) {
                j_o_1.put("$in", tempArray);
                jsonObject.put("status", j_o_1);
            }
            j_a_type.put(0);
            j_a_type.put(1);
            j_a_type.put(2);
            j_o_2.put("$in", j_a_type);
            jsonObject.put("reserveType", j_o_2);
            jsonObject.put("memId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode escapes braces, quotes and other reserved characters but leaves the colons as
        // they are.
        String filter = Uri.encode(jsonObject.toString(), ":");
        progressBar.setVisibility(View.VISIBLE);
        ReserveRequests.getInstance().getReserveOrders(loadedCount, 10, filter, new ApiCallbacks.ApiCallback<ReserveOrderList>() {
            @Override
            public void onSuccess(ReserveOrderList reserveOrderList) {
                if (reserveOrderList != null) {
                    if (totalCount == 0) {
                        totalCount = reserveOrderList.getCount();
                    }
                    if (reserveOrderList.getResults() != null && reserveOrderList.getResults().size() > 0) {
                        // A first page replaces the list and a next page is appended.
                        if (!loadingMore) {
                            orders.clear();
                        } else {
                            loadingMore = false;
                        }
                        orders.addAll(reserveOrderList.getResults());
                        loadedCount = orders.size();
                    } else if (loadedCount == 0) {
                        orders.clear();
                        listView.setEmptyView(emptyView);
                    }
                }

                // Reset after every response, so paging can continue even when a page is empty.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                orderAdapter.notifyDataSetChanged();
            }

            // A failure shows no message and leaves the list as it was, only clearing the progress
            // state.
            @Override
            public void onFail(Throwable error) {
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * retainage true pays the remaining amount, adding a suffix to the bill number with payType
     * 24. false pays the final amount, using payType 1 without a mall id or payType 12 with the
     * balance.
     */
    private void pay(boolean retainage) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderId", selectedOrder.getId());
        intent.putExtra("order_subject", selectedOrder.getReserveName());
        String mallId = ReserveRequests.getInstance().getMallId();
        if (retainage) {
            intent.putExtra("bilNum", selectedOrder.getBillNum() + "_wk");
            intent.putExtra("payType", 24);
            intent.putExtra("order_price", selectedOrder.getRetainageAmount());
        } else {
            intent.putExtra("bilNum", selectedOrder.getBillNum());
            if (TextUtils.isEmpty(mallId)) {
                intent.putExtra("payType", 1);
            } else {
                intent.putExtra("payType", 12);
                intent.putExtra("balance", selectedOrder.getBalanceAmount());
            }
            intent.putExtra("order_price", selectedOrder.getFinalAmount());
        }

        // orderTime is derived from the order. With no duration date, the expire date is formatted
        // with ":00" added. With a date but no time, the first 10 characters of the date get "
        // 23:59:59". With both, the part before "-" is used, e.g. time "09:00-10:00" gives the
        // date plus " 09:00:00".
        try {
            String orderTime;
            if (TextUtils.isEmpty(selectedOrder.getDurationDate())) {
                orderTime = TimeFormatter.format2(selectedOrder.getExpireDate(), "yyyy-MM-dd HH:mm").concat(":00");
            } else if (TextUtils.isEmpty(selectedOrder.getDurationTime())) {
                String date;
                if (selectedOrder.getDurationDate().length() > 10) {
                    date = selectedOrder.getDurationDate().substring(0, 10);
                } else {
                    date = selectedOrder.getDurationDate();
                }
                orderTime = date.concat(" 23:59:59");
            } else {
                String[] times = selectedOrder.getDurationTime().split("-");
                orderTime = selectedOrder.getDurationDate()
                                .concat(" ")
                                .concat(times[0])
                                .concat(":00");
            }
            intent.putExtra("orderTime", orderTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request code 30 is matched in onActivityResult to open the success screen and reload.
        startActivityForResult(intent, 30);
    }

    /**
     * The footer is added as non-selectable, and its being shown is what the scroll listener uses
     * to detect the bottom. reload at the end issues the first fetch when the view is built.
     */
    private void initViews(View root) {
        context = getContext();
        memberId = AccountManager.getInstance().getId(context);
        listView = root.findViewById(R.id.lv_order);
        footerView = LayoutInflater.from(context).inflate(R.layout.h_footer_loading, null);
        listView.addFooterView(footerView, null, false);
        progressBar = root.findViewById(R.id.progressbar);
        emptyView = root.findViewById(R.id.rl_no_goods);

        orderAdapter = new ReserveOrderAdapter(getActivity(), orders);
        orderAdapter.setClickListener(this);
        listView.setAdapter(orderAdapter);
        setScrollListener();

        reload();
    }

    public static ReserveOrderFragment newInstance(int order) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", order);
        ReserveOrderFragment fragment = new ReserveOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Zeroing totalCount lets the next response set it again; zeroing loadedCount requests from
     * the start, and clearing loadingMore makes that page replace the list.
     */
    private void reload() {
        loadedCount = 0;
        totalCount = 0;
        loadingMore = false;
        loadOrders();
    }

    @Override
    public void onItemSelected(int position, int action) {
        // position indexes orders directly, so it must come from the adapter backed by this same
        // list.
        ReserveOrder order = orders.get(position);
        selectedOrder = order;
        switch (action) {
            case 1: {
                pay(false);
                break;
            }
            case 11: {
                pay(true);
                break;
            }
            case 4: {
                // Action 4 routes to the reserve screen for this order's reserve id and mall.
                ReserveRouter.startReserve(context, String.valueOf(order.getReserveId()), selectedOrder.getMallId(), null);
                break;
            }
            case 3: {
                // Action 3 sets the mall id on ReserveRequests before opening the comment screen;
                // request code 32 triggers a reload on OK.
                ReserveRequests.getInstance().setMallId(selectedOrder.getMallId());
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("intent_data_key", selectedOrder);
                startActivityForResult(intent, 32);
                break;
            }
            case 9: {
                // Action 9 opens a support page built from the order's mall id, titled with the
                // mall name.
                UrlRouter2.openUrl(context, "http://www.test.com/maxh5/mall/".concat(order.getMallId()).concat("/support"), selectedOrder.getMallName());
                break;
            }
            case 2: {
                // Action 2 asks for confirmation and then cancels selectedOrder; Cancel only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                builder.setMessage(R.string.prompt_cancel_order_reserve);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelOrder(selectedOrder);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 0: {
                // Action 0 asks for confirmation and then deletes selectedOrder.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                builder.setMessage(R.string.prompt_delete_order_reserve);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder(selectedOrder);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 10: {
                try {
                    // Action 10 opens the dialer with the order's server phone; an exception from
                    // starting it is caught and printed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + selectedOrder.getServerPhone()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled payment leaves the list
        // unreloaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Opens the pay success screen with selectedOrder, then reloads so the order's new
                // state is shown.
                case 30: {
                    Intent intent = new Intent(context, ReservePaySuccessActivity.class);
                    intent.putExtra("order", selectedOrder);
                    startActivity(intent);
                    reload();
                    break;
                }
                case 32:
                case 31: {
                    reload();
                    break;
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.n_fragment_reserve_order, container, false);
        orderType = getArguments().getInt("orderType");
        initViews(root);
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Only a change to visible matters: the first one marks the fragment as seen, and each
        // later one reloads the list.
        super.setUserVisibleHint(visible);
        if (visible) {
            if (visibleOnce) {
                reload();
            } else {
                visibleOnce = true;
            }
        }
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Acts only when scrolling stops with the footer on screen and no next-page
                    // fetch pending.
                    if (footerView.isShown() && !loadingMore) {
                        if (orders.size() < totalCount) {
                            loadingMore = true;
                            loadOrders();
                        } else {
                            // The last-page toast shows once, when orders.size() is at least the
                            // stored visible count minus one.
                            if (orders.size() >= firstVisibleIndex - 1 && !pendingFlag) {
                                pendingFlag = true;
                                MessageUtil.showToastRes(context, R.string.tips_last_page);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleIndex = visibleItemCount;
            }
        });
    }

}
