/*
 * Routes in-app and external links to Android screens. openUrl is the central dispatcher: after a
 * one-second debounce it sorts a link by host, scheme and path segments. Links on the two web
 * hosts go to a handler chosen by segment count, and dial, intent, mini-program, app-scheme and
 * "maxh5"/"spa" links go to their own launchers. The segment handlers build an
 * "ixdelin.action.goto" intent whose data URI names the target screen, and some first fetch a
 * category or CMS record through CommonApiManager and start the screen in the callback. getModules
 * builds the module list from resource settings and loaders, and openUrl keeps it in a static
 * cache for routing by module name, while handleIxdelinUrl and openWebUrl wrap openUrl and
 * openWebUrl opens a browser or WebViewActivity when openUrl returns false.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Category;
import com.ixdelin.mobile.module.common.models.Cms;
import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.CommonCategoryMongo;
import com.ixdelin.mobile.module.common.models.CustomModule;
import com.ixdelin.mobile.module.common.models.Module;
import com.ixdelin.mobile.module.common.models.ReserveCategory;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the debounce timestamp and the module cache are shared by every
 * caller in the process.
 */
public class UrlRouter2 {

    /**
     * Time in milliseconds of the last openUrl call that passed the one-second gate; each accepted
     * call overwrites it before the url is looked at.
     */
    private static long lastOpenTime;

    /**
     * Rebuilt by each getModules call while cachedModules is null; getModules returns this very
     * object, so when openUrl stores the result, cachedModules refers to it.
     */
    private static ArrayList<Module> moduleList;
    /**
     * Filled by openUrl and openSingleSegmentUrl from getModules when it is null or empty; once it
     * is set, getModules returns it without reading resources again.
     */
    private static ArrayList<Module> cachedModules;

