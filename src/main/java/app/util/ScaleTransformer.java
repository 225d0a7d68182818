/*
 * Shrinks ViewPager pages as they move off center and shifts them back toward the center; pages
 * outside -1.1 to 1.1 are left untouched.
 */
package app.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (!(position >= -1.1 && position <= 1.1)) {

        } else {
            // Scale never drops below 0.92: position 0.05 gives 0.95, while 0.5 gives 0.92.
            float scaleFactor = Math.max(0.92f, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {

                page.setTranslationX(horzMargin - vertMargin / 2);

            } else {

                page.setTranslationX(-horzMargin + vertMargin / 2);

            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        }

    }


}
