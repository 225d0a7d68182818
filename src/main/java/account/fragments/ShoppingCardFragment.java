/*
 * Shows one tab of shopping cards in a RecyclerView and reports the tab's card count to a
 * MyShoppingCardActivity host. onCreate reads the tab index, card type and selection flag from the
 * arguments. onCreateView inflates the layout once, and initViews binds an adapter over the cards
 * list before calling loadCards. loadCards maps the card type to the request type, stamps each
 * returned card with the card type, appends the cards and calls updateView, which switches between
 * the empty layout and the list. reload clears cards first, because loadCards only appends.
 */
package account.fragments;

import app.adapter2.ShoppingCardAdapter;
import app.base3.BaseFragment;
import app.util.MessageUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.activities.MyShoppingCardActivity;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.ResourceLayouts;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCardFragment extends BaseFragment {

    private LinearLayout emptyLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View selectButton;
    private View rootView;

    /**
     * Passed to the adapter in initViews; loadCards appends to it and reload empties it.
     */
    private List<ShoppingCard> cards = new ArrayList<>();
    private int tabIndex;
    private int cardType;
    private boolean canSelect;

    ShoppingCardAdapter adapter;

    /**
     * Called after every response, success or failure, so the progress bar is hidden and an empty
     * list shows the empty layout.
     */
    private void updateView() {

        progressBar.setVisibility(View.GONE);
        if (cards.isEmpty()) {

            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // The select button appears only for card type 1 when canSelect is set; newInstance
            // never puts canSelect, so it stays false for fragments built there.
            if(cardType == 1 && canSelect) {
                selectButton.setVisibility(View.VISIBLE);

                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        Activity activity = getActivity();
        // The count is reported only while the host activity is attached and not finishing.
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof MyShoppingCardActivity) {
                ((MyShoppingCardActivity)activity).updateTabCount(tabIndex, cards.size());
            }
        }
    }

    private void loadCards() {

        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // map the card type of this tab to the type the request expects
        int type = 1;
        // Card type 4 requests type 2, 5 requests type 3, and any other value requests type 1.
        if(cardType == 4) {
            type = 2;
        }else if(cardType == 5){
            type = 3;
        }
        CommonApiManager.getInstance().getShoppingCards(type, new ApiCallbacks.ApiCallback<MaxResponse<ShoppingCard>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingCard> result) {

                if (result != null && result.getResults() != null && result.getResults().size() > 0) {
                    for(ShoppingCard card : result.getResults()) {
                        // Each card records the tab's card type as its use status before it
                        // reaches the adapter.
                        card.setUseStatus(cardType);
                    }
                    cards.addAll(result.getResults());
                }
                updateView();
            }

            @Override
            public void onFail(Throwable e) {

                MessageUtil.showErrorToast(getContext(), e);
                updateView();
            }
        });

    }

    public static Fragment newInstance(int index, int type) {

        Fragment fragment = new ShoppingCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {

        emptyLayout = rootView.findViewById(ResourceIds.data_empty);
        progressBar = rootView.findViewById(ResourceIds.load_progress);
        recyclerView = rootView.findViewById(ResourceIds.recyclerview);
        selectButton = rootView.findViewById(ResourceIds.order_confirm);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapter = new ShoppingCardAdapter(getContext(),cards);
        recyclerView.setAdapter(adapter);

        loadCards();

    }

    public void reload() {
        cards.clear();
        loadCards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("index");
        // Card type falls back to 1 and canSelect to false when the arguments lack them.
        cardType = bundle.getInt("type", 1);
        canSelect = bundle.getBoolean("canSelect", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(ResourceLayouts.fragment_shopping_card, container, false);
            initViews();
        }

        return rootView;
    }
}
