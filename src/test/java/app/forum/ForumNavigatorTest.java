/*
 * Drives ForumNavigator.openBoard as a logged-out user with three boards parsed from JSON, then
 * reads the started activities and shown dialogs that Robolectric records to tell an opened board
 * from a login prompt.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.forum.activities.NewBoardActivity;
import com.ixdelin.mobile.module.forum.models.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;

/**
 * A guest opens a board that lets guests in, and is asked to log in for one that does not
 * or that must be followed first.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumNavigatorTest {
    /**
     * Gson fills only the fields named in the JSON, so a board such as {"id": "b2"} keeps default
     * values for the rest.
     */
    private static Board board(String json) {
        return new Gson().fromJson(json, Board.class);
    }

    @Test
    public void guestOpensOpenBoardsAndIsAskedToLogInElsewhere() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Logging out first makes the user a guest for every openBoard call below.
        AccountManager.getInstance().logout(host);

        ForumNavigator.openBoard(host, board("{\"id\": \"b1\", \"notRegisterInBoard\": true}"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NewBoardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b1", opened.getStringExtra("intent_key_board_id"));
        assertNull(ShadowDialog.getLatestDialog());

        // Neither call may start an activity: b2 lacks notRegisterInBoard and b3 also sets
        // attentionIn, so the shown dialogs must number exactly 2.
        ForumNavigator.openBoard(host, board("{\"id\": \"b2\"}"));
        ForumNavigator.openBoard(host, board("{\"id\": \"b3\", \"notRegisterInBoard\": true, \"attentionIn\": true}"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
