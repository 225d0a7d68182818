/*
 * Serves file inputs and page events for a Tencent X5 WebView: when a page asks for a file, it
 * stores the page's callback, picks an image, video or generic picker from the accept type and
 * launches it with request code 1. The host must forward its onActivityResult to onFileChosen,
 * which turns the chosen paths into MediaStore content URIs, answers whichever callback is pending
 * and clears it. The acceptVideo flag and the two callback fields carry state from the launch to
 * the result. Location requests get a per-origin dialog, and page titles go to an optional
 * toolbar.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import videoselector.VideoSelectorBuilder;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Host that launches pickers and requests permissions; both constructors set it, and the
     * permission paths use it with no fallback to fragment.
     */
    private FragmentActivity activity;

    /**
     * Used as the launch host by the picker branches only when activity is null.
     */
    private Fragment fragment;

    /**
     * Optional target for page titles; null with the one-argument constructor, in which case
     * titles are not shown anywhere.
     */
    private Toolbar toolbar;

    /**
     * Pending multi-URI callback from onShowFileChooser; it must be answered once, with URIs or
     * null, and then cleared so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Pending single-URI callback from the older openFileChooser entry point, answered and cleared
     * the same way.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * Set when a chooser opens and read when its result arrives, to choose the video or the image
     * MediaStore table for the returned paths.
     */
    private boolean acceptVideo;

    public FileChooserChromeClient(FragmentActivity activity) {
        this.activity = activity;
    }

    public FileChooserChromeClient(FragmentActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    /**
     * Opens the system content picker for any MIME type; its result carries one Uri in the Intent
     * data rather than a path list, which onFileChosen handles in its fallback branch.
     */
    private void openFileIntent() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (activity != null) {
            activity.startActivityForResult(intent, 1);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, 1);
        }
    }

    /**
     * Finds the image row whose DATA column equals path and returns its content URI, e.g. row _ID
     * 42 gives EXTERNAL_CONTENT_URI/42. With no matching row, an existing file is inserted as a
     * new row and that row's URI is returned; a missing file yields null.
     */
    private static Uri getImageUri(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        // moveToFirst is false when no row matches, which sends control to the insert branch; the
        // cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Only a file that exists on disk is registered, so a stale path gives null instead of
            // a new row.
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Same lookup-or-insert as getImageUri, run against the video table when acceptVideo is set.
     */
    private static Uri getVideoUri(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=? ",
                new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Opens the image selector in single mode with a camera entry under request code 1; it returns
     * local file paths in the select_result extra.
     */
    private void openImagePicker() {
        if (activity != null) {
            ImageSelectorBuilder
                    .with(activity)
                    .showCamera(true)
                    .single()
                    .start(activity, 1);
        } else if (fragment != null) {
            ImageSelectorBuilder
                    .with(fragment.getActivity())
                    .showCamera(true)
                    .single()
                    .start(fragment, 1);
        }
    }

    /**
     * Answers the multi-URI callback with null so the page's file input is released after a denied
     * permission; only onShowFileChooser goes through permission requests, so the single callback
     * is not touched.
     */
    private void cancelPendingChooser() {
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    /**
     * Asks for read access before the generic picker; on denial it cancels the pending chooser and
     * opens this app's settings page so the user can grant it there. The Disposable from subscribe
     * is dropped.
     */
    @SuppressLint("CheckResult")
    private void requestFilePermission() {
        RxPermissions pr = new RxPermissions(activity);
        pr.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openFileIntent();
                        } else {
                            cancelPendingChooser();
                            Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow for the image picker, asking for storage and camera together; RxPermissions emits
     * true only when every requested permission is granted.
     */
    @SuppressLint("CheckResult")
    private void requestImagePermission() {
        RxPermissions pr = new RxPermissions(activity);
        pr.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openImagePicker();
                        } else {
                            cancelPendingChooser();
                            Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as requestImagePermission, but it opens the video picker when granted.
     */
    @SuppressLint("CheckResult")
    private void requestVideoPermission() {
        RxPermissions pr = new RxPermissions(activity);
        pr.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openVideoPicker();
                        } else {
                            cancelPendingChooser();
                            Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Video counterpart of openImagePicker: single selection, camera shown, request code 1, paths
     * returned in select_result.
     */
    private void openVideoPicker() {
        if (activity != null) {
            VideoSelectorBuilder.getInstance(activity)
                    .setShowCamera(true)
                    .setSingleMode()
                    .start(activity, 1);
        } else if (fragment != null) {
            VideoSelectorBuilder.getInstance(fragment.getActivity())
                    .setShowCamera(true)
                    .setSingleMode()
                    .start(fragment, 1);
        }
    }

    /**
     * Must be called from the host's onActivityResult with the values it received. It answers a
     * pending callback and nulls it: with null on cancel, with converted paths from the selectors,
     * or with the Intent's data Uri from the generic picker.
     */
    public void onFileChosen(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as backing out of a picker, sends null; the single
        // callback is checked first and only one of the two is answered.
        if (resultCode != Activity.RESULT_OK) {
            if (getFilePathCallback() != null) {
                getFilePathCallback().onReceiveValue(null);
                setFilePathCallback(null);
            } else if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                setFilePathCallbacks(null);
            }
            return;
        }

        // Every launch in this class uses code 1; code 2 is also accepted and then answers the
        // single callback.
        if (requestCode == 2 || requestCode == 1) {
            // The selectors put file paths here; each becomes a content URI from the table
            // acceptVideo names, and the array keeps the list's length and order.
            ArrayList<String> images = intent.getStringArrayListExtra("select_result");
            Uri[] results = null;

            if (images != null && images.size() > 0) {
                results = new Uri[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    Uri result = null;
                    if (activity != null) {
                        if (acceptVideo) {
                            result = getVideoUri(activity, images.get(i));
                        } else {
                            result = getImageUri(activity, images.get(i));
                        }
                    } else if (fragment != null) {
                        if (acceptVideo) {
                            result = getVideoUri(fragment.getActivity(), images.get(i));
                        } else {
                            result = getImageUri(fragment.getActivity(), images.get(i));
                        }
                    }
                    // A path that matches no row and is not an existing file leaves its slot null.
                    if (result != null) {
                        results[i] = result;
                    }
                }
            } else {
                // No path list means the generic picker answered; with no data Uri either, the
                // pending callback gets null and the method stops.
                if (intent.getData() == null) {
                    if (getFilePathCallback() != null) {
                        getFilePathCallback().onReceiveValue(null);
                        setFilePathCallback(null);
                    } else if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        setFilePathCallbacks(null);
                    }
                    return;
                }
                results = new Uri[]{intent.getData()};
            }
            // For code 1 the multi callback gets the whole array; if the single callback is the
            // one pending, it gets only the first element.
            if (requestCode == 1) {
                if (getFilePathCallbacks() != null) {
                    getFilePathCallbacks().onReceiveValue(results);
                    setFilePathCallbacks(null);
                } else if (getFilePathCallback() != null) {
                    getFilePathCallback().onReceiveValue(results[0]);
                    setFilePathCallback(null);
                }
            } else if (requestCode == 2) {
                getFilePathCallback().onReceiveValue(results[0]);
                setFilePathCallback(null);
            }
        } else {
            // Unknown request codes release only the single callback with null; a pending multi
            // callback stays as it is.
            ValueCallback<Uri> valueCallback = getFilePathCallback();
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                setFilePathCallback(null);
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        // The user answers for each origin; the base class would grant every origin for good.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " wants to use your location")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing false as the last argument means the grant is not kept, so the
                        // same origin is asked again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored before any permission request or picker so that the result, or a denial, can
        // answer it.
        filePathCallbacks = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent[] intentArray;
        intentArray = new Intent[0];
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        // Only the first accept type chooses the picker, and video is checked before image:
        // video/mp4 opens the video picker, image/png the image picker, and .pdf the generic one.
        // acceptVideo is set in the same branch, ahead of the activity result that reads it.
        String[] types = fileChooserParams.getAcceptTypes();
        if (types[0].contains("video")){
            requestVideoPermission();
            acceptVideo = true;
        } else if (types[0].contains("image")) {
            requestImagePermission();
            acceptVideo = false;
        } else {
            requestFilePermission();
            acceptVideo = false;
        }
        // true tells the WebView that this client will call the stored callback later, through
        // onFileChosen or cancelPendingChooser.
        return true;
    }

    /**
     * Older single-file entry point: it stores uploadMsg and picks the picker by the same
     * video-before-image rule, but launches it at once without asking for permissions.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        filePathCallback = uploadMsg;
        if (acceptType.contains("video")){
            openVideoPicker();
            acceptVideo = true;
        } else if (acceptType.contains("image")) {
            openImagePicker();
            acceptVideo = false;
        } else {
            openFileIntent();
            acceptVideo = false;
        }
    }

    public ValueCallback<Uri> getFilePathCallback() {
        return filePathCallback;
    }
    public ValueCallback<Uri[]> getFilePathCallbacks() {
        return filePathCallbacks;
    }
    public void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }
    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks) {
        this.filePathCallbacks = filePathCallbacks;
    }

}
