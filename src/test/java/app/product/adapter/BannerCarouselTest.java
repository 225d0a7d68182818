/*
 * Builds a BannerCarousel on a bare ViewPager and Indicator with an empty banner list, then sends
 * a down touch and an up touch at the same point to make a tap. After the looper passes the
 * double-tap wait, the pager must still show item 0 and nothing may have thrown.
 */
package app.product.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.widget.Indicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** A banner pager with no banners ignores a tap. */
@RunWith(RobolectricTestRunner.class)
public class BannerCarouselTest {
    @Test
    public void aTapOnAnEmptyBannerPagerIsIgnored() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        Indicator indicator = new Indicator(host);
        // An empty list leaves the pager with no pages, so the tap handling has no banner to open.
        new BannerCarousel(host, pager, indicator).setBanners(new ArrayList<>());

        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event comes 50 ms after the down event at the same coordinates, which a gesture
        // detector reads as a single tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // the tap is confirmed once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
    }
}
