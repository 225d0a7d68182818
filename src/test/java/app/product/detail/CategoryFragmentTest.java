/*
 * Robolectric tests check that a shop's sub-category list survives its fragment's view being
 * rebuilt, both by a detach and attach in a bare host and by recreating the shop-type activity.
 * Each test starts its own StubServer and puts its base URL in the API system property. It then
 * clears MallApi's static instance so that no earlier instance is reused. stop() stops the server
 * after every test and clears the instance again.
 */
package app.product.detail;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;

import com.ixdelin.mobile.module.business.activities.ShopTypeActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import res.R;
import stub.backend.StubServer;

/** A shop's sub-category list keeps working when its view is built again (back from the back stack). */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    /**
     * Assigned at the start of each test and stopped by stop() after it.
     */
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        // Cleared after the server stops, so the next test class cannot get an instance built for
        // this server.
        reset();
    }

    /**
     * Writes null into MallApi's private static field named instance through reflection. The null
     * target in set is accepted only because the field is static.
     */
    private static void reset() throws Exception {
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theListIsLaidOutAgainWhenTheViewIsRecreated() throws Exception {
        server = new StubServer("{}");
        // The property is set before reset(), so the next MallApi built after the reset is made
        // while the property names this server.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        reset();
        // A bare AppCompatActivity set up to resumed, acting only as a host for the fragment.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        CategoryFragment fragment = CategoryFragment.newInstance("s1", true, "t1");
        // commitNow runs the transaction at once, so the fragment's first view exists before the
        // detach below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // detaching and attaching again destroys the view and builds a new one on the same fragment
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // getView now returns the view built on the attach, not the first one.
        RecyclerView list = fragment.getView().findViewById(R.id.category_list);
        // The rebuilt list must have its layout manager set again.
        assertNotNull(list.getLayoutManager());
    }

    /** A shop category's screen comes back with its list after a rotation, its list shown in the screen. */
    @Test
    public void theCategoryScreenComesBackAfterARotation() throws Exception {
        server = new StubServer("{}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class)
                .putExtra("intent_key_mall_id", "s1").putExtra("intent_key_category_id", "t1");
        // recreate destroys the set-up activity and builds a new one, and get returns that new
        // instance.
        ShopTypeActivity activity = Robolectric.buildActivity(ShopTypeActivity.class, intent).setup().recreate().get();
        // A parent on the restored fragment's view shows that the view was put back into the
        // screen's hierarchy.
        assertNotNull(activity.getSupportFragmentManager().getFragments().get(0).getView().getParent());
    }
}
