package chat.im;

import static org.junit.Assert.assertEquals;

import com.ixdelin.mobile.module.im.models.Member;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group members sort by the pinyin of their nicknames; empty names come first, then
 * names not starting with a letter, then A to Z.
 */
public class MemberNicknameComparatorTest {
    private static Member named(String nickName) {
        Member m = new Member();
        m.setNickName(nickName);
        return m;
    }

    @Test
    public void sortsByPinyinWithEmptyAndNonLettersFirst() {
        List<Member> members = new ArrayList<>(Arrays.asList(named("张三"), named("Bob"), named("安娜"), named("1号"), named(null)));
        members.sort(new MemberNicknameComparator());
        List<String> names = new ArrayList<>();
        for (Member m : members) {
            names.add(m.getNickName());
        }
        assertEquals(Arrays.asList(null, "1号", "安娜", "Bob", "张三"), names);
    }
}
