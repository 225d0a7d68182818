/*
 * Checks the tab adapter in two ways: wired into a real TabLayout and ViewPager inside a
 * Robolectric activity, and read directly after it is built from a list of pages. The first test
 * adds two titled fragments, hands the adapter to the pager, lets the tab layout read titles from
 * the pager, selects the second tab and runs the main looper so the chosen page's fragment gets
 * attached. The second test only calls getCount and getPageTitle.
 */
package app.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tab screens' pager: tab titles and pages come from the adapter's getPageTitle, getCount and getItem. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabAdapterTest {
    @Test
    public void tabsShowTheAddedTitlesAndPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Material components check the context's theme when they are constructed, so the theme is
        // set before the TabLayout is created on the next lines.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LinearLayout root = new LinearLayout(activity);
        TabLayout tabLayout = new TabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        // Page fragments are attached through the activity's fragment manager, which places them
        // in a container found by view id, so the pager needs an id.
        pager.setId(android.R.id.list);
        root.addView(tabLayout);
        root.addView(pager);
        activity.setContentView(root);

        FragmentTabAdapter adapter = new FragmentTabAdapter(activity.getSupportFragmentManager());
        Fragment paid = new Fragment();
        Fragment shipped = new Fragment();
        // Both pages go in before setAdapter, so the pager and tabs read a count of 2 from the
        // start without any change notice.
        adapter.addFragment(paid, "Paid");
        adapter.addFragment(shipped, "Shipped");
        pager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's current adapter, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(1).select();
        // Selecting a tab only queues fragment work on the main looper; idling it runs that work
        // before shipped.isAdded() is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Paid", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Shipped", tabLayout.getTabAt(1).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shipped.isAdded());
    }

    /** A page added with its title to an adapter built on untitled pages keeps its own title. */
    @Test
    public void aTitledPageAddedAfterUntitledOnesShowsItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        java.util.List<Fragment> pages = new java.util.ArrayList<>();
        pages.add(new Fragment());
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), pages);
        adapter.addFragment(new Fragment(), "Shipped");

        assertEquals(2, adapter.getCount());
        // The page from the constructor's list has no title, and the test expects it to read as an
        // empty string rather than null.
        assertEquals("", adapter.getPageTitle(0));
        assertEquals("Shipped", adapter.getPageTitle(1));
    }
}
