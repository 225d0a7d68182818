/*
 * Maps a page-area id string to an integer layout style and, separately, to a special-area kind.
 * areaStyle and classifyDefault both go through classify, which tests the id against fixed names
 * and digit-suffixed patterns in a fixed order and returns the first match. specialAreaKind is
 * used on its own to choose panic, group or ordinary header styling.
 */
package app.product.adapter;

import com.ixdelin.mobile.module.business.models.Area;

import java.util.regex.Pattern;

public class AreaStyle {

    /**
     * Determine the home area style from a {@link Area}.
     */
    public static int areaStyle(Area item) {
        // A missing area id becomes an empty string, which matches no rule and classifies as 0; a
        // missing config gives advStyle 3.
        String area = item.getRecommendArea() != null ? item.getRecommendArea() : "";
        int style = item.getConfig() != null ? item.getConfig().getAdvStyle() : 3;
        // rollAdvertising forces advStyle 1, so it always classifies as 7; other advertising ids
        // give 7 only when the config's advStyle is 1, otherwise 6.
        return classify(area, "rollAdvertising".equals(item.getRecommendArea()) ? 1 : style);
    }

    /**
     * Determine the special area kind (panic / group) from the area id.
     * <pre>100 = ordinary, 101 = limited-time panic buy, 102 = group buy</pre>
     */
    public static int specialAreaKind(String area) {
        // area must not be null, since equals is called on it; any id other than the panic and
        // group names yields 100.
        if (area.equals("home_area_panic")) return 101;
        else if (area.equals("home_area_group")) return 102;
        else if (Pattern.compile("home_area_\\d+").matcher(area).find()) return 100;
        return 100;
    }

    /**
     * Classify the area string without any item (advStyle defaults to 3).
     */
    public static int classifyDefault(String area) {
        return classify(area, 3);
    }

    /**
     * The branch order decides overlapping ids, and find() matches anywhere in the string, so
     * xbanner_9 also gives 4. Example: home_area_article_item_4 misses home_area_\d+ and
     * home_area_article_\d+ because a letter follows the underscore, so it lands on 8.
     */
    private static int classify(String area, int advStyle) {
        if (area.equals("home_area_panic")
                || area.equals("home_area_group")
                || area.equals("home_product")
                || Pattern.compile("home_area_\\d+").matcher(area).find()
                || area.equals("home_bottom")) {
            return 2;
        } else if (area.equals("home_area_article")
                || Pattern.compile("home_area_article_\\d+").matcher(area).find()) {
            return 3;
        } else if (area.equals("home_area_article_item")
                || Pattern.compile("home_area_article_item_\\d+").matcher(area).find()) {
            return 8;
        } else if (area.equals("advertising")
                || area.equals("rollAdvertising")
                || Pattern.compile("advertising_\\d+").matcher(area).find()) {
            if (advStyle == 1) {
                return 7;
            }
            return 6;
        } else if (area.equals("banner")
                || area.equals("topBanner")
                || Pattern.compile("banner_\\d+").matcher(area).find()) {
            return 4;
        } else if (area.equals("quick")
                || area.equals("quickMenu")
                || Pattern.compile("quick_\\d+").matcher(area).find()) {
            return 5;
        } else if (area.equals("home_channel")
                || Pattern.compile("home_channel_\\d+").matcher(area).find()) {
            return 9;
        } else if (area.equals("mallArea")) {
            return 10;
        }
        return 0;
    }
}
