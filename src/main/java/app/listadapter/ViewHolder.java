/*
 * Caches a row's child views by id, so findViewById runs once per id for each row. get inflates
 * the layout when no recycled view is given and stores the new holder as the view's tag. For a
 * recycled view it returns the holder from that tag. setText and setOnClickListener return the
 * holder so calls can be chained.
 */
package app.listadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A list row's views, looked up once by id and kept with the row. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how get finds this holder again when the list hands the row back for reuse.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // An id that is not found gets cached as null, which reads as a miss, so the next call
        // searches the row again.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(CharSequence text, int id) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
