/*
 * Collects options for the video picker and launches MultiVideoSelectorActivity with them as
 * intent extras, but only once storage read permission is confirmed. A single shared instance
 * keeps the context from the first getInstance call along with every setter value. Options set by
 * one caller therefore carry over to the next unless set again. Setters return that shared
 * instance so calls can be chained before start.
 */
package videoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.multi_image_selector.MultiVideoSelectorActivity;
import com.ixdelin.mobile.module.common.CommonStringRes;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * 视频多选
 */
public class VideoSelectorBuilder {

    private static VideoSelectorBuilder instance;

    private Context context;
    /**
     * These defaults hold only until a setter changes them; nothing restores them afterwards.
     */
    private boolean showCamera = true;
    private int maxSelectCount = 9;
    private ArrayList<String> selectedList;
    private int selectCountMode = 0;

    private VideoSelectorBuilder(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later arguments are ignored.
     */
    public static VideoSelectorBuilder getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new VideoSelectorBuilder(applicationContext);
        }
        return instance;
    }

    /**
     * The default_list extra is left out when no list was set, so the picker sees no such extra
     * rather than a null one.
     */
    private Intent buildIntent() {
        Intent intent = new Intent(context, MultiVideoSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        if (selectedList != null) {
            intent.putStringArrayListExtra("default_list", selectedList);
        }
        intent.putExtra("select_count_mode", selectCountMode);
        return intent;
    }

    public VideoSelectorBuilder setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return instance;
    }

    public VideoSelectorBuilder setDefaultList(ArrayList<String> defaultList) {
        this.selectedList = defaultList;
        return instance;
    }

    public VideoSelectorBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return instance;
    }

    /**
     * Sets mode 0, which is also the initial value.
     */
    public VideoSelectorBuilder setSingleMode() {
        this.selectCountMode = 0;
        return instance;
    }

    /**
     * Without permission it only shows a toast; no permission request is made and no result comes
     * back for requestCode.
     */
    public void start(Activity activity, int requestCode) {
        if (hasStoragePermission()) {
            activity.startActivityForResult(buildIntent(), requestCode);
        } else {
            Toast.makeText(context, CommonStringRes.noStoragePermission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public void start(Fragment fragment, int requestCode) {
        if (hasStoragePermission()) {
            fragment.startActivityForResult(buildIntent(), requestCode);
        } else {
            Toast.makeText(context, CommonStringRes.noStoragePermission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE against the stored context on every start call.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
