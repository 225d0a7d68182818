/*
 * Lists shopping cards for one tab, normally inside a GiftCardDialogFragment. onCreate reads the
 * tab index, use status and mall id from the arguments and, when the parent is that dialog, takes
 * the selected, excluded and filter id lists and extraId from it. initViews builds the adapter and
 * calls loadCards, whose results fill the cards list the adapter shares. refreshView switches
 * between empty and list states and reports the card count back to the dialog, and the confirm
 * button returns the selected ids through confirmSelection. refresh re-reads only the filter ids
 * and reloads.
 */
package app.product.detail;

import app.util.MessageUtil;

import app.adapter2.ShoppingCardAdapter;
import app.base3.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonIds;
import com.ixdelin.mobile.module.common.CommonLayouts;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物卡列表
 */

public class ShoppingCardListFragment extends BaseFragment {

    private View rootView;

    private LinearLayout emptyLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ShoppingCardAdapter adapter;
    private TextView confirmView;

    /**
     * Defaults to 1 when absent; it is copied onto every loaded card, and only the value 1 shows
     * the confirm button.
     */
    private int useStatus;
    /**
     * Tab 0 passes true to getShoppingCards, uses the dialog's available ids, and applies
     * exclusion and preselection; other tabs keep every returned card as is.
     */
    private int tabIndex = 0;
    private long extraId;

    private String mallId;
    private ArrayList<Long> selectedIds;
    private ArrayList<Long> excludedIds;

    private List<ShoppingCard> cards = new ArrayList<>();
    /**
     * Starts empty and is replaced by the dialog's list for this tab whenever the dialog is the
     * parent.
     */
    private List<Long> filterIds = new ArrayList<>();

    public static ShoppingCardListFragment newInstance(int index, int type, String mallId){
        ShoppingCardListFragment fragment = new ShoppingCardListFragment();
        Bundle arg = new Bundle();
        arg.putInt("index", index);
        arg.putInt("type", type);
        arg.putString("mallId", mallId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Arguments are required: a fragment built without newInstance has a null bundle here, and
        // getInt throws NullPointerException.
        tabIndex = bundle.getInt("index");
        useStatus = bundle.getInt("type", 1);
        mallId = bundle.getString("mallId");
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof GiftCardDialogFragment) {
            GiftCardDialogFragment dialog = (GiftCardDialogFragment) parentFragment;
            selectedIds = dialog.getCurrentCardIds();
            excludedIds = dialog.getOtherCardIds();
            if (tabIndex == 0) {
                filterIds = dialog.getAvailableCardIds();
            } else {
                filterIds = dialog.getUnavailableCardIds();
            }
            // Read before onCreateView, because initViews passes it into the adapter constructor.
            extraId = dialog.getMaxGiftCardFee2();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so initViews and the first load run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(CommonLayouts.fragment_shopping_card_list, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyLayout = rootView.findViewById(CommonIds.empty_layout);
        progressBar = rootView.findViewById(CommonIds.progress_bar);

        recyclerView = rootView.findViewById(CommonIds.recycler_view);
        confirmView = rootView.findViewById(CommonIds.confirm);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShoppingCardAdapter(getContext(), cards, extraId);
        recyclerView.setAdapter(adapter);
        loadCards();
    }

    private void loadCards(){
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        CommonApiManager.getInstance().getShoppingCards(tabIndex == 0, mallId, 1, filterIds, new ApiCallbacks.ApiCallback<MaxResponse<ShoppingCard>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingCard> response) {
                // A null or empty result adds nothing, and refreshView then shows the empty
                // layout.
                if(response != null && response.getResults() != null && response.getResults().size() > 0){
                    for(ShoppingCard card : response.getResults()){
                        if(tabIndex == 0) {
                            if(isNotExcluded(card)){
                                card.setUseStatus(useStatus);
                                markSelected(card);
                                cards.add(card);
                            }
                        }else{
                            card.setUseStatus(useStatus);
                            cards.add(card);
                        }
                    }
                }
                refreshView();
            }

            @Override
            public void onFail(Throwable ex) {
                MessageUtil.showErrorToast(getContext(), ex);
                // refreshView also runs after a failure, so the progress bar is always hidden.
                refreshView();
            }
        });
    }

    /**
     * Returns false as soon as an excluded id matches; a null or empty exclusion list keeps every
     * card.
     */
    private boolean isNotExcluded(ShoppingCard card){
        if(excludedIds != null && excludedIds.size() > 0){
            for(Long id : excludedIds){
                if(id == card.getId()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only ever sets select to true; a card with no matching id keeps the select value it arrived
     * with.
     */
    private void markSelected(ShoppingCard card){
        if(selectedIds != null && selectedIds.size() > 0){
            for(Long id : selectedIds){
                if(id == card.getId()){
                    card.setSelect(true);
                }
            }
        }
    }

    /**
     * Public reload entry point. Selected and excluded ids stay as read in onCreate, and cards are
     * cleared before the request so old and new results are not mixed.
     */
    public void refresh(){
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof GiftCardDialogFragment){
            GiftCardDialogFragment dialog = (GiftCardDialogFragment) parentFragment;
            if(tabIndex == 0){
                filterIds = dialog.getAvailableCardIds();
            }else{
                filterIds = dialog.getUnavailableCardIds();
            }
        }
        cards.clear();
        loadCards();
    }

    private void refreshView(){
        progressBar.setVisibility(View.GONE);
        if(cards.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // The click listener is set again on every refresh, replacing the previous one rather
            // than adding to it.
            if(useStatus == 1) {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitSelection();
                    }
                });
            }
        }
        Fragment parentFragment = getParentFragment();
        // The tab title is updated only while the dialog is visible and not being removed, so a
        // response arriving after dismissal leaves it alone.
        if(parentFragment != null && !parentFragment.isRemoving() && parentFragment.isVisible() && parentFragment instanceof GiftCardDialogFragment){
            GiftCardDialogFragment dialog = (GiftCardDialogFragment) parentFragment;
            dialog.updateTabTitle(tabIndex, cards.size());
        }
    }

    /**
     * Collects the ids of selected cards in list order and sends the list even when it is empty.
     */
    private void submitSelection(){
        ArrayList<Long> cardIdList = new ArrayList<>();
        for(ShoppingCard card : cards){
            if(card.isSelect()){
                cardIdList.add(card.getId());
            }
        }
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof GiftCardDialogFragment){
            GiftCardDialogFragment dialog = (GiftCardDialogFragment) parentFragment;
            dialog.confirmSelection(cardIdList);
        }
    }
}
