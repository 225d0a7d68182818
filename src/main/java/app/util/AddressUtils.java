/*
 * Rebuilds a local province, city and district database from a nested JSON region tree, and joins
 * address parts into a display string. importAddressData deletes the old database and opens a new
 * one through AddressDbHelper. It sorts the provinces by adcode, then inserts each province, its
 * cities and their districts into three tables, where each child row keeps its parent's adcode.
 * formatAddress drops empty or repeated parts, then picks the separator from the language that
 * LanguageUtil reports.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressUtils {
    public static void importAddressData(Context context, JSONObject jsonObject) {
        MessageUtil.logTrace("handleJson start...");
        // Deleting the database first means each import starts from empty tables, so the ids below
        // start at 1 and no rows from an earlier import remain.
        context.deleteDatabase(ProvinceDatabase.DATABASE_NAME);
        SQLiteDatabase addressDb = new AddressDbHelper(context, ProvinceDatabase.DATABASE_NAME).getWritableDatabase();
        int provinceCurrentId = 0;      //当前省的id
        int cityCurrentId = 0;      //当前市的id
        int areaCurrentId = 0;      //当前区的id
        try {
            // Provinces come from the "districts" array of the first element of the top-level
            // "districts" array. A missing key or an empty array throws, and the catch below
            // leaves the new database empty.
            JSONArray districts =
                    jsonObject.getJSONArray("districts").getJSONObject(0).getJSONArray("districts");


            List<JSONObject> list = new ArrayList<>();

            for(int i=0; i<districts.length(); i++) {
                list.add(districts.getJSONObject(i));
            }

            // Sorting compares adcodes as strings, which fixes the order of province inserts and
            // so their ids. optString turns a missing adcode into the empty string, which sorts
            // first.
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    String adcode1 = o1.optString("adcode");
                    String adcode2 = o2.optString("adcode");
                    return adcode1.compareTo(adcode2);
                }
            });

            districts = new JSONArray(list);
            //循环遍历数据插入数据库
            for (int i = 0; i < districts.length(); i++) {
                JSONObject province = districts.getJSONObject(i);
                String provinceAdcode = province.getString("adcode");
                String pname = province.getString("name");
                //插入省份数据
                addressDb.execSQL("INSERT INTO t_address_province VALUES (?,?,?)", new Object[]{++provinceCurrentId, provinceAdcode, pname});

                // optJSONArray returns null when the key is absent, so a province without cities
                // gets only its own row.
                JSONArray cities = province.optJSONArray("districts");
                if (cities != null) {
                    //开始遍历市数据
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject city = cities.getJSONObject(j);
                        String cityAdcode = city.getString("adcode");
                        String cname = city.getString("name");
                        //插入市数据
                        addressDb.execSQL("INSERT INTO t_address_city VALUES (?,?,?,?)", new Object[]{++cityCurrentId, cityAdcode, cname, provinceAdcode});
                        //开始遍历区县数据
                        JSONArray areas = city.optJSONArray("districts");
                        if (areas != null) {
                            for (int k = 0; k < areas.length(); k++) {
                                JSONObject area = areas.getJSONObject(k);
                                String areaAdcode = area.getString("adcode");
                                String aname = area.getString("name");
                                //插入县级数据
                                addressDb.execSQL("INSERT INTO t_address_town VALUES (?,?,?,?)", new Object[]{++areaCurrentId, areaAdcode, aname, cityAdcode});
                            }
                        }

                    }

                }

            }
        } catch (Exception e) {
            // Any exception stops the import where it happened. Rows already inserted stay,
            // because no transaction wraps the inserts.
            MessageUtil.logTrace("e : " + e.getMessage());
            e.printStackTrace();
        } finally {
            // 关闭数据库
            addressDb.close();
        }
    }

    public static String formatAddress(Context context, String province, String city, String area){
        // city must be non-null, because equals is called on it before the empty check. Example:
        // province "Beijing" and city "Beijing" give "Beijing"; province "Guangdong" and city
        // "Shenzhen" give "Guangdong-Shenzhen".
        String result = (city.equals(province) || TextUtils.isEmpty(city)) ? province : (province + "-" + city);

        // Area is added only when city is non-empty and the area repeats neither name. Example:
        // "Beijing", "Beijing", "Chaoyang" gives "Beijing-Chaoyang".
        if (!TextUtils.isEmpty(area) && !(area.equals(city) || area.equals(province)) && !TextUtils.isEmpty(city)){
            result += "-" + area;
        }

        // For "zh" the parts are joined with no separator; otherwise with a space. replaceAll also
        // changes any hyphens that are already inside the names.
        return "zh".equals(LanguageUtil.getLanguageForDb(context)) ? result.replaceAll("-", "") : result.replaceAll("-", " ");
    }

}
