/*
 * Puts one mall group, holding one offer group of cart lines, into MallProductAdapter on a
 * RecyclerView, lays the list out, and clicks row views by id. Each test then checks the
 * ProductData objects, the products held by the CartManager singleton, and how often the adapter's
 * change callback ran. The lines are built from JSON with Gson so fields such as mallId and valid
 * are set without setters. After each test the singleton's static field is nulled by reflection,
 * so the cart one test filled is dropped before the next.
 */
package app.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The cart's cards of lines that can't be delivered: a line's box and stepper change the line. */
@RunWith(RobolectricTestRunner.class)
public class MallProductRowsTest {

    @After
    public void resetCart() throws Exception {
        Field instance = CartManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the first argument to Field.set is ignored, so null stands for the
        // receiver and the second null is the new value.
        instance.set(null, null);
    }

    @Test
    public void aLineIsTickedAndSteppedUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson fills ProductData's fields by name; count starts at 1 so the add click below should
        // take it to 2.
        ProductData tea = new Gson().fromJson("{\"id\": \"p1\", \"title\": \"Green Tea\", \"mallId\": \"m1\", \"price\": 800,"
                + " \"count\": 1, \"valid\": true}", ProductData.class);
        CartProductAdapter.OfferGroup offer = new CartProductAdapter.OfferGroup();
        offer.offerId = "";
        offer.products = new ArrayList<>(Collections.singletonList(tea));
        offer.promotions = new ArrayList<>();
        CartProductAdapter.MallGroup mall = new CartProductAdapter.MallGroup();
        mall.mallTitle = "Corner Shop";
        mall.offers = new ArrayList<>(Collections.singletonList(offer));
        // A one-element array is used because the lambda can only capture effectively final
        // locals, yet it must increment a count.
        int[] changes = new int[1];
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MallProductAdapter(new ArrayList<>(Collections.singletonList(mall)), activity, () -> changes[0]++));
        activity.setContentView(list);
        // measure(0, 0) uses an UNSPECIFIED spec, and the layout that follows makes the
        // RecyclerView create and bind its rows so findViewById can reach item views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.findViewById(IdRes.lv_item_product_select).performClick();
        // The tick must reach both the model object and the cart: the cart's first product must
        // also read as checked.
        assertTrue(tea.isChecked());
        assertTrue(CartManager.getInstance(activity).getProducts().get(0).isChecked());
        // Lays the list out again so any rows rebound after the tick are current before the add
        // button is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewById(IdRes.lv_item_product_add).performClick();
        assertEquals(2, CartManager.getInstance(activity).getProducts().get(0).getCount());
        // Two clicks, a tick and an add, must give exactly two callback runs, one per change.
        assertEquals(2, changes[0]);
    }

    @Test
    public void theSelectAllBoxTicksEveryLine() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        ProductData tea = gson.fromJson("{\"id\": \"p1\", \"mallId\": \"m1\", \"price\": 800, \"count\": 1, \"valid\": true}", ProductData.class);
        ProductData rice = gson.fromJson("{\"id\": \"p2\", \"mallId\": \"m1\", \"price\": 500, \"count\": 1, \"valid\": true}", ProductData.class);
        CartProductAdapter.OfferGroup offer = new CartProductAdapter.OfferGroup();
        offer.offerId = "";
        offer.products = new ArrayList<>(Arrays.asList(tea, rice));
        offer.promotions = new ArrayList<>();
        CartProductAdapter.MallGroup mall = new CartProductAdapter.MallGroup();
        mall.mallTitle = "Corner Shop";
        mall.offers = new ArrayList<>(Collections.singletonList(offer));
        int[] changes = new int[1];
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MallProductAdapter(new ArrayList<>(Collections.singletonList(mall)), activity, () -> changes[0]++));
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // One click on the E9 view must tick both lines, put both in the cart, and run the change
        // callback once, not once per line.
        list.findViewById(IdRes.E9).performClick();
        assertTrue(tea.isChecked() && rice.isChecked());
        assertEquals(2, CartManager.getInstance(activity).getProducts().size());
        assertEquals(1, changes[0]);
    }
}
