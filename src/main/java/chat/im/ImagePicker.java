/*
 * Lets the user take or choose an image from a dialog, then handles the results that the host
 * activity forwards to onActivityResult. In mode 0, which show uses, the image is compressed into
 * a per-account directory and recorded through ChatPrefs as the conversation's background, and
 * then the activity is finished. In any other mode the image is cropped square and its bytes go to
 * the ResultCallback. pickerMode, captureUri and cropOutputUri are set before another screen is
 * launched and are read when its result arrives, so the same instance must receive the forwarded
 * results.
 */
package chat.im;

import app.search.BaseActivity;
import app.util.AccountManager;
import app.util.CameraIntents;
import app.util.AccountCipher;
import app.util.DialogHelper;
import util.FileByteUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;
import com.soundcloud.android.crop.Crop;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import io.reactivex.schedulers.Schedulers;

public class ImagePicker {
    /**
     * Conversation whose background entry is read and written; it is also appended to the cache
     * key.
     */
    private String conversationId;
    private Activity activity;
    /**
     * Set when the camera is launched and read when request code 4 returns.
     */
    private Uri captureUri;
    /**
     * Target file for the crop; it is set just before cropping and read when request code 6709
     * returns.
     */
    private Uri cropOutputUri;
    private Dialog dialog;
    /**
     * 0 selects background mode; every other value selects crop-and-callback mode.
     */
    private int pickerMode;
    private Dialog progressDialog;
    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(byte[] bytes);
    }

    public ImagePicker(Activity activity, String id) {
        this.activity = activity;
        this.conversationId = id;
    }

    @SuppressLint("CheckResult")
    private void pickFromGallery() {
        // The cast requires the activity to be a FragmentActivity. If the permission is refused,
        // the app's system settings page opens instead of the picker.
        RxPermissions r = new RxPermissions((FragmentActivity) activity);
        r.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // Asks for a single image with no camera tile, returned as request code 2.
                    ImageSelectorBuilder.with(activity)
                            .single()
                            .showCamera(false)
                            .count(1)
                            .start(activity, 2);
                } else {
                    Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                }
            }
        });

    }

    private File getChatDir(Context context) {
        File bgDir = FileUtils.getChatBgDir(context);
        // Images are kept per signed-in account; an empty id falls back to the "def" subdirectory.
        String id = AccountManager.getInstance().getId(activity);
        if (TextUtils.isEmpty(id)) {
            id = "def";
        }
        File chatDir = new File(bgDir, id);
        if (!chatDir.exists()) {
            chatDir.mkdirs();
        }
        return chatDir;
    }


    private View createOptionsView() {
        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_image_picker, null, false);
        view.findViewById(ViewIds.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestCamera();
            }
        });
        view.findViewById(ViewIds.choose_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFromGallery();
            }
        });
        // The restore-default option appears only in background mode. It deletes the stored image,
        // blanks its prefs entry and closes the activity.
        if (pickerMode == 0) {
            View restoreDefault = view.findViewById(ViewIds.restore_default);
            restoreDefault.setVisibility(View.VISIBLE);
            restoreDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clearCachedImage();
                    activity.finish();
                }
            });
        }
        return view;
    }

    private File getChatFile(Context context, String path) {
        File dir = getChatDir(context);
        if (dir != null) {
            File file = new File(dir, path);
            return file;
        }
        return null;
    }

    /**
     * Created in the base background directory rather than the per-account one, named "tmp_" plus
     * the current milliseconds. It is deleted once the crop result has been read.
     */
    private File createTempFile(Context context) {
        File dir = FileUtils.getChatBgDir(context);
        File tmp = new File(dir, "tmp_" + System.currentTimeMillis());
        return tmp;
    }

    @SuppressLint("CheckResult")
    private void compressAndSend(String path) {
        // The key is the MD5 of the source path followed by the conversation id, so choosing the
        // same file for the same conversation yields the same key.
        final String name = buildCacheKey(path);
        String oldName = ChatPrefs.getChatBackgroundFile(activity, conversationId);
        String oldPath = ChatPrefs.getChatBackgroundPath(activity, conversationId);
        // The same image is already stored as this conversation's background
        if (!TextUtils.isEmpty(oldName) && new File(oldName).exists() && oldPath.equals(name)) {
            activity.finish();
        } else {
            // Otherwise the previous background file is deleted before the new one is written, so
            // only one image per conversation stays on disk.
            if (!TextUtils.isEmpty(oldName)) {
                File old = new File(oldName);
                if (old.exists()) {
                    old.delete();
                }
            }
            progressDialog = DialogHelper.createDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Compression runs on the io scheduler while the progress dialog is shown. Prefs are
            // updated only when compressToFile reports success, and the activity is finished on
            // the main thread either way.
            Observable.just(name).map(new Function<String, File>() {
                @Override
                public File apply(String s) throws Exception {
                    File file = getChatFile(activity, s);
                    if (file != null) {
                        if (ImageUtils.compressToFile(path, file, 1280.0F, 720.0F, true, 1024)) {
                            ChatPrefs.saveChatBackground(activity, conversationId, name, file.getPath());
                        }
                    }
                    return file;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    activity.finish();
                }
            });
        }
    }

    private void clearCachedImage() {
        String oldName = ChatPrefs.getChatBackgroundFile(activity, conversationId);
        if (!TextUtils.isEmpty(oldName)) {
            File old = new File(oldName);
            if (old.exists()) {
                old.delete();
            }
        }
        ChatPrefs.clearChatBackground(activity, conversationId);
    }

    @SuppressLint("CheckResult")
    private void requestCamera() {
        // This path requires the activity to be a BaseActivity. The returned Uri is kept so that
        // request code 4 can find the photo.
        BaseActivity baseActivity = (BaseActivity) activity;
        RxPermissions r = new RxPermissions(baseActivity);
        r.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    captureUri = CameraIntents.captureImage(activity, 4);
                } else {
                    Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void showDialog() {
        // The title follows the mode. showWithMode sets pickerMode before this runs, and
        // pickerMode also decides whether the restore option is shown.
        int title = pickerMode == 0 ? StringIds.chat_background_title : StringIds.choose_image_title;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(createOptionsView())
                .create();
        dialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MessageUtil.logTrace("onActivityResult 2");
        // Every request code is ignored unless the result is RESULT_OK, so a cancelled camera or
        // gallery changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Camera result, which needs the Uri saved by requestCamera. In mode 0 the photo goes
        // straight to compression; otherwise it goes to a square crop capped at 200 dp per side,
        // converted to pixels.
        if (requestCode == 4 && null != captureUri && !TextUtils.isEmpty(captureUri.getPath())) {
            if (pickerMode == 0) {
                compressAndSend(captureUri.getPath());
            } else {
                cropOutputUri = Uri.fromFile(createTempFile(activity));
                int dpPx = PriceSpanUtils.dpToPx(activity, 200);
                Crop.of(captureUri, cropOutputUri)
                        .asSquare()
                        .withMaxSize(dpPx, dpPx)
                        .start(activity);
            }
        } else if (requestCode == 2) {
            // Gallery result: only the first selected path is used, and an empty or missing list
            // does nothing.
            ArrayList<String> picPathList = data.getStringArrayListExtra("select_result");
            if (picPathList != null && picPathList.size() > 0) {
                if (pickerMode == 0) {
                    compressAndSend(picPathList.get(0));
                } else {
                    cropOutputUri = Uri.fromFile(createTempFile(activity));
                    Uri sourceUri = Uri.fromFile(new File(picPathList.get(0)));
                    int dpPx = PriceSpanUtils.dpToPx(activity, 200);
                    Crop.of(sourceUri, cropOutputUri)
                            .asSquare()
                            .withMaxSize(dpPx, dpPx)
                            .start(activity);
                }
            }
        } else if (requestCode == 22) {
            // Request code 22 only closes the activity.
            activity.finish();
        } else if (requestCode == 6709) {
            // Crop result: the cropped file at cropOutputUri is read into bytes for the callback.
            // The file is then deleted whether or not a callback was set.
            MessageUtil.logTrace("mCropOutputUri : " + cropOutputUri);
            File file = new File(cropOutputUri.getPath());
            if (callback != null) {
                byte[] bytes = FileByteUtils.readFileBytes(file);
                callback.onResult(bytes);
            }
            file.delete();
        }
    }

    /**
     * Public entry point. Any mode other than 0 needs setCallback to be called first, or the
     * cropped bytes are dropped.
     */
    public void showWithMode(int mode) {
        this.pickerMode = mode;
        showDialog();
    }

    private String buildCacheKey(String path) {
        return AccountCipher.md5(path, false) + conversationId;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void show() {
        showWithMode(0);
    }
}
