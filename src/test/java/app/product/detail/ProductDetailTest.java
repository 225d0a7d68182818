package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.R;
import app.util.UrlRouter;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.VoucherCenterActivity;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * Job 48: a product link opens the product detail with the server's product. Job 56: the voucher
 * centre link lists the platform's vouchers, and a signed-in member claims one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"},"
                + " \"GET /product/p1\": {\"id\": \"p1\", \"title\": \"Green Tea\", \"price\": 1200, \"stock\": 5, \"icons\": [\"p1.png\"], \"mall\": {\"objectId\": \"m1\", \"name\": \"Tea House\"}},"
                + " \"GET /platCategoryList\": {\"results\": [{\"id\": 3, \"name\": \"Tea\", \"mallVoucherCount\": 1}]},"
                + " \"GET /mallVoucher/findVoucherOfPlatformCategoryAndMemberId\": {\"count\": 2, \"results\": ["
                + "{\"objectId\": \"v1\", \"itemType\": 3, \"faceValue\": 500, \"getCount\": 1, \"usableMalls\": [{\"objectId\": \"m1\"}]},"
                + "{\"objectId\": \"v2\", \"itemType\": 2, \"faceValue\": 300, \"usableProducts\": [{\"id\": \"p1\"}]}]},"
                + " \"POST /mallVoucher/getVoucher\": {}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void productLinkOpensTheDetailWithTheServersProduct() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openProductDetail(start, "p1");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(res.R.id.title_text2);
        assertTrue(AccountTestSupport.waitFor(() -> "Green Tea".equals(String.valueOf(title.getText()))));
    }

    @Test
    public void voucherCentreListsTheVouchersAndAMemberClaimsOne() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(start);
        UrlRouter.route(start, new ArrayList<Module>(), "http://localhost/spa/mall/voucher/hub");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(VoucherCenterActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VoucherCenterActivity centre = Robolectric.buildActivity(VoucherCenterActivity.class, intent).setup().visible().get();
        assertTrue(AccountTestSupport.waitFor(() -> centre.findViewById(R.id.plat_voucher_list) != null
                && ((RecyclerView) centre.findViewById(R.id.plat_voucher_list)).getChildCount() == 2));
        RecyclerView list = centre.findViewById(R.id.plat_voucher_list);
        TextView claim = list.getChildAt(0).findViewById(R.id.platform_shop_pick_btn);
        assertEquals("Claim", claim.getText().toString());
        claim.performClick();
        assertTrue(AccountTestSupport.waitFor(() -> "Claimed".equals(((TextView) list.getChildAt(0).findViewById(R.id.platform_shop_pick_btn)).getText().toString())));
    }
}
