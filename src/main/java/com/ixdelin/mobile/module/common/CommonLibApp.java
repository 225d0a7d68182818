package com.ixdelin.mobile.module.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ApiConfig;

import com.amap.api.maps.model.LatLng;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import com.maxleap.MLInstallation;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application the manifest names; every screen reaches it through {@link #getInstance()}.
 */
public class CommonLibApp extends Application {
    /**
     * The setting that points the API clients at a server (the stand-in backend in runs and
     * tests); without it they use ApiConfig's base URL.
     */
    public static final String API_BASE_URL = "api.base.url";

    public static int categoryStyle;
    public static int shopCategoryStyle;
    public static int displayMode;
    public static int layoutStyle;

    private static CommonLibApp instance;

    public int imUnreadCount;

    /** Numbers the server sends as "" or "null" read as 0, and a list field that is no array as null. */
    private final Gson gson = new com.google.gson.GsonBuilder()
            .registerTypeAdapter(Integer.class, new app.json.IntegerAdapter())
            .registerTypeAdapter(int.class, new app.json.IntegerAdapter())
            .registerTypeAdapter(Double.class, new app.json.DoubleAdapter())
            .registerTypeAdapter(double.class, new app.json.DoubleAdapter())
            .registerTypeAdapter(Long.class, new app.json.LongAdapter())
            .registerTypeAdapter(long.class, new app.json.LongAdapter())
            .registerTypeHierarchyAdapter(java.util.List.class, new app.json.GsonListDeserializer())
            .create();
    private Handler handler;
    private Retrofit retrofit;
    private String zoneCodeId;
    private String areaId;
    private String geoAreaId;
    private boolean communityChanged;
    private boolean addressChosen;
    private HPVisualConfigBBC visualConfig;
    private LatLng location = new LatLng(0, 0);
    private LatLng latLng = new LatLng(0, 0);
    private LatLng currentLatLng;
    private LatLng lastLatLng;

    public static CommonLibApp getInstance() {
        return instance;
    }

    /**
     * The base URL for a client whose own host is {@code defaultUrl}: the setting when given.
     */
    public static String baseUrl(String defaultUrl) {
        return System.getProperty(API_BASE_URL, defaultUrl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoaderHelper.init(this);
        app.notify.NotificationHelper.createChannels(this);
        importRegions();
    }

    /** The regions the address pickers read (res/raw/districts.json), imported at the first start. */
    private void importRegions() {
        if (!getDatabasePath(app.util.ProvinceDatabase.DATABASE_NAME).exists()) {
            try {
                app.util.AddressUtils.importAddressData(this, new org.json.JSONObject(
                        app.util.StreamUtil.readStreamToString(getResources().openRawResource(R.raw.districts))));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public <T> T createApi(Class<T> service) {
        if (retrofit == null) {
            String url = baseUrl(ApiConfig.maxLeapBaseUrl);
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                        // the app and the signed-in user go with every call
                        Request.Builder request = chain.request().newBuilder().header("X-ML-AppId", getAppId());
                        String token = AccountManager.getInstance().getSessionToken(this);
                        if (!TextUtils.isEmpty(token) && chain.request().header("X-ML-Session-Token") == null) {
                            request.header("X-ML-Session-Token", token);
                        }
                        return chain.proceed(request.build());
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // answers reach the callbacks on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(service);
    }

    public String getAppId() {
        return getString(R.string.app_id);
    }

    public String getMallId() {
        return getString(R.string.mall_id);
    }

    /**
     * The scope of shop queries: the mall when the build serves one, else the app.
     */
    public String getShopQueryId() {
        return TextUtils.isEmpty(getMallId()) ? getAppId() : getMallId();
    }

    public String getPlatformId() {
        return getString(R.string.platform_id);
    }

    public Gson getGson() {
        return gson;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public String getZoneCodeId() {
        return zoneCodeId;
    }

    public void setZoneCodeId(String zoneCodeId) {
        this.zoneCodeId = zoneCodeId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getGeoAreaId() {
        return geoAreaId;
    }

    public void setGeoAreaId(String geoAreaId) {
        this.geoAreaId = geoAreaId;
    }

    public boolean isCommunityChanged() {
        return communityChanged;
    }

    public void setCommunityChanged(boolean communityChanged) {
        this.communityChanged = communityChanged;
    }

    public boolean isAddressChosen() {
        return addressChosen;
    }

    public void setAddressChosen(boolean addressChosen) {
        this.addressChosen = addressChosen;
    }

    public String getInstallationId() {
        return MLInstallation.getCurrentInstallation().getInstallationId();
    }

    /** Where shops and items are searched around. */
    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /** The device's own position, null until it is located. */
    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    /**
     * The IM session is the MaxLeap client's own; its stand-in never signs in, so there is none
     * to close here.
     */
    public void closeImSession() {
    }

    /** Drops the IM message timestamps kept on the device. */
    public void clearImCache() {
        getSharedPreferences("im_message_ts_file", MODE_PRIVATE).edit().clear().apply();
    }

    public void resetImState() {
        imUnreadCount = 0;
    }

    /** A user has just signed in: the unread count kept for the one before no longer applies. */
    public void onUserLogin() {
        resetImState();
    }

    /** The home page's layout as the server gave it, null until loaded. */
    public HPVisualConfigBBC getVisualConfig() {
        return visualConfig;
    }

    public void setVisualConfig(HPVisualConfigBBC visualConfig) {
        this.visualConfig = visualConfig;
    }

    /** The zone id of the delivery address last picked, null when none. */
    private String addressZoneCodeId;
    /** Products carrying member levels may be put in the cart only by members of those levels. */
    private boolean levelCheckEnabled = true;
    /** When set, the cart is kept on the device only and not read back from the server. */
    private boolean cartSyncDisabled;
    /** The server cart as last read or changed: one entry per cart line (objectId = shop cart id). */
    private final java.util.List<com.ixdelin.mobile.module.common.models.CachedProduct> cachedProducts = new java.util.ArrayList<>();

    public String getAddressZoneCodeId() {
        return addressZoneCodeId;
    }

    public void setAddressZoneCodeId(String addressZoneCodeId) {
        this.addressZoneCodeId = addressZoneCodeId;
    }

    public boolean isLevelCheckEnabled() {
        return levelCheckEnabled;
    }

    public void setLevelCheckEnabled(boolean levelCheckEnabled) {
        this.levelCheckEnabled = levelCheckEnabled;
    }

    public boolean isCartSyncDisabled() {
        return cartSyncDisabled;
    }

    public void setCartSyncDisabled(boolean cartSyncDisabled) {
        this.cartSyncDisabled = cartSyncDisabled;
    }

    public java.util.List<com.ixdelin.mobile.module.common.models.CachedProduct> getCachedProducts() {
        return cachedProducts;
    }

    /** Replaces the cached cart with the lines just read from the server. */
    public void updateCachedProducts(java.util.List<com.ixdelin.mobile.module.common.models.CachedProduct> products) {
        cachedProducts.clear();
        cachedProducts.addAll(products);
    }

    public void addCartProduct(com.ixdelin.mobile.module.common.models.CachedProduct product) {
        cachedProducts.add(product);
    }

    public void updateCartProductCount(String shopCartId, int count) {
        for (com.ixdelin.mobile.module.common.models.CachedProduct product : cachedProducts) {
            if (shopCartId.equals(product.getObjectId())) {
                product.setCount(count);
            }
        }
    }

    public void removeCartProduct(String shopCartId) {
        for (java.util.Iterator<com.ixdelin.mobile.module.common.models.CachedProduct> it = cachedProducts.iterator(); it.hasNext(); ) {
            if (shopCartId.equals(it.next().getObjectId())) {
                it.remove();
            }
        }
    }
}
