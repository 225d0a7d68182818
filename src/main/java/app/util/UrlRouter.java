/*
 * Turns web page URLs into native screen launches. route sorts the module list, keeps it in a
 * static field and strips the path up to and including the "maxh5" segment. It then dispatches by
 * how many segments remain to one of the one- to five-segment routers. Each router re-parses the
 * URL, builds an intent with the custom goto action and a scheme made from the app id string, and
 * returns true when it took over the URL. Several branches fetch data first and start the activity
 * from an API callback, and member pages go through routeMemberPage, which checks login first.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.MyBoughtActivity;
import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Cms;
import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.CommonCategoryMongo;
import com.ixdelin.mobile.module.common.models.CustomModule;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Module;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ReserveCategory;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UrlRouter {
    /**
     * Module list from the most recent route call, already sorted by order; routeSingleSegment and
     * the three-segment reservation category branch read it, so route must have run before them.
     */
    private static ArrayList<Module> modules;

    /**
     * Opens a product detail screen without looking the product up. The product_detail_knowledge
     * boolean resource picks the knowledge detail scheme when true and the business detail scheme
     * otherwise. openProductById falls back to this when its lookup fails or finds nothing.
     */
    public static void openProductDetail(Context context, String id) {
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", id);
        if (context.getResources().getBoolean(BoolResources.product_detail_knowledge)) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.knowledge.detail")));
        } else {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.detail")));
        }
        context.startActivity(intent);
    }

    /**
     * Returns true when the URL was turned into a native screen, false to let the caller load it
     * as a page. params[0] is the URL and params[1], if present, a title handed to screens. The
     * modules list is sorted in place, so the caller's own list order changes too.
     */
    public static boolean route(Context context, ArrayList<Module> modules, String... params) {
        // 排序
        Collections.sort(modules, new Comparator<Module>() {
            @Override
            public int compare(Module module1, Module module2) {
                return module1.getOrder() - module2.getOrder();
            }
        });

        // Only the URL is parsed here; the optional title in params[1] is read later by the
        // routers that use it.
        Uri uri = Uri.parse(params[0]);
        UrlRouter.modules = modules;
        // Copied into a new list so leading segments can be removed below.
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        MessageUtil.logTrace("shouldOverrideUrlLoading segments : " + segments);

        try {
            // A URL with no path segments is never routed.
            if (segments.isEmpty())
                return false;

            // Only URLs with a "maxh5" or "spa" segment are routed, and everything up to and
            // including "maxh5" is dropped. If only "spa" is present, indexOf returns -1, the loop
            // runs zero times and "spa" stays first, which the three- and four-segment routers
            // match on. Example: /a/maxh5/product/42 leaves product/42, two segments.
            if (segments.contains("maxh5") || segments.contains("spa")) {
                int index = segments.indexOf("maxh5");
                for (int i = 0; i < (index + 1); i++)
                    segments.remove(0);

                MessageUtil.logTrace("shouldOverrideUrlLoading real segments : " + segments);
                // Only the size of this stripped list is used; each router re-parses params[0] and
                // strips the same prefix itself, so the counts agree. Six or more segments fall
                // through to false.
                if (segments.size() == 5) {
                    return routeFiveSegments(context, params);
                }
                if (segments.size() == 4) {
                    return routeFourSegments(context, params);
                } else if (segments.size() == 3) {
                    return routeThreeSegments(context, params);
                } else if (segments.size() == 2) {
                    return routeTwoSegments(context, params);
                } else if (segments.size() == 1) {
                    return routeSingleSegment(context, params[0]);
                }
            }
        } catch (Exception e) {
            // Any runtime error inside a router, such as a failed cast, a missing list index or an
            // unparsable number, is printed and the URL is reported as not handled.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Handles one-segment paths. A fixed set of actions (index, getPrize, historyback, login,
     * jump, scanner, member, custom_m15) is tried first, then a lookup in the static module list
     * by module key. historyback needs the context to be an Activity; otherwise the cast fails and
     * route reports false. Returns false when nothing matches so the URL can load normally.
     */
    private static boolean routeSingleSegment(Context context, String url) {
        // app_mode decides below which modules count as home tabs: 0 limits this to the first four
        // list positions, 1 allows any position.
        int appMode = context.getResources().getInteger(IntResources.app_mode);
        Uri uri = Uri.parse(url);
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        int index = segments.indexOf("maxh5");
        for (int i = 0; i < (index + 1); i++)
            segments.remove(0);

        // After stripping, the single remaining segment is the action; query values stay reachable
        // through uri.
        String action = segments.get(0);
        if (action.equals("index")) {
            try {
                // index goes back to the main activity's first page; CLEAR_TOP drops screens above
                // an existing main activity instead of stacking a new one.
                Intent intent = new Intent(context, Class.forName("com.ixdelin.mobile.appmaker.activities.MainActivity"));
                intent.putExtra("page_position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        } else if (action.equals("getPrize")) {
            try {
                // A logged-out user is sent to login and the URL still counts as handled.
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The prize page URL is the h5UrlTemplate filled with the app id, then the
                    // path, the id query value, and app id, user id and session token parameters.
                    // A null piece makes String.concat throw, which the catch below turns into
                    // false.
                    String customUrl = String.format(ApiConfig.h5UrlTemplate, context.getString(CommonStringRes.app_id));
                    customUrl = customUrl.concat("/getPrize").concat("?id=").concat(uri.getQueryParameter("id"));
                    customUrl = customUrl.concat("&maxleap_appid=").concat(context.getString(CommonStringRes.app_id));
                    customUrl = customUrl.concat("&maxleap_userid=").concat(AccountManager.getInstance().getId(context));
                    customUrl = customUrl.concat("&maxleap_sessiontoken=").concat(AccountManager.getInstance().getSessionToken(context));
                    intent.putExtra("intent_key_url", customUrl);
                    intent.putExtra("intent_key_title", context.getString(CommonStringRes.get_prize_title));
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else if (action.equals("historyback")) {
            ((Activity) context).finish();
            return true;
        } else if (action.equals("login")) {
            LoginNavigator.loginWithVisitorCheck(context);
            return true;
        }

        // Renames several page keys to the module keys used in the module list, so for example
        // mallorder looks up the module named morder and ErrandRoot the one named root.
        if (action.equals("mallorder")) {
            action = "morder";
        } else if (action.equals("mallcart")) {
            action = "mcart";
        } else if (action.equals("mallCategory")) {
            action = "mcategory";
        } else if (action.equals("mallReserveCategory")) {
            action = "mrcategory";
        } else if (action.equals("ErrandRoot")) {
            action = "root";
        }

        // needData is everything after the first '?', or empty when the URL has no query; custom
        // modules receive it as need_data.
        String needData = "";
        if (url.contains("?"))
            needData = url.substring(url.indexOf("?") + 1);

        // jump starts an intent whose action is the Android_Action query value; if no activity can
        // take it, startActivity throws and the result is false.
        if (action.equals("jump") && !TextUtils.isEmpty(uri.getQueryParameter("Android_Action"))) {
            try {
                String key = uri.getQueryParameter("Android_Action");
                Intent intent = new Intent(key);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // scanner opens the scan screen through the app id scheme and always counts as handled.
        if (action.equals("scanner")) {
            Intent intent = new Intent();
            intent.setAction("ixdelin.action.goto");
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://app.scan")));
            context.startActivity(intent);
            return true;
        }

        if (action.equals("member")) {
            // member hands off to LoginNavigator.loginIfNeeded and always counts as handled.
            LoginNavigator.loginIfNeeded(context);
            return true;
        }
        // custom_m15 with a query starting with src=http opens that address in the web view, but
        // only while FeatureFlags.isFeatureOneEnabled returns true; cutting off the four
        // characters of "src=" leaves the address itself.
        if (needData.startsWith("src=http") && action.equals("custom_m15") && FeatureFlags.isFeatureOneEnabled()) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("intent_key_url", needData.substring("src=".length()));
            context.startActivity(intent);
            return true;
        }

        // i tracks the position in the sorted list and is incremented before the check, so the
        // first module is 0; home tabs receive it as page_position.
        boolean isHome = false;
        int i = -1;
        // The first module whose key equals the action wins; since the list is sorted by order,
        // the lowest order wins among modules sharing a key.
        for (Module module : modules) {
            i++;
            if (module.getModule().equals(action)) {
                String className = module.getActivityClassFullName();
                try {
                    // A non-custom module with order below 1000 opens as a tab of MainActivity
                    // when appMode is 1, or when appMode is 0 and it sits in the first four
                    // positions. Example: with appMode 0, a module at index 2 with order 30 opens
                    // MainActivity on page 2, while the same module at index 5 opens its own
                    // activity class. Custom modules always use their own class.
                    if (module.getOrder() < 1000 && ((i < 4 && appMode == 0) || appMode == 1)) {
                        if (!(module instanceof CustomModule)) {
                            className = MainActivity.class.getName();
                            isHome = true;
                        }
                    }

                    Class<?> c = Class.forName(className);
                    Intent intent = new Intent(context, c);
                    // Each module type is passed under the module extra; custom modules also get
                    // the raw query string as need_data.
                    if (module instanceof CustomModule) {
                        intent.putExtra("module", (CustomModule) module);
                        intent.putExtra("need_data", needData);
                    } else {
                        if (module instanceof CmsModule) {
                            intent.putExtra("module", (CmsModule) module);
                        } else {
                            intent.putExtra("module", module);
                        }
                    }

                    if (isHome) {
                        // Home tabs can require login through the home_tab_need_login resource; a
                        // logged-out user is then sent to login instead of the tab.
                        if (AccountManager.getInstance().needLogin(context) && context.getResources().getBoolean(BoolResources.home_tab_need_login)) {
                            LoginNavigator.loginWithVisitorCheck(context);
                            return true;
                        }

                        // CLEAR_TOP brings back an existing main activity instead of stacking
                        // another one, and page_position carries the module's list index.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("page_position", i);
                    }

                    context.startActivity(intent);

                    return true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // A matching module reports the URL as handled even when its class cannot be
                // loaded; only an unmatched action reaches the final false.
                return true;
            }
        }

        return false;
    }

    /**
     * Handles two-segment paths such as product/42 or member/profile, where segment 0 picks the
     * area and segment 1 the item. The intent starts with id set to segment 1 and title set to the
     * optional params[1]; branches override or remove these as their screens need.
     */
    private static boolean routeTwoSegments(Context context, String... params) {

        Uri uri = Uri.parse(params[0]);
        String title = null;
        if (params.length >= 2)
            title = params[1];
        // Same prefix stripping as route, done again on a fresh copy, so segment 0 here is the
        // first segment after maxh5.
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        int index = segments.indexOf("maxh5");
        for (int i = 0; i < (index + 1); i++)
            segments.remove(0);

        final String title_ = title;
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(1));
        intent.putExtra("title", title_);

        if (segments.get(0).equals("product")) {
            // hotProduct replaces the string id with the integer 0 and takes its title from the
            // decoded areaName query, with areaType passed as area_key.
            if (segments.get(1).equals("hotProduct")) {
                intent.putExtra("id", 0);
                String areaKey = uri.getQueryParameter("areaType");
                intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                intent.putExtra("area_key", areaKey);
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.serial")));
                context.startActivity(intent);
                return true;
            } else if (segments.get(1).equals("search")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.search")));
                intent.putExtra("search", Uri.decode(uri.getQueryParameter("text")));
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
                return true;
            } else {
                // Any other second segment is treated as a product id for the product detail
                // screen, started just below.
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.detail")));
            }
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("member")) {

            // Passes the item key plus the full URL, so routeMemberPage can read query values such
            // as the fetchMoney type from its second argument.
            return routeMemberPage(context, segments.get(1), params[0]);

        } else if (segments.get(0).equals("shop")) {
            // shop/<id> opens the shop detail with segment 1 as the id.
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.detail")));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("forum")) {
            // forum/<anything> opens forum search with the decoded text query as query.
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.forum.search")));
            intent.putExtra("query", Uri.decode(uri.getQueryParameter("text")));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("reservation")) {
            // Reservation details are started by ReserveRouter with the intent as built, id being
            // segment 1.
            ReserveRouter.startReserveDetail(context, intent);
            return true;
        } else if (segments.get(0).equals("gamble")) {
            // Only gamble/cart launches a screen, but every gamble path returns true, so other
            // gamble URLs open nothing.
            if (segments.get(1).equals("cart")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.gamble.cart")));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("order")) {
            // Order details need a logged-in account; without one the user goes to login and no
            // other screen opens.
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            }

            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.order.detail")));

            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("mallorder")) {
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            }

            // mallorder works like order but opens the business order detail.
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.order.detail")));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("mallshop")) {
            // mallshop/search opens the self shop search with the decoded text query; any other
            // second segment is taken as a shop id for the business shop screen.
            if (segments.get(1).equals("search")) {
                intent.putExtra("search", Uri.decode(uri.getQueryParameter("text")));
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.search")));
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.shop")));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("mall")) {
            // panicList and groupList open the business category screen with a fixed area key, the
            // decoded areaName as title, and no id; other mall items open nothing but return true.
            if (segments.get(1).equals("panicList")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                intent.putExtra("area_key", "home_panic");
                intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                intent.removeExtra("id");
                context.startActivity(intent);
            } else if (segments.get(1).equals("groupList")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                intent.putExtra("area_key", "home_group");
                intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                intent.removeExtra("id");
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("pay")) {
            // Pay links go to PayRouter.openB2cPayLink with all params untouched.
            PayRouter.openB2cPayLink(context, params);
            return true;
        }
        return false;
    }

    /**
     * Handles three-segment paths, where segment 2 usually carries the id and is preset as the id
     * extra. Several branches call the API first and start the activity from the callback. Those
     * return true at once, before the screen opens and before the lookup is known to succeed.
     */
    private static boolean routeThreeSegments(Context context, String... params) {

        Uri uri = Uri.parse(params[0]);
        String title = null;
        if (params.length >= 2)
            title = params[1];

        List<String> segments = uri.getPathSegments();
        segments = new ArrayList<>(segments);
        int index = segments.indexOf("maxh5");
        for (int i = 0; i < (index + 1); i++)
            segments.remove(0);

        final String title_ = title;

        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(2));
        intent.putExtra("title", title_);

        if (segments.get(0).equals("member")) {
            // Member keys are segments 1 and 2 joined without a separator, so member/mall/voucher
            // becomes mallvoucher. No URL is passed on, so a fetchMoney type stays 0.
            return routeMemberPage(context, segments.get(1).concat(segments.get(2)));
        } else if (segments.get(0).contains("article")) {
            if (segments.get(1).equals("category")) {
                intent.putExtra("intent_key_module_key", segments.get(0));
                // <module>/category/<id> opens the CMS category screen with segment 0 as module
                // key and segment 2 as id.
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.cms.category")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("article")) {
                if (segments.get(2).equals("search")) {
                    // Article search uses the decoded text query together with the module key from
                    // segment 0.
                    intent.putExtra("intent_key_module_key", segments.get(0));
                    intent.putExtra("intent_key_search_key", Uri.decode(uri.getQueryParameter("text")));
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.cms.search")));
                    context.startActivity(intent);
                } else {
                    // For an article id the CMS item is fetched first: type 3 opens the video
                    // detail, type 2 the picture detail, anything else the text detail. The
                    // anonymous callback changes the same intent after this method has already
                    // returned.
                    CommonApiManager.getInstance().getCms(segments.get(2), new ApiCallbacks.ApiCallback<Cms>() {
                        @Override
                        public void onSuccess(Cms cms) {
                            if (cms.getType() == 3) {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.cms.video.detail")));
                            } else if (cms.getType() == 2) {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.cms.pic.detail")));
                            } else
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.cms.detail")));
                            // The callback paths add CLEAR_TOP, so an existing instance of the
                            // target screen in the task is brought back instead of another being
                            // stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showErrorToast(context, e);
                        }
                    });
                }
            }
            return true;
        } else if (segments.get(0).equals("product")) {
            // product/category/all opens the all-products screen without a lookup, and any other
            // third segment is a category id. Other second segments under product open nothing but
            // return true.
            if (segments.get(1).equals("category")) {
                if (segments.get(2).equals("all")) {
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.all")));
                    context.startActivity(intent);
                } else {
                    // A category id is resolved through the API. Flag 2 opens the super category
                    // screen with parentType 1, flag 1 the same screen with parentType 2, and any
                    // other flag or a null category the plain category screen. The category name
                    // fills the title only when none was supplied. The catch covers only
                    // exceptions thrown while issuing the request, not failures reported to
                    // onFail.
                    try {
                        CommonApiManager.getInstance().getProductCategory(segments.get(2), new ApiCallbacks.ApiCallback<SecondCategory>() {
                            @Override
                            public void onSuccess(SecondCategory category) {
                                if (category != null) {
                                    intent.putExtra("id", category.getId());
                                    if (category.getFlag() == 2) {
                                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.super.category")));
                                        intent.putExtra("parentType", 1);
                                    } else if (category.getFlag() == 1) {
                                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.super.category")));
                                        intent.putExtra("parentType", 2);
                                    } else {
                                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.category")));
                                    }
                                } else {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.category")));
                                }
                                if (category != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                                    intent.putExtra("title", category.getName());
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
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.product.category")));
                        context.startActivity(intent);
                    }
                }
            }
            return true;
        } else if (segments.get(0).equals("mall")) {
            // Segment 2 is checked before segment 1, so mall/product/search opens the mall search
            // rather than a product. support and pay take the mall id from segment 1 and drop the
            // id extra. A path matching none of these returns false.
            if (segments.get(2).equals("search")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.search")));
                intent.putExtra("search", Uri.decode(uri.getQueryParameter("text")));
                intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                context.startActivity(intent);
            } else if (segments.get(2).equals("support")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.support.main")));
                intent.removeExtra("id");
                intent.putExtra("mallId", segments.get(1));
                context.startActivity(intent);
            } else if (segments.get(2).equals("pay")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.cashier.input")));
                intent.removeExtra("id");
                intent.putExtra("mallId", segments.get(1));
                // money is passed only when the decoded query value is non-empty.
                String money = Uri.decode(uri.getQueryParameter("money"));
                if (!TextUtils.isEmpty(money))
                    intent.putExtra("money", money);
                context.startActivity(intent);
            } else if (segments.get(1).equals("product")) {
                // Product ids go through openProductById, which looks up the product type before
                // choosing a screen.
                openProductById(context, segments.get(2));
            } else if (segments.get(1).equals("labelProduct")) {
                // labelProduct opens the business serial screen titled by the decoded areaName
                // query, with segment 2 as id.
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.serial")));
                intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                context.startActivity(intent);
            } else if (segments.get(1).equals("category")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                if(!TextUtils.isEmpty(segments.get(2))) {
                    // The category id must be numeric: parseInt throws on anything else, and route
                    // then reports false. An empty segment shows the category-id-empty toast
                    // instead.
                    intent.putExtra("id", Integer.parseInt(segments.get(2)));
                    context.startActivity(intent);
                }else{
                    MessageUtil.showToastText(context,context.getResources().getString(CommonStringRes.category_id_empty));
                }

            } else
                return false;
            return true;
        } else if (segments.get(0).equals("forum")) {
            // forum/post/<id> passes the post id both as id and as postId; other forum paths
            // return true without opening anything.
            if (segments.get(1).equals("post")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.forum.post")));
                intent.putExtra("postId", segments.get(2));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("gamble")) {
            if (segments.get(1).equals("product")) {
                // gamble/product/all opens the full list; any other third segment opens a gamble
                // product detail with that id.
                if (segments.get(2).equals("all")) {
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.gamble.all")));
                    context.startActivity(intent);
                } else {
                    intent.putExtra("intent_key_product_id", segments.get(2));
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.gamble.detail")));
                    context.startActivity(intent);
                }
            }
            return true;
        } else if (segments.get(0).equals("reservation")) {
            if (segments.get(1).equals("order")) {
                // reservation/order needs login and opens the reserve order screen with an empty
                // mallId, unlike the four-segment mall variant.
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                }

                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.reserve.order")));
                intent.putExtra("mallId", "");
                context.startActivity(intent);

            } else if (segments.get(1).equals("category")) {
                // reservation/category opens the activity class of the first module keyed
                // reservation from the static list set by route. A missing class is only printed.
                // With no such module nothing opens, but true is still returned.
                for (Module module : modules) {
                    if (module.getModule().equals("reservation")) {
                        String className = module.getActivityClassFullName();
                        try {
                            Class<?> c = Class.forName(className);
                            intent.setClassName(context, c.getName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
            return true;
        } else if (segments.get(0).equals("mallshop")) {
            if (segments.get(1).equals("category")) {

                // The shop category flag and CommonLibApp.shopCategoryStyle pick the screen.
                // Styles 2 and 3 override flags 1 and 2 with their own screens. Otherwise flag 2
                // opens the first-level screen and flag 1 the second-level one, while other flags
                // or a null category open the list category screen. Example: flag 1 with style 0
                // gives the second category screen.
                CommonApiManager.getInstance().getShopCategory(segments.get(2), new ApiCallbacks.ApiCallback<CommonCategoryMongo>() {
                    @Override
                    public void onSuccess(CommonCategoryMongo category) {
                        if (category != null) {
                            if (category.getFlag() == 2) {
                                if (CommonLibApp.shopCategoryStyle == 2) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.category")));
                                } else if (CommonLibApp.shopCategoryStyle == 3) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.second.style.list.category")));
                                } else {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.first.category")));
                                }

                            } else if (category.getFlag() == 1) {
                                if (CommonLibApp.shopCategoryStyle == 2) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.category")));
                                } else if (CommonLibApp.shopCategoryStyle == 3) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.second.style.list.category")));
                                } else {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.second.category")));
                                }

                            } else {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.list.category")));
                            }
                        } else {
                            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.shop.self.list.category")));
                        }
                        if (category != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                            intent.putExtra("title", category.getName());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            } else if (segments.get(2).equals("introduction")) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.shop.introduce")));
                // For introduction the shop id is segment 1, replacing the preset segment 2.
                intent.putExtra("id", segments.get(1));
                context.startActivity(intent);
            }
            return true;
        } else if (segments.get(0).equals("mallpay")) {
            // mallpay links go to PayRouter.openBbcPayLink with the untouched params.
            PayRouter.openBbcPayLink(context, params);
            return true;
        } else if (segments.get(0).equals("feed")) {
            if (segments.get(1).equals("detail")) {
                final String postId = segments.get(2);
                // The post is fetched to learn its type: a missing type reads as 1 and opens the
                // picture detail, any other value the video detail. The post id and a single flag
                // travel as extras.
                CommonApiManager.getInstance().getFeedPost(postId, 0, 0, new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
                            int type = jsonObject.optInt("type", 1);
                            if (1 == type) {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.feed.pic.detail")));
                            } else {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.feed.video.detail")));
                            }
                            intent.putExtra("intent_key_post_id", postId);
                            intent.putExtra("single", true);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageUtil.showErrorToast(context, e);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
            } else if (segments.get(1).equals("subject")) {
                // feed/subject/<id> opens the subject screen; other feed paths return true with
                // nothing opened.
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.feed.subject")));
                intent.putExtra("id", segments.get(2));
                context.startActivity(intent);
            }

            return true;
        } else if (segments.get(0).equals("spa")) {
            // huichang pages load in the web view. The h5UrlTemplate is filled with the app id,
            // segment 2 and an android platform parameter are appended, and the session token and
            // user id are added only when non-empty.
            if (segments.get(1).equals("huichang")) {
                try {
                    Intent mIntent = new Intent(context, WebViewActivity.class);
                    String customUrl = String.format(ApiConfig.h5UrlTemplate, context.getString(CommonStringRes.app_id));
                    customUrl = customUrl.concat("/spa/huichang/").concat(segments.get(2)).concat("?platform=android");
                    MessageUtil.logTrace("customUrl : " + customUrl);
                    if (!TextUtils.isEmpty(AccountManager.getInstance().getSessionToken(context)))
                        customUrl = customUrl.concat("&maxleap_sessiontoken=").concat(AccountManager.getInstance().getSessionToken(context));
                    if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context)))
                        customUrl = customUrl.concat("&maxleap_userid=").concat(AccountManager.getInstance().getId(context));
                    mIntent.putExtra("intent_key_url", customUrl);
                    mIntent.putExtra("intent_key_title", title);
                    context.startActivity(mIntent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (segments.get(1).equals("knowledge")) {
                // spa/knowledge/order opens the bought-items activity; other spa paths reach the
                // final false so the URL loads normally.
                if (segments.get(2).equals("order")) {
                    try {
                        context.startActivity(new Intent(context, MyBoughtActivity.class));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }

        } else if (segments.get(0).equals("self")) {
            try {
                // self/errand and self/app set the target scheme. Any other value starts the
                // intent with only its action, and an exception from that start gives false.
                switch (segments.get(1)) {
                    case "errand":
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.errand.root")));
                        break;
                    case "app":
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.app.member.level.benefits")));
                        break;
                    default:
                        break;
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Handles four-segment paths, with segment 3 preset as the id extra. Member keys join segments
     * 1 to 3, so member/mall/cashier/order would become mallcashierorder.
     */
    private static boolean routeFourSegments(Context context, String... params) {

        Uri uri = Uri.parse(params[0]);
        String title = null;
        if (params.length >= 2)
            title = params[1];
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        int index = segments.indexOf("maxh5");
        for (int i = 0; i < (index + 1); i++)
            segments.remove(0);

        final String title_ = title;

        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        // Segment 3 is the last segment, and most four-segment branches use it as the item id.
        intent.putExtra("id", segments.get(3));
        intent.putExtra("title", title_);

        if (segments.get(0).equals("member")) {

            return routeMemberPage(context, segments.get(1).concat(segments.get(2)).concat(segments.get(3)));

        } else if (segments.get(0).equals("mall")) {

            // Every mall/reservation path returns true, whether or not its third segment matched a
            // branch.
            if (segments.get(1).equals("reservation")) {
                if (segments.get(2).equals("category")) {
                    // The reserve category flag decides the screen: 0 or a null category opens the
                    // reserve category screen, 1 the typed category screen, and any other value
                    // the typed screen plus category_flag. A fixed mallId value goes along, and
                    // the category name fills the title only when none was given.
                    CommonApiManager.getInstance().getReserveCategory(segments.get(3), new ApiCallbacks.ApiCallback<ReserveCategory>() {
                        @Override
                        public void onSuccess(ReserveCategory category) {

                            int categoryFlag = category == null ? 0 : category.getFlag();
                            if (categoryFlag == 0) {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.reserve.category")));
                            } else if (1 == categoryFlag) {

                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.reserve.type.category")));

                            } else {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.reserve.type.category")));
                                intent.putExtra("category_flag", categoryFlag);
                            }
                            if (category != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                                intent.putExtra("title", category.getName());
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
                } else if (segments.get(2).equals("product")) {
                    // product/search opens the reserve search with decoded text and tag queries;
                    // any other product id opens reserve details through ReserveRouter.
                    if (segments.get(3).equals("search")) {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.reserve.search")));
                        intent.putExtra("search", Uri.decode(uri.getQueryParameter("text")));
                        intent.putExtra("tag", Uri.decode(uri.getQueryParameter("tag")));
                        context.startActivity(intent);
                    } else {
                        intent.putExtra("mallId", "fakeId");
                        ReserveRouter.startReserveDetail(context, intent);
                    }

                } else if (segments.get(2).equals("order")) {
                    // Reserve orders require login and pass the fixed mallId value, unlike the
                    // empty mallId of the three-segment reservation/order.
                    if (AccountManager.getInstance().needLogin(context)) {
                        LoginNavigator.loginWithVisitorCheck(context);
                        return true;
                    }

                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.reserve.order")));
                    intent.putExtra("mallId", "fakeId");
                    context.startActivity(intent);

                } else if (segments.get(2).equals("hot")) {
                    // hot/index opens the reserve area screen with area_index 8. Any other fourth
                    // segment becomes boutique_id for the reserve category screen, with
                    // second_category_form_home set.
                    if (segments.get(3).equals("index")) {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.reserve.area")));
                        intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                        intent.putExtra("area_index", 8);
                    } else {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.reserve.category")));
                        intent.putExtra("title", Uri.decode(uri.getQueryParameter("areaName")));
                        intent.putExtra("boutique_id", segments.get(3));
                        intent.putExtra("second_category_form_home", true);
                    }
                    context.startActivity(intent);
                }
                return true;
            }

            // mall/product/.../<id> resolves a mall category with the same flag rules as the plain
            // product category, but into the platform screens. Every other mall path still returns
            // true.
            if (segments.get(1).equals("product")) {
                try {

                    CommonApiManager.getInstance().getMallProductCategory(segments.get(3), new ApiCallbacks.ApiCallback<SecondCategory>() {
                        @Override
                        public void onSuccess(SecondCategory category) {
                            if (category != null) {
                                intent.putExtra("id", category.getId());
                                if (category.getFlag() == 2) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.platform.super.category")));
                                    intent.putExtra("parentType", 1);
                                } else if (category.getFlag() == 1) {
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.platform.super.category")));
                                    intent.putExtra("parentType", 2);
                                } else {
                                    // Only this fallback flag path forwards the shopId query as
                                    // shop_id.
                                    intent.putExtra("shop_id",uri.getQueryParameter("shopId"));
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                                }
                            } else {
                                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                            }
                            if (category != null && TextUtils.isEmpty(intent.getStringExtra("title"))) {
                                intent.putExtra("title", category.getName());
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
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.category")));
                    context.startActivity(intent);
                }
            }
            return true;
        } else if (segments.get(0).equals("support")) {
            // Support chat needs login; segment 3 is the user id to chat with.
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            }
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.support.chat")));
            intent.putExtra("user_id", segments.get(3));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("forum")) {
            if (segments.get(1).equals("board")) {
                // Board access is checked asynchronously: BoardRouteCallback receives this intent
                // and the stripped segment list and reads the board id back from index 2.
                CommonApiManager.getInstance().getBoardInfo(segments.get(2), new BoardRouteCallback(context, intent, segments));
                return true;
            }
            return false;
        } else if (segments.get(0).equals("gamble")) {
            // Gamble product detail uses segment 2 as the id, replacing the preset segment 3.
            intent.putExtra("id", segments.get(2));
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.gamble.product.detail")));
            context.startActivity(intent);
            return true;
        } else if (segments.get(0).equals("spa")) {
            // spa stays as segment 0 after stripping. With huichang as segment 2, the mall
            // huichang page for segment 3 loads, built like the three-segment variant;
            // spa/mall/voucher/hub opens the voucher center instead. Other spa paths return false.
            if (segments.get(2).equals("huichang")) {
                try {
                    Intent mIntent = new Intent(context, WebViewActivity.class);
                    String customUrl = String.format(ApiConfig.h5UrlTemplate, context.getString(CommonStringRes.app_id));
                    customUrl = customUrl.concat("/spa/mall/huichang/").concat(segments.get(3)).concat("?platform=android");
                    MessageUtil.logTrace("customUrl : " + customUrl);
                    if (!TextUtils.isEmpty(AccountManager.getInstance().getSessionToken(context)))
                        customUrl = customUrl.concat("&maxleap_sessiontoken=").concat(AccountManager.getInstance().getSessionToken(context));
                    if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context)))
                        customUrl = customUrl.concat("&maxleap_userid=").concat(AccountManager.getInstance().getId(context));
                    mIntent.putExtra("intent_key_url", customUrl);
                    mIntent.putExtra("intent_key_title", title);
                    context.startActivity(mIntent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (segments.get(1).equals("mall")) {
                if (segments.get(2).equals("voucher") && segments.get(3).equals("hub")) {
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.bbc.voucher.center")));
                    context.startActivity(intent);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Handles five-segment paths, with segment 4 preset as the id extra. Only mall/support and
     * shop/reservation/category are handled; everything else returns false.
     */
    private static boolean routeFiveSegments(Context context, String... params) {

        Uri uri = Uri.parse(params[0]);
        String title = null;
        if (params.length >= 2)
            title = params[1];
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        int index = segments.indexOf("maxh5");
        for (int i = 0; i < (index + 1); i++)
            segments.remove(0);

        final String title_ = title;

        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", segments.get(4));
        intent.putExtra("title", title_);

        if (segments.get(0).equals("mall")) {

            if (segments.get(1).equals("support")) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return true;
                }
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.support.chat")));
                intent.putExtra("user_id", segments.get(4));
                // mall/support also needs login and passes isMall true, with segment 4 as user_id.
                intent.putExtra("isMall", true);
                context.startActivity(intent);
                return true;
            }

        } else if (segments.get(0).equals("shop")) {
            if (segments.get(1).equals("reservation") && segments.get(2).equals("category")) {
                final String reserveCategoryId = segments.get(4);
                final String mallId = segments.get(3);
                // The shop reserve category is fetched, but its contents are not read: any success
                // opens the shop category screen with the category id from segment 4 and the mall
                // id from segment 3.
                CommonApiManager.getInstance().getShopReserveCategoryById(reserveCategoryId, new ApiCallbacks.ApiCallback<ReserveCategory>() {
                    @Override
                    public void onSuccess(ReserveCategory category) {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.reverse.shop.category")));
                        intent.putExtra("id", reserveCategoryId);
                        intent.putExtra("mall_id", mallId);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);

                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Opens account pages by key. params[0] is the key and params[1] an optional full URL, read
     * only by fetchMoney. Login is checked before any key is compared, so a logged-out user always
     * gets the login screen and true. Some keys open only when their module order resource is
     * below 1001; otherwise they return false, like unknown keys.
     */
    private static boolean routeMemberPage(Context context, String... params) {

        // A null or empty params array is rejected before the login check.
        if (params == null || params.length < 1)
            return false;

        String params1 = params[0];
        if (AccountManager.getInstance().needLogin(context)) {
            LoginNavigator.loginWithVisitorCheck(context);
            return true;
        }

        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        // Each key maps to one account scheme; the intent carries only the goto action and that
        // data unless a branch adds extras.
        if (params1.equals("profile")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.info")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("balance")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.mybalance")));
            // balance swaps the goto action for its own balance action after the data is set.
            intent.setAction("ixdelin.action.balance");
            context.startActivity(intent);
            return true;
        } else if (params1.equals("integral")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.integral")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("favorite")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.favor")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("prepaycard")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.prepaycard")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("reserveorder")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.reserve")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("mallreserveorder")) {
            // mallreserveorder opens the same reserve screen as reserveorder but adds the fixed
            // mallId value.
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.reserve")));
            intent.putExtra("mallId", "fakeId");
            context.startActivity(intent);
            return true;
        } else if (params1.equals("qrcode")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.card")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("income")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.income")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("afterSaleService")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.service")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("mallafterSaleService")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.service")));
            // The mall after-sale variant differs from afterSaleService only by is_bbc.
            intent.putExtra("is_bbc", true);
            context.startActivity(intent);
            return true;
        } else if (params1.equals("setting")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.setting")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("voucher")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.voucher")));
            // voucher and mallvoucher share one screen, told apart by type 1 or 2, with from_bbc
            // set only for the mall one.
            intent.putExtra("type", 1);
            context.startActivity(intent);
            return true;
        } else if (params1.equals("mallvoucher")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.voucher")));
            intent.putExtra("type", 2);
            intent.putExtra("from_bbc", true);
            context.startActivity(intent);
            return true;
        } else if (params1.equals("buylevel")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.levelbuy")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("timeline")) {
            // Keys tied to a module open only when that module's order resource is below 1001; for
            // example, timeline with order 1001 falls through to false.
            if (context.getResources().getInteger(IntResources.timeline_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.timeline")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("gambleorder")) {
            if (context.getResources().getInteger(IntResources.gamble_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.gamble")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("order")) {
            if (context.getResources().getInteger(IntResources.product_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.order")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("mallproductorder")) {
            if (context.getResources().getInteger(IntResources.mall_product_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.morder")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("forum")) {
            if (context.getResources().getInteger(IntResources.forum_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.forum")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("formset")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.formset")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("cashierorder")) {
            if (context.getResources().getInteger(IntResources.cashier_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.cashierorder")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("mallcashierorder")) {
            if (context.getResources().getInteger(IntResources.mall_cashier_module_order) < 1001) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.mcashierorder")));
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("messageCenter")) {
            // messageCenter sets INTENT_KEY_IS_BBC true when the mall cashier order is below 1001.
            // Otherwise it sets it false when the message order is below 1001, and failing both it
            // switches the data to the notice screen.
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.message.center")));
            if (context.getResources().getInteger(IntResources.mall_cashier_module_order) < 1001) {
                intent.putExtra("INTENT_KEY_IS_BBC", true);
            } else if (context.getResources().getInteger(IntResources.message_module_order) < 1001) {
                intent.putExtra("INTENT_KEY_IS_BBC", false);
            } else
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.message.notice")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("teamDistribution")) {
            // teamDistribution opens the team page in the web view, with app id, user id and
            // session token parameters appended. setClass gives the intent an explicit target
            // while it keeps the goto action and data.
            intent.setClass(context, WebViewActivity.class);
            String customUrl = String.format(ApiConfig.h5UrlTemplate, context.getString(CommonStringRes.app_id));
            customUrl = customUrl.concat("/member/teamDistribution");
            customUrl = customUrl.concat("?maxleap_appid=").concat(context.getString(CommonStringRes.app_id));
            customUrl = customUrl.concat("&maxleap_userid=").concat(AccountManager.getInstance().getId(context));
            customUrl = customUrl.concat("&maxleap_sessiontoken=").concat(AccountManager.getInstance().getSessionToken(context));

            intent.putExtra("intent_key_url", customUrl);
            intent.putExtra("intent_key_title", context.getString(CommonStringRes.team_distribution_title));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("mallLocated")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.merchantsettled")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("membershare")) {
            int shareType = context.getResources().getInteger(IntResources.member_share_type);
            // A member_share_type of 1 leaves membershare unhandled; any other value opens the
            // share screen with that type passed on.
            if (shareType != 1) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.share")));
                intent.putExtra("intent_share_type", shareType);
                context.startActivity(intent);
                return true;
            }
        } else if (params1.equals("headDistribution")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.community.report")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("login")) {
            if (AccountManager.getInstance().needLogin(context)) {
                LoginNavigator.loginWithVisitorCheck(context);
                return true;
            }
        } else if (params1.equals("feed")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.feed.user.home")));
            // The feed home opens for the current account's own user id.
            intent.putExtra("user_id", AccountManager.getInstance().getId(context));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("buyBalance")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.fill.knowledge.money")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("integralmemberLeagueTable")) {
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.integral.ranking")));
            context.startActivity(intent);
            return true;
        } else if (params1.equals("recommend")) {
            // recommend opens when either recommend resource equals 1.
            if (context.getResources().getInteger(IntResources.recommend_enabled) == 1 ||
                    context.getResources().getInteger(IntResources.recommend_code_enabled) == 1) {
                intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.recommend.code")));
                context.startActivity(intent);
                return true;
            }
        }else if(params1.equals("communityOrder")){
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.community.order")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("colonelApply")){
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.colonel.apply")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("cityagentincome")){ //解析区级代理收入查询
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.region.order.report")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("cityagentorder")){ //解析区级代理订单管理
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.region.order")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("shoppingCard")){ //解析区级代理加购物卡
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.region.shopping.card")));

            context.startActivity(intent);
            return true;
        }else if(params1.equals("guideDistribution")){ //解析查询导购分销
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.guide.report")));

            context.startActivity(intent);
            return true;
        }else if(params1.equals("mallIncomeReport")){
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.merchant.income")));

            context.startActivity(intent);
            return true;
        }else if(params1.equals("bankcard")){ //银行卡
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.bank.card")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("recharge")){ //充值
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.fill.money")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("fetchMoney")){ //提现
            // The fetch type comes from the type query of the URL in params[1]. A missing URL or
            // an absent or non-numeric value leaves 0, because Integer.valueOf throws and the
            // catch resets it.
            int type = 0;
            try {
                if (params.length > 1) {
                    type = Integer.valueOf(Uri.parse(params[1]).getQueryParameter("type"));
                }
            } catch (Exception e) {
                type = 0;
            }
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.fetch.money")));
            intent.putExtra("type", type);
            context.startActivity(intent);
            return true;
        }else if(params1.equals("settingsecurity")){ //安全设置
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.setting.security")));
            context.startActivity(intent);
            return true;
        }else if(params1.equals("addMemberAddress")){ //设置中心 - 地址管理
            intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.account.member.addaddress")));
            context.startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * Looks up a mall product before opening it: product type 2 opens the knowledge detail screen,
     * any other type the business detail screen. An empty result, a null response or a failed call
     * falls back to openProductDetail, which decides by resource flag instead.
     */
    public static void openProductById(final Context context, final String id) {
        CommonApiManager.getInstance().getMallProduct(id, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> response) {
                // A null response, null results or an empty list all count as not found.
                if (response != null && response.getResults() != null && response.getResults().size() >= 1) {
                    Intent intent = new Intent();
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("id", id);
                    if (response.getResults().get(0).getProductType() == 2) { // knowledge
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.knowledge.detail")));

                        context.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.business.detail")));

                        context.startActivity(intent);
                    }
                } else {
                    UrlRouter.openProductDetail(context, id);
                }
            }

            @Override
            public void onFail(Throwable e) {
                UrlRouter.openProductDetail(context, id);
            }
        });
    }
}
