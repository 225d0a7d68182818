/*
 * Checks that an article module placed in the module registry makes the start screen show a grid
 * of article types from a stub backend, and that tapping a type starts CmsTypeActivity with that
 * type's id and secondary flag. Setup seeds the server with banner, recommendation and type-list
 * routes and points the API base URL at it. It then swaps in the single-module list and clears two
 * static caches by reflection, so each run rebuilds from this registry. Teardown clears them again
 * and stops the server.
 */
package app.cms2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.util.ModuleRegistry;
import app.util.UrlRouter2;
import stub.backend.StubServer;

/**
 * An article module in the module config is a tab of the start screen; its
 * CMS page shows the types as a grid, and a type opens its own article list (a type whose flag
 * is not 1 as a secondary type).
 */
@RunWith(RobolectricTestRunner.class)
public class CmsTabTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Type t1 has flag 1 and t2 has flag 2, so the test expects t2 to open as secondary and t1
        // not to.
        server = new StubServer("{\"GET /cmsTopBanner\": [], \"GET /recommendCmsList\": {\"results\": [], \"count\": 0},"
                + " \"GET /cmsTypeList\": {\"results\": [{\"id\": \"t1\", \"name\": \"News\", \"flag\": 1}, {\"id\": \"t2\", \"name\": \"Tips\", \"flag\": 2}], \"count\": 2}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        CmsModule news = new CmsModule();
        news.setModule("news");
        news.setTitle("News");
        news.setOrder(0);
        // This one-module list becomes the registry's static list; the router's module cache and
        // the CMS manager singleton are nulled so both read it afresh instead of keeping what an
        // earlier test loaded.
        ArrayList<Module> modules = new ArrayList<>();
        modules.add(news);
        set(ModuleRegistry.class, "modules", modules);
        set(UrlRouter2.class, "cachedModules", null);
        set(app.cms.CmsManager.class, "instance", null);
    }

    @After
    public void stop() throws Exception {
        set(ModuleRegistry.class, "modules", null);
        set(UrlRouter2.class, "cachedModules", null);
        server.stop();
    }

    @Test
    public void theArticleTabsTypeGridOpensATypesList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = null;
        // Up to 500 rounds of looper work plus a 10 ms sleep, because the type list arrives
        // asynchronously; find is re-run each round since the grid may not be in the view tree
        // yet.
        for (int i = 0; i < 500 && (grid == null || grid.getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = find(activity.getWindow().getDecorView());
            Thread.sleep(10);
        }
        // If the loop ran out without finding any grid, this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(2, grid.getCount());
        // Position 1 with id 1 is the second type, t2; the clicked view itself can be null for
        // this call.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CmsTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t2", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("is_secondary", false));
        grid.performItemClick(null, 0, 0);
        // Position 0 is t1 with flag 1; the default of true means a missing extra would also fail,
        // so the extra must be present and false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("is_secondary", true));
    }

    /**
     * Writes a static field by reflection, using a null receiver; it throws if the class declares
     * no field with that name.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Depth-first search in child order that returns the first GridView found, or null when the
     * tree has none.
     */
    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
