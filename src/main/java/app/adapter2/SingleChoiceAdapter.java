/*
 * Lists strings and marks one selected row with a selected text colour and a visible check icon.
 * Rows are recycled through a holder kept in the view tag, and setItems swaps the list and the
 * selection together before redrawing.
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

public class SingleChoiceAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> items;
    /**
     * Index of the checked row; any value outside the list, such as -1, leaves every row
     * unchecked.
     */
    private int selectedPosition;

    public SingleChoiceAdapter(Context context, ArrayList<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Setting both at once keeps the index pointing into the new list, and notifyDataSetChanged
     * then makes the list view call getView again.
     */
    public void setItems(ArrayList<String> items, int selectedPosition) {
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChoiceHolder choiceHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommonLayoutRes.item_choice, parent, false);
            choiceHolder = new ChoiceHolder();
            choiceHolder.titleView = (TextView) convertView.findViewById(ResourceIds.choice_text);
            choiceHolder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.choice_icon);
            convertView.setTag(choiceHolder);
        } else
            choiceHolder = (ChoiceHolder) convertView.getTag();
        
        choiceHolder.titleView.setText(items.get(position));
        // Both branches set the colour and the icon visibility, since a recycled row keeps
        // whatever the previous row had.
        if (selectedPosition == position) {
            choiceHolder.titleView.setTextColor(context.getResources().getColor(CommonColorRes.text_selected));
            choiceHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            choiceHolder.titleView.setTextColor(context.getResources().getColor(CommonColorRes.text_normal));
            choiceHolder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ChoiceHolder{
        TextView titleView;
        ImageView checkIcon;
    }
}
