/*
 * Shows a dialog of share channels for a ShareContent and carries out the chosen share. share()
 * loads the share bitmaps on an IO thread behind a loading dialog, then showShareDialog() fills
 * the layout with a product card, a member card or neither, and lists the channels that
 * OptionAdapter allows. A delayed capture renders the visible card to a JPEG whose path is kept in
 * imagePath. Channel clicks read that path, the three bitmap sizes and the shared shareItem, then
 * either pick a ShareProvider or send the image straight to WeChat through its own API. share()
 * must run first, because the click handlers use the dialog, shareItem and bitmaps that it sets
 * up.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CommonDialog;
import app.listener.ActivityListener;
import app.search.BaseActivity;

import com.maxleap.social.EventListener;
import com.maxleap.social.HermsException;
import com.maxleap.social.MLHermes;
import com.maxleap.social.entity.MiniProgram;
import com.maxleap.social.thirdparty.param.ShareItem;
import com.maxleap.social.thirdparty.platform.Platform;
import com.maxleap.social.thirdparty.share.QQShareProvider;
import com.maxleap.social.thirdparty.share.QZoneShareProvider;
import com.maxleap.social.thirdparty.share.ShareProvider;
import com.maxleap.social.thirdparty.share.WechatShareProvider;
import com.maxleap.social.thirdparty.share.WeiboShareProvider;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.ImageResources;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.LayoutResources;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.widget.ShareSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ShareDialog {

    private BaseActivity activity;
    private View shareView;
    private String supportedPlatforms;
    private ShareContent shareContent;
    /**
     * Full-size share image decoded by loadShareBitmaps; it is used for every provider action
     * other than 3, 4 and 5.
     */
    private Bitmap bitmap;
    /**
     * Copy of bitmap reduced with a size argument of 120; it is used for the mini program action
     * (5) and is the source of thumbBitmap.
     */
    private Bitmap smallBitmap;
    /**
     * Further reduction of smallBitmap with a size argument of 30; it is the fallback for WeChat
     * actions 3 and 4 when no captured card image can be read.
     */
    private Bitmap thumbBitmap;
    private Dialog shareDialog;
    /**
     * Built in share() and changed by each channel click (bitmap, imagePath, isTimeLine,
     * miniProgram), so values set by one click are still there for the next.
     */
    private ShareItem shareItem;
    /**
     * Provider created by the most recent channel click; activityListener forwards lifecycle
     * events to it.
     */
    private ShareProvider shareProvider;
    private List<ShareOption> options;
    /**
     * Absolute path of the captured card JPEG. It stays null until a delayed saveViewAsImage call
     * finishes, and it is null again if that capture fails.
     */
    private String imagePath;
    private Dialog loadingDialog;
    /**
     * Spinner shown while a click waits for imagePath; its showing state is what keeps the 200 ms
     * click retry running.
     */
    private Dialog progressDialog;
    private IWXAPI wxApi;
    /**
     * Set in showShareDialog before OptionAdapter is built, because the adapter reads it to hide
     * the mini program, Weibo, QQ, more and copy options.
     */
    boolean newMiniProgramShare;

    /**
     * Registered on the activity in share(). It passes results, new intents and destruction to
     * whatever provider the last click created, and does nothing while no click has happened.
     */
    private ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (shareProvider != null) {
                shareProvider.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
            if (shareProvider != null) {
                shareProvider.onNewIntent(intent);
            }
        }


        @Override
        public void onDestroy() {
            if (shareProvider != null) {
                shareProvider.dispose();
            }
        }

    };

    /**
     * Reads the share_platforms string once. OptionAdapter later tests it for the characters "1"
     * and "2". The WeChat API object is also created here from the configured app id.
     */
    public ShareDialog(BaseActivity activity, ShareContent shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
        this.supportedPlatforms = activity.getString(CommonStringRes.share_platforms);
        wxApi = WXAPIFactory.createWXAPI(activity, activity.getString(CommonStringRes.wechat_app_id), true);
    }

    /**
     * 将bitmap保存为文件
     */
    public static Observable<File> saveBitmapToFile(final Context context, final Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 90 into the shareData folder under the app's
        // external files dir. Files already there are deleted first, so only the latest share
        // image is kept. The work runs on the RxJava IO scheduler. The observable emits the file
        // and completes, or emits onError on an IOException.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> observableEmitter) throws Exception {
                OutputStream outputStream = null;
                try {
                    // The timestamp keeps each new name different from the file just deleted.
                    String name = "img_" + System.currentTimeMillis() + ".jpg";
                    final File folder = new File(context.getExternalFilesDir(null), "shareData");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    } else {
                        for (File file : folder.listFiles()) {
                            if (file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                    File file = new File(folder, name);
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();

                    observableEmitter.onNext(file);
                    observableEmitter.onComplete();
                } catch (IOException e) {
                    observableEmitter.onError(e);
                } finally {
                    // The stream is closed even after a failed write; a failure to close is only
                    // logged, and the emitter has already received its result.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            MessageUtil.logTrace("Failed to close OutputStream.");
                        }
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Mini program sharing needs all three values: the WeChat app id, the mini program user name
     * and a mini program path on the content. If any one of them is empty, the check fails.
     */
    private boolean hasMiniProgramConfig() {
        return (!TextUtils.isEmpty(activity.getString(CommonStringRes.wechat_app_id))
                && !TextUtils.isEmpty(activity.getString(CommonStringRes.mini_program_user_name))
                && !TextUtils.isEmpty(shareContent.getMiniProgramPath()));
    }

    /**
     * Downloads the QR image on the IO scheduler and shows it on the main thread. Once the image
     * is set, a 200 ms delay lets the view redraw before the card is captured into imagePath. The
     * progress bar is hidden on both success and error.
     */
    @SuppressLint("CheckResult")
    private void loadQrImage(String path, final ImageView imageView, final ProgressBar progressBar) {
        Observable.just(path).map(s -> {
            Bitmap myBitmap = null;
            try {
                URL url = new URL(s);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
            }
            // A failed download leaves this null; the map step then ends in the error handler,
            // which only hides the progress bar.
            return myBitmap;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imagePath = saveViewAsImage(shareView);
                        }
                    }, 200);
                }, throwable -> progressBar.setVisibility(View.GONE));
    }

    /**
     * Runs on an IO thread from share(), so the blocking URL read here stays off the main thread.
     * The source is picked in order: the picture URL first, then the image resource id if it is
     * positive, then the app's ic_launcher mipmap. The two reduced copies are made only when
     * decoding succeeds.
     */
    private void loadShareBitmaps() {
        if (!TextUtils.isEmpty(shareContent.getPicUrl())) {
            try {
                // Picture URLs may lack a scheme, so one is added before the URL is opened.
                URL url = new URL(ImageUrlUtils.addHttpScheme(shareContent.getPicUrl()));
                InputStream inputStream = url.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap != null) {
                    smallBitmap = ImageUtils.compressToSize(bitmap, 120);
                    thumbBitmap = ImageUtils.compressToSize(smallBitmap, 30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareContent.getImageRes() > 0) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), shareContent.getImageRes());
            if (bitmap != null) {
                smallBitmap = ImageUtils.compressToSize(bitmap, 120);
                thumbBitmap = ImageUtils.compressToSize(smallBitmap, 30);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    activity.getResources().getIdentifier("ic_launcher", "mipmap", activity.getApplicationInfo().packageName));
            if (bitmap != null) {
                smallBitmap = ImageUtils.compressToSize(bitmap, 120);
                thumbBitmap = ImageUtils.compressToSize(smallBitmap, 30);
            }
        }
    }

    /**
     * Only the new mini program card uses this. It asks the server for a QR code URL built from
     * the user, product, pickup and circle-share-type values, then hands the URL to loadQrImage,
     * which shows the image and captures the card.
     */
    private void fetchMemberQrCode(ImageView imageView, ProgressBar progressBar) {
        if (shareContent.isShareMember()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        CommonApiManager.getInstance().getShareQrCode(shareContent.getUserId(), shareContent.getProductId(), shareContent.getPickupId(), shareContent.getCircleShareType(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    // The response body is expected to be JSON with a mappQRCode string field. If
                    // that field is missing or the parse fails, the exception is only printed.
                    JSONObject object = new JSONObject(new String(body.bytes()));
                    String qrUrl = object.getString("mappQRCode");
                    qrUrl = ImageUrlUtils.addHttpScheme(qrUrl);
                    loadQrImage(qrUrl, imageView, progressBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
                progressBar.setVisibility(View.GONE);
                MessageUtil.showErrorToast(activity, e);
            }
        });
    }

    /**
     * Draws the view into an ARGB_8888 bitmap sized from its layout params. This works only when
     * those params hold fixed positive pixel sizes, not match or wrap values. The bitmap is saved
     * as a quality 100 JPEG with a random UUID name under share/temp/shareimage, then recycled.
     * Returns the absolute path, or null if writing fails.
     */
    private String saveViewAsImage(View view) {
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds so that draw() paints the current content
        // onto the canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        String imagePath = FileUtils.getDirectory(view.getContext(), "share/temp/shareimage/" + UUID.randomUUID().toString()).getAbsolutePath();
        File myCaptureFile = null;
        try {
            myCaptureFile = new File(imagePath + ".jpg");
            if (!myCaptureFile.exists()) {
                myCaptureFile.getParentFile().mkdirs();
                myCaptureFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            MessageUtil.logTrace("ixdelin: share image save success");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * With an image: on Android 11 or later, with a WeChat app that passes the API check, it sends
     * shareItem.bitmap directly; otherwise it passes the captured imagePath to the provider.
     * Without an image, the whole shareItem goes to the provider. The provider callbacks close the
     * dialog whether the share succeeds, fails or is cancelled.
     */
    private void doShare(boolean withImage, boolean shareToTimeline) {
        EventListener eventListener = new EventListener() {
            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onError(HermsException e) {
                shareDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                shareDialog.dismiss();
            }
        };
        if (withImage) {
            if (isWechatApiSupported() && isAndroid11OrAbove()) {
                //安卓11及以上才能使用WXApi
                shareBitmapToWechat(shareItem.bitmap, shareToTimeline);
            } else {
                //“微信和朋友圈”，直接调用sdk接口
                shareProvider.shareImage(imagePath, eventListener);
            }

        } else {
            shareProvider.shareItem(shareItem, eventListener);
        }
    }

    /**
     * Inflates the dialog layout, fills in whichever cards the content asks for, builds the
     * channel grid and shows the dialog. Cards whose QR code arrives later are captured after a
     * delay (1000 ms here, 200 ms after a fetched QR loads), so imagePath may still be null when
     * the user taps a channel.
     */
    private void showShareDialog() {
        View shareDialogView = View.inflate(activity, LayoutResources.dialog_share, null);
        // Must be computed before the OptionAdapter below is created, because its option list
        // depends on this flag.
        newMiniProgramShare = shareContent.isShareImage()
                && supportedPlatforms.contains("2")
                && shareContent.isNewMineProgramShare();
        // The earning tips appear only when the earning is positive and at least one of the two
        // integer flags equals 1. For example, an earning of 0 hides them whatever the flags say.
        if (shareContent.getEarning() > 0 && (
                activity.getResources().getInteger(IntResources.show_earning_flag) == 1 ||
                        activity.getResources().getInteger(IntResources.show_earning_alt_flag) == 1)) {
            TextView tvShareTips1 = (TextView) shareDialogView.findViewById(ResourceIds.tv_share_tips1);
            TextView tvShareTips2 = (TextView) shareDialogView.findViewById(ResourceIds.tv_share_tips2);

            tvShareTips1.setVisibility(View.VISIBLE);
            tvShareTips2.setVisibility(View.VISIBLE);

            String price = shareDialogView.getContext().getString(CommonStringRes.share_earning_format);
            // The earning is converted with fenToYuan, put into the format string, then trailing
            // zeros are trimmed.
            String str = String.format(price, PriceSpanUtils.fenToYuan(shareContent.getEarning()));
            str = PriceSpanUtils.trimPriceZeros(str);

            tvShareTips1.setText(shareDialogView.getContext().getString(CommonStringRes.share_earning_prefix) + str);
            tvShareTips2.setText(String.format(shareDialogView.getContext().getString(CommonStringRes.share_earning_tips), str));
        }
        shareView = shareDialogView.findViewById(ResourceIds.share_image_layout);
        View shareMemberView = shareDialogView.findViewById(ResourceIds.share_member_layout);
        shareDialogView.findViewById(ResourceIds.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        if (shareContent.isShareImage()) {
            if (!newMiniProgramShare) {
                shareView.setVisibility(View.VISIBLE);
                ImageView ivShareImage = (ImageView) shareDialogView.findViewById(ResourceIds.iv_share_image);
                // The old product card asks for a 224x224 scaled image; the new mini program card
                // below asks for 112x112.
                String shareImage = ImageUrlUtils.getScaledImageUrl(activity, shareContent.getPicUrl(), 224, 224);
                ImageLoaderHelper.builder(activity).url(shareImage).into(ivShareImage);
                ((TextView) shareDialogView.findViewById(ResourceIds.tv_share_title)).setText(shareContent.getTitle());
                TextView tvSharePrice = shareDialogView.findViewById(ResourceIds.tv_share_price);
                // Product type 4 shows no price; other types show the formatted price, and
                // setPriceText adds integral styling when the integral is non-zero.
                if (shareContent.getProductType() == 4) {
                    tvSharePrice.setText("");
                } else {
                    tvSharePrice.setText(String.format(activity.getString(CommonStringRes.price_format), PriceSpanUtils.fenToYuanDecimal(shareContent.getPrice())));
                    PriceSpanUtils.setPriceText(tvSharePrice, shareContent.getIntegral() != 0, shareContent.getIntegral(), shareContent.getPrice());
                }
                ImageView ivShareQRCode = (ImageView) shareDialogView.findViewById(ResourceIds.iv_share_qr_code);
                // This card's QR code is made on the device from the share URL, not fetched from
                // the server.
                new QrCodeTask(ivShareQRCode).execute(shareContent.getShareUrl());

                // The one-second delay gives the image loader and the QR task time to fill the
                // card before it is captured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imagePath = saveViewAsImage(shareView);
                    }
                }, 1000);
            } else {
                shareView.setVisibility(View.VISIBLE);
                ((TextView) shareDialogView.findViewById(ResourceIds.tv_share_title)).setText(shareContent.getTitle());
                TextView tvSharePrice = shareDialogView.findViewById(ResourceIds.tv_share_price);
                if (shareContent.getProductType() == 4) {
                    tvSharePrice.setText("");
                } else {
                    tvSharePrice.setText(String.format(activity.getString(CommonStringRes.price_format), PriceSpanUtils.fenToYuanDecimal(shareContent.getPrice())));
                    PriceSpanUtils.setPriceText(tvSharePrice, shareContent.getIntegral() != 0, shareContent.getIntegral(), shareContent.getPrice());
                }
                ImageView ivShareMemberQRCode = (ImageView) shareDialogView.findViewById(ResourceIds.iv_share_qr_code);
                ImageView ivShareIcon = (ImageView) shareDialogView.findViewById(ResourceIds.iv_share_image);

                String shareImage = ImageUrlUtils.getScaledImageUrl(activity, shareContent.getPicUrl(), 112, 112);
                ImageLoaderHelper.builder(activity).url(shareImage).into(ivShareIcon);

                fetchMemberQrCode(ivShareMemberQRCode, shareDialogView.findViewById(ResourceIds.qr_code_progress));
            }
        }
        // The member card uses the QR bitmap already held by the content and the picture URL with
        // only a scheme added. It is captured after the same one-second delay.
        if (shareContent.isShareMember()) {
            shareMemberView.setVisibility(View.VISIBLE);
            ImageView ivMemberIcon = (ImageView) shareDialogView.findViewById(ResourceIds.iv_member_icon);
            String shareMemberImage = ImageUrlUtils.addHttpScheme(shareContent.getPicUrl());

            ImageLoaderHelper.builder(activity).url(shareMemberImage).into(ivMemberIcon);

            ImageView ivMemberQRCode = (ImageView) shareDialogView.findViewById(ResourceIds.iv_member_qr_code);
            ivMemberQRCode.setImageBitmap(shareContent.getShareQrCode());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imagePath = saveViewAsImage(shareMemberView);
                }
            }, 1000);
        }
        RecyclerView lvChannels = (RecyclerView) shareDialogView.findViewById(ResourceIds.rv_share_channels);
        shareDialogView.findViewById(ResourceIds.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // The channels are laid out five to a row.
        lvChannels.setLayoutManager(new GridLayoutManager(activity, 5));
        // The adapter constructor fills the shared options list straight away, so the item count
        // is known before setAdapter.
        OptionAdapter adapter = new OptionAdapter();
        //如果adapter没选项,就显示缺省图
        if (adapter.getItemCount() == 0) {
            shareDialogView.findViewById(ResourceIds.share_empty).setVisibility(View.VISIBLE);
            lvChannels.setVisibility(View.GONE);
        }
        lvChannels.setAdapter(adapter);
        shareDialog = createDialog(activity, shareDialogView);
    }

    //缩放至指定字节一下
    public static byte[] compressBitmap(Bitmap bitmap, int bytesLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > bytesLimit && options != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * Shows the dialog at once and returns it, so the caller must keep the reference in order to
     * dismiss it later.
     */
    public Dialog createDialog(Activity context, View layout) {
        ShareSheetDialog dialog = new ShareSheetDialog(context);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * FileProvider turns the file into a content Uri. The authority, package name plus
     * ".wechatShare", must match a provider declared in the manifest, or getUriForFile throws.
     * Read permission on the Uri is granted to the receiving app. Returns null when the file is
     * null or missing.
     */
    public String getShareFileUri(Context context, File imgFile) {
        if (imgFile != null && imgFile.exists()) {
            //通过FileProvider创建一个content类型的Uri
            String authority = context.getPackageName() + ".wechatShare";
            Uri uri = FileProvider.getUriForFile(context, authority, imgFile);
            //授权给微信访问路径
            context.grantUriPermission("com.tencent.mm", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    /**
     * Saves the bitmap to a file off the main thread, then sends it through the WeChat API as an
     * image message, either to a chat or to the timeline. The dialog is closed on success, on a
     * save error, and straight away when the bitmap is null.
     */
    @SuppressLint("CheckResult")
    public void shareBitmapToWechat(Bitmap bitmap, boolean shareToTimeline) {
        if (bitmap == null) {
            shareDialog.dismiss();
            return;
        }
        Observable<File> shareFileObservable = saveBitmapToFile(activity, bitmap);
        shareFileObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    //使用wxApi分享图片文件
                    String path = getShareFileUri(activity, file);
                    WXMediaMessage msg = new WXMediaMessage();
                    WXImageObject imageObject = new WXImageObject();
                    imageObject.setImagePath(path);
                    msg.mediaObject = imageObject;
                    //设置缩略图
                    if (!shareToTimeline) {
                        // Only chat shares get a thumbnail, limited to 32 * 1024 = 32768 bytes by
                        // compressBitmap.
                        msg.thumbData = compressBitmap(bitmap, 32 * 1024);
                    }
                    //构造req实例对象，分享到微信好友或朋友圈
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "supplier";
                    req.message = msg;
                    req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                    shareDialog.dismiss();
                }, throwable -> shareDialog.dismiss());
    }

    /**
     * Entry point. It does nothing for null content. It registers the lifecycle listener, builds
     * the base shareItem, and shows a loading dialog while the bitmaps load on the IO scheduler.
     * The channel dialog opens from onNext on the main thread. An error closes only the loading
     * dialog.
     */
    public void share() {
        if (shareContent == null) return;
        activity.setActivityListener(activityListener);
        shareItem = ShareItem.newBuilder()
                .text(shareContent.getTitle())                       //标题
                .description(shareContent.getDesc())                 //描述
                .actionUrl(shareContent.getShareUrl())               //跳转url
                .imageUrl(shareContent.getPicUrl())                  //网络图片
                .imagePath(shareContent.getImagePath())              //本地图片
                .createShareItem();

        loadingDialog = new CommonDialog.Builder(activity).setLayout(LayoutResources.dialog_loading).create();
        loadingDialog.show();

        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                loadShareBitmaps();
                e.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

                // The loading dialog has to be closed before the share dialog is built and shown.
                loadingDialog.dismiss();
                showShareDialog();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * VERSION_CODES.R is API level 30, which is Android 11.
     */
    public boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Adapter over the options field of the outer class. Its constructor rebuilds that list, so
     * each new adapter replaces the options used by the click handlers.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

        /**
         * Action codes used here: 0 Weibo, 1 QQ, 3 WeChat chat, 4 Moments (the only timeline
         * option), 5 mini program, -1 circle, -2 copy link, -3 system share. When the content
         * allows only mini program sharing, the list holds at most the one mini program entry.
         * createProvider also maps code 2, which this list does not add.
         */
        public OptionAdapter() {
            //分享频道配置
            options = new ArrayList<>();
            //商品不支持分享到朋友圈以及微信好方的情况
            if (shareContent.isOnlyShareToMiniProgram()) {
                if (!TextUtils.isEmpty(activity.getString(CommonStringRes.wechat_app_id))) {
                    if (hasMiniProgramConfig()) {
                        if (!shareContent.isShareImage()
                                && supportedPlatforms.contains("2")
                                && !newMiniProgramShare) {
                            options.add(new ShareOption(activity.getString(CommonStringRes.share_to_mini_program), ImageResources.ic_share_mini_program, 5, false));
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(activity.getString(CommonStringRes.wechat_app_id))) {
                    // WeChat and Moments are added as a pair. This happens when the content does
                    // not skip them and share_platforms contains "1", or when it is an image share
                    // and share_platforms contains "2".
                    if (!shareContent.isSkipWechatAndMoment()
                            && (supportedPlatforms.contains("1")
                            || (shareContent.isShareImage() && supportedPlatforms.contains("2")))) {
                        options.add(new ShareOption(
                                activity.getString(CommonStringRes.share_to_wechat),
                                ImageResources.ic_share_wechat,
                                3,
                                false));
                        options.add(new ShareOption(
                                activity.getString(CommonStringRes.share_to_moments),
                                ImageResources.ic_share_moments,
                                4,
                                true));
                    }
                    if (hasMiniProgramConfig()) {
                        if (!shareContent.isShareImage()
                                && supportedPlatforms.contains("2")
                                && !newMiniProgramShare) {
                            options.add(new ShareOption(activity.getString(CommonStringRes.share_to_mini_program), ImageResources.ic_share_mini_program, 5, false));
                        }
                    }
                }
                // Weibo and QQ each also need their own key or app id to be configured; the system
                // share entry needs only the platform check.
                if (supportedPlatforms.contains("1")
                        && !newMiniProgramShare) {
                    if (!TextUtils.isEmpty(activity.getString(CommonStringRes.weibo_app_key)))
                        options.add(new ShareOption(activity.getString(CommonStringRes.share_to_weibo), ImageResources.ic_share_weibo, 0, false));
                    if (!TextUtils.isEmpty(activity.getString(CommonStringRes.qq_app_id)))
                        options.add(new ShareOption(activity.getString(CommonStringRes.share_to_qq), ImageResources.ic_share_qq, 1, false));

                    options.add(new ShareOption(activity.getString(CommonStringRes.share_to_more), ImageResources.ic_share_more, -3, false));

                }
                // The circle entry needs the circle flag, an app_type_code below 1001, and a share
                // that is not an image share.
                if (shareContent.isCircleShare() && activity.getResources().getInteger(IntResources.app_type_code) < 1001
                        && !shareContent.isShareImage()) {
                    options.add(new ShareOption(activity.getString(CommonStringRes.share_to_circle), ImageResources.ic_share_circle, -1, false));
                }
                if (shareContent.isCopyToShare()
                        && !shareContent.isShareImage()
                        && supportedPlatforms.contains("1")
                        && !newMiniProgramShare) {
                    options.add(new ShareOption(activity.getString(CommonStringRes.share_copy_link), ImageResources.ic_share_copy, -2, false));
                }
            }
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            ShareOption option = options.get(position);
            // A null option, or one with no title, is shown as a blank cell; the click handler
            // ignores these entries too.
            if (option == null || option.title == null) {
                holder.icon.setImageResource(0);
                holder.titleText.setText("");
            } else {
                holder.icon.setImageResource(option.iconRes);
                holder.titleText.setText(option.title);
            }
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params from the item layout's root are not
            // applied.
            View v = activity.getLayoutInflater().inflate(LayoutResources.item_share_option, null);
            return new OptionViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ResourceIds.share_item_icon);
            titleText = (TextView) itemView.findViewById(ResourceIds.share_item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition picks the option shown in this cell from the shared
                    // options list.
                    final ShareOption option = options.get(getLayoutPosition());
                    if (option.title == null) return;

                    // The negative action codes are handled entirely here and return early, so
                    // createProvider, which returns null for them, is never called for these
                    // codes.
                    if (option.actionType == -1) {
                        shareDialog.dismiss();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("title", shareContent.getTitle());
                            json.put("type", shareContent.getCircleShareType());
                            // An id with a dash is split only for circle types 6 and 7. For
                            // example, "12-34" with type 6 gives id "12" and groupId "34". Other
                            // types with a dashed id get no id at all.
                            if(!shareContent.getCircleShareId().contains("-")){
                                json.put("id", shareContent.getCircleShareId());
                            }else {
                                if(shareContent.getCircleShareType() == 6 || shareContent.getCircleShareType() == 7){
                                    String[] ids = shareContent.getCircleShareId().split("-");
                                    json.put("id", ids[0]);
                                    json.put("groupId", ids[1]);
                                }
                            }
                            // Type 11 always uses the share URL as its id, replacing any id set
                            // above.
                            if(11 == shareContent.getCircleShareType()){
                                json.put("id", shareContent.getShareUrl());
                            }
                            json.put("cover", shareContent.getPicUrl());
                        } catch (Exception e) {
                            MessageUtil.logTrace("share to circle json object create exception");
                        }
                        // The JSON is sent even if building it threw partway, so some fields may
                        // be missing.
                        ShareNavigator.startCircleSend(activity, json.toString());
                        return;
                    } else if (option.actionType == -2) {
                        shareDialog.dismiss();
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard text is the title and the share URL, separated by a space.
                        ClipData clip = ClipData.newPlainText("product_detail", shareContent.getTitle() + " " + shareContent.getShareUrl());
                        clipboard.setPrimaryClip(clip);
                        MessageUtil.showToastRes(activity, CommonStringRes.copied_to_clipboard);
                        return;
                    } else if (option.actionType == -3) {
                        if (shareContent.isShareImage()) {
                            // An image share through the system sheet does nothing until the card
                            // capture has set imagePath. Unlike the provider path below, it does
                            // not retry.
                            if (TextUtils.isEmpty(imagePath)) {
                                return;
                            }
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            FileIntentUtils.setIntentDataAndType(
                                    activity,
                                    shareIntent,
                                    "image/*",
                                    new File(imagePath),
                                    true);
                            activity.startActivity(shareIntent);
                        } else {
                            ShareHelper.share(activity, shareContent, false);
                        }
                        return;
                    }

                    if (option.actionType == 5) {
                        MiniProgram miniProgram = new MiniProgram();
                        miniProgram.path = shareContent.getMiniProgramPath();
                        miniProgram.webpageUrl = shareItem.actionUrl;
                        miniProgram.userName = activity.getString(CommonStringRes.mini_program_user_name);
                        miniProgram.withShareTicket = true;
                        // The miniprogramType value is chosen from ApiConfig.pageSize: 0 when it
                        // equals 100, otherwise 1.
                        miniProgram.miniprogramType = ApiConfig.pageSize == 100 ? 0 : 1;
                        shareItem.miniProgram = miniProgram;
                    } else if (option.actionType == 1 || option.actionType == 2) {
                        //无图片地址时，把bitmap存为本地图片
                        if (TextUtils.isEmpty(shareItem.imageUrl) &&
                                TextUtils.isEmpty(shareItem.imagePath) &&
                                shareItem.bitmap != null) {
                            File imageFile = FileUtils.createImageTempFile(activity);
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(imageFile);
                                shareItem.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                shareItem.imagePath = imageFile.getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    shareItem.isTimeLine = option.isTimeLine;
                    // WeChat chat and Moments prefer the full captured card decoded from
                    // imagePath. They fall back to thumbBitmap when no path is set or the file
                    // cannot be read. The mini program gets smallBitmap, and the other providers
                    // get the full bitmap.
                    if (option.actionType == 3 || option.actionType == 4) {
                        if (!TextUtils.isEmpty(imagePath)) {
                            try (FileInputStream imageInput = new FileInputStream(imagePath)) {
                                shareItem.bitmap = BitmapFactory.decodeStream(imageInput);
                            } catch (IOException e) {
                                //微信分享取压缩的图片
                                shareItem.bitmap = thumbBitmap;
                            }
                        } else {
                            shareItem.bitmap = thumbBitmap;
                        }
                    } else if (option.actionType == 5) {
                        shareItem.bitmap = smallBitmap;
                    } else {
                        shareItem.bitmap = bitmap;
                    }
                    shareProvider = option.createProvider();

                    // Image and member shares need the captured card on disk. Text and link shares
                    // go straight to the provider through doShare(false, false).
                    if (shareContent.isShareImage() || shareContent.isShareMember()) {
                        if (TextUtils.isEmpty(imagePath)) {
                            if (progressDialog == null || !progressDialog.isShowing()) {
                                progressDialog = DialogHelper.createDialog(activity);
                                progressDialog.show();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // For image and member shares the captured card must be on
                                    // disk first. Until a delayed capture has set imagePath, the
                                    // click is repeated every 200 ms while the progress dialog
                                    // is showing, instead of sharing.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        itemView.performClick();
                                    }
                                }
                            }, 200);
                            return;
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // isTimeLine is true only for action 4, which createProvider maps to
                        // WechatShareProvider, so the cast below holds.
                        if (shareItem.isTimeLine) {
                            if (isWechatApiSupported() && isAndroid11OrAbove()) {
                                //安卓11及以上才能使用WXApi
                                doShare(true, true);
                            } else {
                                //“微信和朋友圈”，直接调用sdk接口
                                ((WechatShareProvider) shareProvider).shareImageWithCircle(imagePath, new EventListener() {
                                    @Override
                                    public void onCancel() {
                                        shareDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(HermsException e) {
                                        shareDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        shareDialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            doShare(true, false);
                        }

                    } else {
                        doShare(false, false);
                    }
                    // The dialog is closed right after the share starts, so the provider callbacks
                    // that also dismiss it may find it already closed.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Makes the product card's QR code off the main thread. The ImageView is held by a weak
     * reference, so a view that has been released gets no image and is not kept alive by the task.
     */
    private class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {

        private WeakReference<ImageView> imageViewRef;

        public QrCodeTask(ImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... code) {
            // Only the first argument is encoded, as a 168x168 QR image with no logo.
            return CodeUtils.createImage(code[0], 168, 168, null);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ImageView imageView = imageViewRef.get();
            if (imageView == null) {
                return;
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * One channel entry in the grid. actionType selects both the click branch and the provider,
     * and isTimeLine is the flag copied into shareItem for a timeline share.
     */
    public class ShareOption {
        public String title;
        public int actionType;
        public int iconRes;
        public boolean isTimeLine; //微信朋友圈

        public ShareOption(String title, int iconRes, int actionType, boolean isTimeLine) {
            this.title = title;
            this.iconRes = iconRes;
            this.actionType = actionType;
            this.isTimeLine = isTimeLine;
        }

        /**
         * Codes 3 and 4 (chat and Moments) and code 5 (mini program) all get a WeChat provider;
         * the difference lies in the shareItem fields set by the click handler. Codes 1 and 2 both
         * use the QQ platform. Any other code returns null.
         */
        public ShareProvider createProvider() {
            switch (actionType) {
                case 0:
                    return new WeiboShareProvider(activity, MLHermes.getPlatform(Platform.Type.WEIBO));


                case 1:
                    return new QQShareProvider(activity, MLHermes.getPlatform(Platform.Type.QQ));
                case 2:
                    return new QZoneShareProvider(activity, MLHermes.getPlatform(Platform.Type.QQ));

                case 3:
                case 4:
                    return new WechatShareProvider(activity, MLHermes.getPlatform(Platform.Type.WECHAT));
                case 5:
                    return new WechatShareProvider(activity, MLHermes.getPlatform(Platform.Type.WECHAT));

                default:
                    return null;
            }
        }
    }

    /**
     * Compares the API level reported by the installed WeChat app with a fixed threshold. The
     * result gates the direct-API image path, together with the Android 11 check.
     */
    public boolean isWechatApiSupported() {
        return wxApi.getWXAppSupportAPI() >= 0x27000D00;
    }
}
