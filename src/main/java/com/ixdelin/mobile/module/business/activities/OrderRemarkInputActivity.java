/*
 * Edits the remark of one order line. onCreate reads the line from the intent and fills the text
 * box with its current remark, and save sends the new text to the server for that line's order and
 * id. Only when the server accepts it is the remark written into the line and the line returned
 * with RESULT_OK. A failure shows a toast and keeps the screen open for another try.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.api3.MallApi;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;

import okhttp3.ResponseBody;

/**
 * The remark of one order line ({@code intent_key_product_item}): saved on the server, then the
 * line with its new remark goes back as the result.
 */
public class OrderRemarkInputActivity extends AppCompatActivity {
    EditText remarkInput;
    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        final String remark = remarkInput.getText().toString();
        // The second argument names the field being updated; the text is sent exactly as typed,
        // empty text included.
        MallApi.getInstance().updateOrderItemRemark(item.getOrderId(), "remark", item.getId(), remark, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // The local copy changes only after success, so the caller never receives a remark
                // the server rejected.
                item.setRemark(remark);
                Intent data = new Intent();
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
