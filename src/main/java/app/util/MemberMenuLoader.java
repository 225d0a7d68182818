/*
 * Parses the member menu from a raw JSON resource into MemberMenuItem objects once and keeps them
 * in a static list for the life of the process. While parsing, it notes whether any entry opens
 * the voucher or mvoucher page. The two isEnabled methods report those flags and are false until
 * getMemberMenuItems has run.
 */
package app.util;

import android.content.Context;

import com.ixdelin.mobile.module.common.RawResources;
import com.ixdelin.mobile.module.common.models.MemberMenuItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberMenuLoader {

    private static ArrayList<MemberMenuItem> menuItems;
    private static boolean hasVoucher;
    private static boolean hasMvoucher;

    public static ArrayList<MemberMenuItem> getMemberMenuItems(Context activity) {
        // The list is created before parsing, so after a failed parse later calls return the empty
        // list instead of reading the resource again.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            return menuItems;
        }

        InputStream is = activity.getResources().openRawResource(RawResources.memberMenu);
        String jsonString = StreamUtil.readStreamToString(is);
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("member_menu");
            for (int i = 0; i < ja.length(); i++) {
                MemberMenuItem item = new MemberMenuItem();
                item.setIcon(ja.getJSONObject(i).getString("icon"));
                item.setName(ja.getJSONObject(i).getString("name"));
                item.setOname(ja.getJSONObject(i).getString("oname"));
                item.setPage(ja.getJSONObject(i).getString("page"));
                if (item.getPage().equals("voucher")) {
                    hasVoucher = true;
                }
                if (item.getPage().equals("mvoucher")) {
                    hasMvoucher = true;
                }
                item.setVisible(ja.getJSONObject(i).getBoolean("visible"));
                item.setSplit(ja.getJSONObject(i).getBoolean("split"));
                // type is optional and defaults to 0; the other fields are required, and a missing
                // one fails the whole parse.
                item.setType(ja.getJSONObject(i).optInt("type"));

                // Levels listed here are stored on the item; an absent or empty array leaves its
                // list unset.
                if(ja.getJSONObject(i).has("memberLevelHide")) {
                    JSONArray memberNames =  ja.getJSONObject(i).getJSONArray("memberLevelHide");
                    if(memberNames.length() > 0) {
                        ArrayList<Integer> levelBlackList = new ArrayList<>();
                        for (int j = 0; j < memberNames.length(); j++) {
                            levelBlackList.add(memberNames.getInt(j));
                        }
                        item.setLevelBlackName(levelBlackList);
                    }
                }
                menuItems.add(item);
            }
            return menuItems;
        } catch (Exception e) {
            // Discards the items parsed before the error and resets both flags.
            menuItems.clear();
            hasVoucher = false;
            hasMvoucher = false;
            return menuItems;
        }
    }

    public static boolean isMvoucherEnabled() {
        return hasMvoucher ;
    }

    public static boolean isVoucherEnabled() {
        return hasVoucher;
    }
}
