/*
 * Fills a multiple-choice list from the mall category request, pre-ticks the categories passed in,
 * and returns the ticked set on confirm if it is within the limit. The categories field is shared
 * by the load callback and the confirm handler. List row i always maps to categories.get(i),
 * because the names and the check states are both built from that list in the same order.
 * Confirming before the load returns gives an empty result, since no rows exist yet.
 */
package com.ixdelin.mobile.module.account.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.CategorySelectedEvent;
import com.ixdelin.mobile.module.account.models.MallCategory;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.util.MessageUtil;

/**
 * Picks up to "categoryNum" shop categories for the merchant sign-up, starting from the ones in
 * "selected_categorys", and returns the choice under that same key.
 */
public class MerchantShopCategoryActivity extends AppCompatActivity {

    /**
     * Filled once by the load callback; its order defines the row positions used for both ticking
     * and reading back.
     */
    private final List<MallCategory> categories = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_categories);
        // A missing extra gives 0, which means no limit, since the confirm check only applies when
        // max is above 0.
        final int max = getIntent().getIntExtra("categoryNum", 0);
        final ArrayList<CategorySelectedEvent> selected = (ArrayList<CategorySelectedEvent>) getIntent().getSerializableExtra("selected_categorys");
        list = findViewById(R.id.account_category_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        AccountApiClient.getInstance().findMallCategory(new ApiCallback<MaxResponse<MallCategory>>() {
            @Override
            public void onSuccess(MaxResponse<MallCategory> result) {
                // A null result list leaves the categories empty, so no rows are shown.
                if (result.getResults() != null) categories.addAll(result.getResults());
                List<String> names = new ArrayList<>();
                for (MallCategory category : categories) names.add(category.getName());
                list.setAdapter(new ArrayAdapter<>(MerchantShopCategoryActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                // Matches by objectId. Selected ids that are not in the loaded list tick nothing,
                // so they drop out of the returned choice.
                for (int i = 0; selected != null && i < categories.size(); i++) {
                    for (CategorySelectedEvent event : selected) {
                        if (categories.get(i).getObjectId().equals(event.getObjectId())) list.setItemChecked(i, true);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MerchantShopCategoryActivity.this, e);
            }
        });
        findViewById(R.id.account_category_confirm).setOnClickListener(v -> {
            ArrayList<CategorySelectedEvent> chosen = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                if (list.isItemChecked(i)) chosen.add(new CategorySelectedEvent(categories.get(i).getObjectId(), categories.get(i).getName()));
            }
            // Example: with categoryNum 3 and four rows ticked, the toast shows and the screen
            // stays open so the member can untick one. The limit is enforced only here, not while
            // ticking.
            if (max > 0 && chosen.size() > max) {
                MessageUtil.showToastText(this, getString(R.string.account_category_limit, max));
                return;
            }
            // Returns the whole current choice, including earlier picks that are still ticked,
            // under the same key the caller used.
            setResult(Activity.RESULT_OK, new Intent().putExtra("selected_categorys", chosen));
            finish();
        });
    }
}
