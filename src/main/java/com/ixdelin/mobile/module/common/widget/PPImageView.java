/*
 * Adds a URL setter that hands the loading of the image to Glide.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a URL.
 */
public class PPImageView extends ImageView {

    public PPImageView(Context context) {
        super(context);
    }

    public PPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // Glide ties the request to this view's context and puts the result into this view,
        // replacing any earlier request made for the same view.
        Glide.with(getContext()).load(url).into(this);
    }
}
