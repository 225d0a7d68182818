/*
 * Loads the home page's area list as raw JSON objects and types each one into an Area subclass by
 * its recommendArea kind. When a visual config with blocks exists, only the areas that a config
 * block names are kept, and they are reordered. parseAreas is shared by the Rx pipeline in
 * loadHomeAreas and by the Gson deserializer AreaListAdapter, so both paths type and filter areas
 * the same way. The repository is a lazily built singleton holding one RxProductApi.
 */
package app.api;

import com.ixdelin.mobile.module.business.models.MallArea;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import com.ixdelin.mobile.module.product.api.RxProductApi;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ArticleArea;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.models.ChannelArea;
import com.ixdelin.mobile.module.business.models.PanicPeriodArea;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.QuickArea;
import com.ixdelin.mobile.module.business.models.ReqArea;

import app.product.adapter.AreaStyle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeAreaRepository {
    /**
     * Rx-returning product API, created through CommonLibApp in the private constructor.
     */
    private RxProductApi productApi;

    /**
     * Turns the raw JSON areas into typed Area objects, then filters and orders them by the
     * home-page visual config. Results and errors reach the observer on the main-thread scheduler.
     */
    public void loadHomeAreas(ReqArea reqArea, ResultObserver<List<Area>> observer) {
        // The network call and the parsing run on the io scheduler; only the final delivery to the
        // observer switches to the Android main thread.
        productApi.getHomeAreaList(reqArea)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(HomeAreaRepository::parseAreas)
                .flatMap(new Function<List<Area>, ObservableSource<List<Area>>>() {
                    @Override
                    public ObservableSource<List<Area>> apply(List<Area> areaList) throws Exception {
                        List<Area> configAreaList = new ArrayList<>();
                        HPVisualConfigBBC hpVisualConfig = CommonLibApp.getInstance().getVisualConfig();
                        // Without a usable visual config, the parsed list passes through
                        // unfiltered and in server order.
                        if (hpVisualConfig == null || hpVisualConfig.getBlocks() == null || hpVisualConfig.getBlocks().isEmpty()) {
                            return Observable.just(areaList);
                        }
                        // The outer loop over blocks fixes the output order. For server areas [A,
                        // B, C] and blocks [C, A], the result is [C, A]. B has no block and is
                        // dropped, and an area matched by two blocks is added twice.
                        for (HPVisualConfigBBC.Block block : hpVisualConfig.getBlocks()) {
                            for (Area area : areaList) {
                                if (area.getRecommendArea().equals(block.getRecommendArea())) {
                                    // Only product areas take their display style from the block
                                    // config. Every matched area still gets the config object,
                                    // which may be null.
                                    if (area instanceof ProductArea && block.getConfig() != null) {
                                        area.setShowType(block.getConfig().getProductStyle());
                                    }
                                    area.setConfig(block.getConfig());
                                    configAreaList.add(area);
                                }
                            }
                        }
                        return Observable.just(configAreaList);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Types the raw JSON areas by their recommendArea (ProductArea, BannerArea ...), dropping
     * empty and unknown ones.
     */
    public static List<Area> parseAreas(List<JsonObject> jsonObjectList) {
        List<Area> areaList = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonObject jsonObject : jsonObjectList) {
            JsonElement element = jsonObject.get("recommendArea");
            // Entries without a recommendArea, or with a JSON null there, cannot be typed and are
            // skipped.
            if (element == null || element.isJsonNull() || element.getAsString() == null) {
                continue;
            }

            // area kind resolved from the recommendArea value
            switch (AreaStyle.classifyDefault(element.getAsString())) {
                case 2:
                    // A kind-2 entry carrying a panicPeriods key becomes a PanicPeriodArea and is
                    // kept without any emptiness check. Other kind-2 entries become a ProductArea
                    // and are kept only if they have products.
                    if (jsonObject.has("panicPeriods")) {
                        areaList.add(gson.fromJson(jsonObject, PanicPeriodArea.class));
                        break;
                    }
                    ProductArea productArea = gson.fromJson(jsonObject, ProductArea.class);
                    if (productArea.getProducts() != null && !productArea.getProducts().isEmpty())
                        areaList.add(productArea);
                    break;
                // Several kinds share one class: 3 and 8 give ArticleArea, and 4, 6 and 7 give
                // BannerArea. Any kind not listed falls to default and is dropped.
                case 3:
                case 8:
                    ArticleArea articleArea = gson.fromJson(jsonObject, ArticleArea.class);
                    if (articleArea.getArticles() != null && !articleArea.getArticles().isEmpty())
                        areaList.add(articleArea);
                    break;
                case 9:
                    ChannelArea channelArea = gson.fromJson(jsonObject, ChannelArea.class);
                    if (channelArea.getDataList() != null && !channelArea.getDataList().isEmpty())
                        areaList.add(channelArea);
                    break;
                case 4:
                case 6:
                case 7:
                    BannerArea bannerArea = gson.fromJson(jsonObject, BannerArea.class);
                    if (bannerArea.getBanners() != null && !bannerArea.getBanners().isEmpty())
                        areaList.add(bannerArea);
                    break;
                case 10:
                    MallArea mallArea = gson.fromJson(jsonObject, MallArea.class);
                    if (mallArea.getMalls() != null && !mallArea.getMalls().isEmpty())
                        areaList.add(mallArea);
                    break;
                case 5:
                    QuickArea quickArea = gson.fromJson(jsonObject, QuickArea.class);
                    if (quickArea.getQuicks() != null && !quickArea.getQuicks().isEmpty())
                        areaList.add(quickArea);
                    break;
                default:
                    break;
            }
        }
        return areaList;
    }

    /** Types the areas of a HomeArea (the mall home's older loading path) as above. */
    public static class AreaListAdapter implements JsonDeserializer<List<Area>> {
        /**
         * Expects json to be a JSON array whose elements are all objects; Gson's getAsJsonArray
         * and getAsJsonObject throw IllegalStateException otherwise. The typeOfT and context
         * arguments are not used.
         */
        @Override
        public List<Area> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<JsonObject> jsonObjectList = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                jsonObjectList.add(element.getAsJsonObject());
            }
            return parseAreas(jsonObjectList);
        }
    }

    /**
     * CommonLibApp must be initialised before the first getInstance call, since createApi is
     * reached through it here.
     */
    private HomeAreaRepository() {
        productApi = CommonLibApp.getInstance().createApi(RxProductApi.class);
    }

    public static HomeAreaRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the repository is
     * built lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static final HomeAreaRepository instance = new HomeAreaRepository();
    }
}
