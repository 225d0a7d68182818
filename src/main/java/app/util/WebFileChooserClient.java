/*
 * A WebChromeClient that answers a page's file input by requesting permissions and then opening a
 * picker chosen from the first accept type: a video selector, an image selector or a generic
 * content picker. The host must forward its onActivityResult here. Request code 1 delivers an
 * array to the multi-file callback, and code 2 delivers a single Uri to the single-file callback.
 * Picked file paths are turned into media-store content Uris, and a media-store row is inserted
 * when a file is not indexed yet. The client also asks the user about page geolocation and copies
 * page titles onto an optional toolbar.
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
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;

import java.io.File;
import java.util.ArrayList;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import videoselector.VideoSelectorBuilder;

public class WebFileChooserClient extends WebChromeClient {

    /**
     * Pending page callbacks. The Uri[] one is stored by onShowFileChooser; the single-Uri one is
     * set only through setFileCallback.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    private ValueCallback<Uri> fileCallback;

    /**
     * Each constructor sets either activity or fragment, and the methods check activity first.
     */
    private Activity activity;
    private Toolbar toolbar;
    private Fragment fragment;

    /**
     * Set by onShowFileChooser and read in onActivityResult to choose the video or image media
     * table for the returned paths.
     */
    private boolean videoMode = false;

    public WebFileChooserClient(Activity activity) {
        this.activity = activity;
    }

    public WebFileChooserClient(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public WebFileChooserClient(Fragment fragment) {
        this.fragment = fragment;
    }

    public ValueCallback<Uri[]> getFilePathsCallback() {
        return filePathsCallback;
    }

    public ValueCallback<Uri> getFileCallback() {
        return fileCallback;
    }

    public void setFilePathsCallback(ValueCallback<Uri[]> filePathsCallback) {
        this.filePathsCallback = filePathsCallback;
    }

    public void setFileCallback(ValueCallback<Uri> fileCallback) {
        this.fileCallback = fileCallback;
    }

    /**
     * Uses request code 1, so onActivityResult sends the picked Uri to the Uri[] callback.
     */
    private void startFilePicker() {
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
     * Finds the media-store row whose DATA column equals the path and builds its content Uri from
     * the row id. If there is no row but the file exists, a row is inserted and the new Uri
     * returned; otherwise the result is null.
     */
    private static Uri getImageUri(Context context, String imgPath) {
        String[] projects = new String[]{MediaStore.Images.Media._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projects, MediaStore.MediaColumns.DATA + "=? ", new String[]{imgPath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            //找不到，如果文件存在就更新到相册数据库
            File imgFile = new File(imgPath);
            // A missing row for a missing file yields null, which leaves an empty slot in
            // onActivityResult's array.
            if (imgFile.exists()) {
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.DATA, imgPath);
                Uri newUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                return newUri;
            }
            return null;
        }
        // For example, row id 42 gives the images base Uri with 42 appended as the last path
        // segment.
        int idColumn = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        Uri baseUri = Uri.parse("content://media/external/images/media");
        cursor.close();
        return Uri.withAppendedPath(baseUri, "" + idColumn);
    }

    /**
     * Same lookup and insert as getImageUri, but against the video table.
     */
    private static Uri getVideoUri(Context context, String imgPath) {
        String[] projects = new String[]{MediaStore.Video.Media._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projects, MediaStore.MediaColumns.DATA + "=? ", new String[]{imgPath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            //找不到，如果文件存在就更新到相册数据库
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                ContentValues value = new ContentValues();
                value.put(MediaStore.Video.Media.DATA, imgPath);
                Uri newUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, value);
                return newUri;
            }
            return null;
        }
        int idColumn = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        Uri baseUri = Uri.parse("content://media/external/video/media");
        cursor.close();
        return Uri.withAppendedPath(baseUri, "" + idColumn);
    }

    /**
     * Single-selection picker with a camera option. Request code 1 routes its result to the Uri[]
     * callback.
     */
    private void openImagePicker() {
        if (activity != null) {
            ImageSelectorBuilder.with(activity).showCamera(true).single().start(activity, 1);
        } else if (fragment != null) {
            ImageSelectorBuilder.with(fragment.getActivity()).showCamera(true).single().start(fragment, 1);
        }
    }

    /** The page's host: the activity, or the fragment's activity. */
    private Activity host() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /**
     * Without a fragment, the activity must be a FragmentActivity, or this cast throws.
     */
    private RxPermissions permissions() {
        return fragment != null ? new RxPermissions(fragment) : new RxPermissions((androidx.fragment.app.FragmentActivity) activity);
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        permissions().request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    startFilePicker();
                } else {
                    // On denial the page's callback gets null, because WebView expects every
                    // chooser request to be answered. The app's settings screen then opens so the
                    // permission can be granted by hand.
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(null);
                        setFilePathsCallback(null);
                    }
                    Uri packageUri = Uri.fromParts("package", host().getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    host().startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestImagePermission() {
        // Image and video picking also ask for camera and write access, because both selectors
        // offer the camera.
        permissions().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    openImagePicker();
                } else {
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(null);
                        setFilePathsCallback(null);
                    }
                    Uri packageUri = Uri.fromParts("package", host().getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    host().startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestVideoPermission() {
        permissions().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    openVideoSelector();
                } else {
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(null);
                        setFilePathsCallback(null);
                    }
                    Uri packageUri = Uri.fromParts("package", host().getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    host().startActivity(intent);
                }
            }
        });
    }

    private void openVideoSelector() {
        if (activity != null) {
            VideoSelectorBuilder.getInstance(activity).setShowCamera(true).setSingleMode().start(activity, 1);
        } else if (fragment != null) {
            VideoSelectorBuilder.getInstance(fragment.getActivity()).setShowCamera(true).setSingleMode().start(fragment, 1);
        }
    }


    /**
     * Results for requests this class did not start must not reach it, since any RESULT_OK with
     * code 1 or 2 is read as a pick.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //处理回调
        if (resultCode != Activity.RESULT_OK) {
            //需要通过null通知页面没有选择任何文件
            if (getFileCallback() != null) {
                // A cancelled or failed result answers the page with null. The single-file
                // callback takes precedence when both are set.
                getFileCallback().onReceiveValue(null);
            } else if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                setFilePathsCallback(null);
            }
            return;
        }
        // Any other request code answers only the single-file callback, with null.
        if (requestCode != 2 && requestCode != 1) {
            ValueCallback<Uri> fileCallback = getFileCallback();
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                setFileCallback(null);
            }
            return;
        }
        // The selectors return file paths in the select_result extra, while the generic picker
        // returns one Uri in getData.
        ArrayList<String> photos = intent.getStringArrayListExtra("select_result");
        Uri[] uriList = null;
        if (photos != null && photos.size() > 0) {
            uriList = new Uri[photos.size()];
            for (int i = 0; i < photos.size(); i++) {
                Uri uri = null;
                if (activity != null) {
                    if (videoMode) {
                        uri = getVideoUri(activity, photos.get(i));
                    } else {
                        uri = getImageUri(activity, photos.get(i));
                    }
                } else if (fragment != null) {
                    if (videoMode) {
                        uri = getVideoUri(fragment.getActivity(), photos.get(i));
                    } else {
                        uri = getImageUri(fragment.getActivity(), photos.get(i));
                    }
                }
                // A path that gives no Uri leaves a null slot. For example, two paths where the
                // second file is missing give an array of one Uri followed by null.
                if (uri != null) {
                    uriList[i] = uri;
                }
            }
        } else {
            // No paths and no data Uri means nothing was chosen, so the pending callback gets
            // null.
            if (intent.getData() == null) {
                if (getFileCallback() != null) {
                    getFileCallback().onReceiveValue(null);
                    setFileCallback(null);
                } else if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    setFilePathsCallback(null);
                }
                return;
            } else {
                uriList = new Uri[]{intent.getData()};
            }
        }

        // Code 1 passes the whole array. Code 2 passes only the first element, to the single-file
        // callback.
        switch (requestCode) {
            case 1:
                getFilePathsCallback().onReceiveValue(uriList);
                setFilePathsCallback(null);
                break;
            case 2:
                // Assumes setFileCallback was called before a code 2 result arrives; otherwise
                // getFileCallback returns null here.
                getFileCallback().onReceiveValue(uriList[0]);
                setFileCallback(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With no host, or a finishing one, the request is denied at once instead of showing a
        // dialog.
        Activity host = host();
        if (host == null || host.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // OK, Cancel and back-cancel each invoke the callback once. None of them asks WebView to
        // retain the decision, so the page is asked again next time.
        new AlertDialog.Builder(host)
                .setMessage(origin + " wants to use your location")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stores the page's callback before any permission request, because the permission and
        // picker results answer it later.
        filePathsCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        //创建intent用于选择文件
        Intent[] intentArray = new Intent[0];
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes[0].contains("video")) {
            requestVideoPermission();
            videoMode = true;
        } else if(acceptTypes[0].contains("image")) {
            requestImagePermission();
            videoMode = false;
        }
        else{
            checkStoragePermission();
            videoMode = false;
        }
        // Returning true tells WebView that this client will invoke the stored callback.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only the activity-and-toolbar constructor sets a toolbar, so with the other constructors
        // titles are ignored.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }
}
