/*
 * Shows a two-row list, shops at index 0 and support at index 1, whose row objects are created up
 * front and filled in place as responses arrive. The customer-service list is fetched first. The
 * shop-info request is sent only when that fetch succeeds, the flag is set and the results are
 * non-null, and it is keyed by the agents' objectIds. Each callback fills its own row item and
 * calls notifyDataSetChanged on the shared adapter, so a row stays empty until its data lands.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MallInfoByService;
import com.ixdelin.mobile.module.account.models.MessageCenterItem;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.support.models.CustomerService;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.MessageCenterAdapter;
import app.support.SupportRepository;
import app.util.MessageUtil;

/**
 * The message centre, behind {@code <scheme>://module.account.message.center}: the shops' latest
 * messages (only with "INTENT_KEY_IS_BBC") above the customer-service agents, up to 100.
 */
public class MessageCenterActivity extends AppCompatActivity {

    /**
     * Kept as fields so the callbacks can fill the same instances the adapter already holds.
     */
    private final MessageCenterItem.MallMessageItem mallItem = new MessageCenterItem.MallMessageItem();
    private final MessageCenterItem.SupportMessageItem supportItem = new MessageCenterItem.SupportMessageItem();
    private MessageCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final boolean bbc = getIntent().getBooleanExtra("INTENT_KEY_IS_BBC", false);
        // The order fixes the rows: shops first, support second.
        List<MessageCenterItem> items = new ArrayList<>();
        items.add(mallItem);
        items.add(supportItem);
        adapter = new MessageCenterAdapter(this, items);
        RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Page 1 with a page size of 100; the third argument is passed as null.
        SupportRepository.getInstance().loadCustomerServiceList(1, 100, null, new SupportRepository.ResultCallback<CustomerServiceList>() {
            @Override
            public void onSuccess(CustomerServiceList result) {
                // The results go in as given, null included; only the shop lookup below guards
                // against null.
                supportItem.setDatas(result.getResults());
                adapter.notifyDataSetChanged();
                if (bbc && result.getResults() != null) {
                    // Needs the agent list, so it can only start after this call succeeds; a
                    // failed agent load also leaves the shop row empty.
                    loadMallInfos(result.getResults());
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MessageCenterActivity.this, e);
            }
        });
    }

    /**
     * Collects each agent's objectId in list order and asks for the shop info tied to those
     * agents; an empty agent list still sends a request, with no ids.
     */
    private void loadMallInfos(List<CustomerService> services) {
        ArrayList<String> ids = new ArrayList<>();
        for (CustomerService service : services) {
            ids.add(service.getObjectId());
        }
        AccountApiClient.getInstance().getMallInfoByService(ids, new ApiCallback<ArrayList<MallInfoByService>>() {
            @Override
            public void onSuccess(ArrayList<MallInfoByService> result) {
                mallItem.setDatas(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MessageCenterActivity.this, e);
            }
        });
    }
}
