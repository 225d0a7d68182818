package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import org.json.JSONObject;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The member's QR code, behind {@code <scheme>://module.account.card}: the signed-in member's avatar
 * and name over the mini program code that getMiniAppQrCode makes with the member as introducer. The
 * answer is read as ShareDialog reads its share code, a JSON "mappQRCode" image URL.
 */
public class MemberQrCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_card);
        AccountManager account = AccountManager.getInstance();
        ((TextView) findViewById(R.id.card_name)).setText(account.getNickName(this));
        ImageLoaderHelper.builder(this).url(ImageUrlUtils.addHttpScheme(account.getIcon(this))).asCircle()
                .into((ImageView) findViewById(R.id.card_avatar));
        AccountApiClient.getInstance().getMiniAppQrCode(account.getId(this), false, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    String qrUrl = new JSONObject(body.string()).getString("mappQRCode");
                    ImageLoaderHelper.builder(MemberQrCodeActivity.this).url(ImageUrlUtils.addHttpScheme(qrUrl))
                            .into((ImageView) findViewById(R.id.card_qr_code));
                } catch (Exception e) {
                    onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MemberQrCodeActivity.this, e);
            }
        });
    }
}
