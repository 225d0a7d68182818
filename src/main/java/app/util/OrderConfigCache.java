/*
 * Reads product custom fields, order custom fields and after-sale reason lists from one JSON
 * config bundled as a raw resource. loadJson reads the raw text once and every getter shares it;
 * each getter then parses its own top-level array key, with bbc-prefixed keys kept apart from the
 * plain ones. Field and reason lists are parsed on first call and kept in static fields for the
 * life of the process, and the same list instance is returned each time, so a caller's changes to
 * it are seen by later callers. Order custom fields are parsed anew on each call, and parse
 * failures are printed and reported as null.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.RawRes;
import com.ixdelin.mobile.module.common.models.ProductCustomField;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderConfigCache {
    /**
     * Each list stays null until its getter first runs; the getter assigns an empty list before
     * parsing, so it is never null again afterwards.
     */
    private static ArrayList<ProductCustomField> productCustomFieldCache;
    private static ArrayList<String> returnReasonCache;
    private static ArrayList<String> exchangeReasonCache;
    private static ArrayList<String> repairReasonCache;
    private static ArrayList<String> refundReasonCache;
    private static ArrayList<ProductCustomField> bbcProductCustomFieldCache;
    private static ArrayList<String> bbcReturnReasonCache;
    private static ArrayList<String> bbcExchangeReasonCache;
    private static ArrayList<String> bbcRepairReasonCache;
    private static ArrayList<String> bbcRefundReasonCache;

    /**
     * Raw config text shared by all getters, filled by loadJson on first use.
     */
    private static String cachedJson;

    public static ArrayList<ProductCustomField> getProductCustomFields(Context context) {
        // The cache is assigned before parsing, so if parsing throws, this call returns null but
        // later calls return the list as filled up to the failure, possibly empty.
        if (productCustomFieldCache == null) {
            productCustomFieldCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                // new JSONObject throws on malformed text, which is caught like any other parse
                // error and gives null.
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("productCustomFields");
                for (int i = 0; i < array.length(); i++) {
                    ProductCustomField field = new ProductCustomField();
                    JSONObject fieldJson = array.getJSONObject(i);
                    // Entries flagged isHide are skipped; a missing flag reads as false, so such
                    // an entry is kept.
                    if (!fieldJson.optBoolean("isHide")) {
                        // optString yields an empty string for a missing key, so a field without a
                        // unit gets an empty unit rather than null.
                        field.setKey(fieldJson.optString("key"));
                        field.setText(fieldJson.optString("text"));
                        field.setUnit(fieldJson.optString("unit"));
                        productCustomFieldCache.add(field);
                    }
                }
                return productCustomFieldCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            // Later calls return the cached list without reading the config again, even when the
            // first parse failed partway.
            return productCustomFieldCache;
        }
    }

    public static ArrayList<ProductCustomField> getBbcProductCustomFields(Context context) {
        // Same parsing as getProductCustomFields, applied to the bbcProductCustomFields array with
        // its own cache.
        if (bbcProductCustomFieldCache == null) {
            bbcProductCustomFieldCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcProductCustomFields");
                for (int i = 0; i < array.length(); i++) {
                    ProductCustomField field = new ProductCustomField();
                    JSONObject fieldJson = array.getJSONObject(i);
                    if (!fieldJson.optBoolean("isHide")) {
                        field.setKey(fieldJson.optString("key"));
                        field.setText(fieldJson.optString("text"));
                        field.setUnit(fieldJson.optString("unit"));
                        bbcProductCustomFieldCache.add(field);
                    }
                }
                return bbcProductCustomFieldCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return bbcProductCustomFieldCache;
        }
    }

    /**
     * Not cached: the array is parsed again on every call, and each call returns a new list.
     */
    public static ArrayList<ProductOrderCustomAttr> getOrderCustomFields(Context context) {
            try {
                ArrayList<ProductOrderCustomAttr> list = new ArrayList<>();
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                // getJSONArray throws when the key is missing or not an array, so that case ends
                // in the catch and returns null.
                JSONArray array = file.getJSONArray("orderCustomFields");
                // An empty array skips Gson and returns an empty list.
                if (array != null && array.length() > 0) {
                    Gson gson = new Gson();
                    // Gson maps each array object onto ProductOrderCustomAttr by field name; the
                    // array is turned back into text because Gson parses it from a string here.
                    list.addAll(gson.fromJson(array.toString(), new TypeToken<ArrayList<ProductOrderCustomAttr>>() {}.getType()));
                }

                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Same as getOrderCustomFields, reading the bbcOrderCustomFields array instead.
     */
    public static ArrayList<ProductOrderCustomAttr> getBbcOrderCustomFields(Context context) {
            try {
                ArrayList<ProductOrderCustomAttr> list = new ArrayList<>();
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcOrderCustomFields");
                if (array != null && array.length() > 0) {
                    Gson gson = new Gson();
                    list.addAll(gson.fromJson(array.toString(), new TypeToken<ArrayList<ProductOrderCustomAttr>>() {}.getType()));
                }

                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Keeps only each reason object's text value, in config order; an object without text adds an
     * empty string, and a non-object entry throws and leads to null.
     */
    public static ArrayList<String> getOrderAfterSaleReturnReasons(Context context) {
        if (returnReasonCache == null) {
            returnReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("orderAfterSaleReturnReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    returnReasonCache.add(reason.optString("text"));
                }
                return returnReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return returnReasonCache;
        }
    }

    /**
     * Same pattern as the return reasons, for the orderAfterSaleExchangeReasons array and its own
     * cache.
     */
    public static ArrayList<String> getOrderAfterSaleExchangeReasons(Context context) {
        if (exchangeReasonCache == null) {
            exchangeReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("orderAfterSaleExchangeReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    exchangeReasonCache.add(reason.optString("text"));
                }
                return exchangeReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return exchangeReasonCache;
        }
    }

    /**
     * Same pattern, for the orderAfterSaleRepairReasons array and its own cache.
     */
    public static ArrayList<String> getOrderAfterSaleRepairReasons(Context context) {
        if (repairReasonCache == null) {
            repairReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("orderAfterSaleRepairReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    repairReasonCache.add(reason.optString("text"));
                }
                return repairReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return repairReasonCache;
        }
    }

    /**
     * Same pattern, for the orderAfterSaleRefundReasons array and its own cache.
     */
    public static ArrayList<String> getOrderAfterSaleRefundReasons(Context context) {
        if (refundReasonCache == null) {
            refundReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("orderAfterSaleRefundReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    refundReasonCache.add(reason.optString("text"));
                }
                return refundReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return refundReasonCache;
        }
    }

    /**
     * Same pattern, reading the bbc-prefixed return reason array into a cache kept apart from the
     * plain one.
     */
    public static ArrayList<String> getBbcOrderAfterSaleReturnReasons(Context context) {
        if (bbcReturnReasonCache == null) {
            bbcReturnReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcOrderAfterSaleReturnReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    bbcReturnReasonCache.add(reason.optString("text"));
                }
                return bbcReturnReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return bbcReturnReasonCache;
        }
    }

    /**
     * Same pattern, for the bbc-prefixed exchange reasons with their own cache.
     */
    public static ArrayList<String> getBbcOrderAfterSaleExchangeReasons(Context context) {
        if (bbcExchangeReasonCache == null) {
            bbcExchangeReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcOrderAfterSaleExchangeReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    bbcExchangeReasonCache.add(reason.optString("text"));
                }
                return bbcExchangeReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return bbcExchangeReasonCache;
        }
    }

    /**
     * Same pattern, for the bbc-prefixed repair reasons with their own cache.
     */
    public static ArrayList<String> getBbcOrderAfterSaleRepairReasons(Context context) {
        if (bbcRepairReasonCache == null) {
            bbcRepairReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcOrderAfterSaleRepairReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    bbcRepairReasonCache.add(reason.optString("text"));
                }
                return bbcRepairReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return bbcRepairReasonCache;
        }
    }

    /**
     * Same pattern, for the bbc-prefixed refund reasons with their own cache.
     */
    public static ArrayList<String> getBbcOrderAfterSaleRefundReasons(Context context) {
        if (bbcRefundReasonCache == null) {
            bbcRefundReasonCache = new ArrayList<>();
            try {
                String fileString = loadJson(context);
                JSONObject file = new JSONObject(fileString);
                JSONArray array = file.getJSONArray("bbcOrderAfterSaleRefundReasons");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reason = array.getJSONObject(i);
                    bbcRefundReasonCache.add(reason.optString("text"));
                }
                return bbcRefundReasonCache;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return bbcRefundReasonCache;
        }
    }

    // Reads the bundled raw JSON config once and keeps it for later calls.
    private static String loadJson(Context context){
        // Only the raw string is shared; each getter call that needs data still parses it into a
        // new JSONObject.
        if (cachedJson == null) {
            cachedJson = StreamUtil.readStreamToString(context.getResources().openRawResource(RawRes.config));
        }
        return cachedJson;
    }
}
