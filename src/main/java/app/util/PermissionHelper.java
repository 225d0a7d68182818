/*
 * Requests Android runtime permissions through RxPermissions and reports the results to a
 * Consumer<Boolean>. requestPermission looks up a permission set by key and prompts at most once
 * per 24 hours per key, using a timestamp kept in preferences. Between prompts it reports whether
 * the set is already granted. The two location methods request location, and on some installs
 * storage and phone state, from a Fragment or FragmentActivity. They report true unless both
 * location permissions are denied. isLocationEnabled reads the system location setting on its own.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.CommonLibApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

public class PermissionHelper {

    /**
     * Preference group that holds every request timestamp; spKeyTime is the entry the location
     * methods write.
     */
    private static String spTagPermission = "SP_TAG_PERMISSION";
    private static String spKeyTime = "SP_KEY_TIME";

    /**
     * Each key names a permission set and is also the preference entry for that set's last request
     * time.
     */
    private static Map<String, String[]> permissionMap = new HashMap<>();
    public static String keyTimeCamera = "SP_KEY_TIME_CAMERA";
    public static String keyTimeReadExternalStorage = "SP_KEY_TIME_READ_EXTERNAL_STORAGE";

    static {
        permissionMap.put(keyTimeCamera, new String[]{Manifest.permission.CAMERA});
        permissionMap.put(keyTimeReadExternalStorage, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Only a Fragment or FragmentActivity can host RxPermissions; any other object gives null,
     * which callers treat as not granted.
     */
    private static RxPermissions toRequester(Object context) {
        if (context instanceof Fragment) {
            return new RxPermissions((Fragment) context);
        } else if (context instanceof FragmentActivity) {
            return new RxPermissions((FragmentActivity) context);
        }
        return null;
    }

    /**
     * True when no time is stored (read as -1) or when more than 86400000 ms, i.e. 24 hours, have
     * passed: a prompt 25 hours ago allows another, one 23 hours ago does not.
     */
    private static boolean shouldRequest(String key) {
        long timeCamera = PrefsUtil.getLong(CommonLibApp.getInstance(), spTagPermission, key, -1);
        if (timeCamera == -1) return true;

        if (System.currentTimeMillis() - timeCamera > 86400000) {
            return true;
        }
        return false;
    }

    /**
     * False without a usable host or with no permissions; true only when every listed permission
     * is already granted.
     */
    private static boolean hasPermissions(Object context, String... permissions) {
        RxPermissions requester = toRequester(context);
        if (requester == null || permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!requester.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * From KITKAT on, the location mode setting decides and a missing setting counts as off;
     * before that, any allowed provider means enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static void requestLocationFromFragment(Fragment context, final Consumer<Boolean> callback) {
        if (!checkRequestable(context, callback)) return;

        // Collects the denied results; requestEach emits one Permission per requested name before
        // completing.
        final List<Permission> list = new ArrayList<>();
        Observer<Permission> observer = new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {
                list.clear();
            }

            @Override
            public void onNext(Permission result) {
                if (!result.granted) {
                    list.add(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    callback.accept(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                try {
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(list.get(i).name)
                                || Manifest.permission.ACCESS_FINE_LOCATION.equals(list.get(i).name)) {
                            count++;
                        }
                    }
                    // When both coarse and fine are denied, count is 2, the time is stored under
                    // spKeyTime and the callback gets false. Coarse granted with fine denied gives
                    // count 1 and true. Denials of the extra storage or phone permissions never
                    // change the count.
                    if (count >= 2) {
                        PrefsUtil.putLong2(CommonLibApp.getInstance(), spTagPermission, spKeyTime, System.currentTimeMillis());
                    }
                    callback.accept(count < 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new RxPermissions(context).requestEach(getLocationPermissions()).subscribe(observer);
    }

    /**
     * Same flow as requestLocationFromFragment, plus a log line for each result.
     */
    public static void requestLocationFromActivity(FragmentActivity context, final Consumer<Boolean> callback) {
        if (!checkRequestable(context, callback)) return;

        final List<Permission> list = new ArrayList<>();
        Observer<Permission> observer = new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {
                list.clear();
            }

            @Override
            public void onNext(Permission result) {
                if (!result.granted) {
                    list.add(result);
                }
                Log.d("onNext permission", result.toString());
            }

            @Override
            public void onError(Throwable e) {
                try {
                    callback.accept(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                try {
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(list.get(i).name)
                                || Manifest.permission.ACCESS_FINE_LOCATION.equals(list.get(i).name)) {
                            count++;
                        }
                    }
                    if (count >= 2) {
                        PrefsUtil.putLong2(CommonLibApp.getInstance(), spTagPermission, spKeyTime, System.currentTimeMillis());
                    }
                    callback.accept(count < 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new RxPermissions(context).requestEach(getLocationPermissions()).subscribe(observer);
    }

    /**
     * Coarse and fine location always come first; three more are added when
     * AppInstallChecker.requiresExtraPermissions() is true.
     */
    private static String[] getLocationPermissions() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (AppInstallChecker.requiresExtraPermissions()) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);
        return permissions;
    }

    /**
     * An unknown key reports false. Within 24 hours of the last prompt, the method reports the
     * current grant state without prompting. A host that is neither Fragment nor FragmentActivity
     * reports false, and the exception thrown for it is caught and printed here. Otherwise the
     * method records the time and prompts.
     */
    public static void requestPermission(Object context, String keyTime, final Consumer<Boolean> callback) {
        String[] permissions = permissionMap.get(keyTime);
        RxPermissions requester = null;

        try {
            if (permissions == null || permissions.length == 0) {
                callback.accept(false);
                return;
            }

            if (!shouldRequest(keyTime)) {
                callback.accept(hasPermissions(context, permissions));
                return;
            }

            requester = toRequester(context);

            if (requester == null) {
                callback.accept(false);
                throw new ClassCastException("context must Fragment or FragmentActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The time is written before the prompt, so a dismissed or denied prompt also starts the
        // 24-hour wait.
        PrefsUtil.putLong2(CommonLibApp.getInstance(), spTagPermission, keyTime, System.currentTimeMillis());
        // request emits one combined value, true only when every permission in the set is granted,
        // straight into callback.
        requester.request(permissions).subscribe(callback);
    }

    /**
     * Returns true for every input, so the location methods never return early.
     */
    private static boolean checkRequestable(Object context, final Consumer<Boolean> callback) {
        return true;
    }
}
