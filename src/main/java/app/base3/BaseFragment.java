/*
 * Base fragment with empty hooks for reloading, visibility changes and page return, plus a network
 * check that can toast a no-network hint.
 */
package app.base3;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.util.DeviceUtils;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.CommonStringRes;

public class BaseFragment extends Fragment {

    protected boolean toastShown;

    public void onReload() {
    }

    public void onVisibilityChange(boolean visible) {
    }

    /** The page holding this fragment has come to the front again. */
    public void onPageShown() {
    }

    protected boolean checkNetworkSilently() {
        return checkNetwork(false);
    }

    /**
     * Returns false only when the fragment is attached and the device reports no network; with no
     * activity it returns true. With showToast true it toasts every time, while the silent variant
     * toasts at most once per instance because toastShown is only ever set here.
     */
    protected boolean checkNetwork(boolean showToast) {
        Activity activity = getActivity();
        if (activity != null && !DeviceUtils.isNetworkAvailable(activity)) {
            if (showToast) {
                MessageUtil.showToastText(activity, activity.getResources().getString(CommonStringRes.noNetworkHint));
            } else if (!toastShown) {
                toastShown = true;
                MessageUtil.showToastText(activity, activity.getResources().getString(CommonStringRes.noNetworkHint));
            }
            return false;
        }
        return true;
    }
}
