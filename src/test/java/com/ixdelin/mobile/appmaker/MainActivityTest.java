package com.ixdelin.mobile.appmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.navigation.BottomNavMenuView;
import app.util.UrlRouter2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartsWithBottomBar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        BottomNavMenuView bar = find((ViewGroup) activity.getWindow().getDecorView());
        assertTrue(bar != null && bar.getVisibility() == View.VISIBLE);
        // one tab per module (by order) whose fragment is in the build; the first is shown
        assertEquals(0, activity.getSelectedTab());
        assertTrue(bar.getChildAt(0).isSelected());
        // page position 4 (the router's count: the fifth module by order) is the member centre
        activity.showPage(4);
        androidx.fragment.app.Fragment shown = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        assertEquals("com.ixdelin.mobile.module.account.fragments.MemberFragment", shown.getClass().getName());
        assertTrue(bar.getChildAt(activity.getSelectedTab()).isSelected());
    }

    @Test
    public void linkOpensTheRoutedScreen() {
        // a one-segment site link and a maxh5 route (UrlRouter) both open the login screen
        for (String link : new String[]{"https://www.ixdelin.cn/member", "https://www.test.com/maxh5/login"}) {
            Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
            assertEquals(link, LoginActivity.class.getName(), target.activityInfo.name);
        }
    }

    @Test
    public void tabsFollowModuleOrderAndAppMode() {
        ArrayList<Module> modules = new ArrayList<>(UrlRouter2.getModules(RuntimeEnvironment.getApplication()));
        // inserted member first, shown by order; app_mode 1 keeps all, 0 the first four
        assertEquals("[mall, mcategory, mcart, morder, member]", names(MainActivity.tabModules(modules, 1)));
        assertEquals("[mall, mcategory, mcart, morder]", names(MainActivity.tabModules(modules, 0)));
        Module hidden = new Module("feed", 1000, "Feed", "", "", "", 0, false);
        modules.add(hidden);
        assertEquals(5, MainActivity.tabModules(modules, 1).size());
    }

    private static String names(List<Module> modules) {
        List<String> names = new ArrayList<>();
        for (Module m : modules) {
            names.add(m.getModule());
        }
        return names.toString();
    }

    private static BottomNavMenuView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BottomNavMenuView) {
                return (BottomNavMenuView) child;
            }
            if (child instanceof ViewGroup) {
                BottomNavMenuView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
