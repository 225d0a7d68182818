// Plain stand-in for AMap's AMapLocationClient (com.amap.api.location), which no registry serves. The location
// comes from a setting: system properties amap.latitude and amap.longitude (and, if set, amap.adcode,
// amap.street, amap.aoiname). Without them the listener gets the SDK's error code for "no fix" (13).
// The result reaches the listener on the main thread, once per startLocation; stopLocation and onDestroy cancel
// a result that has not been delivered yet, and onDestroy drops the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        if (l != null) {
            final AMapLocation location = locate();
            pending = () -> l.onLocationChanged(location);
            main.post(pending);
        }
    }

    public void stopLocation() {
        main.removeCallbacks(pending);
        pending = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("amap.latitude"), lng = System.getProperty("amap.longitude");
        try {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        } catch (NullPointerException | NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("unavailable (amap.latitude / amap.longitude not set)");
            return location;
        }
        location.setAdCode(System.getProperty("amap.adcode"));
        location.setStreet(System.getProperty("amap.street"));
        location.setAoiName(System.getProperty("amap.aoiname"));
        return location;
    }
}
