/*
 * Builds share links and starts sharing, either through an in-app dialog or the system chooser.
 * The share base URL is kept in preferences under "url_file"/"share_url". When none is stored, it
 * falls back to a default built from ApiConfig.h5UrlTemplate and a host string resource.
 * fetchDomainAndShare asks CommonApiManager for the current domain, stores or clears it, swaps the
 * default host in the content's URL and then shares. A static flag drops repeat calls while this
 * is in flight.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.search.BaseActivity;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Domain;
import com.ixdelin.mobile.module.common.models.ShareContent;

import java.util.HashMap;
import java.util.Set;

public class ShareHelper {
    /**
     * Set when a fetch starts and cleared 1000 ms after either callback; calls made in between are
     * dropped without feedback.
     */
    private static boolean sharing = false;
    /**
     * Falls back to the default both when nothing is stored and when an empty value is stored.
     */
    public static String getShareUrl(Context context){
        String url = PrefsUtil.getString2(context,"url_file","share_url",getDefaultShareUrl(context));

        if (TextUtils.isEmpty(url)){
            return getDefaultShareUrl(context);
        }else {
            return url;
        }
    }

    public static String buildH5Url(Context context, String shareUrl,String path){
        // URL-encodes "/maxh5/" plus path into the src parameter: path "a/b" gives
        // src=%2Fmaxh5%2Fa%2Fb.
        return shareUrl+"?src="+java.net.URLEncoder.encode("/maxh5/"+path);
    }

    public static String buildJumpPage(Context context, String pageName, HashMap<String,String> param){
        StringBuffer stringBuffer = new StringBuffer();
        if (param!=null){
            Set<String> keys = param.keySet();
            for (String key:keys){
                // Each entry becomes ,"key":"value", with the value always quoted, in HashMap
                // iteration order: pageName "home" with {id=7} yields
                // mapp_params={"pageName":"home","id":"7"}.
                stringBuffer.append(",\"").append(key).append("\":").append("\"").append(param.get(key)).append("\"");
            }
        }

       return String.format("/sub/p3/commonpage/jump/page?mapp_params={\"pageName\":\"%s\"%s}",pageName,stringBuffer.toString());

    }

    public static void saveShareUrl(Context context,String url){
        // An empty url stores the default rather than nothing, so getShareUrl keeps returning a
        // usable value.
        if (TextUtils.isEmpty(url)){
            PrefsUtil.putString2(context,"url_file","share_url",getDefaultShareUrl(context));
        }else {
            PrefsUtil.putString2(context,"url_file","share_url",url);
        }
    }

    public static void share(Context context, ShareContent shareContent, boolean inApp){
        if (inApp){
            shareInApp(context, shareContent);
        }else {
            sendTextShare(context, shareContent.getTitle(),shareContent.getShareUrl());
        }
    }

    private static void sendTextShare(Context context, String title,String shareUrl) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is the title and the URL on two lines, or the URL alone when there is no title.
        if (TextUtils.isEmpty(title)){
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        }else {
            sendIntent.putExtra(Intent.EXTRA_TEXT,title+"\n"+shareUrl);
        }

        sendIntent.setType("text/plain");
        // NEW_TASK on both intents lets sharing start from a non-Activity context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(sendIntent, context.getString(CommonStringRes.shareChooserTitle));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);

    }

    private static void shareInApp(Context context,ShareContent shareContent) {
        // Only a BaseActivity can host ShareDialog; any other context just logs, and nothing is
        // shown.
        if (context instanceof BaseActivity){
            new ShareDialog((BaseActivity) context,shareContent).share();
        }else {
            MessageUtil.logTrace("=====share error,current activity should be extends common module BaseActivity !");
        }

    }

    public static void fetchDomainAndShare(final Context context, final ShareContent shareContent, final boolean inApp){

        if (sharing)return;
        sharing = true;
        CommonApiManager.getInstance().getDomain(new ApiCallbacks.ApiCallback<Domain>() {
            @Override
            public void onSuccess(Domain result) {
                if (result!=null&&!TextUtils.isEmpty(result.getcName())){
                    saveShareUrl(context,result.getcName());
                    // String.replace swaps only exact occurrences of the default URL, so a share
                    // URL built on another base stays unchanged.
                    shareContent.setShareUrl(shareContent.getShareUrl().replace(getDefaultShareUrl(context), result.getcName()));
                    share(context,shareContent,inApp);
                }else {
                    // Clearing first makes getShareUrl return the default, so the swap leaves the
                    // URL as it was.
                    clearShareUrl(context);
                    shareContent.setShareUrl(shareContent.getShareUrl().replace(getDefaultShareUrl(context), getShareUrl(context)));
                    share(context,shareContent,inApp);
                }
                MessageUtil.logTrace(shareContent.getShareUrl());
                // The delay keeps repeat calls blocked for a second after sharing starts; new
                // Handler() binds to the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharing=false;
                    }
                },1000);
            }

            @Override
            public void onFail(Throwable e) {
                // On failure, the last stored domain (or the default) is used, and storage is left
                // unchanged.
                shareContent.setShareUrl(shareContent.getShareUrl().replace(getDefaultShareUrl(context), getShareUrl(context)));
                share(context,shareContent,inApp);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharing = false;
                    }
                },1000);
            }
        });
    }

    public static void clearShareUrl(Context context) {
        PrefsUtil.clearString(context,"url_file","share_url");
    }
    /**
     * Same fetch as fetchDomainAndShare, but it only stores or clears the domain; failures are
     * ignored and the sharing flag is not touched.
     */
    public static void refreshShareUrl(final Context context){
        CommonApiManager.getInstance().getDomain(new ApiCallbacks.ApiCallback<Domain>() {
            @Override
            public void onSuccess(Domain result) {
                if (result!=null&&!TextUtils.isEmpty(result.getcName())){
                    saveShareUrl(context,result.getcName());
                }else {
                    clearShareUrl(context);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    public static String getDefaultShareUrl(Context context){
        return String.format(ApiConfig.h5UrlTemplate,context.getString(CommonStringRes.shareUrlHost));
    }

    public static void shareWithDomain(final Context context, final ShareContent shareContent) {
        fetchDomainAndShare(context, shareContent, true);
    }
}
