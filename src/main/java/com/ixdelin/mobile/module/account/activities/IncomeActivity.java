/*
 * Requests the income detail and renders whatever JSON object the server answers as one "key:
 * value" line per top-level key. showIn builds that rendering callback and is shared, so other
 * screens can point a ResponseBody request at one of their own TextViews. Parse failures end in
 * the same error toast as request failures.
 */
package com.ixdelin.mobile.module.account.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import org.json.JSONObject;

import java.util.Iterator;

import app.account.AccountApiClient;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The member's own income records, behind {@code <scheme>://module.account.income}: each figure the
 * server answers for the income detail, one line each.
 */
public class IncomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        AccountApiClient.getInstance().getIncomeDetail(true, showIn(this, findViewById(R.id.account_detail_text)));
    }

    /** Shows a JSON object the server answers as "key: value" lines in the text view. */
    public static ApiCallback<ResponseBody> showIn(final Activity activity, final TextView text) {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // result.string() reads the body once. A body that is not a JSON object throws
                    // here and is routed to onFail.
                    JSONObject json = new JSONObject(result.string());
                    StringBuilder lines = new StringBuilder();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // A newline goes before every line but the first, so {"a":1,"b":2} becomes
                        // "a: 1\nb: 2" with no leading or trailing break. Nested objects or arrays
                        // print as their JSON text, in the order keys() yields them.
                        lines.append(lines.length() == 0 ? "" : "\n").append(key).append(": ").append(json.opt(key));
                    }
                    text.setText(lines);
                } catch (Exception e) {
                    onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(activity, e);
            }
        };
    }
}