    /**
     * Returns the module list. While cachedModules is null it rebuilds moduleList from resources
     * on every call and does not store it in cachedModules itself; the routing callers do that.
     * The list keeps insertion order: built-ins product through cashier, then ModuleRegistry
     * results, gamble through feed, ModuleLoader and then ModuleLoader2 results, then pcart
     * through errand. No sorting is done here.
     */
    public static ArrayList<Module> getModules(Context context) {
        if (null == cachedModules) {
            moduleList = new ArrayList<>();

            // the per-module "disabled" flags only apply when this setting is 0
            boolean hideDisabled = context.getResources().getInteger(R.integer.module_sequence_visibility) == 0;

            // Every built-in block follows this pattern: the module is added only when its
            // module_sequence_* integer is below 1001, and that integer is passed on as the
            // module's sequence. Example: product sequence 5 with module_product_disabled true
            // gives a disabled product module when module_sequence_visibility is 0, and an enabled
            // one when it is 1.
            if (context.getResources().getInteger(R.integer.module_sequence_product) < 1001) {
                moduleList.add(new Module("product", context.getResources().getInteger(R.integer.module_sequence_product),
                        context.getString(R.string.product_module_name),
                        context.getString(R.string.product_module_intro),
                        context.getString(R.string.product_module_intro2),
                        context.getString(R.string.app_shortcut_name_product),
                        R.drawable.module_product, hideDisabled && context.getResources().getBoolean(R.bool.module_product_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_order) < 1001) {
                moduleList.add(new Module("order", context.getResources().getInteger(R.integer.module_sequence_order),
                        context.getString(R.string.order_module_name),
                        context.getString(R.string.order_module_intro),
                        context.getString(R.string.order_module_intro2),
                        context.getString(R.string.app_shortcut_name_order),
                        R.drawable.module_order, hideDisabled && context.getResources().getBoolean(R.bool.module_order_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_member) < 1001) {
                moduleList.add(new Module("member", context.getResources().getInteger(R.integer.module_sequence_member),
                        context.getString(R.string.member_module_name),
                        context.getString(R.string.member_module_intro),
                        context.getString(R.string.member_module_intro2),
                        context.getString(R.string.app_shortcut_name_member),
                        R.drawable.module_member, hideDisabled && context.getResources().getBoolean(R.bool.module_member_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_shop) < 1001) {
                moduleList.add(new Module("shop", context.getResources().getInteger(R.integer.module_sequence_shop),
                        context.getString(R.string.shop_module_name),
                        context.getString(R.string.shop_module_intro),
                        context.getString(R.string.shop_module_intro2),
                        context.getString(R.string.app_shortcut_name_shop),
                        R.drawable.module_shop, hideDisabled && context.getResources().getBoolean(R.bool.module_shop_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_coupon) < 1001) {
                moduleList.add(new Module("coupon", context.getResources().getInteger(R.integer.module_sequence_coupon),
                        context.getString(R.string.coupon_module_name),
                        context.getString(R.string.coupon_module_intro),
                        context.getString(R.string.coupon_module_intro2),
                        context.getString(R.string.app_shortcut_name_coupon),
                        R.drawable.module_coupon, hideDisabled && context.getResources().getBoolean(R.bool.module_coupon_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_reservation) < 1001) {
                moduleList.add(new Module("reservation", context.getResources().getInteger(R.integer.module_sequence_reservation),
                        context.getString(R.string.reserve_module_name),
                        context.getString(R.string.reserve_module_intro),
                        context.getString(R.string.reserve_module_intro2),
                        context.getString(R.string.app_shortcut_name_reserve),
                        R.drawable.module_reservation, hideDisabled && context.getResources().getBoolean(R.bool.module_reservation_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_support) < 1001) {
                moduleList.add(new Module("support", context.getResources().getInteger(R.integer.module_sequence_support),
                        context.getString(R.string.support_module_name),
                        context.getString(R.string.support_module_intro),
                        context.getString(R.string.support_module_intro2),
                        context.getString(R.string.app_shortcut_name_support),
                        R.drawable.module_support, hideDisabled && context.getResources().getBoolean(R.bool.module_support_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_live) < 1001) {
                moduleList.add(new Module("live", context.getResources().getInteger(R.integer.module_sequence_live),
                        context.getString(R.string.live_module_name),
                        context.getString(R.string.live_module_intro),
                        context.getString(R.string.live_module_intro2),
                        context.getString(R.string.app_shortcut_name_live),
                        R.drawable.module_live, hideDisabled && context.getResources().getBoolean(R.bool.module_live_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_cashier) < 1001) {
                moduleList.add(new Module("cashier", context.getResources().getInteger(R.integer.module_sequence_cashier),
                        context.getString(R.string.cashier_module_name),
                        context.getString(R.string.cashier_module_intro),
                        context.getString(R.string.cashier_module_intro2),
                        context.getString(R.string.app_shortcut_name_cashier),
                        R.drawable.module_cashier, hideDisabled && context.getResources().getBoolean(R.bool.module_cashier_disabled)));
            }

            // ModuleRegistry's modules go between cashier and gamble; a null or empty result adds
            // nothing. The list is logged before the check, so a null result logs as "null".
            ArrayList<Module> articleModules = ModuleRegistry.loadModules(context);
            MessageUtil.logTrace("articleModules : " + articleModules);
            if (null != articleModules && !articleModules.isEmpty()) {
                moduleList.addAll(articleModules);
            }

            if (context.getResources().getInteger(R.integer.module_sequence_gamble) < 1001) {
                moduleList.add(new Module("gamble", context.getResources().getInteger(R.integer.module_sequence_gamble),
                        context.getString(R.string.gamble_module_name),
                        context.getString(R.string.gamble_module_intro),
                        context.getString(R.string.gamble_module_intro2),
                        context.getString(R.string.app_shortcut_name_gamble),
                        R.drawable.module_gamble, hideDisabled && context.getResources().getBoolean(R.bool.module_gamble_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_im) < 1001) {
                moduleList.add(new Module("im", context.getResources().getInteger(R.integer.module_sequence_im),
                        context.getString(R.string.im_module_name),
                        context.getString(R.string.im_module_intro),
                        context.getString(R.string.im_module_intro2),
                        context.getString(R.string.app_shortcut_name_im),
                        R.drawable.module_im, hideDisabled && context.getResources().getBoolean(R.bool.module_im_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_circle) < 1001) {
                moduleList.add(new Module("circle", context.getResources().getInteger(R.integer.module_sequence_circle),
                        context.getString(R.string.circle_module_name),
                        context.getString(R.string.circle_intro),
                        context.getString(R.string.circle_intro2),
                        context.getString(R.string.app_shortcut_name_circle),
                        R.drawable.module_circle, hideDisabled && context.getResources().getBoolean(R.bool.module_circle_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_forum) < 1001) {
                moduleList.add(new Module("forum", context.getResources().getInteger(R.integer.module_sequence_forum),
                        context.getString(R.string.forum_module_name),
                        context.getString(R.string.forum_module_intro),
                        context.getString(R.string.forum_module_intro2),
                        context.getString(R.string.app_shortcut_name_forum),
                        R.drawable.module_forum, hideDisabled && context.getResources().getBoolean(R.bool.module_forum_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_feed) < 1001) {
                // For feed, when is_agency is true the third constructor argument is the fully
                // qualified FeedNewFragment class name instead of the feed_content string; the
                // other arguments stay the same.
                moduleList.add(new Module("feed", context.getResources().getInteger(R.integer.module_sequence_feed),
                        context.getResources().getBoolean(R.bool.is_agency) ? "com.ixdelin.mobile.module.feed.fragments.FeedNewFragment" : context.getString(R.string.feed_content),
                        context.getString(R.string.feed_content_intro),
                        context.getString(R.string.feed_module_intro2),
                        context.getString(R.string.app_shortcut_name_feed),
                        R.drawable.module_feed, hideDisabled && context.getResources().getBoolean(R.bool.module_feed_disabled)));
            }

            // ModuleLoader results, then ModuleLoader2 results, follow feed; both are logged under
            // the same "customModules" label and skipped when null or empty.
            ArrayList<Module> customModules = ModuleLoader.loadModules(context);
            MessageUtil.logTrace("customModules : " + customModules);
            if (null != customModules) {
                if (!customModules.isEmpty()) {
                    moduleList.addAll(customModules);
                }
            }


            ArrayList<Module> customModules2 = ModuleLoader2.loadModules(context);
            MessageUtil.logTrace("customModules : " + customModules2);
            if (null != customModules2) {
                if (!customModules2.isEmpty()) {
                    moduleList.addAll(customModules2);
                }
            }

            if (context.getResources().getInteger(R.integer.module_sequence_pcart) < 1001) {
                moduleList.add(new Module("pcart", context.getResources().getInteger(R.integer.module_sequence_pcart),
                        context.getString(R.string.pcart_module_name),
                        context.getString(R.string.pcart_module_intro),
                        context.getString(R.string.pcart_module_intro2),
                        context.getString(R.string.app_shortcut_name_pcart),
                        R.drawable.module_pcart, hideDisabled && context.getResources().getBoolean(R.bool.module_pcart_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_pcategory) < 1001) {
                moduleList.add(new Module("pcategory", context.getResources().getInteger(R.integer.module_sequence_pcategory),
                        context.getString(R.string.pcategory_module_name),
                        context.getString(R.string.pcategory_module_intro),
                        context.getString(R.string.pcategory_module_intro2),
                        context.getString(R.string.app_shortcut_name_pcategory),
                        R.drawable.module_pcategory, hideDisabled && context.getResources().getBoolean(R.bool.module_pcategory_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_mall) < 1001) {
                moduleList.add(new Module("mall", context.getResources().getInteger(R.integer.module_sequence_mall),
                        context.getString(R.string.mall_module_name),
                        context.getString(R.string.mall_module_intro),
                        context.getString(R.string.mall_module_intro2),
                        context.getString(R.string.app_shortcut_name_mall),
                        R.drawable.module_mall, hideDisabled && context.getResources().getBoolean(R.bool.module_mall_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_morder) < 1001) {
                moduleList.add(new Module("morder", context.getResources().getInteger(R.integer.module_sequence_morder),
                        context.getString(R.string.morder_module_name),
                        context.getString(R.string.morder_module_intro),
                        context.getString(R.string.morder_module_intro2),
                        context.getString(R.string.app_shortcut_name_morder),
                        R.drawable.module_morder, hideDisabled && context.getResources().getBoolean(R.bool.module_morder_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_mcart) < 1001) {
                moduleList.add(new Module("mcart", context.getResources().getInteger(R.integer.module_sequence_mcart),
                        context.getString(R.string.mcart_module_name),
                        context.getString(R.string.mcart_module_intro),
                        context.getString(R.string.mcart_module_intro2),
                        context.getString(R.string.app_shortcut_name_mcart),
                        R.drawable.module_mcart, hideDisabled && context.getResources().getBoolean(R.bool.module_mcart_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_mcategory) < 1001) {
                moduleList.add(new Module("mcategory", context.getResources().getInteger(R.integer.module_sequence_mcategory),
                        context.getString(R.string.mcategory_module_name),
                        context.getString(R.string.mcategory_module_intro),
                        context.getString(R.string.mcategory_module_intro2),
                        context.getString(R.string.app_shortcut_name_mcategory),
                        R.drawable.module_mcategory, hideDisabled && context.getResources().getBoolean(R.bool.module_mcategory_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_mrcategory) < 1001) {
                moduleList.add(new Module("mrcategory", context.getResources().getInteger(R.integer.module_sequence_mrcategory),
                        context.getString(R.string.mrcategory_module_name),
                        context.getString(R.string.mrcategory_module_intro),
                        context.getString(R.string.mrcategory_module_intro2),
                        context.getString(R.string.app_shortcut_name_mrcategory),
                        R.drawable.module_mrcategory, hideDisabled && context.getResources().getBoolean(R.bool.module_mrcategory_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_mallshop) < 1001) {
                moduleList.add(new Module("mallshop", context.getResources().getInteger(R.integer.module_sequence_mallshop),
                        context.getString(R.string.mallshop_module_name),
                        context.getString(R.string.mallshop_module_intro),
                        context.getString(R.string.mallshop_module_intro2),
                        context.getString(R.string.app_shortcut_name_mallshop),
                        R.drawable.module_mallshop, hideDisabled && context.getResources().getBoolean(R.bool.module_mallshop_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_chainShop) < 1001) {
                moduleList.add(new Module("chainShop", context.getResources().getInteger(R.integer.module_sequence_chainShop),
                        context.getString(R.string.chainshop_module_name),
                        context.getString(R.string.chainshop_module_intro),
                        context.getString(R.string.chainshop_module_intro2),
                        context.getString(R.string.app_shortcut_name_chainShop),
                        R.drawable.module_chainshop, hideDisabled && context.getResources().getBoolean(R.bool.module_chainShop_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_message) < 1001) {
                moduleList.add(new Module("message", context.getResources().getInteger(R.integer.module_sequence_message),
                        context.getString(R.string.message_module_name),
                        context.getString(R.string.message_module_intro),
                        context.getString(R.string.message_module_intro2),
                        context.getString(R.string.app_shortcut_name_message),
                        R.drawable.module_message, hideDisabled && context.getResources().getBoolean(R.bool.module_message_disabled)));
            }

            if (context.getResources().getInteger(R.integer.module_sequence_errand) < 1001) {
                moduleList.add(new Module("errand", context.getResources().getInteger(R.integer.module_sequence_errand),
                        context.getString(R.string.errand_module_name),
                        context.getString(R.string.errand_module_intro),
                        context.getString(R.string.errand_module_intro2),
                        context.getString(R.string.app_shortcut_name_errand),
                        R.drawable.module_errand, hideDisabled && context.getResources().getBoolean(R.bool.module_errand_disabled)));
            }

            // The returned list is the static moduleList object; a later rebuild assigns a new
            // list to moduleList and leaves lists returned earlier unchanged.
            return moduleList;
        } else {
            // Once cachedModules is set, the resource settings are not read again, so later
            // changes to them do not alter the returned list.
            return cachedModules;
        }
    }

    /**
     * Entry point for intercepted page links. A null url is not consumed. With loginWithVisitor
     * set, a ixdelin.cn link whose path is exactly "/member" starts the visitor-aware login check
     * instead of routing. Every other link, and any exception while checking, goes to openUrl.
     */
    public static boolean handleIxdelinUrl(Context context, String url, boolean loginWithVisitor) {
        MessageUtil.logTrace("shouldOverrideUrlLoading url : " + url);

        if (null == url) {
            return false;
        }

        // The host test is a substring match on the whole url. With loginWithVisitor false even
        // "/member" goes to openUrl, whose single-segment route calls loginIfNeeded instead of the
        // visitor-aware check.
        if (loginWithVisitor && url.contains("www.ixdelin.cn")) {
            List<String> segments = Uri.parse(url).getPathSegments();
            MessageUtil.logTrace("shouldOverrideUrlLoading segments : " + segments);
            try {
                if (segments.size() == 1 && segments.get(0).equals("member")) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                }
            } catch (Exception e) {
                return openUrl(context, url);
            }
        }
        return openUrl(context, url);
    }

    /**
     * @return true 表示url是路由以内url，false表示路由以外url;
     */

    public static boolean openUrl(Context context, String... value) {
        // 时间控制
        if (System.currentTimeMillis() - lastOpenTime < 1000) {
            // A call within 1000 ms of the last accepted one returns false without routing, so
            // callers such as openWebUrl treat the link as unhandled. Example: accepted at t=5000,
            // a call at t=5600 is rejected and a call at t=6000 passes.
            return false;
        }
        // The window restarts before the url is checked, so even a call that then returns false
        // for a null url blocks routing for the next second.
        lastOpenTime = System.currentTimeMillis();

        // Only the first argument is the link; the whole array, with an optional title at index 1,
        // is passed on to the segment handlers, UrlRouter.route and PayRouter.
        String url = value[0];
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
        }
        MessageUtil.logTrace("shouldOverrideUrlLoading url : " + url);

        if (null == url) {
            return false;
        }

        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();

        // spa 地址
        if (url.contains("www.ixdelin.cn") || url.contains("www.leapcloud.cn")) {
            MessageUtil.logTrace("shouldOverrideUrlLoading segments : " + segments);

            if (null != segments && !segments.isEmpty()) {

                try {
                    if (segments.size() == 4) {
                        return openFourSegmentUrl(context, value);
                    } else if (segments.size() == 3) {
                        return openThreeSegmentUrl(context, value);
                    } else if (segments.size() == 2) {
                        return openTwoSegmentUrl(context, value);
                    } else if (segments.size() == 1) {
                        return openSingleSegmentUrl(context, url);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        } else if (uri.getScheme() != null && uri.getScheme().startsWith("gensee")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (url.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // a start failure on this path is not caught here.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("intent:")) {
            try {
                // URI_INTENT_SCHEME parses the "intent:" form, including the action, data, package
                // and extras written into the link.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // only let web links reach browsable activities, never a fixed component
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                } else {
                    // When no activity resolves, the user is sent to the market listing for the
                    // package named in the intent; false is returned only when no market app
                    // resolves either.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(marketIntent);
                        return true;
                    }
                    return false;
                }
            } catch (URISyntaxException e) {
                // A malformed intent url returns false, so the caller handles it as an ordinary
                // link.
                return false;
            }
        } else if (null != segments && (segments.contains("maxh5") || segments.contains("spa"))) {
            // The module cache is filled on first use; UrlRouter.route receives the cached list
            // and the full argument array.
            if (null == cachedModules || cachedModules.isEmpty()) {
                cachedModules = getModules(context);
            }
            return UrlRouter.route(context, cachedModules, value);
        } else if ((null != segments && segments.contains("maxMapp")) || url.contains("maxMapp")) {
            // Without a configured mini-program app id this branch does nothing and the method
            // ends with false.
            String appId = context.getString(R.string.app_id_wxminiapp);

            if (!TextUtils.isEmpty(appId)) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = url.split("/")[2]; // 填小程序原始id

                String path = url.substring(Math.min(url.indexOf(req.userName) + req.userName.length() + 1, url.length()));

                req.path = path;

                // The type is 0 only when ApiConfig.pageSize is exactly 100, otherwise 1; the
                // request is sent and the link counts as consumed whatever WeChat does with it.
                req.miniprogramType = ApiConfig.pageSize != 100 ? 1 : 0;// 可选打开开发版，体验版和正式版
                api.sendReq(req);
                return true;
            }
        } else {
            // A link of the app's own scheme opens the screen whose route it names; other non-web
            // schemes count as consumed. http and https links fall through to false so the caller
            // loads them.
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                try {
                    // The intent carries the whole uri as data and no explicit component, so the
                    // system picks the activity that handles ixdelin.action.goto for that uri; a
                    // start failure is printed and the link still counts as consumed.
                    if (url.startsWith(context.getString(R.string.app_module_name_base) + "://")) {
                        context.startActivity(new Intent("ixdelin.action.goto", uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        // Reached by http(s) links outside the two web hosts and by mini-program links when no app
        // id is configured.
        return false;
    }

    /**
     * Handles one-segment links on the web hosts. The reserved names jump, scanner and member are
     * checked first, then the segment is matched against module names in the shared cache, and
     * finally one exact cashier url shows an unsupported-payment toast. Returns false when nothing
     * matches.
     */
    private static boolean openSingleSegmentUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();

        // The cache is filled here as in openUrl, because this path looks modules up by name.
        if (null == cachedModules || cachedModules.isEmpty()) {
            cachedModules = getModules(context);
        }

        String module = segments.get(0);

        String needData = "";
        if (url.contains("?")) {
            String queryData = "?";
            needData = url.substring(url.indexOf(queryData) + queryData.length());
        }

        // Android自定义Action跳转
        if (module.equals("jump")) {
            String androidAction = uri.getQueryParameter(
                    "Android_Action");
            // A "jump" link without Android_Action falls through to the module lookup below.
            if (!TextUtils.isEmpty(androidAction)) {
                try {
                    Intent intent = new Intent(androidAction);
                    // Setting the package keeps the action from resolving to other apps; if no
                    // activity in this package declares it, startActivity throws and false is
                    // returned.
                    intent.setPackage(context.getPackageName());

                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (module.equals("scanner")) {
            Intent intent = new Intent("ixdelin.action.goto");
            // Scanner links always open the fixed app.scan screen and ignore any query.
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://app.scan"));
            context.startActivity(intent);
            return true;
        } else if (module.equals("member")) {
            // Here member uses loginIfNeeded, unlike the visitor-aware check in handleIxdelinUrl
            // and the member paths below.
            LoginNavigator.loginIfNeeded(context);
            return true;
        }

        // The first module whose name equals the segment wins. Its activity class is loaded by
        // name; if the class is missing, the stack trace is printed and true is still returned, so
        // the caller does not load the page either.
        for (Module m : cachedModules) {
            if (m.getModule().equals(module)) {
                String clz = m.getActivityClassFullName();
                try {
                    Class clazz = Class.forName(clz);
                    Intent intent = new Intent(context, clazz);
                    // The module object goes in the "module" extra; only CustomModule screens also
                    // receive need_data.
                    if (m instanceof CustomModule) {
                        intent.putExtra("module", (CustomModule) m);
                        intent.putExtra("need_data", needData);
                    } else if (m instanceof CmsModule) {
                        intent.putExtra("module", (CmsModule) m);
                    } else {
                        intent.putExtra("module", m);
                    }
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        // Reached only when no cached module is named "cashier", because a matching module returns
        // above. The comparison is exact, so a trailing slash or a query skips the toast.
        if ("https://www.leapcloud.cn/cashier".equals(url)) {
            MessageUtil.showToastText(context, context.getString(R.string.payment_not_support));
            return true;
        }

        return false;
    }

    /**
     * Handles two-segment links of the form "/first/second". The shared intent carries action
     * ixdelin.action.goto, "id" = second segment and "title" = values[1], which is null when
     * absent. Each branch then sets only the data URI and the extras it needs. Every recognised
     * first segment returns true, even when the second segment matches nothing and no screen
     * starts. Unknown first segments return false.
     */
    private static boolean openTwoSegmentUrl(Context context, String... values) {
        Uri uri = Uri.parse(values[0]);

        String id = null;
        if (values.length >= 2) {
            id = values[1];
        }

        List<String> segments = uri.getPathSegments();

        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(1));
        intent.putExtra("title", id);

        // The test is contains, not equals, so any first segment that includes "article", such as
        // "article2", takes this branch and is passed on as the module key for search.
        if (segments.get(0).contains("article")) {
            if (segments.get(1).equals("search")) {
                intent.putExtra("intent_key_module_key", segments.get(0));
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.search"));
                context.startActivity(intent);
            } else {
                // The CMS record is fetched first, and the screen starts only in onSuccess, after
                // this method has already returned true. Type 3 selects the video detail, 2 the
                // picture detail, any other type the plain detail. The callback reuses the intent
                // built above, so its id and title extras are kept; a failed fetch only shows an
                // error toast.
                CommonApiManager.getInstance().getCmsDetail(segments.get(1), new ApiCallbacks.ApiCallback<Cms>() {
                    @Override
                    public void onSuccess(Cms result) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (result.getType() == 3) {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.video.detail"));
                        } else if (result.getType() == 2) {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.pic.detail"));
                        } else {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.detail"));
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            }

            return true;
        } else if (segments.get(0).equals("product")) {

            if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.search"));
                // Search opens with an empty keyword and the decoded tag query;
                // "/product/search?tag=new%20in" passes the tag "new in".
                intent.putExtra("search", "");
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("hotProductPage")) {
                // The String id extra is replaced by the int 0 and the title by the decoded
                // areaName query, so values[1] is not used on this path.
                intent.putExtra("id", 0);
                String areaType = uri.getQueryParameter("areaType");
                String areaName = uri.getQueryParameter("areaName");
                intent.putExtra("title", Uri.decode(areaName));
                intent.putExtra("area_key", areaType);
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.serial"));
                context.startActivity(intent);
            } else {
                // Any other second segment is treated as a product id, so "/product/88" opens the
                // detail screen with id "88".
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.detail"));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("member")) {
            // The second segment is the account page key, so "/member/favor" opens favourites
            // after the login check in openAccountPage.
            return openAccountPage(context, segments.get(1));
        } else if (segments.get(0).equals("mall")) {
            if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.search"));
                intent.putExtra("search", "");
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("hotProductPage")) {
                String areaType = uri.getQueryParameter("areaType");
                String areaName = uri.getQueryParameter("areaName");

                // areaType picks the screen. Panic and group share the category screen with
                // different area_key values and drop the id extra, brand takes its id from
                // brandId, boutique opens the reserve category with boutique_id, and new uses
                // area_index 8. Any other areaType starts nothing.
                if ("home_area_panic".equals(areaType)) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                    intent.putExtra("area_key", "home_panic");
                    intent.putExtra("title", Uri.decode(areaName));
                    intent.removeExtra("id");
                    context.startActivity(intent);
                } else if ("home_area_group".equals(areaType)) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                    intent.putExtra("area_key", "home_group");
                    intent.putExtra("title", Uri.decode(areaName));
                    intent.removeExtra("id");
                    context.startActivity(intent);
                } else if ("home_area_brand".equals(areaType)) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.serial"));
                    intent.putExtra("title", Uri.decode(areaName));
                    intent.putExtra("id", uri.getQueryParameter("brandId"));
                    context.startActivity(intent);
                } else if ("home_area_boutique".equals(areaType)) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.reserve.category"));
                    intent.putExtra("title", Uri.decode(areaName));
                    intent.putExtra("boutique_id", uri.getQueryParameter("boutiqueId"));
                    intent.putExtra("second_category_form_home", true);
                    context.startActivity(intent);
                } else if ("home_area_new".equals(areaType)) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.reserve.area"));
                    intent.putExtra("title", Uri.decode(areaName));
                    intent.putExtra("area_index", 8);
                    context.startActivity(intent);
                }
            } else {
                // Any other second segment is treated as a shop id for the business shop screen.
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.shop"));
                context.startActivity(intent);
            }

            return true;
        } else if (segments.get(0).equals("shop")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.detail"));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("forum")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.forum.search"));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("reservation")) {
            // ReserveRouter receives the prepared intent with its id and title extras and starts
            // the detail from it.
            ReserveRouter.startReserveDetail(context, intent);
            return true;
        } else if (segments.get(0).equals("mreservation")) {
            // mreservation differs from reservation only by the mallId extra "fakeId".
            intent.putExtra("mallId", "fakeId");
            ReserveRouter.startReserveDetail(context, intent);
            return true;
        } else if (segments.get(0).equals("gamble")) {
            // Only "all" and "cart" start a screen; other second segments still return true.
            if (segments.get(1).equals("all")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.gamble.all"));
                context.startActivity(intent);
            } else if (segments.get(1).equals("cart")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.gamble.cart"));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("order")) {
            // order, morder and support send users who need login to the visitor-aware login and
            // do not open the target from here afterwards.
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            } else {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.order.detail"));
                context.startActivity(intent);
                return true;
            }
        } else if (segments.get(0).equals("morder")) {
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            } else {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.order.detail"));
                context.startActivity(intent);
                return true;
            }
        } else if (segments.get(0).equals("support")) {
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            } else {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.support.chat"));
                // user_id repeats the second segment, which the shared intent already carries as
                // id.
                intent.putExtra("user_id", segments.get(1));
                context.startActivity(intent);
                return true;
            }
        } else if (segments.get(0).equals("mallshop")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.search"));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("pay")) {
            // Payment links go to PayRouter with the full argument array, not the parsed segments.
            PayRouter.openB2cPayLink(context, values);
            return true;
        }

        // Unknown first segments reach here; openUrl then returns false and the caller loads the
        // page.
        return false;
    }

    /**
     * Handles three-segment links. The shared goto intent carries the third segment as id and
     * values[1] as title, and each first segment then picks the screen, sometimes after an async
     * category fetch whose result selects the target. Recognised first segments return true even
     * when the second segment matches nothing; unknown ones return false.
     */
    private static boolean openThreeSegmentUrl(Context context, String... values) {
        Uri uri = Uri.parse(values[0]);

        String id = null;
        if (values.length >= 2) {
            id = values[1];
        }

        List<String> segments = uri.getPathSegments();
        //只拿取第三项
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(2));
        intent.putExtra("title", id);
        if (segments.get(0).equals("member")) {
            // The last two segments are joined before lookup, so "/member/cashier/order" becomes
            // "cashierorder" and "/member/m/reserve" becomes "mreserve".
            return openAccountPage(context, segments.get(1) + segments.get(2));
        } else if (segments.get(0).contains("article")) {
            if (segments.get(1).equals("search")) {
                intent.putExtra("intent_key_module_key", segments.get(0));
                // The keyword is URL-decoded from the path, so "/article/search/red%20tea"
                // searches for "red tea".
                intent.putExtra("intent_key_search_key", Uri.decode(segments.get(2)));
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.search"));
                context.startActivity(intent);
            } else {
                // Non-search article links open the CMS category screen with the third segment as
                // id.
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.cms.category"));
                context.startActivity(intent);
            }
            return true;

        } else if (segments.get(0).equals("product")) {
            if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.search"));
                intent.putExtra("search", Uri.decode(segments.get(2)));
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("category")) {
                // "all" opens the full product listing; any other value is a category id resolved
                // through getProductSecondCategory.
                if (segments.get(2).equals("all")) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.all"));
                    context.startActivity(intent);
                } else {
                    try {
                        CommonApiManager.getInstance().getProductSecondCategory(segments.get(2), new ApiCallbacks.ApiCallback<SecondCategory>() {
                            @Override
                            public void onSuccess(SecondCategory result) {
                                if (result != null) {
                                    intent.putExtra("id", result.getId());
                                    // Flags 2 and 1 both open the super-category screen, with
                                    // parentType 1 and 2 respectively; any other flag, or a null
                                    // result, opens the plain product category.
                                    if (result.getFlag() == 2) {
                                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.super.category"));
                                        intent.putExtra("parentType", 1);
                                    } else if (result.getFlag() == 1) {
                                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.super.category"));
                                        intent.putExtra("parentType", 2);
                                    } else {
                                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.category"));
                                    }
                                } else {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.category"));
                                }

                                // The category name fills in the title only when the caller passed
                                // none, so an explicit values[1] title wins.
                                if (result != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                                    intent.putExtra("title", result.getName());
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showErrorToast(context, e);
                            }
                        });

                    } catch (Exception e) {
                        // If issuing the request throws before any callback, the plain category
                        // screen opens at once with the id taken from the path.
                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.product.category"));
                        context.startActivity(intent);
                    }
                }
            }

            return true;
        } else if (segments.get(0).equals("mall")) {
            if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.search"));
                intent.putExtra("search", Uri.decode(segments.get(2)));
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("product")) {
                // Product ids under a mall are handed to UrlRouter.openProductById.
                UrlRouter.openProductById(context, segments.get(2));
            } else if (segments.get(1).equals("support")) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                } else {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.support.chat"));
                    intent.putExtra("user_id", segments.get(2));
                    intent.putExtra("isMall", true);
                    context.startActivity(intent);
                }
            } else {
                // Other second segments are treated as a mall id; "/mall/m1/introduction" opens
                // the introduction of mall "m1", with id replaced by "m1".
                if (segments.get(2).equals("introduction")) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.shop.introduce"));
                    intent.putExtra("id", segments.get(1));
                    context.startActivity(intent);
                } else if (segments.get(2).equals("support")) {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.support.main"));
                    // The support screen gets the mall id as mallId instead of id.
                    intent.removeExtra("id");
                    intent.putExtra("mallId", segments.get(1));
                    context.startActivity(intent);
                } else {
                    try {
                        // The third segment must parse as an Integer. "/mall/m1/xyz" throws
                        // NumberFormatException, caught below, which opens the business category
                        // screen with id "xyz".
                        CommonApiManager.getInstance().getMallCategory(Integer.valueOf(segments.get(2)), new ApiCallbacks.ApiCallback<Category>() {
                            @Override
                            public void onSuccess(Category result) {
                                if (result != null) {
                                    intent.putExtra("id", result.getId());
                                    // Categories with a second level open the second-category
                                    // screen with mall id, category id and name extras; otherwise,
                                    // or on a null result, the business category screen opens with
                                    // from_shop set.
                                    if (result.hasSecond()) {
                                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.second.category"));
                                        intent.putExtra("intent_key_mall_id", result.getMallObjectId());
                                        intent.putExtra("intent_key_category_id", String.valueOf(result.getId()));
                                        intent.putExtra("intent_key_category_name", result.getName());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    } else {
                                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                                        intent.putExtra("from_shop", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                                    intent.putExtra("from_shop", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showErrorToast(context, e);
                            }
                        });

                    } catch (Exception e) {
                        intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                        intent.putExtra("from_shop", true);
                        context.startActivity(intent);
                    }
                }
            }

            return true;
        } else if (segments.get(0).equals("forum")) {
            // Forum links test for an empty account id instead of needLogin, and start the visitor
            // login without routing.
            if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            }
            if (segments.get(1).equals("post")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.forum.post"));
                intent.putExtra("postId", segments.get(2));
                context.startActivity(intent);
            } else if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.forum.search"));
                // The query is passed as it appears in the path, without Uri.decode, unlike the
                // product and mall searches.
                intent.putExtra("query", segments.get(2));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("gamble")) {
            // Only "product" opens the gamble detail, with the id repeated in
            // intent_key_product_id.
            if (segments.get(1).equals("product")) {
                intent.putExtra("intent_key_product_id", segments.get(2));
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.gamble.detail"));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("reservation")) {
            if (segments.get(1).equals("order")) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                } else {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.reserve.order"));
                    // reservation orders pass an empty mallId and mreservation orders pass
                    // "fakeId"; both open the same reserve order screen.
                    intent.putExtra("mallId", "");
                    context.startActivity(intent);
                }
            }
            return true;
        } else if (segments.get(0).equals("mreservation")) {
            if (segments.get(1).equals("order")) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                } else {
                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.reserve.order"));
                    intent.putExtra("mallId", "fakeId");
                    context.startActivity(intent);
                }
            } else if (segments.get(1).equals("category")) {
                CommonApiManager.getInstance().getReserveCategory(segments.get(2), new ApiCallbacks.ApiCallback<ReserveCategory>() {
                    @Override
                    public void onSuccess(ReserveCategory result) {
                        // A null result counts as flag 0. Flag 0 opens the reserve category, flag
                        // 1 the typed category, and any other flag the typed category with
                        // category_flag set, so flag 3 gives category_flag 3.
                        int flag = result == null ? 0 : result.getFlag();
                        if (0 == flag) {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.reserve.category"));
                        } else if (1 == flag) {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.reserve.type.category"));
                        } else {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.reserve.type.category"));
                            intent.putExtra("category_flag", flag);
                        }
                        if (result != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                            intent.putExtra("title", result.getName());
                        }
                        intent.putExtra("mallId", "fakeId");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            }
            return true;
        } else if (segments.get(0).equals("mallshop")) {
            if (segments.get(1).equals("category")) {
                CommonApiManager.getInstance().getMallShopCategory(segments.get(2), new ApiCallbacks.ApiCallback<CommonCategoryMongo>() {
                    @Override
                    public void onSuccess(CommonCategoryMongo result) {
                        if (null != result) {
                            // For flags 2 and 1 the screen depends on CommonLibApp.categoryStyle:
                            // styles 2 and 3 choose the same screens for both flags, and any other
                            // style picks the first-level screen for flag 2 and the second-level
                            // one for flag 1. Other flags and a null result open the list
                            // category.
                            if (result.getFlag() == 2) {
                                if (CommonLibApp.categoryStyle == 2) {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.category"));
                                } else if (CommonLibApp.categoryStyle == 3) {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.second.style.list.category"));
                                } else {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.first.category"));
                                }
                            } else if (result.getFlag() == 1) {
                                if (CommonLibApp.categoryStyle == 2) {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.category"));
                                } else if (CommonLibApp.categoryStyle == 3) {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.second.style.list.category"));
                                } else {
                                    intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.second.category"));
                                }
                            } else {
                                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.list.category"));
                            }
                        } else {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.list.category"));
                        }

                        if (null != result && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                            intent.putExtra("title", result.getName());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            } else if (segments.get(1).equals("search")) {
                // The search extra is the raw third segment, not decoded.
                intent.putExtra("search", segments.get(2));
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.shop.self.search"));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("mallpay")) {
            // mallpay goes to the other PayRouter entry, again with the full argument array.
            PayRouter.openBbcPayLink(context, values);
            return true;
        }
        return false;
    }

    /**
     * Handles four-segment links; only "/mall/<x>/category/<id>" and paths whose first segment is
     * gamble are recognised, and all others return false.
     */
    private static boolean openFourSegmentUrl(Context context, String... values) {
        Uri uri = Uri.parse(values[0]);
        String id = null;
        if (values.length >= 2) {
            id = values[1];
        }

        List<String> segments = uri.getPathSegments();
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(3));
        intent.putExtra("title", id);
        // The second segment is not read on the mall path; "/mall/m1/category/42" resolves
        // category "42".
        if (segments.get(0).equals("mall") && segments.get(2).equals("category")) {
            try {
                CommonApiManager.getInstance().getMallSecondCategory(segments.get(3), new ApiCallbacks.ApiCallback<SecondCategory>() {
                    @Override
                    public void onSuccess(SecondCategory result) {
                        if (result != null) {
                            intent.putExtra("id", result.getId());
                            // Same flag rule as the product category in openThreeSegmentUrl, but
                            // on the platform super-category screens; categories with other flags
                            // also get shop_id from the shopId query.
                            if (result.getFlag() == 2) {
                                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.platform.super.category"));
                                intent.putExtra("parentType", 1);
                            } else if (result.getFlag() == 1) {
                                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.platform.super.category"));
                                intent.putExtra("parentType", 2);
                            } else {
                                intent.putExtra("shop_id", uri.getQueryParameter("shopId"));
                                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                            }
                        } else {
                            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                        }

                        if (result != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                            intent.putExtra("title", result.getName());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            } catch (Exception e) {
                // A failure while issuing the request opens the business category at once, with
                // the id from the path.
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.business.category"));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("gamble")) {
            // The fourth-segment id is replaced by the third segment, so "/gamble/a/b/c" opens the
            // product detail with id "b".
            intent.putExtra("id", segments.get(2));
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.gamble.product.detail"));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Maps an account page key to its screen. The login check comes first, so without an account
     * id every key, known or not, starts the visitor login and returns true. Some keys open only
     * when the related module's sequence is below 1001; otherwise they fall through to the final
     * false, like unknown keys.
     */
    private static boolean openAccountPage(Context context, String path) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginNavigator.loginWithVisitorCheck(context);
            return true;
        }
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        if (path.equals("info")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.info"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("balance")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.mybalance"));
            // balance replaces the goto action set above with ixdelin.action.balance.
            intent.setAction("ixdelin.action.balance");
            context.startActivity(intent);
            return true;
        } else if (path.equals("integral")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.integral"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("favor")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.favor"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("prepaycard")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.prepaycard"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("reserve")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.reserve"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("mreserve")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.reserve"));
            // mreserve reuses the reserve screen and adds mallId "fakeId", as the mreservation
            // paths do.
            intent.putExtra("mallId", "fakeId");
            context.startActivity(intent);
            return true;
        } else if (path.equals("card")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.card"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("income")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.income"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("service")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.service"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("mservice")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.service"));
            // mservice reuses the service screen with is_bbc set to true.
            intent.putExtra("is_bbc", true);
            context.startActivity(intent);
            return true;
        } else if (path.equals("setting")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.setting"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("voucher")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.voucher"));
            intent.putExtra("type", 1);
            context.startActivity(intent);
            return true;
        } else if (path.equals("message")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.message.center"));
            // The message screen depends on which modules are on. Mall below 1001 opens the center
            // with INTENT_KEY_IS_BBC true, otherwise support below 1001 opens it with false, and
            // otherwise the notice screen opens instead. Example: mall 1001 and support 3 give the
            // center with false.
            if (context.getResources().getInteger(R.integer.module_sequence_mall) < 1001) {
                intent.putExtra("INTENT_KEY_IS_BBC", true);
            } else if (context.getResources().getInteger(R.integer.module_sequence_support) < 1001) {
                intent.putExtra("INTENT_KEY_IS_BBC", false);
            } else {
                intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.message.notice"));
            }
            context.startActivity(intent);
            return true;
        } else if (path.equals("timeline") && context.getResources().getInteger(R.integer.module_sequence_circle) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.timeline"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("gamble") && context.getResources().getInteger(R.integer.module_sequence_gamble) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.gamble"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("order") && context.getResources().getInteger(R.integer.module_sequence_order) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.order"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("morder") && context.getResources().getInteger(R.integer.module_sequence_morder) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.morder"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("forum") && context.getResources().getInteger(R.integer.module_sequence_forum) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.forum"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("formset")) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.formset"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("cashierorder") && context.getResources().getInteger(R.integer.module_sequence_cashier) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.cashierorder"));
            context.startActivity(intent);
            return true;
        } else if (path.equals("mcashierorder") && context.getResources().getInteger(R.integer.module_sequence_mall) < 1001) {
            intent.setData(Uri.parse(context.getString(R.string.app_module_name_base) + "://module.account.mcashierorder"));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 打开网页
     *
     * @param context 上下文
     * @param url     网址
     * @param title   网页标题
     */
    public static void openWebUrl(Context context, String url, String title) {
        // The url and title are passed as values[0] and values[1], so routed screens can take the
        // title extra. openUrl returns false for plain http(s) links, for web-host links it cannot
        // route, and for any call inside its one-second window, so those links open below.
        if (!UrlRouter2.openUrl(context, url, title)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The marker is a substring test anywhere in the url, including the query.
            if (url.contains("isOutOpen=1")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // First tries com.android.browser's BrowserActivity as an explicit component. If
                // that activity does not exist, the component is cleared and any app that views
                // the url is used, and nothing happens when none resolves.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setComponent(null);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            } else {
                // Any other link opens in the in-app WebViewActivity with url and title extras.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("intent_key_url", url);
                intent.putExtra("intent_key_title", title);
                context.startActivity(intent);
            }


        }
    }
}
