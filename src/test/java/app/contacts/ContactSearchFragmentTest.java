/*
 * Drives ContactSearchFragment in a plain AppCompatActivity against a stub server seeded per test,
 * then waits for the member list to reflect the search. searchOn points the account support at the
 * server and nulls the IM client's static singleton, so the client is rebuilt against that server.
 * The After method stops the server and nulls the singleton again. Results arrive asynchronously,
 * so each assertion waits through AccountTestSupport.waitFor first.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.im.ImApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchFragmentTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        // Nulling the client after the test keeps one bound to this server from reaching the next
        // test.
        Field f = ImApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Shows the search screen against a server seeded with this seed and searches for the keyword. */
    private AppCompatActivity searchOn(String seed, String keyword) throws Exception {
        api = new StubServer(seed);
        AccountTestSupport.useServer(api);
        Field f = ImApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // visible() attaches the window, so the list is laid out and can reach a non-zero height.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        ContactSearchFragment fragment = ContactSearchFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist before searchMembers
        // runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.searchMembers(keyword);
        return host;
    }

    /** A keyword search lists the members found, in a list that has height, above the agreement link. */
    @Test
    public void keywordSearchListsMembers() throws Exception {
        AppCompatActivity host = searchOn("{\"GET /members\": {\"count\": 2, \"results\": [{\"id\": \"8\", \"nickName\": \"Ann\"}, {\"id\": \"9\", \"nickName\": \"Anna\"}]}}", "Ann");
        ListView list = host.findViewById(R.id.lv_contact_search);
        // Two members are returned but three children are expected, so the rows are offset by one
        // and index 2 holds the second member, Anna.
        assertTrue(AccountTestSupport.waitFor(() -> list.getChildCount() == 3 && list.getHeight() > 0));
        assertEquals("Anna", ((TextView) list.getChildAt(2).findViewById(R.id.member_name)).getText().toString());
        assertEquals("Agreement", ((TextView) host.findViewById(R.id.tv_agreement)).getText().toString());
    }

    /** A search that finds nobody shows the list's empty view in the list's place. */
    @Test
    public void searchWithoutResultsShowsTheEmptyView() throws Exception {
        AppCompatActivity host = searchOn("{\"GET /members\": {\"count\": 0, \"results\": []}}", "Zed");
        ListView list = host.findViewById(R.id.lv_contact_search);
        // A set adapter shows the empty response was handled; only then is the empty view's
        // visibility worth checking.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null));
        assertTrue(list.getEmptyView().isShown());
    }
}
