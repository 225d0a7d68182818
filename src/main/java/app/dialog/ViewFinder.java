/*
 * Holds a dialog's root view and looks up child views by id, caching each child it finds through a
 * weak reference. The root comes from inflating a layout or from setView. findView, setText and
 * setOnClickListener all need the root set first. setText and setOnClickListener skip ids that are
 * not found.
 */
package app.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewFinder {

    private View view;

    /**
     * The children stay reachable through the root, so these weak entries last as long as the root
     * holds them.
     */
    private SparseArray<WeakReference<View>> cache;

    public ViewFinder(Context context, int layoutId) {
        this();

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(layoutId, null);
    }

    public <T extends View> T findView(int viewResId) {
        WeakReference<View> ref = cache.get(viewResId);

        View view = null;
        if (ref != null) {
            view = ref.get();
        }

        // A missing entry or a cleared reference falls back to findViewById; an id that is not
        // found is not cached, so it is searched again on each call.
        if (view == null) {
            view = this.view.findViewById(viewResId);
            if (view != null) {
                cache.put(viewResId, new WeakReference<View>(view));
            }
        }

        // An unchecked cast, so a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public void setOnClickListener(int resId, View.OnClickListener clickListener) {
        View view = findView(resId);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setText(int resId, CharSequence text) {
        // The id must name a TextView, or this assignment throws ClassCastException.
        TextView textView = findView(resId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ViewFinder() {
        this.view = null;
        cache = new SparseArray<>();
    }

}
