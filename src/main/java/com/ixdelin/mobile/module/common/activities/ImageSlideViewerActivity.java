/*
 * Shows a list of picture URLs from the intent as swipeable pages in a ViewPager, opening at the
 * requested index. Each page is a plain ImageView created on demand, loaded by Glide with the
 * fit-center options, and removed again when the pager destroys it. Tapping any picture closes the
 * screen.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import app.search.BaseActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Pages through the pictures in "pics", starting at "position".
 */
public class ImageSlideViewerActivity extends BaseActivity {
    /** Glide options for pictures shown whole. */
    public static final RequestOptions imageOptions = new RequestOptions().fitCenter();
    /** Glide options the lists use by default. */
    public static final RequestOptions requestOptionsGlobalDefault = new RequestOptions().centerCrop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing.
        final ArrayList<String> images = pics == null ? new ArrayList<String>() : pics;
        ViewPager pager = new ViewPager(this);
        // A ViewPager needs a view id to save and restore its state; a generated id keeps it
        // distinct from other views.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are matched by the view itself, because instantiateItem returns the
                // ImageView as its key object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                Glide.with(imageView).load(images.get(position)).apply(imageOptions).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Called after the adapter is set, so the index is clamped to the page count: with 3
        // pictures, position 5 shows the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
