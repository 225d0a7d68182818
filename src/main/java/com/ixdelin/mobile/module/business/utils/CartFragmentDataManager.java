package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.MallActive;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api3.MallApi;

/**
 * The promotions of the cart's special offers, by offer id: loaded for the cart's products
 * (loadPromotionsForCart) and read by the cart adapters when they group the products by offer.
 */
public class CartFragmentDataManager {

    private static CartFragmentDataManager instance;

    private final Map<String, List<Promotion>> promotions = new HashMap<>();

    public static synchronized CartFragmentDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartFragmentDataManager();
        }
        return instance;
    }

    /** The promotions of the offer, empty when it has none (or they are not loaded yet). */
    public List<Promotion> getPromotionList(String offerId) {
        List<Promotion> list = offerId == null ? null : promotions.get(offerId);
        return list == null ? new ArrayList<Promotion>() : list;
    }

    /** Loads the promotions of the products' offers, then runs onLoaded. */
    public void loadPromotionsForCart(List<ProductData> products, final Runnable onLoaded) {
        List<String> ids = new ArrayList<>();
        for (ProductData product : products) {
            ids.add(product.getId());
        }
        MallApi.getInstance().loadPromotionsForCart(ids, new ApiCallbacks.ApiCallback<List<MallActive>>() {
            @Override
            public void onSuccess(List<MallActive> actives) {
                promotions.clear();
                for (MallActive active : actives) {
                    if (active.getSpecialOfferEntities() == null) {
                        continue;
                    }
                    for (MallActive.MallSpecialOffer offer : active.getSpecialOfferEntities()) {
                        if (offer.getInfo() == null) {
                            continue;
                        }
                        for (Promotion promotion : offer.getInfo()) {
                            List<Promotion> list = promotions.get(promotion.getSpecialOfferObjectId());
                            if (list == null) {
                                list = new ArrayList<>();
                                promotions.put(promotion.getSpecialOfferObjectId(), list);
                            }
                            list.add(promotion);
                        }
                    }
                }
                onLoaded.run();
            }

            @Override
            public void onFail(Throwable e) {
                promotions.clear();
                onLoaded.run();
            }
        });
    }
}
