/*
 * Location helpers: a point-in-polygon test on DistScope coordinates, a check that a location
 * provider is on, and checks that AMap is configured and switched on.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.models.DistScope;

import java.util.List;

public class GeoUtils {
    /**
     * Casts a ray from the point toward larger latitude and flips result at each edge it crosses,
     * so an odd count means inside. An edge counts only when the point's longitude lies in its
     * half-open span [min, max), so a shared vertex is counted once; an empty list gives false.
     */
    public static boolean isInsidePolygon(DistScope distScope, List<DistScope> poly) {
        int i, j;
        boolean result = false;
        for (i = 0; i < poly.size(); i++) {
            j = (i + 1) % poly.size();

            // Edges with equal longitudes are skipped, which also keeps the division below from
            // dividing by zero.
            if ((poly.get(i).longitude == poly.get(j).longitude) || (distScope.longitude < Math.min(poly.get(i).longitude, poly.get(j).longitude)) || (distScope.longitude >= Math.max(poly.get(i).longitude, poly.get(j).longitude))) {
                continue;
            }
            // Interpolates the edge's latitude at the point's longitude, e.g. edge (lon 0, lat 0)
            // to (lon 4, lat 2) at lon 2 gives lat 1, so a point at lat 0.5 crosses it.
            if ((distScope.longitude - poly.get(i).longitude) * (poly.get(j).latitude - poly.get(i).latitude) / (poly.get(j).longitude - poly.get(i).longitude) + poly.get(i).latitude > distScope.latitude) {
                result = !result;
            }
        }
        return result;
    }

    /**
     * True if either the GPS or the network provider is on; a provider whose check throws counts
     * as off.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        try {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean network = false;
        try {
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gps || network;
    }

    /**
     * An absent meta-data bundle throws NullPointerException, which is caught, so it and an empty
     * key both give false.
     */
    public static boolean hasAmapApiKey(Context context) {
        boolean success = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData.getString("com.amap.api.v2.apikey");
            success = !TextUtils.isEmpty(key);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static boolean isWithinDistance(LatLng A, LatLng B, float meters) {
        float distance = AMapUtils.calculateLineDistance(A, B);
        // Strictly less than: a distance exactly equal to meters returns false.
        return distance < meters;
    }

    public static boolean isAmapEnabled(Context context) {
        // The resource flag is checked first, so the package lookup runs only when it equals 1.
        return context.getResources().getInteger(IntResources.amapEnabled) == 1 && GeoUtils.hasAmapApiKey(context);
    }
}
