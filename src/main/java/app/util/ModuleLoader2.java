/*
 * Builds Module entries from a raw JSON resource, one per key of its formsetModule object, filling
 * title, order, icon, class names and title flags. The list is parsed on the first call and kept
 * in a static field, so later calls return that same list without reading the resource again.
 */
package app.util;

import android.content.Context;

import com.ixdelin.mobile.module.common.CommonIntResources;
import com.ixdelin.mobile.module.common.CommonMipmapRes;
import com.ixdelin.mobile.module.common.CommonRawRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.models.Module;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ModuleLoader2 {

    private static ArrayList<Module> modules;

    public static ArrayList<Module> loadModules(Context context) {
        boolean supportNav = context.getResources().getInteger(CommonIntResources.moduleTitleStyle) == 0;
        if (modules == null) {
            modules = new ArrayList<>();
            InputStream is = context.getResources().openRawResource(CommonRawRes.moduleConfig);
            String jsonString = StreamUtil.readStreamToString(is);

            try {
                JSONObject json = new JSONObject(jsonString);
                JSONObject moduleJson = json.getJSONObject("formsetModule");
                Iterator<String> iterator = moduleJson.keys();
                while (iterator.hasNext()) {
                    Module module = new Module();

                    String keyString = iterator.next();
                    module.setModule(keyString);
                    module.setTitle(moduleJson.getJSONObject(keyString).getString("title"));
                    // Hidden modules get order 1000 and need no index. Every other entry must hold
                    // an integer index, or getInt throws and the whole load returns null.
                    if (moduleJson.getJSONObject(keyString).has("isHide")
                            && moduleJson.getJSONObject(keyString).optBoolean("isHide")) {
                        module.setOrder(1000);
                    } else {
                        module.setOrder(moduleJson.getJSONObject(keyString).getInt("index"));
                    }
                    module.setTag(keyString);
                    // Every module gets the same fragment and activity class names from string
                    // resources.
                    module.setFragmentClassFullName(context.getString(CommonStringRes.moduleFragmentClass));
                    module.setActivityClassFullName(context.getString(CommonStringRes.moduleActivityClass));
                    // Icons are looked up by name, so key news gives mipmap btn_news.
                    // getIdentifier returns 0 when no such resource exists, and the default icon
                    // is used instead.
                    int resID = context.getResources().getIdentifier("btn_" + keyString, "mipmap", context.getPackageName());

                    if (resID == 0) {
                        resID = CommonMipmapRes.defaultModuleIcon;
                    }

                    module.setDrawableResID(resID);
                    // hiddenTitle can be true only when the moduleTitleStyle resource is 0;
                    // otherwise it is false for every module.
                    module.setHiddenTitle(supportNav && moduleJson.getJSONObject(keyString).optBoolean("hiddenTitle", false));
                    module.setNavTitle(moduleJson.getJSONObject(keyString).optString("navTitle", ""));
                    module.setHiddenNavTitle(moduleJson.getJSONObject(keyString).optBoolean("hiddenNavTitle", false));
                    modules.add(module);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return modules;
    }
}
