package app.util;

import android.content.Context;

import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.Module;

/**
 * Looks up the article (CMS) module that a model id names among the app's configured modules.
 */
public final class ModuleRegistry {

    /**
     * Returns null when no configured module is an article module of that model.
     */
    public static CmsModule findModule(Context context, String model) {
        for (Module module : ModuleLoader.loadModules(context)) {
            if (module instanceof CmsModule && module.getModule() != null && module.getModule().equals(model)) {
                return (CmsModule) module;
            }
        }
        return null;
    }
}
