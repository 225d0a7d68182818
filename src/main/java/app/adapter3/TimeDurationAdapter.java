/*
 * Feeds a ListView with the time slots of one group out of a list of groups and marks one slot as
 * checked by index. selectedGroupIndex picks the group for getCount, getItem and getView.
 * selectedItemIndex is compared with each position in the shown group. updateSelection changes
 * both indexes and refreshes the list, while the two setters only store a value and wait for the
 * next refresh.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.MallScopeBase;

import java.util.ArrayList;
import java.util.List;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;

public class TimeDurationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each inner list is one group, and only the group at selectedGroupIndex is visible at a time.
     */
    private ArrayList<List<MallScopeBase.TimeDuration>> groups;
    private int selectedGroupIndex;
    /**
     * A position within the shown group, not across all groups. Changing the group without
     * changing this checks the same position in the new group.
     */
    private int selectedItemIndex;
    private Drawable checkedDrawable;

    public TimeDurationAdapter(Context context, ArrayList<List<MallScopeBase.TimeDuration>> durationsGroups, int selectedIndex, int selectedItemIndex) {

        this.context    = context;
        this.groups     = durationsGroups;

        this.selectedGroupIndex = selectedIndex;
        this.selectedItemIndex = selectedItemIndex;

        checkedDrawable = context.getResources().getDrawable(DrawableRes2.checkbox_checked);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP);
    }

    public int getSelectedGroupIndex() {
        return selectedGroupIndex;
    }

    public void updateSelection(int selectedGroupIndex, int selectedItemIndex) {
        this.selectedGroupIndex = selectedGroupIndex;
        this.selectedItemIndex = selectedItemIndex;

        notifyDataSetChanged();
    }

    public void setSelectedGroupIndex(int selectedGroupIndex) {
        this.selectedGroupIndex = selectedGroupIndex;
    }

    public void setSelectedItemIndex(int selectedItemIndex) {
        this.selectedItemIndex = selectedItemIndex;
    }

    @Override
    public int getCount() {
        // With no groups the list is empty; otherwise selectedGroupIndex must be a valid index.
        if (groups.size() <= 0) {
            return 0;
        }

        return groups.get(selectedGroupIndex).size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(selectedGroupIndex).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the same id refers to different slots in different
        // groups.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;

        ItemViewHolder itemViewHolder;

        // A new row caches its child views in an ItemViewHolder stored as the view's tag. A
        // recycled row reads them back instead of calling findViewById again.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(ResourceIds.item_time_duration, parent, false);

            itemViewHolder              = new ItemViewHolder();
            itemViewHolder.titleText    = itemView.findViewById(IdRes.tv_time);
            itemViewHolder.remarkText   = itemView.findViewById(IdRes.tv_remark);
            itemViewHolder.checkBox     = itemView.findViewById(IdRes.check_box);

            itemView.setTag(itemViewHolder);

        } else {
            itemView = convertView;
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }

        MallScopeBase.TimeDuration timeDuration = groups.get(selectedGroupIndex).get(position);

        // Start and end both 0 mean no time: the remark becomes the title and the remark line is
        // hidden.
        if (timeDuration.getStartTime() == 0 && timeDuration.getEndTime() == 0) {

            itemViewHolder.titleText.setText(timeDuration.getRemark());
            itemViewHolder.remarkText.setVisibility(View.GONE);

        } else if (timeDuration.getStartTime() != 0 && timeDuration.getEndTime() == 0) {

            // times are seconds of the day, shown as HH:mm
            long startTime          = timeDuration.getStartTime();
            // For example, 30600 gives 30600 / 3600 = 8 hours and 30600 % 3600 / 60 = 30 minutes,
            // shown as 08:30. Hours are not wrapped at 24, so 90000 shows as 25:00.
            long startTimeHours     = startTime / 3600;
            long startTimeMinutes   = startTime % 3600 / 60;

            String startTimeHoursStr = (startTimeHours < 10) ? "0" + startTimeHours : String.valueOf(startTimeHours);
            startTimeHoursStr += ":";

            String startTimeMinutesStr = (startTimeMinutes < 10) ? "0" + startTimeMinutes : String.valueOf(startTimeMinutes);

            String startTimeStr = startTimeHoursStr + startTimeMinutesStr;

            itemViewHolder.titleText.setText(startTimeStr);

            itemViewHolder.remarkText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(timeDuration.getRemark())) {
                itemViewHolder.remarkText.setVisibility(View.VISIBLE);
                itemViewHolder.remarkText.setText("(" + timeDuration.getRemark() + ")");
            } else {
                itemViewHolder.remarkText.setVisibility(View.GONE);
            }

        } else {

            // This branch also covers a start of 0 with a non-zero end, which shows 00:00 as the
            // start. A slot from 30600 to 64800 shows 08:30 - 18:00.
            long startTime          = timeDuration.getStartTime();
            long startTimeHours     = startTime / 3600;
            long startTimeMinutes   = startTime % 3600 / 60;

            String startTimeHoursStr = (startTimeHours < 10) ? "0" + startTimeHours : String.valueOf(startTimeHours);
            startTimeHoursStr += ":";

            String startTimeMinutesStr = (startTimeMinutes < 10) ? "0" + startTimeMinutes : String.valueOf(startTimeMinutes);

            String startTimeStr = startTimeHoursStr + startTimeMinutesStr;

            long endTime        = timeDuration.getEndTime();
            long endtimeHours   = endTime / 3600;
            long endtimeMinutes = endTime % 3600 / 60;

            String endTimeHoursStr = (endtimeHours < 10) ? "0" + endtimeHours : String.valueOf(endtimeHours);
            endTimeHoursStr += ":";

            String endTimeMinutesStr = (endtimeMinutes < 10) ? "0" + endtimeMinutes : String.valueOf(endtimeMinutes);

            String endTimeStr = endTimeHoursStr + endTimeMinutesStr;

            String timeDurationStr = startTimeStr + " - " + endTimeStr;

            itemViewHolder.titleText.setText(timeDurationStr);

            // A non-empty remark appears in parentheses on the remark line; an empty one hides
            // that line.
            if (!TextUtils.isEmpty(timeDuration.getRemark())) {
                itemViewHolder.remarkText.setVisibility(View.VISIBLE);
                itemViewHolder.remarkText.setText("(" + timeDuration.getRemark() + ")");
            } else {
                itemViewHolder.remarkText.setVisibility(View.GONE);
            }
        }

        // The selection is shown only by swapping the checkbox's button drawable to the tinted
        // checked icon or the unchecked one.
        if (selectedItemIndex == position) {
            itemViewHolder.checkBox.setButtonDrawable(checkedDrawable);
        } else {
            itemViewHolder.checkBox.setButtonDrawable(DrawableRes2.checkbox_unchecked);
        }

        return itemView;
    }

    class ItemViewHolder {

        TextView titleText;
        TextView remarkText;
        CheckBox checkBox;
    }
}
