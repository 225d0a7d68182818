/*
 * Edits the remark of one order line. onCreate reads the Item extra and fills an EditText with its
 * current remark, and the OK button calls save(). save() sends the text to ProductApiClient with
 * the account id, the item's order id and the item id. Only on success does it write the remark
 * into the item, return both to the caller with RESULT_OK and close. On failure a toast shows and
 * the screen stays open with the text kept, so OK can be pressed again.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ProductApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;

import okhttp3.ResponseBody;

/**
 * The remark of one line ({@code intent_key_product_item}) of a one-merchant shop order: saved
 * through ProductApiClient, then the new remark goes back as {@code remark} (with the line as
 * {@code intent_key_product_item}).
 */
public class OrderRemarkInputActivity extends AppCompatActivity {
    EditText remarkInput;
    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item must be in the intent as a Serializable; save() later reads its order id and id
        // from this field.
        item = (Item) getIntent().getSerializableExtra("intent_key_product_item");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        remarkInput = new EditText(this);
        remarkInput.setText(item.getRemark());
        root.addView(remarkInput);
        Button saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(v -> save());
        root.addView(saveButton);
        setContentView(root);
    }

    void save() {
        // The text is captured once here, so edits made while the request runs change neither what
        // the server got nor what is returned.
        final String remark = remarkInput.getText().toString();
        ProductApiClient.getInstance().updateOrderItemRemark(AccountManager.getInstance().getId(this), item.getOrderId(), item.getId(), remark,
                new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        // The local item changes only after the server accepted the remark, so the
                        // returned item never carries an unsaved remark.
                        item.setRemark(remark);
                        Intent data = new Intent();
                        data.putExtra("remark", remark);
                        data.putExtra("intent_key_product_item", item);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderRemarkInputActivity.this, t);
                    }
                });
    }
}
