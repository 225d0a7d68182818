package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.util.UrlRouter;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;
import stub.backend.StubServer;

/** Job 48: a product link opens the product detail, which shows the server's product. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /product/p1\": {\"id\": \"p1\", \"title\": \"Green Tea\", \"price\": 1200, \"stock\": 5, \"icons\": [\"p1.png\"], \"mall\": {\"objectId\": \"m1\", \"name\": \"Tea House\"}}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void productLinkOpensTheDetailWithTheServersProduct() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openProductDetail(start, "p1");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_text2);
        for (int i = 0; i < 500 && !"Green Tea".equals(String.valueOf(title.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Green Tea", title.getText().toString());
    }
}
