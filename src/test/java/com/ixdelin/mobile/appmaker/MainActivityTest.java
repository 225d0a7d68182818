package com.ixdelin.mobile.appmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.appmaker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.navigation.BottomNavMenuView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartsWithBottomBar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        BottomNavMenuView bar = find((ViewGroup) activity.getWindow().getDecorView());
        assertTrue(bar != null && bar.getVisibility() == View.VISIBLE && bar.getChildCount() > 0);
        assertEquals(0, activity.getSelectedTab());
        assertTrue(bar.getChildAt(0).isSelected());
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
