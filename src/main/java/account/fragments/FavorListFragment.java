/*
 * Lists the user's favorites of one kind in a ListView, loads them 10 at a time, and lets the user
 * open or delete an entry. onCreateView reads the kind from the "type" argument. initViews then
 * either starts the first load or rebinds the existing list to the new view. loadFavors appends
 * the part of the response that matches favorType and advances offset; the first response also
 * sets totalCount. refreshAdapter creates the adapter and listeners on first use. After that,
 * scrolling to the footer requests further pages until favors reaches totalCount.
 */
package account.fragments;

import app.account.AccountApiClient;
import app.account.adapters.FavorAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.ReserveRouter;
import app.util.UrlRouter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Favor;
import com.ixdelin.mobile.module.common.models.FavorList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class FavorListFragment extends Fragment {

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Null until the first successful response; loadFavors and initViews use that null to tell a
     * first load from a later one.
     */
    private List<Favor> favors;
    private FavorAdapter adapter;
    /**
     * Set while a request is in flight, so an idle scroll does not start a second page request.
     */
    private boolean loading;
    /**
     * Number of rows already received, sent as the start of the next page; each deletion lowers it
     * by one.
     */
    private int offset;
    private View footerView;
    private TextView emptyView;
    /**
     * Set only by the first response and not by later pages; deletions decrement it.
     */
    private int totalCount;
    private int favorType;//0: 预约    1: 商品    3：BBC预约     4：BBC商品
    private String userId;
    /**
     * Limits the no-more-data toast to once per fragment instance.
     */
    private boolean limitHintShown;
    private int firstVisibleItem;

    private void loadFavors() {
        loading = true;
        AccountApiClient.getInstance().getFavorList(userId, favorType,offset, 10,new ApiCallbacks.ApiCallback<FavorList>() {
            @Override
            public void onSuccess(FavorList result) {
                // On the first response, the list is created and the total is taken from it.
                // Example: a total of 23 gives pages of 10, 10 and 3 rows, after which offset 23
                // equals totalCount and scrolling stops requesting.
                if(favors == null) {
                    favors = new ArrayList<Favor>();
                    offset = 0;
                    totalCount = result != null ? result.getCount() : 0;
                }
                if(result!=null) {
                    // Only the list that matches favorType is read; types other than 0, 1, 3 and 4
                    // append nothing and leave offset unchanged.
                    if(favorType == 1 && result.getFavorProduct() !=null) {
                        favors.addAll(result.getFavorProduct());
                        offset += result.getFavorProduct().size();
                    } else if(favorType == 0 && result.getFavorReserve() != null){
                        favors.addAll(result.getFavorReserve());
                        offset += result.getFavorReserve().size();
                    } else if(favorType == 4 && result.getResultList() != null && result.getResultList().getProduceBBCResults() !=null) {
                        favors.addAll(result.getResultList().getProduceBBCResults());
                        offset += result.getResultList().getProduceBBCResults().size();
                    } else if(favorType == 3 && result.getResultList() != null && result.getResultList().getReserveBBCResults() !=null) {
                        favors.addAll(result.getResultList().getReserveBBCResults());
                        offset += result.getResultList().getReserveBBCResults().size();
                    }
                    refreshAdapter();
                }
                // Cleared on both success and failure, so a later scroll can start another
                // request.
                loading = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void refreshAdapter() {
        // The adapter is built over the favors list, so later pages only need
        // notifyDataSetChanged; the listeners are attached once, together with it.
        if (adapter == null) {
            adapter = new FavorAdapter(getActivity(), favors, favorType);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            setupListeners();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // The footer coming into view while the list is at rest triggers the next
                    // page.
                    if (footerView.isShown() && !loading) {
                        if (favors.size() < totalCount) {
                            loading = true;
                            loadFavors();
                        } else {
                            // Once everything is loaded, the toast shows only if the list holds at
                            // least the recorded visible-row count minus one, and only the first
                            // time.
                            if(favors.size() >= firstVisibleItem-1 && !limitHintShown) {
                                limitHintShown = true;
                                MessageUtil.showToastRes(getActivity(), StringRes.no_more_data);
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stores the number of visible rows, not the first visible position, for the check
                // in onScrollStateChanged.
                FavorListFragment.this.firstVisibleItem = visibleItemCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each favorite kind opens a different screen. Kinds 0, 3 and 4 ignore entries
                // that fail isValidate, while kind 1 shows an invalid-favorite toast.
                if(favorType == 1) {
                    // Any exception, such as a position outside favors, is printed and the click
                    // is ignored.
                    try{
                        if(favors.get(position).isValidate()) {
                            Intent intent = new Intent();
                            intent.setAction("ixdelin.action.goto");
                            intent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme).concat("://module.product.detail")));
                            intent.putExtra("id", favors.get(position).getSelfFavorId());
                            startActivity(intent);
                        }else{
                            MessageUtil.showToastRes(getActivity(), StringRes.favor_invalid);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                } else if(favorType == 0){
                    try{
                        if(favors.get(position).isValidate()) {
                            ReserveRouter.startReserveWithMall(getActivity(), favors.get(position).getSelfFavorId(), null);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(favorType == 4){
                    try{
                        if(favors.get(position).isValidate()) {
                            UrlRouter.openProductById(getActivity(),favors.get(position).getSelfFavorId());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(favorType == 3){
                    try{
                        if(favors.get(position).isValidate()) {
                            ReserveRouter.startReserveWithMall(getActivity(), favors.get(position).getSelfFavorId(), "fakeId");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Deletion first asks for confirmation; the delete request uses the entry's
                // getSelfId, while navigation uses getSelfFavorId.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(StringRes.favor_delete_title))
                        .setPositiveButton(getString(StringRes.favor_delete_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                progressBar.setVisibility(View.VISIBLE);
                                AccountApiClient.getInstance().deleteFavor(userId, favors.get(position).getSelfId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody result) {
                                        // Lowering offset keeps paging aligned: with 20 rows
                                        // loaded and one deleted, the next page starts at 19,
                                        // right after the rows still held.
                                        favors.remove(position);
                                        totalCount--;
                                        offset--;
                                        adapter.notifyDataSetChanged();
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        MessageUtil.showToastText(getActivity(), getString(StringRes.favor_delete_fail));
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }).setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        });


    }

    private void initViews(View view) {
        userId = AccountManager.getInstance().getId(getActivity());
        listView = (ListView) view.findViewById(IdRes.favor_listview);
        // The footer is added as unselectable; whether it is shown on screen is what drives paging
        // in the scroll listener.
        footerView = LayoutInflater.from(getActivity()).inflate(LayoutRes.list_footer, null);
        listView.addFooterView(footerView, null, false);
        progressBar = (ProgressBar) view.findViewById(IdRes.favor_progress);

        emptyView = (TextView) view.findViewById(IdRes.empty_text);
        emptyView.setText(StringRes.shopping_empty);
        if (favors == null) {
            loadFavors();
        } else {
            adapter = null;
            refreshAdapter();
        }
    }

    public static FavorListFragment newInstance(int type) {
        Bundle args = new Bundle();
        FavorListFragment fragment = new FavorListFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created; newInstance always sets the arguments.
        favorType = getArguments().getInt("type");
        View view = inflater.inflate(LayoutRes.fragment_favorlist, container, false);
        initViews(view);
        return view;
    }

}
