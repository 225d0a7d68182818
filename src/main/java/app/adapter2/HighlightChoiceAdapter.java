/*
 * Lists strings in rows and paints the background of one selected row with a highlight colour,
 * leaving the others transparent. Rows are recycled through a holder stored in the view tag, and
 * setSelectedPosition moves the highlight by changing the index and redrawing.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.ResourceIds;

import java.util.ArrayList;

public class HighlightChoiceAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> items;
    /**
     * Index of the highlighted row; a value outside 0..count-1, such as -1, highlights nothing.
     */
    private int selectedPosition;

    public HighlightChoiceAdapter(Context context, ArrayList<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HighlightHolder highlightHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommonLayoutRes.item_choice, parent, false);
            highlightHolder = new HighlightHolder();
            highlightHolder.titleView = (TextView) convertView.findViewById(ResourceIds.choice_text);
            highlightHolder.iconView = (ImageView) convertView.findViewById(ResourceIds.choice_icon);
            convertView.setTag(highlightHolder);
        } else
            highlightHolder = (HighlightHolder) convertView.getTag();

        // Every bind resets the text, hides the icon and sets the background in both branches,
        // because a recycled row still carries the previous row's state.
        highlightHolder.titleView.setText(items.get(position));
        highlightHolder.iconView.setVisibility(View.GONE);
        if (selectedPosition == position) {
            highlightHolder.titleView.setBackgroundColor(context.getResources().getColor(CommonColorRes.item_highlight));
        } else {
            highlightHolder.titleView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        return convertView;
    }

    class HighlightHolder{
        TextView titleView;
        ImageView iconView;
    }
}
