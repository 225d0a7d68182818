/*
 * Orders CityModel entries by the pinyin of their names, compared case-insensitively; a null
 * model, a null name or an empty name sorts as an empty string, ahead of any named entry.
 */
package app.util;

import app.region.CityModel;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Comparator;

public class NameComparator implements Comparator<CityModel> {


    @Override
    public int compare(CityModel lhs, CityModel rhs) {
        String a = "";
        String b = "";
        if (lhs != null && lhs.name != null && lhs.name.length() >= 1) {
            a = Pinyin.toPinyin(lhs.name, "");
        }
        if (rhs != null && rhs.name != null && rhs.name.length() >= 1) {
            b = Pinyin.toPinyin(rhs.name, "");
        }

        return a.compareToIgnoreCase(b);
    }
}
