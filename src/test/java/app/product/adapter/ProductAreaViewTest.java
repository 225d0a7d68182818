/*
 * Binds one inflated section view twice through ProductAreaView, as a recycled view would be
 * bound. The first bind uses an area with an empty product list and the second an area with one
 * product. The section must be GONE after the first bind and VISIBLE after the second.
 */
package app.product.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.res2.Layouts;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.models.ProductArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;

/** A product section shows again when its reused view is bound to an area that has products. */
@RunWith(RobolectricTestRunner.class)
public class ProductAreaViewTest {
    @Test
    public void aSectionHiddenForAnEmptyAreaShowsForAFilledOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before inflating so that the layout's theme attributes can resolve.
        host.setTheme(R.style.AppTheme);
        View section = LayoutInflater.from(host).inflate(Layouts.product_area_header, null);
        ProductAreaView areaView = new ProductAreaView(false);
        areaView.bind(section, new Gson().fromJson("{\"recommendArea\": \"shop_cart\", \"products\": []}", ProductArea.class));
        assertEquals(View.GONE, section.getVisibility());

        areaView.bind(section, new Gson().fromJson("{\"recommendArea\": \"shop_cart\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]}", ProductArea.class));
        assertEquals(View.VISIBLE, section.getVisibility());
    }
}
