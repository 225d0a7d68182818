/*
 * Orders region lists by Chinese collation and finds where each index letter first appears. The
 * two sort methods reorder only when the code starts with "99". Otherwise, and for an empty list,
 * they return the input list itself. The position lookups take a character code as the section and
 * compare it with the uppercased first pinyin letter of each name.
 */
package app.address.picker;

import android.text.TextUtils;

import app.region.CityModel;
import app.region.DistrictModel;
import com.github.promeg.pinyinhelper.Pinyin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PinyinSorter {
    private static PinyinSorter instance = null;

    public static PinyinSorter getInstance() {
        if (instance == null) {
            synchronized (PinyinSorter.class){
                if (instance == null)
                    instance = new PinyinSorter();
            }
        }
        return instance;
    }

    private PinyinSorter() {
    }

    /**
     * Sorts the names with a Chinese-locale Collator, then maps each sorted name back to the first
     * model whose name matches ignoring case, which is an O(n²) scan. With duplicate names, the
     * first matching model is added once per occurrence.
     */
    public List<CityModel> sortByName(String code, List<CityModel> list) {
        if (list.isEmpty()) {
            return list;
        }
        if (isSpecialPrefix(code)) {
            List<CityModel> res = new ArrayList<CityModel>();
            List<String> listStr = new ArrayList<String>();
            for (CityModel cityModel : list) {
                listStr.add(cityModel.name);
            }
            Collections.sort(listStr, Collator.getInstance(Locale.CHINA));
            for (int i = 0; i < listStr.size(); i++) {
                for (CityModel cityModel : list) {
                    if (cityModel.name.equalsIgnoreCase(listStr.get(i))) {
                        res.add(cityModel);
                        break;
                    }
                }
            }
            return res;
        } else {
            return list;
        }
    }

    /**
     * Same procedure as sortByName, applied to district models.
     */
    public List<DistrictModel> sortByTitle(String code, List<DistrictModel> list) {
        if (list.isEmpty()) {
            return list;
        }
        if (isSpecialPrefix(code)) {
            List<DistrictModel> res = new ArrayList<DistrictModel>();
            List<String> listStr = new ArrayList<String>();
            for (DistrictModel districtModel : list) {
                listStr.add(districtModel.name);
            }
            Collections.sort(listStr, Collator.getInstance(Locale.CHINA));
            for (int i = 0; i < listStr.size(); i++) {
                for (DistrictModel districtModel : list) {
                    if (districtModel.name.equalsIgnoreCase(listStr.get(i))) {
                        res.add(districtModel);
                        break;
                    }
                }
            }
            return res;
        } else {
            return list;
        }
    }

    public int positionOfLetter(List<CityModel> list, int section) {
        for (int i = 0; i < list.size(); i++) {
            CityModel item = list.get(i);
            // Null or empty names fall under '#'; otherwise the first pinyin letter is used, so a
            // section of 66 ('B') matches a name whose pinyin starts with b.
            String letter = !TextUtils.isEmpty(item.name) ? Pinyin.toPinyin(item.name, "").substring(0, 1) : "#";
            if (letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // No match also yields 0, the same result as a match on the first item.
        return 0;
    }

    public int positionOfTitleLetter(List<DistrictModel> list, int section) {
        for (int i = 0; i < list.size(); i++) {
            DistrictModel item = list.get(i);
            String letter = !TextUtils.isEmpty(item.name) ? Pinyin.toPinyin(item.name, "").substring(0, 1) : "#";
            if (letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A null code throws here, so callers with non-empty lists must pass a code.
     */
    public boolean isSpecialPrefix(String code) {
        if (code.startsWith("99")) {
            return true;
        } else {
            return false;
        }
    }

}
