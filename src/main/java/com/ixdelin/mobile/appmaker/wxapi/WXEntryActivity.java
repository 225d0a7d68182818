package com.ixdelin.mobile.appmaker.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.account.OauthApi;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers the app (the SDK looks it up by this name): a sign-in's authorization code
 * is kept in OauthApi for the screen that asked for it, which reads it when it shows again.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Asks WeChat for an authorization code; false where WeChat can't be reached. */
    public static boolean requestCode(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(CommonStringRes.wechat_app_id), true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        return api.isWXAppInstalled() && api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(CommonStringRes.wechat_app_id), true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            OauthApi.getInstance().setCode(((SendAuth.Resp) resp).code);
        }
    }
}
