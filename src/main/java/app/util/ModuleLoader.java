/*
 * Builds the app's list of configurable entries from the bundled app_config raw JSON and caches it
 * statically for the life of the process. Entries come from the required "customModule" object,
 * then the optional "third_party" object. Each key becomes a CustomModule with its title, sort
 * order, page address, flags and icon. isCustomEntryLoaded reads a flag that is set while parsing,
 * and it loads first if needed.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.CustomModule;
import com.ixdelin.mobile.module.common.models.Module;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ModuleLoader {

    /**
     * Base folder on external storage for downloaded module pages; it ends with '/' so a key can
     * be appended directly.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/.appdata/";
    /**
     * Null until the first loadModules call; once assigned it is returned on every later call, and
     * the JSON is not parsed again.
     */
    private static ArrayList<Module> cachedModules;
    /**
     * Becomes true only when some customModule entry has switch 4, and is never reset afterwards.
     */
    private static boolean hasCustomEntry;

    public static ArrayList<Module> loadModules(Context context) {
        // Title hiding is allowed only when the default_showActivityHeader integer resource is 0;
        // each entry's own hiddenTitle flag is ANDed with this.
        boolean hiddenTitle = context.getResources().getInteger(R.integer.default_showActivityHeader) == 0;
        if (cachedModules != null) {
            return cachedModules; 
        }

        // The list is assigned before parsing, so if customModule parsing throws, this call
        // returns null but later calls return the entries added before the error.
        cachedModules = new ArrayList<>();

        String json = StreamUtil.readStreamToString(context.getResources().openRawResource(R.raw.app_config));

        try{
            JSONObject obj = new JSONObject(json);
            JSONObject module = obj.getJSONObject("customModule");
            Iterator<String> it = module.keys();
            while(it.hasNext()){
                CustomModule entry = new CustomModule();
                String key = it.next();
                entry.setModule(key);
                entry.setTitle(module.getJSONObject(key).getString("title"));
                // Hidden entries get order 1000 instead of their "index"; a visible entry missing
                // "index" throws and aborts the custom section.
                if(module.getJSONObject(key).has("isHide")
                        && module.getJSONObject(key).optBoolean("isHide")) {
                    entry.setOrder(1000);
                }else
                    entry.setOrder(module.getJSONObject(key).getInt("index"));
                if(!module.getJSONObject(key).has("switch")){
                    entry.setContent(module.getJSONObject(key).optString("url"));
                }else {
                    if(module.getJSONObject(key).getInt("switch")==1){
                        // 使用URL
                        entry.setContent(module.getJSONObject(key).optString("url"));
                    }else if(module.getJSONObject(key).getInt("switch")==2){
                        // 使用asset中的本地页面
                        entry.setContent("file:///android_asset/" + key + ".html");
                    }else if(module.getJSONObject(key).getInt("switch")==3){
                        // 使用外部存储中的页面
                        entry.setContent("file:///" + storageDir + key + "/"
                                + module.getJSONObject(key).getLong("timestamp")
                                + "/" + module.getJSONObject(key).getString("entrance"));
                    }else if(module.getJSONObject(key).getInt("switch")==4){
                        // 使用custom目录中的页面
                        entry.setContent("file:///" + FileUtils.getDirectory(context, "custom") + "/"
                                + module.getJSONObject(key).getString("entrance"));
                        hasCustomEntry = true;
                    }
                }
                if(module.getJSONObject(key).optBoolean("isHideBar")){
                    entry.setHideBar(true);
                }
                // Identification is required unless "needIdentify" is present and false.
                if(module.getJSONObject(key).optBoolean("needIdentify")
                        || !module.getJSONObject(key).has("needIdentify")){
                    entry.setNeedIdentify(true);
                }
                entry.setTag(key);
                entry.setFragmentClassFullName(context.getString(R.string.custom_module_fragment));
                entry.setActivityClassFullName(context.getString(R.string.custom_module_activity));
                // The icon is looked up by name, btn_<key>, among the mipmaps; getIdentifier
                // returns 0 when none exists, so btn_dynamic is used instead.
                int resId = context.getResources().getIdentifier("btn_" + key, "mipmap", context.getPackageName());
                if(resId == 0){
                    resId = R.mipmap.btn_dynamic;
                }
                entry.setDrawableResID(resId);
                entry.setHiddenTitle(hiddenTitle && module.getJSONObject(key).optBoolean("hiddenTitle",false)); 
                entry.setNavTitle(module.getJSONObject(key).optString("navTitle",""));
                entry.setHiddenNavTitle(module.getJSONObject(key).optBoolean("hiddenNavTitle",false));
                
                cachedModules.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace(); 
            return null;
        }
        
        // Parsed again from the same text; a missing "third_party" object or a bad entry is only
        // printed, and the custom entries plus any third-party entries added so far are returned.
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject module = obj.getJSONObject("third_party");
            Iterator<String> it = module.keys();
            while(it.hasNext()){
                CustomModule entry = new CustomModule();
                String key = it.next();
                entry.setModule(key);
                entry.setTitle(module.getJSONObject(key).getString("title"));
                if(module.getJSONObject(key).has("isHide")
                        && module.getJSONObject(key).optBoolean("isHide")) {
                    entry.setOrder(1000);
                }else
                    entry.setOrder(module.getJSONObject(key).getInt("index"));
                // Third-party entries always load the required "h5url" and always need
                // identification, whatever their JSON says.
                entry.setContent(module.getJSONObject(key).getString("h5url"));
                if(module.getJSONObject(key).optBoolean("isHideBar")){
                    entry.setHideBar(true);
                }
                entry.setNeedIdentify(true); 
                entry.setTag(key);
                entry.setFragmentClassFullName(context.getString(R.string.custom_module_fragment));
                entry.setActivityClassFullName(context.getString(R.string.custom_module_activity));
                int resId = context.getResources().getIdentifier("btn_" + key, "mipmap", context.getPackageName());
                if(resId == 0){
                    resId = R.mipmap.btn_dynamic;
                }
                entry.setDrawableResID(resId);
                entry.setHiddenTitle(hiddenTitle && module.getJSONObject(key).optBoolean("hiddenTitle",false)); 
                entry.setNavTitle(module.getJSONObject(key).optString("navTitle",""));
                entry.setHiddenNavTitle(module.getJSONObject(key).optBoolean("hiddenNavTitle",false));

                cachedModules.add(entry);
            } 
            return cachedModules;
        } catch (Exception e) {
            e.printStackTrace();
            return cachedModules;
        } 
    }

    /**
     * Forces a load on first use so the flag reflects the config; if that load fails before any
     * switch-4 entry is reached, the result is false.
     */
    public static boolean isCustomEntryLoaded(Context context) {
        if (cachedModules == null) {
            loadModules(context);
        }
        return hasCustomEntry;
    }
}
