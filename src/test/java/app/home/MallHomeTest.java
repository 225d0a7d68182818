package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;
import app.ids.IdRes;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.StubServer;

/**
 * The mall tab (BusinessFragment hosting the mall home ProductFragment2) shows the home areas of the
 * start seed.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // MallApi keeps the API of the app it was first made in; a fresh one reaches this server
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mallTabShowsTheSeededAreas() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = null;
        for (int i = 0; i < 500 && (home == null || home.getAdapter().getItemCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            home = find(activity.getWindow().getDecorView());
        }
        assertNotNull(home);
        HomeAdapter adapter = (HomeAdapter) home.getAdapter();
        // without visual config the home shows the hot-recommend area ("home_bottom") as a product row
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        TextView title = home.getChildAt(0).findViewById(IdRes.section_title);
        assertEquals("Recommended", title.getText().toString());
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HomeAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
