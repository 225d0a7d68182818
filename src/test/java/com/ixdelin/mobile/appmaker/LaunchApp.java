package com.ixdelin.mobile.appmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (run-app.sh): launches MainActivity, optionally with a link as the Intent's
 * data (-Dlaunch.link), prints the view tree and, under native graphics, writes a PNG. Its name
 * keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String link = System.getProperty("launch.link", "");
        if (!link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        if (!System.getProperty("launch.signin", "").isEmpty()) {
            com.ixdelin.mobile.module.account.AccountTestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        }
        if (System.getProperty("amap.latitude") != null) {
            // a location was given (PROPS in run-app.sh): the user allowed the app to use it
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Activity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        if (next != null && next.getComponent() == null && a.getPackageManager().resolveActivity(next, 0) != null) {
            // a route (ixdelin.action.goto with a <scheme>://module... address) goes to the activity whose filter takes it
            android.content.pm.ActivityInfo info = a.getPackageManager().resolveActivity(next, 0).activityInfo;
            next.setClassName(info.packageName, info.name);
        }
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            a = Robolectric.buildActivity(c, next).setup().get();
            settle();
        }
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder(a.getClass().getName()).append('\n');
        dump(root, 0, sb);
        System.out.println(sb);
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(System.getProperty("launch.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Lets the stand-in backend's answers arrive and the screens show them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // the clock stands still unless moved: let started animations (a pager's scroll to its tab) end
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(' ').append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
