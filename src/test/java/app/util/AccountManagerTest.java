/*
 * Tests the AccountManager singleton with the Robolectric application context, whose files
 * directory holds the saved account file. Both tests share the singleton and that file, so each
 * one logs out to leave nothing behind. The first test checks that the saved text does not contain
 * the id in plain form and that AccountCipher decrypts it back. It also covers the id, visitor and
 * login-needed reads, and checks that logout deletes the file. The second checks that saving a new
 * account replaces the earlier community-leader flag.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The session store keeps the account encrypted on disk and decides when to log in. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountIsEncryptedAndNeedLoginFollowsIt() throws Exception {
        AccountManager manager = AccountManager.getInstance();
        // Logging out first clears any account left by another test, so the login check starts
        // from no account.
        manager.logout(context);
        assertTrue(manager.needLogin(context));

        assertTrue(manager.saveAccount(context, new JSONObject().put("id", "u42").put("visitor", true)));
        String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), "account.txt").toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("u42"));
        // Line breaks are removed before decrypting, since the stored text can be wrapped across
        // lines.
        assertEquals("u42", new JSONObject(AccountCipher.decrypt(stored.replace("\n", ""))).getString("id"));

        assertEquals("u42", manager.getId(context));
        assertTrue(manager.isVisitor(context));
        // a visitor still has to log in (visitorNeedLogin is on)
        assertTrue(manager.needLogin(context));

        manager.logout(context);
        assertTrue(manager.needLogin(context));
        // Logout deletes the file itself rather than leaving an empty account.
        assertFalse(new File(context.getFilesDir(), "account.txt").exists());
    }

    @Test
    public void nextUserAfterACommunityLeaderIsNoLeader() throws Exception {
        AccountManager manager = AccountManager.getInstance();
        manager.saveAccount(context, new JSONObject().put("id", "lead1").put("communityLeaderFlag", true));
        assertTrue(manager.isCommunityLeader(context));
        manager.logout(context);
        manager.saveAccount(context, new JSONObject().put("id", "u43").put("communityLeaderFlag", false));
        assertFalse(manager.isCommunityLeader(context));
        manager.logout(context);
    }
}
