/*
 * Orders members by the uppercase pinyin of their nicknames. Members with no nickname (a null
 * member, or a null or empty name) come first. Next come names whose pinyin starts with something
 * other than A–Z, then names starting with A–Z in string order. Two non-letter names compare
 * equal, so "1a" and "#b" return 0.
 */
package chat.im;

import android.text.TextUtils;

import com.ixdelin.mobile.module.im.models.Member;

import java.util.Comparator;

import com.github.promeg.pinyinhelper.Pinyin;

public class MemberNicknameComparator implements Comparator<Member> {
    @Override
    public int compare(Member lhs, Member rhs) {
        String lhsPinyin = "";
        String rhsPinyin = "";
        if (lhs != null && lhs.getNickName() != null && lhs.getNickName().length() >= 1) {
            lhsPinyin = Pinyin.toPinyin(lhs.getNickName(), "").toUpperCase();
        }
        if (rhs != null && rhs.getNickName() != null && rhs.getNickName().length() >= 1) {
            rhsPinyin = Pinyin.toPinyin(rhs.getNickName(), "").toUpperCase();
        }

        if (TextUtils.isEmpty(lhsPinyin) && TextUtils.isEmpty(rhsPinyin)) {
            return 0;
        }
        if (TextUtils.isEmpty(lhsPinyin)) {
            return -1;
        }
        if (TextUtils.isEmpty(rhsPinyin)) {
            return 1;
        }

        // Only the first character decides which group a name falls into.
        char l_char = lhsPinyin.charAt(0);
        char r_char = rhsPinyin.charAt(0);
        if (l_char >= 'A' && l_char <= 'Z') {
            if (r_char >= 'A' && r_char <= 'Z') {
                return lhsPinyin.compareTo(rhsPinyin);
            }
            return 1;
        } else {
            if (r_char >= 'A' && r_char <= 'Z') {
                return -1;
            }
        }
        return 0;
    }
}
