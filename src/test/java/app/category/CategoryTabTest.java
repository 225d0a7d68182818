package app.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import res.R;
import stub.backend.StubServer;

/** The category tab lists the seeded second-level categories of the server. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
    }

    @Test
    public void showsSeededCategories() throws Exception {
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.category_grid);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Fruit", ((TextView) list.getChildAt(0).findViewById(R.id.typeName)).getText().toString());
    }
}
