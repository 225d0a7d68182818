/*
 * onResume calls load each time the screen shows, so coming back from the cashier refreshes
 * everything. load starts the records request and, separately, the balance request. The charge
 * list can only be requested after the balance arrives, because it needs the balance's id. The
 * charge-list callback replaces cardList and cardAdapter together, and charge() reads both by the
 * selected position. Until that callback runs, charge() refuses with a prompt.
 */
package com.ixdelin.mobile.module.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PrePayBalance;
import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;
import com.ixdelin.mobile.module.account.models.PrePayCardInfo;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.PrePayCardAdapter;
import app.account.adapters.PrePayCardChargeAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The member's prepaid card, behind {@code <scheme>://module.account.prepaycard}: its balance, the
 * charges on offer (a chosen one is ordered and paid at the cashier), redeem a card code, and the
 * card's records (charges and spending), newest first, up to 100 rows; a redeemed code reloads them
 * and the balance.
 */
public class PrePayCardActivity extends AppCompatActivity {

    private RecyclerView list;
    private RecyclerView cards;
    private PrePayCardAdapter cardAdapter;
    /**
     * Kept beside cardAdapter so the adapter's selected position can be mapped back to the product
     * to charge.
     */
    private List<PrePayCardInfo> cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_prepay);
        list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final EditText code = findViewById(R.id.account_prepay_code);
        // The code is trimmed and sent even when empty; the server's answer decides the outcome.
        findViewById(R.id.account_prepay_redeem).setOnClickListener(v -> AccountApiClient.getInstance().exchangePreCardCode(
                code.getText().toString().trim(), new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        MessageUtil.showToast(PrePayCardActivity.this, R.string.account_prepay_redeemed);
                        load();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                    }
                }));
        cards = findViewById(R.id.account_prepay_cards);
        cards.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.account_prepay_charge).setOnClickListener(v -> charge());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show, which is why onCreate does no loading of its own.
        load();
    }

    /** The balance with the charges on offer for the card, and the records. */
    private void load() {
        // The records do not depend on the balance, so they load alongside it.
        loadRecords();
        final String userId = AccountManager.getInstance().getId(this);
        AccountApiClient.getInstance().getPrePayCardBalance(userId, new ApiCallback<PrePayBalance>() {
            @Override
            public void onSuccess(PrePayBalance result) {
                ((TextView) findViewById(R.id.account_prepay_balance)).setText(
                        getString(R.string.account_prepay_balance, result.getBalance() / 100.0));
                // Offset 0 and up to 100 products, for the card id the balance response carries.
                AccountApiClient.getInstance().getPrePayCardChargeList(userId, result.getId(), 0, 100,
                        new ApiCallback<MaxResponse<PrePayCardInfo>>() {
                            @Override
                            public void onSuccess(MaxResponse<PrePayCardInfo> result) {
                                // Each reload builds a new adapter, so any earlier selection is
                                // dropped.
                                cardList = result.getResults();
                                cardAdapter = new PrePayCardAdapter(cardList);
                                cards.setAdapter(cardAdapter);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                            }
                        });
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PrePayCardActivity.this, e);
            }
        });
    }

    /** Orders a charge of the chosen card product and pays it at the cashier. */
    private void charge() {
        // The adapter is null until the charge list loads, and a negative position means nothing
        // is chosen.
        if (cardAdapter == null || cardAdapter.getSelectedPosition() < 0) {
            MessageUtil.showToast(this, R.string.account_prepay_choose);
            return;
        }
        final PrePayCardInfo card = cardList.get(cardAdapter.getSelectedPosition());
        // Sends the product's price, the member id and the product id; the bill number in the
        // reply opens the cashier.
        AccountApiClient.getInstance().chargePrePayCard(card.getPrice(), AccountManager.getInstance().getId(this), card.getId(),
                new ApiCallback<PrePayCardChargeInfo>() {
                    @Override
                    public void onSuccess(PrePayCardChargeInfo result) {
                        // The bill number comes from the server's charge; the subject, price and
                        // id come from the chosen product.
                        startActivity(new Intent(PrePayCardActivity.this, PayActivity.class)
                                .putExtra("bilNum", result.getBillNum())
                                .putExtra("order_subject", card.getName())
                                .putExtra("order_price", card.getPrice())
                                .putExtra("objectId", card.getId()));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                    }
                });
    }

    private void loadRecords() {
        // Offset 0, up to 100 rows, no filter; the whole adapter is replaced on every load.
        AccountApiClient.getInstance().getPrePayCardChargeHistory(AccountManager.getInstance().getId(this), 0, 100, null,
                new ApiCallback<MaxResponse<PrePayCardChargeInfo>>() {
                    @Override
                    public void onSuccess(MaxResponse<PrePayCardChargeInfo> result) {
                        list.setAdapter(new PrePayCardChargeAdapter(result.getResults()));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                    }
                });
    }
}
