/*
 * Exposes app features to JavaScript running in a WebView. The page calls the @JavascriptInterface
 * methods, which mostly copy their arguments into Intent extras and start app screens. Two static
 * helpers append scripts to HTML that wire videos and images back to playUrl and showPic. Audio
 * recording runs through startRecord, then endRecord or cancelRecord; these share the recorder,
 * its output path and its timing fields, and run on the main thread. endRecord reports back by
 * calling the page's getRecord function through callJavascript, which needs setWebView first.
 */
package app.web;

import app.callback.CertificationCallback;
import app.util.AccountManager;
import app.util.DeviceUtils;
import app.util.MessageUtil;
import app.util.ShareHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.activities.ScannerActivity;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.activities.ThirdPayWebViewActivity;
import com.ixdelin.mobile.module.common.activities.VideoPlayFullScreenActivity;
import com.ixdelin.mobile.module.common.activities.VideoPlayerActivity;
import com.ixdelin.mobile.module.common.models.Certification;
import com.ixdelin.mobile.module.common.models.ShareContent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class JsBridge {
    /**
     * Only getLocation reads this, and it does nothing while this is null.
     */
    private LocationHelper locationHelper;
    private WebView webView;
    private Context context;
    /**
     * Null when built with the one-argument constructor. playUrl(url, position) and scanForResult
     * dereference it, so those need the two-argument constructor.
     */
    private Fragment fragment;

    /**
     * Receives the parsed result of callbackAliCertificationResult. If it is unset, that result is
     * dropped.
     */
    private CertificationCallback certificationCallback;
    private boolean needRefresh = false;

    public void setCertificationCallback(CertificationCallback certificationCallback) {
        this.certificationCallback = certificationCallback;
    }


    /**
     * Loads a whole file into memory as one Base64 string, for endRecord to embed in a data URL.
     */
    private static String readFileAsBase64(String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        // The buffer is sized from the file length, so the file must be finished before this runs.
        // endRecord stops the recorder first for that reason.
        byte[] b = new byte[(int) file.length()];
        fis.read(b);
        fis.close();

        // NO_WRAP keeps the output on one line. A line break would end the JavaScript string
        // literal endRecord builds around it.
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public JsBridge(Context context) {
        this.context = context;
    }

    /** For a page inside a fragment: the screens the page opens for a result answer the fragment. */
    public JsBridge(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /** The page this bridge answers: callJavascript runs its scripts there. */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Runs the task on the UI thread only when the context is a FragmentActivity. Otherwise it
     * shows an error message and the task is dropped.
     */
    private void runOnMainThread(Runnable task) {
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).runOnUiThread(task);
        } else {
            MessageUtil.showMessage(context, "需要传入的 context为 FragmentActivity实例");
        }
    }

    /**
     * Opens the inline player for a bare URL. This is the one-argument overload the injected video
     * script calls.
     */
    @JavascriptInterface
    public void playUrl(String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
    }

    /**
     * Opens full-screen playback at a given position. Request code 12 identifies its result in the
     * fragment's onActivityResult.
     */
    @JavascriptInterface
    public void playUrl(String url, long position) {
        Intent intent = new Intent(context, VideoPlayFullScreenActivity.class);
        intent.putExtra("intent_key_video_path", url);
        intent.putExtra("intent_key_video_current", position);
        fragment.startActivityForResult(intent, 12);
    }

    /**
     * The parameters arrive longitude first, but the extras are written under their own keys, so
     * their order here does not matter.
     */
    @JavascriptInterface
    public void toMap(String storeName, String storeAddr, double longitude, double latitude) {
        Intent intent = new Intent(context, StoreMapActivity.class);
        intent.putExtra("intent_key_name", storeName);
        intent.putExtra("intent_key_address", storeAddr);
        intent.putExtra("intent_key_latitude", latitude);
        intent.putExtra("intent_key_longitude", longitude);
        context.startActivity(intent);
    }

    /**
     * Hands the page's raw account string to AccountManager along with the application instance,
     * not the bridge's context.
     */
    @JavascriptInterface
    public void saveAccountInfo(String accountStr) {
        AccountManager.getInstance().replaceAccount(CommonLibApp.getInstance(), accountStr);
    }

    @JavascriptInterface
    public void toPayOrder(String orderId, String billNum, long orderPrice, String orderSubject, int payType, String mallId, String callbackUrl) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("bilNum", billNum);
        intent.putExtra("order_price", orderPrice);
        intent.putExtra("order_subject", orderSubject);
        intent.putExtra("payType", payType);
        // The mall_id extra is only added when non-empty, so the pay screen sees no key at all for
        // "" or null.
        if (!TextUtils.isEmpty(mallId)){
            intent.putExtra("mall_id", mallId);
        }
        intent.putExtra("callback_url", callbackUrl);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void quitCurrentPage() {
        if (context != null) {
            // The ThirdPayWebViewActivity check must come first, so that activity's own back
            // handling runs. Any other Activity is simply finished, and a non-Activity context is
            // ignored.
            if (context instanceof ThirdPayWebViewActivity) {
                ((ThirdPayWebViewActivity) context).onBackPressed();
            } else if (context instanceof Activity){
                ((Activity)context).finish();
            }
        }
    }

    /**
     * Only raises the flag. Nothing in this class resets it.
     */
    @JavascriptInterface
    public void setNeedRefresh() {
        this.needRefresh = true;
    }

    @JavascriptInterface
    public void toShare(String shareUrl, String sharePic, String shareTitle, String shareDesc) {
        // Both circle sharing and copy-to-share are switched off for page-initiated shares.
        ShareContent shareContent = new ShareContent.Builder()
                .shareUrl(shareUrl)
                .picUrl(sharePic)
                .title(shareTitle)
                .desc(shareDesc)
                .circleShare(false)
                .copyToShare(false)
                .build();

        ShareHelper.share(context, shareContent, true);
    }

    /**
     * Returns the HTML with a style block and a script appended at the end, so the script runs
     * after the page's video elements exist.
     */
    public static String injectVideoPosterScript(String contents) {
        StringBuilder builder = new StringBuilder();
        builder.append("<script>");
        builder.append("function vclick(e){");
        // The window.android_bridge guard makes the click a no-op unless this object is exposed to
        // the page under that name.
        builder.append("window.android_bridge&&window.android_bridge.playUrl(e.target.currentSrc)");
        builder.append("}");
        builder.append("!function(){");
        builder.append("for(var e=window.document.getElementsByTagName(\"video\"),t=0;t<e.length;t++){");
        builder.append("var i=e[t];");
        builder.append("i.onclick=vclick;");

        // wrap each video in a poster container with a play button overlay
        builder.append("var n=i.parentNode,");
        builder.append("c=window.document.createElement(\"div\"),");
        // replaceChild puts the new container where the video was and returns the video, which is
        // then appended back inside the container.
        builder.append("o=n.replaceChild(c,i),");
        builder.append("a=window.document.createElement(\"div\");");
        builder.append("a.className=\"videoPoster-play\",");
        builder.append("a.innerHTML='<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" width=\"512\" height=\"512\" viewBox=\"0 0 512 512\"><title></title><g id=\"icomoon-ignore\"></g><path d=\"M256 0c-141.385 0-256 114.615-256 256s114.615 256 256 256 256-114.615 256-256-114.615-256-256-256zM256 464c-114.875 0-208-93.125-208-208s93.125-208 208-208 208 93.125 208 208-93.125 208-208 208zM192 144l192 112-192 112z\"></path></svg>',");
        // The overlay keeps a reference to its video, so clicking the play icon fires the video's
        // own click and so reaches playUrl.
        builder.append("a.v=i,");
        builder.append("a.onclick=function(){this.v.click()},");

        builder.append("c.appendChild(o),");
        builder.append("c.appendChild(a),");
        builder.append("c.className=\"videoPoster\",");
        // The container shows the video's poster as its background. Its size copies the video's
        // width and height attributes, and the CSS sets a 300x150 minimum.
        builder.append("c.style.backgroundImage=\"url(\"+i.poster+\")\",");
        builder.append("c.style.height=i.height+\"px\",");
        builder.append("c.style.width=i.width+\"px\",");
        // The video stays in the layout to receive clicks, but it is made invisible so the poster
        // and play icon show instead.
        builder.append("i.style.opacity=\"0\"");

        builder.append("}}();");
        builder.append("</script>");

        // The style is inserted at index 0, ahead of the script built above it.
        builder.insert(0, "<style>.videoPoster{position:relative;background-color:#000;background-size:cover;background-position:center;background-repeat:no-repeat;min-height:150px;min-width:300px;margin-bottom:10px}.videoPoster-play{position:absolute;width:100px;height:100px;z-index:99;margin-top:-50px;margin-left:-50px;left:50%;top:50%}.videoPoster-play>svg{width:100px;height:100px;stroke:#EEE;fill:#EEE}</style>");

        String bulk = builder.toString();
        return contents.concat(bulk);
    }

    /**
     * Appends one script that first rewrites relative links, then makes images open the native
     * viewer.
     */
    public static String injectImageClickScript(String contents) {
        StringBuilder builder = new StringBuilder();
        builder.append("!(function(){");
        // prefix links that are not absolute http(s), tel or market links
        builder.append("for(var k=window.document.getElementsByTagName(\"a\"),j=[],d=0;d<k.length;d++){");
        builder.append("var f=k[d];");
        builder.append("var b=f.getAttribute(\"href\");");
        builder.append("if(b&&!/^http:\\/\\/|https:\\/\\/|tel:|market:\\/\\//.test(b)){");
        builder.append("f.setAttribute(\"href\",\"http://test/\"+b)");
        builder.append("}");
        builder.append("}");
        //init js image click
        builder.append("for(var k=window.document.getElementsByTagName(\"img\"),j=[],d=0;d<k.length;d++){");
        builder.append("var f=k[d];");
        builder.append("var a=f.parentNode;");
        builder.append("var g=true;");
        builder.append("while(a){");
        // Walks up every ancestor. An image anywhere inside an <a> gets no viewer handler, so the
        // link keeps handling the tap.
        builder.append("if(/^a$/i.test(a.tagName)){g=false;break}");
        builder.append("a=a.parentNode");
        builder.append("}");
        builder.append("var h=f.src;");
        // Every image URL is collected, linked or not, so positions count all images on the page.
        builder.append("j.push(h);");
        builder.append("if(g){");
        builder.append("f.onclick=function(){");
        // indexOf returns the first match. With two images of the same src, both open at the first
        // one's position.
        builder.append("window.android_bridge&&window.android_bridge.showPic(j,j.indexOf(this.src))");
        builder.append("}");
        builder.append("}");
        builder.append("}");
        builder.append("})();");
        // insert and append wrap the whole body in one script tag.
        builder.insert(0, "<script>").append("</script>");

        String bulk = builder.toString();
        return contents.concat(bulk);
    }

    /**
     * Copies the page's array into an ArrayList because Intent only carries string lists as
     * ArrayList. The viewer opens at the given index.
     */
    @JavascriptInterface
    public void showPic(String[] images, int position) {
        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
        ArrayList<String> images_list = new ArrayList<>();
        images_list.addAll(Arrays.asList(images));
        intent.putStringArrayListExtra("pics", images_list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Non-null only between a successful start and endRecord or cancelRecord. startRecord relies
     * on that to refuse a second start.
     */
    private MediaRecorder recorder;

    private String recordPath;
    /**
     * Reported to the page as the second getRecord argument. It keeps the last endRecord value
     * until the next one.
     */
    private long recordDuration;

    /**
     * Builds a path under external storage in an AudioRecord folder, creating the folder on first
     * use.
     */
    private static String createRecordFilePath() {
        // The name is a timestamp with second resolution and an .m4a extension matching the
        // MPEG-4/AAC recorder settings.
        String name = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".m4a";

        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/AudioRecord/";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dirPath + name;
    }

    /**
     * Read once per instance and used by callJavascript to pick how scripts are run.
     */
    final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Posting to the WebView runs the script on its thread, whatever thread called this. webView
     * must already be set.
     */
    public void callJavascript(final String js) {
        // run on the WebView's thread
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Before KitKat, evaluateJavascript does not exist, so a javascript: URL is loaded
                // instead. On later versions the script's return value is only logged.
                if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(js);
                } else {
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            MessageUtil.log(s);
                        }
                    });
                }
            }
        });

    }

    /**
     * Set just before recorder.start(). endRecord subtracts it from the uptime at stop to get the
     * duration in milliseconds.
     */
    private long recordStartTime = 0;

    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void startRecord() {
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Both the microphone and external storage write permissions are required,
                    // because the output file goes to external storage.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // A second call while recording only logs, and the running recording is
                        // left alone.
                        if (recorder != null) {
                            MessageUtil.log("already startRecord");
                            return;
                        }

                        //进行录音初始化操作
                        recorder = new MediaRecorder();
                        // MediaRecorder needs this order: source, format, encoder settings, output
                        // file, prepare, then start.
                        try {
                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            recorder.setAudioEncodingBitRate(8000);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            recordPath = createRecordFilePath();
                            recorder.setOutputFile(recordPath);
                            recorder.prepare();

                            // Uses uptimeMillis, so time spent with the device asleep is not
                            // counted.
                            recordStartTime = SystemClock.uptimeMillis();

                            MessageUtil.log("startRecord");
                            MessageUtil.log("mRecordFilePath: " + recordPath);

                            recorder.start();
                        } catch (IllegalStateException e1) {
                            MessageUtil.showMessage(context, e1.getMessage());
                            e1.printStackTrace();
                            // Releasing and nulling on failure lets the next startRecord create a
                            // fresh recorder.
                            recorder.release();
                            recorder = null;
                        } catch (IOException e) {
                            MessageUtil.showMessage(context, e.getMessage());
                            e.printStackTrace();
                            recorder.release();
                            recorder = null;
                        }
                    } else {
                        MessageUtil.log("RxPermissions");
                        // RxPermissions asks for both permissions and delivers one combined
                        // result.
                        new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        MessageUtil.log("accept grant " + granted);

                                        // report an empty recording to the page
                                        String jsCallback = "\"\"";
                                        // The page gets getRecord with empty data whether or not
                                        // permission was granted. No recording starts in this
                                        // branch, so the page has to call startRecord again. With
                                        // no earlier recording, this sends
                                        // javascript:getRecord("",0);.
                                        String jsMethod = "javascript:getRecord("
                                                .concat(jsCallback)
                                                .concat(",")
                                                .concat(String.valueOf(recordDuration))
                                                .concat(");");

                                        MessageUtil.log("call jsMethod: " + jsMethod);
                                        callJavascript(jsMethod);
                                    }
                                });

                    }
                }
            });
        } else {
            MessageUtil.showMessage(context, "需要传入的 context为 FragmentActivity实例");
        }
    }

    /**
     * Location work is posted to the main looper because this method is called off the UI thread.
     */
    @JavascriptInterface
    public void getLocation() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationHelper != null) {
                    locationHelper.requestLocation();
                }
            }
        });
    }

    /**
     * Stops and discards the recording without calling the page. The file written so far is not
     * deleted here.
     */
    @JavascriptInterface
    public void cancelRecord() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MessageUtil.log("cancelRecord");
                MessageUtil.log("mMediaRecorder " + recorder);
                // Cancelling when nothing is recording is a no-op.
                if (recorder == null)
                    return;
                try {
                    // stop() can throw a RuntimeException, for instance when little or no data was
                    // recorded. The catch still releases the recorder so the next start can
                    // proceed.
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                } catch (RuntimeException e) {
                    MessageUtil.showMessage(context, e.getMessage());
                    e.printStackTrace();
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        });
    }

    /**
     * Finishes the recording and sends it to the page's getRecord as a quoted data URL plus its
     * duration.
     */
    @JavascriptInterface
    public void endRecord() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                MessageUtil.log("endRecord");
                MessageUtil.log("mMediaRecorder " + recorder);
                if (recorder == null) {
                    return;
                }
                try {
                    // The duration is taken before stop(). For example, a start at uptime 10000
                    // and an end at 13200 gives 3200.
                    recordDuration = SystemClock.uptimeMillis() - recordStartTime;
                    // The recorder is stopped and released before the file is read, so the
                    // container is finalized.
                    recorder.stop();
                    recorder.release();
                    recorder = null;

                    String base64 = "data:audio/x-m4a;base64," + readFileAsBase64(recordPath);

                    // The Base64 alphabet and the data: prefix contain no double quotes, so plain
                    // quoting forms a valid JavaScript string.
                    String jsCallback = "\"" + base64 + "\"";

                    // With the example above, this yields
                    // javascript:getRecord("data:audio/x-m4a;base64,...",3200);.
                    String jsMethod = "javascript:getRecord("
                            .concat(jsCallback)
                            .concat(",")
                            .concat(String.valueOf(recordDuration))
                            .concat(");");
                    MessageUtil.log("call jsMethod: " + jsMethod);
                    callJavascript(jsMethod);
                } catch (RuntimeException e) {
                    MessageUtil.showMessage(context, e.getMessage());
                    e.printStackTrace();
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Other failures, such as the file read, still answer the page, with empty
                    // data and the measured duration.
                    callJavascript("javascript:getRecord(\"\"," + recordDuration + ");");
                }

            }
        });
    }

    /**
     * Opens the scanner asking it to return its result. Request code 11 marks it in the fragment's
     * onActivityResult.
     */
    @JavascriptInterface
    public void scanForResult() {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ScannerActivity.class).
                        putExtra("intent_key_need_result", true),
                11);
    }

    @JavascriptInterface
    public void toFeedPUB() {
        final Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.feed.send")));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toMyFeedFans() {
        final Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.feed.user.follow")));
        // Fans and focus open the same follow route. Only this flag differs: false here, true in
        // toMyFeedFocus.
        intent.putExtra("follow", false);
        // The member id is the signed-in account's id from AccountManager, not a value from the
        // page.
        intent.putExtra("member_id", AccountManager.getInstance().getId(context));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toMyFeedFocus() {
        final Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.feed.user.follow")));
        intent.putExtra("follow", true);
        intent.putExtra("member_id", AccountManager.getInstance().getId(context));
        context.startActivity(intent);
    }

    /**
     * Unlike the follow screens, this one takes the member id from the page, under the user_id
     * key.
     */
    @JavascriptInterface
    public void toUserFeed(String memberId) {
        final Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.feed.user.home")));
        intent.putExtra("user_id", memberId);
        context.startActivity(intent);
    }

    /**
     * Null or empty responses are ignored. Malformed JSON makes Gson throw before the callback is
     * reached.
     */
    @JavascriptInterface
    public void callbackAliCertificationResult(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            Certification certification = new Gson().fromJson(resp, Certification.class);
            if (certificationCallback != null)
                certificationCallback.onCertificationResult(certification);
        }
    }

    /**
     * Type 1 and type 2 each launch a different installed map app with a driving route. Any other
     * type only shows a message.
     */
    @JavascriptInterface
    public void openMap(int type, double slat, double slon, String sName, double dlat, double dlon, String dName) {
        if (type == 1) {
            // The app is checked by package name first, so a missing app gives a message instead
            // of a failed launch.
            if (DeviceUtils.isAppInstalled(context,"com.baidu.BaiduMap")) {
                try {
                    // Names are URI-encoded so characters such as '|' or '&' cannot split the
                    // fields. For example, slat 31.2 and slon 121.5 give origin=latlng:31.2,121.5.
                    String uri = "intent://map/direction?" +
                            "origin=latlng:"+ slat +"," +
                            slon +"|name:"+Uri.encode(sName)+"&" +
                            "destination=latlng:"+dlat+"," +
                            dlon+"|name:"+Uri.encode(dName)+"&" +
                            "mode=driving&" +
                            "src=Name|AppName#Intent;" +
                            "scheme=bdapp;" +
                            "package=com.baidu.BaiduMap;" +
                            "end";
                    // parseUri turns the intent: string into an Intent aimed at the named package
                    // with the given scheme.
                    Intent intent = Intent.parseUri(uri, 0);
                    context.startActivity(intent);

                } catch (Exception e) {
                    // launch failures are ignored
                }

            } else {
                MessageUtil.showMessage(context, "请先安装百度地图！");
            }
        } else if (type == 2) {
            // Same installed-app check as type 1, for the second app's package.
            if (DeviceUtils.isAppInstalled(context,"com.autonavi.minimap")) {
                try {
                    Intent intent = new Intent();
                    // The start and end coordinates are sent as separate slat/slon and dlat/dlon
                    // query parameters rather than one latlng pair.
                    String uri = "androidamap://route?sourceApplication=softname&" +
                            "slat=" + slat + "&" +
                            "slon="+ slon + "&" +
                            "sname="+ Uri.encode(sName) + "&" +
                            "dlat=" + dlat + "&" +
                            "dlon=" + dlon + "&" +
                            "dname=" + Uri.encode(dName) + "&" +
                            "dev=0&" +
                            "m=0&t=2";

                    // The intent carries only data and no action, and a launch exception is
                    // swallowed, so a route that cannot be opened fails silently.
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // launch failures are ignored
                }
            } else {
                MessageUtil.showMessage(context, "请先安装高德地图！");
            }
        } else {
            MessageUtil.showMessage(context, "暂不支持其他地图！");
        }
    }
}
