/*
 * Shows one tab of gift cards inside ReserveGiftCardDialog and reports the user's choice back to
 * it. onCreate reads the tab index, card type and mall id from the arguments and copies the
 * parent's id lists and amount limit. onCreateView builds the list once and starts loadCards.
 * loadCards fetches cards, filters and marks them on tab 0, and ends in updateView, which switches
 * between list and empty state and pushes the count into the parent's tab title. The confirm
 * button sends the selected ids to the parent. reloadCards lets the parent refresh the request ids
 * and load again.
 */
package app.reserve;

import app.util.MessageUtil;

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

import com.ixdelin.mobile.module.common.LayoutIds;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import app.adapter2.ShoppingCardAdapter;
import app.base3.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftCardListFragment extends BaseFragment {
    /**
     * The adapter receives this same list instance, so it is only cleared and refilled, never
     * replaced; a new list would leave the adapter showing stale data.
     */
    private List<ShoppingCard> cards = new ArrayList<>();

    private RecyclerView recyclerView;
    // 0,1
    private int tabIndex;
    private ShoppingCardAdapter adapter;
    private View rootView;
    private LinearLayout emptyView;
    private TextView confirmButton;
    private ProgressBar loadingView;
    /**
     * Ids that start out selected; markSelected flags matching loaded cards.
     */
    private ArrayList<Long> selectedIds;
    /**
     * Ids dropped from tab 0 by isNotExcluded; tab 1 ignores them.
     */
    private ArrayList<Long> excludedIds;
    /**
     * Ids sent with the card request; tab 0 takes the parent's available list, other tabs the
     * not-available list.
     */
    private List<Long> preselectedIds;
    /**
     * Limit compared with the total usable value of selected cards on tab 0; also handed to the
     * adapter.
     */
    private long orderAmount;
    /**
     * Written as each loaded card's use status; only type 1 shows the confirm button.
     */
    private int cardType;
    private String mallId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are set by newInstance; a fragment created without them gets null here and
        // throws.
        tabIndex = arguments.getInt("index");
        cardType = arguments.getInt("type", 1);
        mallId = arguments.getString("mallId");
        Fragment parent = getParentFragment();
        // Without a ReserveGiftCardDialog parent the id lists stay null and orderAmount stays 0.
        // Then on tab 0 any total is >= 0, so every unselected card at status 1 is moved to status
        // 6.
        if (parent != null
                && parent instanceof ReserveGiftCardDialog) {
            ReserveGiftCardDialog selectGiftCardFragment =
                    (ReserveGiftCardDialog) parent;
            selectedIds = selectGiftCardFragment.getGiftCardIds();
            excludedIds = selectGiftCardFragment.getUnusableCardIds();
            if (tabIndex == 0){
                preselectedIds = selectGiftCardFragment.getAvailableCardIds();
            }else {
                preselectedIds = selectGiftCardFragment.getNotAvailableCardIds();
            }
            orderAmount = selectGiftCardFragment.getMaxGiftCardFee();
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across view recreation, so initViews and the first loadCards run only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.gift_card_list, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyView = rootView.findViewById(ResourceIds.empty_view);
        loadingView = rootView.findViewById(ResourceIds.progress_bar);
        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
        confirmButton = rootView.findViewById(ResourceIds.confirm);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        // The adapter shares the cards list by reference and sees changes only after
        // notifyDataSetChanged in updateView.
        adapter = new ShoppingCardAdapter(getContext(), cards, orderAmount);
        recyclerView.setAdapter(adapter);

        loadCards();
    }

    private void updateView() {
        loadingView.setVisibility(View.GONE);
        // An empty result, including after a failed request, shows the empty view and hides the
        // confirm button.
        if (cards.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

            // A tab created with type 2 never shows the confirm button. The listener is reassigned
            // on each update, which only replaces the previous one.
            if (cardType == 1) {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        confirmSelection();
                    }
                });
            }
        }
        //update tab title
        Fragment parent = getParentFragment();
        // The title is only touched while the parent dialog is visible and not being removed, so a
        // late response does not update a closing dialog.
        if (parent != null
                && !parent.isRemoving()
                && parent.isVisible()
                && parent instanceof ReserveGiftCardDialog) {
            ((ReserveGiftCardDialog) parent).updateTabTitle(tabIndex, cards.size());
        }
    }

    /**
     * Linear scan of excludedIds; a null or empty list keeps every card.
     */
    private boolean isNotExcluded(ShoppingCard item){
        if (excludedIds!=null && excludedIds.size()>0) {
            for (Long id : excludedIds) {
                if (id == item.getId()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only ever sets the flag to true; a card not in selectedIds keeps whatever flag it arrived
     * with.
     */
    private void markSelected(ShoppingCard shoppingCard){
        if (selectedIds!=null && selectedIds.size()>0) {
            for (Long id : selectedIds) {
                if (id == shoppingCard.getId()) {
                    shoppingCard.setSelect(true);
                }
            }
        }
    }
    private void loadCards(){
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The boolean is true only on tab 0, and the page argument is fixed at 1. Cards are
        // appended to the existing list, which is why reloadCards clears first.
        CommonApiManager.getInstance().getGiftCards(tabIndex == 0, mallId,1,preselectedIds,
                new ApiCallbacks.ApiCallback<MaxResponse<ShoppingCard>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingCard> response) {
                // A null or empty response adds nothing and falls through to updateView.
                if (response != null
                        && response.getResults() != null
                        && response.getResults().size() > 0) {
                    for (ShoppingCard item: response.getResults()) {
                        if (tabIndex == 0){
                            if(isNotExcluded(item)){
                                item.setUseStatus(cardType);
                                markSelected(item);
                                // 加入列表, 判读抵扣总额是否超过
                                cards.add(item);
                                // 计算总额
                                long total = 0;
                                // The selected total is recomputed after each added card, so the
                                // status rule reflects every card added so far. Example:
                                // orderAmount 100 with selected values 60 and 50 gives 110 >= 100,
                                // so unselected cards at status 1 become 6. With only 60 selected,
                                // unselected cards at status 6 go back to 1.
                                for (ShoppingCard card : cards) {
                                    if (card.isSelect()) {
                                        total += card.getUsableValue();
                                    }
                                }
                                // selected total reaches the limit: other usable cards get status 6
                                if (total >= orderAmount) {
                                    for (ShoppingCard card : cards) {
                                        if (!card.isSelect() && card.getUseStatus() == 1) {
                                            card.setUseStatus(6);
                                        }
                                    }
                                }else {
                                    for (ShoppingCard card : cards){
                                        if (!card.isSelect() && card.getUseStatus() == 6){
                                            card.setUseStatus(1);
                                        }
                                    }
                                }
                            }
                        }else {
                            // Other tabs keep every card and apply no selection or limit.
                            item.setUseStatus(cardType);
                            cards.add(item);
                        }
                    }
                }
                // Both success and failure end in updateView, so the progress bar is always hidden
                // afterwards.
                updateView();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(getContext(), e);
                updateView();
            }
        });
    }

    /**
     * Packs the three values under the keys that onCreate reads.
     */
    public static GiftCardListFragment newInstance(int tabIndex, int cardType, String mallId) {
        GiftCardListFragment fragment = new GiftCardListFragment();
        Bundle args = new Bundle();
        args.putInt("index", tabIndex);
        args.putInt("type", cardType);
        args.putString("mallId", mallId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects selected ids in list order; an empty list is still delivered. The parent passes the
     * list on to its listener and dismisses itself.
     */
    private void confirmSelection() {
        final ArrayList<Long> ids = new ArrayList<>();
        for (ShoppingCard card : cards) {
            if (card.isSelect()) {
                ids.add(card.getId());
            }
        }
        Fragment parent = getParentFragment();
        if (parent != null
                && parent instanceof ReserveGiftCardDialog) {
            ((ReserveGiftCardDialog) parent).deliverSelection(ids);
        }
    }

    /**
     * Called by the parent after a fee recalculation. Only the request ids are refreshed;
     * selectedIds, excludedIds and orderAmount keep their onCreate values.
     */
    public void reloadCards(){
        Fragment parent = getParentFragment();
        if (parent != null
                && parent instanceof ReserveGiftCardDialog) {
            ReserveGiftCardDialog dialog = (ReserveGiftCardDialog) parent;
            if (tabIndex == 0){
                preselectedIds = dialog.getAvailableCardIds();
            }else {
                preselectedIds = dialog.getNotAvailableCardIds();
            }
        }
        // The loaded cards are discarded before the new request, and the adapter is not notified
        // until updateView runs.
        cards.clear();
        loadCards();
    }
}
