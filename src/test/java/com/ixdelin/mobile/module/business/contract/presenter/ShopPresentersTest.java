/*
 * Presenter tests that attach a proxy view recording every callback and call one presenter method.
 * Each then polls the main looper until the expected callbacks have arrived and checks their
 * arguments. serve starts a StubServer and sets API_BASE_URL before the presenter is created, and
 * @After stops it. One test checks ShopAreaUtils' key classification and block parsing directly,
 * with no server.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.contract.ShopMainContract;
import com.ixdelin.mobile.module.business.contract.ShopMemberBalanceContract;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.models.MallRecharge;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ShopProductArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stub.backend.StubServer;

/** The shop home's blocks and the shop VIP recharge, through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class ShopPresentersTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** A view that records each callback's first argument under the callback's name. */
    private static <V> V recorder(Class<V> type, Map<String, Object> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.put(method.getName(), args == null ? null : args[0])));
    }

    /**
     * Up to 500 rounds of idling plus 10 ms, about 5 s. It returns quietly when time runs out,
     * leaving the assertions after it to report a missing callback.
     */
    private static void await(Map<String, Object> calls, String... names) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.keySet().containsAll(Arrays.asList(names)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Sets the base URL property before the presenter is built, so its requests go to this server.
     */
    private void serve(String seed) throws Exception {
        server = new StubServer(seed);
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shopHomeKeepsTheShopsCardRadiusAndParsesItsBlocksByKind() throws Exception {
        // Four blocks are served: a banner, mall_product_2, an unrecognised mall_weather and one
        // with no recommendArea. Only the first two are expected back, in order, as BannerArea and
        // ShopProductArea.
        serve("{\"GET /store/visual/management/s1\": {\"settings\": {\"indexBgType\": 1, \"bgColor\": \"#ffffff\", \"cardRadius\": 6}},"
                + "\"GET /store/visual/management/allVisualable/s1\": ["
                + "{\"recommendArea\": \"mall_banner_1\", \"banners\": []},"
                + "{\"recommendArea\": \"mall_product_2\", \"titleName\": \"New\", \"products\": []},"
                + "{\"recommendArea\": \"mall_weather\"}, {\"titleName\": \"no key\"}]}");
        Map<String, Object> calls = new HashMap<>();
        ShopMainPresenter presenter = new ShopMainPresenter();
        presenter.attachView(recorder(ShopMainContract.View.class, calls));
        presenter.getHomeAreas("s1");
        await(calls, "onGetManageMentSucc", "onGetAreaSuccess");

        // The cardRadius 6 from the management settings must land in ShopAreaUtils' shared style
        // settings.
        assertEquals(6, ShopAreaUtils.getInstance().getStyleSettings().cardRadius);
        List<Area> areas = (List<Area>) calls.get("onGetAreaSuccess");
        assertEquals(2, areas.size());
        assertTrue(areas.get(0) instanceof BannerArea);
        assertEquals("New", ((ShopProductArea) areas.get(1)).getTitleName());
    }

    @Test
    public void activityKeysAreToldApartBeforeTheGeneralOnes() {
        // mall_product_panic and mall_reserve_category share prefixes with general keys such as
        // mall_product_2 and mall_reserve_1, yet each must get its own type. A null key yields
        // TYPE_UNKNOWN without throwing.
        assertEquals(ShopAreaUtils.TYPE_PANIC, ShopAreaUtils.getAreaType("mall_product_panic"));
        assertEquals(ShopAreaUtils.TYPE_GROUP, ShopAreaUtils.getAreaType("mall_group_product"));
        assertEquals(ShopAreaUtils.TYPE_RESERVE_CATEGORY, ShopAreaUtils.getAreaType("mall_reserve_category"));
        assertEquals(ShopAreaUtils.TYPE_RESERVE_PRODUCT, ShopAreaUtils.getAreaType("mall_reserve_1"));
        assertEquals(ShopAreaUtils.TYPE_UNKNOWN, ShopAreaUtils.getAreaType(null));
        // A bare block carrying only recommendArea mall_full_reduction must parse to a
        // ProductArea.
        JsonObject block = new JsonObject();
        block.addProperty("recommendArea", "mall_full_reduction");
        assertTrue(ShopAreaUtils.parseAreas(Collections.singletonList(block)).get(0) instanceof ProductArea);
    }

    @Test
    public void vipRechargePostsTheLevelMemberAndMall() throws Exception {
        serve("{\"POST /mallMember/recharge/client\": {\"id\": 9, \"mallId\": \"s1\", \"actualPrice\": 100}}");
        Map<String, Object> calls = new HashMap<>();
        ShopMemberBalancePresenter presenter = new ShopMemberBalancePresenter();
        presenter.attachView(recorder(ShopMemberBalanceContract.View.class, calls));
        // The arguments are the recharge id "3", member u1 and mall s1, in that order.
        presenter.postMemberRechargeByMall("3", "u1", "s1");
        await(calls, "onPostMemberRechargeByMallSuccess");

        assertEquals("s1", ((MallRecharge) calls.get("onPostMemberRechargeByMallSuccess")).getMallId());
        // Reads the recharge path back from the server and expects the posted JSON: rechargeId,
        // memberId and mallId, in that key order.
        try (InputStream in = new URL(server.baseUrl() + "mallMember/recharge/client").openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals("{\"rechargeId\":\"3\",\"memberId\":\"u1\",\"mallId\":\"s1\"}", body);
        }
    }
}
