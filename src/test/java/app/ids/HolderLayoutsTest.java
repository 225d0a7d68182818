/*
 * Inflates layouts through the same resource constants the adapters use and checks that each id
 * they look up resolves to a view of the expected widget class. A missing id makes findViewById
 * return null, which fails the instanceof check just as a wrong widget type does.
 */
package app.ids;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflated through the code's own holder constants hold the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class HolderLayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inflating with a null root keeps the layout's own root view, so findViewById searches only
     * that layout's tree.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Test
    public void chapterItemHasTheTextsChapterAdapterBinds() {
        View v = inflate(ResourceIds.chapterItem);
        // All six ids the chapter row binds must be TextViews, including the download status and
        // the trial label.
        for (int id : new int[] {IdRes.chapterIndex, IdRes.chapterTitle, IdRes.chapterWatchCount,
                IdRes.chapterDuration, IdRes.chapterDownloadStatus, IdRes.chapterTrial}) {
            assertTrue(v.findViewById(id) instanceof TextView);
        }
    }

    @Test
    public void forumVoteAndMemberItemsHoldTheirViews() {
        View vote = inflate(forum.res.LayoutRes.ITEM_VOTE);
        assertTrue(vote.findViewById(forum.res.IdRes.VOTE_COUNT) instanceof TextView);
        assertTrue(vote.findViewById(forum.res.IdRes.VOTE_AVATAR) instanceof ImageView);
        View member = inflate(res.LayoutRes.item_member);
        assertTrue(member.findViewById(res.IdRes.member_name) instanceof TextView);
        assertTrue(member.findViewById(res.IdRes.member_avatar) instanceof ImageView);
    }
}
