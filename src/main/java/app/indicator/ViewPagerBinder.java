/*
 * Forwards a ViewPager's scroll, selection and scroll-state callbacks unchanged to a
 * MagicIndicator through one added page-change listener.
 */
package app.indicator;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.widget.magicindicator.MagicIndicator;

public class ViewPagerBinder {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Adding keeps listeners already on the pager; calling bind twice for the same pair adds
        // two forwarders and sends every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
