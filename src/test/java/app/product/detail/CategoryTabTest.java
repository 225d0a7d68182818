package app.product.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api3.MallApi;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubServer;

/** Job 44: the mall category tab lists the platform's categories and opens the first one's page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /catalogBannerList/0\": [],"
                + " \"GET /secondaryAndThird/0\": {\"id\": 0, \"secondary\": [{\"id\": 11, \"name\": \"Fruit\"}, {\"id\": 12, \"name\": \"Vegetables\"}]},"
                + " \"GET /secondaryAndThird/11\": {\"id\": 11, \"name\": \"Fruit\", \"secondary\": [{\"id\": 111, \"name\": \"Apples\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        resetMallApi();
    }

    /** MallApi keeps the API of the app it was first made in; a fresh one reaches this test's server. */
    private static void resetMallApi() throws Exception {
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void tabShowsSeededCategories() throws Exception {
        Intent start = new Intent().putExtra(MainActivity.EXTRA_PAGE_POSITION, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && !shows(root, "Apples"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shows(root, "Fruit") && shows(root, "Vegetables"));
        // the first category's page lists its subcategories
        assertTrue(shows(root, "Apples"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
