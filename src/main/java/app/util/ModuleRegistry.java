package app.util;

import android.content.Context;

import com.ixdelin.mobile.module.common.CommonRawRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.Module;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The article (CMS) modules of the bundled module config, under "cmsModule": one CmsModule per key
 * with its title, index (1000 when hidden), and how long a paid article stays readable
 * ("forever", "validity"). Built once and cached, like {@link ModuleLoader2}.
 */
public class ModuleRegistry {

    private static ArrayList<Module> modules;

    public static ArrayList<Module> loadModules(Context context) {
        if (modules == null) {
            ArrayList<Module> list = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(StreamUtil.readStreamToString(context.getResources().openRawResource(CommonRawRes.moduleConfig)));
                JSONObject moduleJson = json.optJSONObject("cmsModule");
                Iterator<String> iterator = moduleJson == null ? new ArrayList<String>().iterator() : moduleJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject item = moduleJson.getJSONObject(key);
                    CmsModule module = new CmsModule();
                    module.setModule(key);
                    module.setTag(key);
                    module.setTitle(item.getString("title"));
                    module.setOrder(item.optBoolean("isHide") ? 1000 : item.getInt("index"));
                    module.setForever(item.optBoolean("forever", true));
                    module.setValidity(item.optString("validity"));
                    module.setFragmentClassFullName(context.getString(CommonStringRes.moduleFragmentClass));
                    module.setActivityClassFullName(context.getString(CommonStringRes.moduleActivityClass));
                    list.add(module);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            modules = list;
        }
        return modules;
    }

    /** The article module whose key is the given model, or null. */
    public static CmsModule findModule(Context context, String model) {
        ArrayList<Module> list = loadModules(context);
        if (list != null) {
            for (Module m : list) {
                if (m.getModule().equals(model)) {
                    return (CmsModule) m;
                }
            }
        }
        return null;
    }
}
