/*
 * Draws a column of letter cells, "#" and then A to Z, and turns a touch's height into one of
 * those cells. While the finger is down, it shades the bar, shows the letter in the optional text
 * view and moves the optional list to that letter's section. Lifting or cancelling the touch
 * clears both.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdelin.mobile.module.common.R;

/**
 * The letter bar beside a sorted list: touching a letter shows it in the given text view and
 * scrolls the list to the row the adapter's SectionIndexer gives for that letter's char code.
 */
public class SideBar extends View {
    /**
     * There are 27 entries, each taking an equal share of the height. The index into this array is
     * the cell number.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with a height of 540 px and y = 100, this gives 100 / 540 * 27 = 5.0, which
        // selects "E". A y past the bottom gives 27 or more, and that is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger clears the pressed shade and hides the letter preview. It does
            // not scroll.
            setBackgroundColor(Color.TRANSPARENT);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return true;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.models_sidebar_pressed));
        // Touches outside the bar's height after the cast are shaded but select nothing.
        if (index >= 0 && index < LETTERS.length) {
            String letter = LETTERS[index];
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                ListAdapter adapter = listView.getAdapter();
                // A ListView with headers or footers wraps its adapter, so the wrapper is
                // unwrapped to reach the SectionIndexer.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapter instanceof SectionIndexer) {
                    // The letter's char code is passed as the section number, for example 65 for
                    // "A" and 35 for "#". The adapter's getPositionForSection has to accept such
                    // codes.
                    int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
                    // The wrapped adapter's positions do not count header rows, so the header
                    // count is added back.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.models_sidebar_text));
        // Text takes 80% of the cell height or of the view width, whichever is smaller, so letters
        // fit both ways.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter's baseline sits 80% of the way down its cell, centred across the width.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }
}
