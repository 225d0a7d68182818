/*
 * Reads administrative-region rows (province, city, town, street) from a SQLite file in the app's
 * databases directory into model lists. It also composes a readable place name from a region code.
 * getInstance fixes the file path, and openDatabase opens that file and returns null on failure.
 * The list methods take that handle, and the caller closes it. getProvinces moves four codes to
 * the front and places code 990000 first or last depending on a stored preference.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.region.CityModel;
import app.region.DistrictModel;
import app.region.ProvinceModel;
import com.ixdelin.mobile.module.common.CommonLibApp;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDatabase {

    /**
     * Static and shared by all callers; the constructor sets it to the databases directory
     * followed by "/", so the file name can be appended directly.
     */
    public static String databasePath;//数据库在手机里的路径
    public static String DATABASE_NAME = "province.db";
    private static ProvinceDatabase instance;

    private ProvinceDatabase(Context context) {
        // The path is the app's databases directory, where AddressUtils imports the data; the
        // singleton keeps the first context's.
        databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";//本地数据库路径
    }

    public static ProvinceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceDatabase(context);
        }
        return instance;
    }

    /**
     * The flags ask for read-write access without CREATE_IF_NECESSARY, so a missing file raises
     * SQLiteException. Callers then get null and must check for it.
     */
    public SQLiteDatabase openDatabase() {
        try {
            return SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list for a null database, unlike the other query methods, which call
     * rawQuery on it directly.
     */
    public List<ProvinceModel> getProvinces(SQLiteDatabase database) {
        ProvinceModel beijing = null;
        ProvinceModel shanghai = null;
        ProvinceModel tianjin = null;
        ProvinceModel chongqing = null;
        ProvinceModel custom = null;

        if (database == null) {
            return new ArrayList<>();
        }

        Cursor cursor = database.rawQuery("SELECT * FROM t_address_province ORDER BY code", null);
        List<ProvinceModel> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProvinceModel province = new ProvinceModel();
                    province.id = cursor.getString(cursor.getColumnIndex("id"));
                    province.name = cursor.getString(cursor.getColumnIndex("name"));
                    province.code = cursor.getString(cursor.getColumnIndex("code"));
                    // Each of these four codes inserts a null at index 0 to reserve a front slot.
                    // Rows ordered 110000, 120000, 130000, 310000, 500000 give [null, null, null,
                    // null, P130000] before the slots are filled.
                    if ("110000".equals(province.code)) {
                        beijing = province;
                        list.add(0, null);
                    } else if ("310000".equals(province.code)) {
                        shanghai = province;
                        list.add(0, null);
                    } else if ("120000".equals(province.code)) {
                        tianjin = province;
                        list.add(0, null);
                    } else if ("500000".equals(province.code)) {
                        chongqing = province;
                        list.add(0, null);
                    } else if ("990000".equals(province.code)) {
                        custom = province;
                    } else {
                        list.add(province);
                    }
                }
            }
            cursor.close();
        }
        // The reserved slots are filled only when all four codes were found, always in the order
        // 110000, 310000, 120000, 500000, whatever order the rows came in.
        if ( beijing != null &&
                shanghai != null &&
                tianjin != null &&
                chongqing != null ) {
            list.set(0, beijing);
            list.set(1, shanghai);
            list.set(2, tianjin);
            list.set(3, chongqing);
        }
        if (custom != null) {
            // When the "smsSetting" value in the "custom" preferences is 1, the 990000 entry goes
            // before even the four front entries. Otherwise, including when the value is unset
            // (default 0), it goes last.
            if (PrefsUtil.getInt(CommonLibApp.getInstance(), "custom", "smsSetting", 0) == 1) {
                list.add(0, custom);
            } else {
                list.add(custom);
            }
        }
        return list;
    }

    /**
     * Uses a bound parameter for the province code and returns cities in code order. A null
     * database throws NullPointerException.
     */
    public List<CityModel> getCitiesByProvince(SQLiteDatabase database, String provinceCode) {
        Cursor cursor = database.rawQuery("SELECT * FROM t_address_city WHERE provinceCode=? ORDER BY code", new String[]{provinceCode});
        List<CityModel> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CityModel city = new CityModel();
                    city.id = cursor.getString(cursor.getColumnIndex("id"));
                    city.name = cursor.getString(cursor.getColumnIndex("name"));
                    city.code = cursor.getString(cursor.getColumnIndex("code"));
                    list.add(city);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns every city except rows with a null code or a code starting with 99, 81, 82 or 71.
     * The three fixed entries built below are then appended in the order 710000, 810000, 820000,
     * with no id set.
     */
    public List<CityModel> getAllCities(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM t_address_city", new String[]{});
        List<CityModel> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CityModel city = new CityModel();
                    city.id = cursor.getString(cursor.getColumnIndex("id"));
                    city.name = cursor.getString(cursor.getColumnIndex("name"));
                    city.code = cursor.getString(cursor.getColumnIndex("code"));
                    if (city.code != null && !city.code.startsWith("99") &&
                            !city.code.startsWith("81") &&
                            !city.code.startsWith("82") &&
                            !city.code.startsWith("71")) {
                        list.add(city);
                    }
                }
            }
            cursor.close();
        }
        CityModel hk = new CityModel();
        hk.code = "810000";
        hk.name = "香港特别行政区";
        CityModel mo = new CityModel();
        mo.code = "820000";
        mo.name = "澳门特别行政区";
        CityModel tw = new CityModel();
        tw.code = "710000";
        tw.name = "台湾省";
        list.add(tw);
        list.add(hk);
        list.add(mo);
        return list;
    }

    /**
     * Same pattern as getCitiesByProvince, filtered on cityCode and ordered by code.
     */
    public List<DistrictModel> getTownsByCity(SQLiteDatabase database, String cityCode) {
        Cursor cursor = database.rawQuery("SELECT * FROM t_address_town WHERE cityCode=? ORDER BY code ", new String[]{cityCode});
        List<DistrictModel> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DistrictModel d = new DistrictModel();
                    d.id = cursor.getString(cursor.getColumnIndex("id"));
                    d.name = cursor.getString(cursor.getColumnIndex("name"));
                    d.code = cursor.getString(cursor.getColumnIndex("code"));
                    list.add(d);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Codes shorter than six characters give an empty string, and a null code throws
     * NullPointerException. For "110105001" the lookups use province "110000", city "110100", town
     * "110105" and street "110105001". Each cursor's first row supplies a name.
     */
    public static String getZoneName(SQLiteDatabase database, String code) {
        MessageUtil.logTrace("getZone code : " + code);
        if (code.length() < 6) {
            return "";
        }

        String zoneName = "";
        String provinceName = "";
        String provinceCode = code.substring(0, 2) + "0000";
        String cityCod = code.substring(0, 4) + "00";
        Cursor p = database.rawQuery("SELECT * FROM t_address_province WHERE code=? ORDER BY id ", new String[]{provinceCode});
        Cursor c = database.rawQuery("SELECT * FROM t_address_city WHERE code=? ORDER BY id ", new String[]{cityCod});
        Cursor t = database.rawQuery("SELECT * FROM t_address_town WHERE code=? ORDER BY id ", new String[]{code.substring(0, 6)});
        // The street table is looked up with the full code; the town table with its six-digit prefix.
        Cursor s = database.rawQuery("SELECT * FROM t_address_street WHERE code=? ORDER BY id ", new String[]{code});
        if (p != null) {
            if (p.getCount() > 0) {
                p.moveToFirst();
                provinceName = p.getString(p.getColumnIndex("name"));
                zoneName = provinceName;
            }
        }

        String cityName = "";
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                cityName = c.getString(c.getColumnIndex("name"));
                // The city name is appended only when it differs from the province name and does
                // not contain it.
                if (cityName != null && !cityName.equals(provinceName)) {
                    if (!cityName.contains(provinceName)) {
                        zoneName += cityName;
                    }
                }
            }
        }
        String townName = "";
        if (t != null) {
            if (t.getCount() > 0) {
                t.moveToFirst();
                townName = t.getString(t.getColumnIndex("name"));
                // The town name is skipped when it equals the city or province name. The street
                // name below is compared with those two only, not with the town name.
                if (townName != null && !townName.equals(cityName) && !townName.equals(provinceName)) {
                    zoneName += townName;
                }
            }
        }
        String streetName = "";
        if (s != null) {
            if (s.getCount() > 0) {
                s.moveToFirst();
                streetName = s.getString(s.getColumnIndex("name"));
                if (streetName != null && !streetName.equals(cityName) && !streetName.equals(provinceName)) {
                    zoneName += streetName;
                }
            }
        }
        // All four cursors are closed only after every name has been read.
        if (p != null) {
            p.close();
        }
        if (c != null) {
            c.close();
        }
        if (t != null) {
            t.close();
        }
        if (s != null) {
            s.close();
        }
        return zoneName;
    }

}
