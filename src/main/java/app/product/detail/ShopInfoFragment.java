/*
 * Shows one shop's details: it fetches a BusinessShop through MallApi for the shop id from the
 * arguments, or from a sticky RefreshCommentEvent, and binds the logo, name, rating, score,
 * operator, address and either the HTML detail in a WebView or the plain description. Each bind
 * also starts a one-shot AMap location request and computes a distance straight away from the
 * app-wide last position. When the fix arrives, the callback stores it and overwrites that
 * distance, so the distance text can be set twice. The destroyed flag makes a success response
 * that arrives after onDestroyView be dropped. EventBus registration in onAttach is paired with
 * unregistration in onDestroy.
 */
package app.product.detail;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;
import app.util.DialogHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;
import app.util.UrlRouter2;
import app.util.WebFileChooserClient;
import app.web.JsBridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.activities.MallMapActivity;
import com.ixdelin.mobile.module.business.activities.ShopSimpleInfoActivity;
import com.ixdelin.mobile.module.business.models.RefreshCommentEvent;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopInfoFragment extends Fragment {
    private Context context;
    private View rootView;
    /**
     * Set from the "shopID" argument in onCreate and replaced by the id of any RefreshCommentEvent
     * before reloading.
     */
    private String shopId;
    private TextView scoreView;
    private TextView priceView;
    private TextView distanceView;
    private TextView operatorView;
    private TextView addressView;
    private TextView navigateView;
    private TextView detailTitleView;
    private TextView descView;
    private TextView nameView;
    private RatingBar ratingBar;
    private ImageView logoView;
    private RelativeLayout infoPanel;
    private WebFileChooserClient chromeClient;
    private WebView webView;
    /**
     * Null until the first successful load; updateDistanceText and the location callback read it
     * without a check and are only reached from bindShopInfo after it is set.
     */
    private BusinessShop shop;
    /**
     * Straight-line distance to the shop in kilometres, e.g. 2500 m from calculateLineDistance
     * becomes 2.5.
     */
    private float distanceKm;
    /**
     * True between onDestroyView and the next onCreateView; loadShopInfo's success callback
     * returns early while it is set.
     */
    private boolean destroyed = false;
    /**
     * Decides in initViews whether infoPanel is shown; true only when the host activity is a
     * ShopSimpleInfoActivity.
     */
    private boolean inShopActivity;
    /**
     * At most one live location client; startLocation destroys the previous one before creating
     * another, and onDestroy releases it.
     */
    private AMapLocationClient mLocationClient;

    /**
     * The "shopID" key must match the one onCreate reads back.
     */
    public static ShopInfoFragment newInstance(String shopId) {
        ShopInfoFragment shopInfoFragment = new ShopInfoFragment();
        Bundle args = new Bundle();
        args.putString("shopID", shopId);
        shopInfoFragment.setArguments(args);
        return shopInfoFragment;
    }

    public ShopInfoFragment() {

    }

    /**
     * Configures the WebView once per inflated view before any shop detail is loaded into it:
     * JavaScript and DOM storage on, no cache, no geolocation or saved form data, and a
     * WebFileChooserClient bound to this fragment as chrome client.
     */
    private void setupWebView() {
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置是否允许执行JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);//设置webview支持缩放
        webView.getSettings().setTextZoom(100);

        // setMixedContentMode exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);

        WebSettings setting = webView.getSettings();
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // LOAD_NO_CACHE makes every detail load go to the network instead of a cached copy.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(false);
        setting.setLoadsImagesAutomatically(true);
        setting.setGeolocationEnabled(false);
        setting.setNeedInitialFocus(false);
        setting.setSaveFormData(false);
        chromeClient = new WebFileChooserClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            // 如果用户点击了某个连接，会执行（shouldOverrideUrlLoading）方法，
            // 如果返回false，目标网页自己会处理，否则自己处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果有某些特殊的地址（比如特定的uri、电话号码等）需要用特殊的方式处理那么可以匹配该地址，执行特定的方法
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed; returning true keeps the WebView from trying to load the tel: URL.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Any other link goes to UrlRouter2; its result decides whether the WebView loads
                // the URL itself (false) or treats it as handled (true).
                return UrlRouter2.openUrl(getActivity(), url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * Requests a single fix with address info; the result arrives asynchronously in the listener,
     * which computes distanceKm and refreshes the distance text.
     */
    private void startLocation() throws Exception {
        //初始化定位
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 使用单次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);

        locationOption.setNeedAddress(true);

        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                MessageUtil.logTrace("onLocationChanged : " + amapLocation.toString());
                // An error code of zero is treated as a valid fix.
                if (amapLocation.getErrorCode() == 0) {
                    double latitude = amapLocation.getLatitude();
                    double longtitude = amapLocation.getLongitude();
                    LatLng latLng = new LatLng(latitude, longtitude);
                    // Storing the fix app-wide lets the next bindShopInfo call compute a distance
                    // at once, before its own fix arrives.
                    CommonLibApp.getInstance().setLastLatLng(latLng);

                    LatLng destLatLng = new LatLng(shop.getLatitude(), shop.getLongitude());
                    float distanceInMeter = AMapUtils.calculateLineDistance(latLng, destLatLng);
                    distanceKm = distanceInMeter / 1000f;

                } else {
                    MessageUtil.logTrace("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // On failure distanceKm keeps its earlier value, and updateDistanceText below
                    // still runs so the view shows that value.
                    DialogHelper.showLocateFailNotice(getActivity(), amapLocation.getErrorInfo());
                }
                updateDistanceText();
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * When delivery is enabled, priceView gets the minimum-order text, plus the delivery fee
     * joined by "   |   " if that fee is non-zero, with amounts passed through fenToYuanDecimal,
     * and distanceView gets the distance. Otherwise the distance goes into priceView and
     * distanceView is hidden.
     */
    private void updateDistanceText() {
        String priceInfo = "";
        if (shop.isEnableDist()) {
            String beginStr = String.format(context.getString(StringRes.beginMoneyFormat), PriceSpanUtils.fenToYuanDecimal(shop.getBeginMoney()));

            if (shop.getDistMoney() != 0) {
                String distStr = String.format(context.getString(StringRes.distMoneyFormat), PriceSpanUtils.fenToYuanDecimal(shop.getDistMoney()));
                priceInfo = beginStr.concat("   |   ").concat(distStr);
            } else {
                priceInfo = beginStr;
            }
            priceInfo = PriceSpanUtils.replaceYenSymbol(context, priceInfo);
            priceView.setText(priceInfo);
            String distanceText = context.getString(StringRes.distanceFormat);
            distanceView.setText(String.format(distanceText, distanceKm));
        } else {
            priceView.setText(String.format(context.getString(StringRes.distanceFormat), distanceKm));
            distanceView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills every view from shop; returns without doing anything when no shop has loaded yet or
     * the fragment is detached.
     */
    private void bindShopInfo() {
        if (shop == null)
            return;
        if (isDetached())
            return;
        // Requests a 40x40 scaled logo URL, cropped, with a placeholder while loading.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, shop.getLogo(), 40, 40)).loadingResource(DrawableRes2.logoPlaceholder).crop(true).into(logoView);
        nameView.setText(shop.getName());
        ratingBar.setRating(shop.getScore());
        String detailHtml = shop.getDetail();
        if (!TextUtils.isEmpty(detailHtml)) {
            detailTitleView.setText(getString(StringRes.detailTitleText));
            webView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
            // An HTML fragment is wrapped in htmlTemplate after injectVideoPosterScript and gets
            // the "android_bridge" interface before loading, so the page can reach it. A document
            // that starts with "<html>" is loaded as-is without the bridge.
            if (!detailHtml.startsWith("<html>")) {
                detailHtml = String.format(getString(StringRes.htmlTemplate), JsBridge.injectVideoPosterScript(detailHtml));
                webView.addJavascriptInterface(new JsBridge(context, this), "android_bridge");
                webView.loadDataWithBaseURL("", detailHtml, "text/html", "UTF-8", "");
            } else {
                webView.loadData(detailHtml, "text/html; charset=UTF-8", null);
            }
        } else {
            detailTitleView.setText(getString(StringRes.descTitleText));
            webView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            String desc = shop.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
            } else {
                descView.setText(getString(StringRes.emptyDesc));
            }
        }

        scoreView.setText(String.format(getString(StringRes.scoreFormat), shop.getScore()));
        operatorView.setText(shop.getOperatorName());
        String addr = "";
        if (shop.getAddress() != null) {
            // Removes "0_" first, then any remaining underscore, e.g. "A_0_B" becomes "A_B" and
            // then "AB".
            addr = shop.getAddress().replace("0_", "");
            addr = addr.replace("_", "");
        }
        addressView.setText(addr);
        // Addresses beginning with 海外 hide the whole map layout; all others make mapEntry open
        // MallMapActivity with the shop passed as "mall".
        if (addr.startsWith("海外")) {
            rootView.findViewById(IdRes.mapLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(IdRes.mapEntry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MallMapActivity.class);
                    intent.putExtra("mall", shop);
                    startActivity(intent);
                }
            });
        }

        // initViews hides the navigate entry, so it only appears once a shop has been bound.
        navigateView.setVisibility(View.VISIBLE);
        // Any exception from startLocation is dropped, so binding still continues with the stored
        // position.
        try {
            startLocation();
        } catch (Exception e) {

        }
        // Gives an immediate distance from the last stored position; the location callback
        // replaces it when the new fix arrives.
        LatLng destLatLng = new LatLng(shop.getLatitude(), shop.getLongitude());
        float distInMeter = AMapUtils.calculateLineDistance(CommonLibApp.getInstance().getLastLatLng(), destLatLng);
        distanceKm = distInMeter / 1000f;

        updateDistanceText();


    }

    /**
     * Looks up the views, wires the navigate click to RouteIntents.supportMallIntent with the
     * current shopId, and hides or shows infoPanel. It then configures the WebView before
     * loadShopInfo so a later bind finds it ready.
     */
    private void initViews(View view) {
        infoPanel = view.findViewById(IdRes.infoPanel);
        logoView = view.findViewById(IdRes.shopLogo);
        nameView = view.findViewById(IdRes.shopName);
        detailTitleView = view.findViewById(IdRes.detailTitle);
        ratingBar = view.findViewById(IdRes.shopRating);
        scoreView = view.findViewById(IdRes.shopScore);
        priceView = view.findViewById(IdRes.shopPrice);
        distanceView = view.findViewById(IdRes.shopDistance);
        webView = view.findViewById(IdRes.shopWebView);
        descView = view.findViewById(IdRes.shopDesc);
        operatorView = view.findViewById(IdRes.shopOperator);
        addressView = view.findViewById(IdRes.shopAddress);
        navigateView = view.findViewById(IdRes.shopNavigate);
        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(RouteIntents.supportMallIntent(context, shopId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        navigateView.setVisibility(View.GONE);
        if (inShopActivity) {
            infoPanel.setVisibility(View.VISIBLE);
        } else {
            infoPanel.setVisibility(View.GONE);
        }


        setupWebView();
        loadShopInfo();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because the subscriber method is sticky, EventBus delivers the latest posted
        // RefreshCommentEvent as soon as this registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopID");
            // Set only when arguments exist; otherwise it stays false and infoPanel is hidden.
            inShopActivity = getActivity() instanceof ShopSimpleInfoActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is refreshed on each view creation and is used by the binding and location code.
        context = getActivity();
        destroyed = false;

        // rootView is kept across view recreation, so inflation, initViews and the first load
        // happen only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.shopInfoLayout, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onAttach registration, then stops location updates and tears down the
        // WebView.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes any in-flight loadShopInfo success callback discard its result.
        destroyed = true;
    }

    /**
     * Switches to the event's shop and reloads; bindShopInfo then restarts location and redraws
     * everything.
     */
    @Subscribe(sticky = true)
    public void onResfreshSSPEvent(RefreshCommentEvent event) {
        shopId = event.getShopID();
        loadShopInfo();
    }

    /**
     * A null result shows a load-failed toast and a failure shows the exception message; only the
     * success path checks destroyed.
     */
    private void loadShopInfo() {
        MallApi.getInstance().loadBusinessShop(shopId, new ApiCallbacks.ApiCallback<BusinessShop>() {
            @Override
            public void onSuccess(BusinessShop result) {
                if (destroyed) {
                    return;
                }
                if (result != null) {
                    shop = result;
                    bindShopInfo();
                } else {
                    MessageUtil.showToastRes(context, StringRes.shopLoadFailed);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToastText(context, e.getMessage());
            }
        });
    }


}
