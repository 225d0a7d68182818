/*
 * Drives the course detail screen and the audio player against a local StubServer whose routes
 * answer product, chapter, inner-chapter and comment requests for three course ids. Class setup
 * points the API base URL property at that server and clears MallApi's cached instance so that the
 * next use builds a client for it; teardown stops the server and clears the instance again. Each
 * test builds an activity with a course id extra and waits for the chapter adapter. It then
 * creates and binds rows by hand, taps them, and reads the started activity or the latest toast.
 */
package app.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.StringRes;
import app.util.ClickDebouncer;

import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeMusicActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeTextActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import app.api3.MallApi;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stub.backend.StubServer;

/**
 * A paid course's chapters open only as trials until the server's chapter data says the
 * course is bought; then every chapter opens. The same holds in the player's chapter popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCourseTest {
    /**
     * Shared chapter list: c1 is marked as a trial and c2 is not, and both have content type 1,
     * which the trial tap below opens in the text screen.
     */
    private static final String CHAPTERS = "\"results\": [{\"id\": \"c1\", \"chapterTitle\": \"Intro\", \"tryingToRead\": true, \"contentTypes\": [1]},"
            + " {\"id\": \"c2\", \"chapterTitle\": \"Deep\", \"tryingToRead\": false, \"contentTypes\": [1]}]";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // k1 and k2 serve the same chapters and differ only in haveBuy. k3 has one chapter flagged
        // existKnot, whose knots come from the innerChapters route. The allKnowledgesByChapterId
        // route feeds the player's popup for k1.
        server = new StubServer("{\"GET /product/k1\": {\"id\": \"k1\", \"title\": \"Tea course\"},"
                + " \"GET /product/k2\": {\"id\": \"k2\", \"title\": \"Cake course\"},"
                + " \"GET /chapters/k1\": {\"count\": 2, \"haveBuy\": false, " + CHAPTERS + "},"
                + " \"GET /chapters/k2\": {\"count\": 2, \"haveBuy\": true, " + CHAPTERS + "},"
                + " \"GET /commentList/k1\": {\"results\": []}, \"GET /commentList/k2\": {\"results\": []},"
                + " \"GET /product/k3\": {\"id\": \"k3\", \"title\": \"Bread course\"}, \"GET /commentList/k3\": {\"results\": []},"
                + " \"GET /chapters/k3\": {\"count\": 1, \"haveBuy\": true, \"results\": [{\"id\": \"c3\", \"chapterTitle\": \"Dough\", \"existKnot\": true}]},"
                + " \"GET /innerChapters/k3\": {\"count\": 1, \"results\": [{\"id\": \"n1\", \"chapterTitle\": \"Knead\", \"contentTypes\": [1]}]},"
                + " \"GET /allKnowledgesByChapterId/k1\": {\"count\": 2, \"haveBuy\": false, \"results\": [{\"id\": \"a1\", \"chapterTitle\": \"Listen\", \"tryingToRead\": true, \"contentTypes\": [2]},"
                + " {\"id\": \"a2\", \"chapterTitle\": \"Paid\", \"tryingToRead\": false, \"contentTypes\": [2]}]}}");
        // The property is set before the reset, so the rebuilt MallApi reads this server's
        // address.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        resetMallApi();
    }

    /** MallApi keeps the API of the app it was first made in; a fresh one reaches this test's server. */
    private static void resetMallApi() throws Exception {
        // Reflection reaches the private static singleton field, and setting it to null makes the
        // next use create a new instance.
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps chapter row {@code position} (0 is the list header) and answers the screen it opened. */
    private static Intent tapChapter(KnowledgeProductDetailActivity activity, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) throws Exception {
        // taps are debounced by the last tap's time, which outlives each test's clock
        Field lastClick = ClickDebouncer.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Zeroing the last tap time makes every tap look far enough from the previous one to pass
        // the debouncer.
        lastClick.set(null, 0L);
        // The holder is created and bound directly rather than through a layout pass, so the click
        // runs exactly the listener that onBindViewHolder set for this position.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
        // Null here means the tap started no screen, as happens for a locked chapter.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> open(KnowledgeProductDetailActivity activity) throws InterruptedException {
        RecyclerView chapters = activity.findViewById(IdRes.rv_chapters);
        // Up to 500 rounds of running queued main-looper tasks with 10 ms sleeps give the network
        // thread time to answer, after which the adapter may still be null.
        for (int i = 0; i < 500 && chapters.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) chapters.getAdapter();
    }

    @Test
    public void unboughtCourseOpensOnlyTrialChapters() throws Exception {
        // setup() takes the activity through create, start and resume, so its requests for k1 are
        // already sent when the wait begins.
        KnowledgeProductDetailActivity activity = Robolectric.buildActivity(KnowledgeProductDetailActivity.class,
                new Intent().putExtra("id", "k1")).setup().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = open(activity);
        // Three items: the list header at position 0 plus the two chapters.
        assertEquals(3, adapter.getItemCount());
        // the chapter title carries the default alias, with no placeholder left in it
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        String title = ((android.widget.TextView) row.itemView.findViewById(IdRes.chapter_title)).getText().toString();
        // A format placeholder left unfilled would show a % sign, so its absence shows that the
        // alias and title were both filled in.
        assertEquals(true, title.contains(activity.getString(StringRes.chapter_default_alias)) && title.contains("Intro") && !title.contains("%"));

        // Position 2 is c2, which is not a trial, in an unbought course, so no screen opens and
        // the buy-first hint is toasted instead.
        assertNull(tapChapter(activity, adapter, 2));
        assertEquals(activity.getString(StringRes.buy_first_hint), ShadowToast.getTextOfLatestToast());

        // Position 1 is the trial chapter c1, which opens the text screen carrying its chapter id.
        Intent trial = tapChapter(activity, adapter, 1);
        assertEquals(KnowledgeTextActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("c1", trial.getStringExtra("intent_key_chapter_id"));
    }

    /** The player's chapter popup: unbought, the paid chapter has no play button; a trial one plays in the player's place. */
    @Test
    public void playerChapterPopupPlaysOnlyTrialChapters() throws Exception {
        KnowledgeMusicActivity player = Robolectric.buildActivity(KnowledgeMusicActivity.class, new Intent()
                .putExtra("intent_key_chapter_id", "a0").putExtra("intent_key_product_id", "k1")).setup().get();
        // Clicking the second child of the root layout opens the chapter popup whose list is
        // looked up next.
        LinearLayout content = (LinearLayout) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        RecyclerView list = player.findViewById(IdRes.rv_list);
        // Waits until the popup's adapter exists and row 1 has a holder, advancing the looper
        // clock by 20 ms each round so that delayed posts run too.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.findViewHolderForAdapterPosition(1) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Row 1 is a2, the paid chapter of unbought k1, so its play button is gone.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(IdRes.iv_playing).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.iv_playing).performClick();
        // Row 0 is the trial a1, and its play button starts a screen carrying a1's chapter id.
        assertEquals("a1", shadowOf(player).getNextStartedActivity().getStringExtra("intent_key_chapter_id"));
    }

    /** A chapter opened and closed again before its knots arrive keeps them, closed. */
    @Test
    public void aChapterClosedBeforeItsKnotsArriveStaysClosed() throws Exception {
        KnowledgeProductDetailActivity activity = Robolectric.buildActivity(KnowledgeProductDetailActivity.class,
                new Intent().putExtra("id", "k3")).setup().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = open(activity);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        // The two clicks open the chapter and then close it before the inner-chapter request can
        // answer, because no looper task runs between them.
        row.itemView.performClick();
        row.itemView.performClick();
        android.widget.ListView knots = row.itemView.findViewById(IdRes.knot_list);
        // Waits for the knot list to fill from the innerChapters response.
        for (int i = 0; i < 500 && knots.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, knots.getAdapter().getCount());
        // The late response adds its one knot but leaves the list hidden, matching the closed
        // state.
        assertEquals(View.GONE, knots.getVisibility());
    }

    @Test
    public void boughtCourseOpensEveryChapter() throws Exception {
        KnowledgeProductDetailActivity activity = Robolectric.buildActivity(KnowledgeProductDetailActivity.class,
                new Intent().putExtra("id", "k2")).setup().get();
        // k2 has haveBuy true, so c2 at position 2 opens even though it is not a trial.
        Intent chapter = tapChapter(activity, open(activity), 2);
        assertEquals("c2", chapter.getStringExtra("intent_key_chapter_id"));
    }
}
