/*
 * Lists one day's bookable time slots in a ListView. Each row shows the slot's start and end time
 * and a status line, and rows that cannot be chosen are greyed out and disabled. setData supplies
 * a start time, the slot list and a day offset, and it clears the selection. getView then picks
 * each row's look from several inputs: the selection, reserveType, that offset, how the slot's
 * start compares with the start time's time of day, and the slot's capacity fields. Callers set
 * and read the chosen row through setSelectedIndex and getSelectedIndex, and setPriceHidden turns
 * off price text.
 */
package reserve.ui;

import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.StringIds;
import res.ViewIds;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.reverse.model.DurationReserveState;

import java.util.ArrayList;
import java.util.Date;

public class DurationReserveAdapter extends BaseAdapter {

    /**
     * Slot list from setData. It is null until then, and getCount and getItem treat null as an
     * empty list.
     */
    private ArrayList<DurationReserveState> states;
    private Context context;
    /**
     * Day offset from setData, compared against 0 in getView. A negative value disables every row.
     * Zero disables slots that start before startDate's time of day. A positive value skips the
     * time check.
     */
    private int currentOffset;
    /**
     * Index of the row drawn as chosen, or -1 for none. setData resets it to -1.
     */
    private int selectedIndex;
    /**
     * Only the hours, minutes and seconds of this date are used, turned into seconds since
     * midnight and compared with each slot's start offset.
     */
    private Date startDate;
    /**
     * Used outside reserveType 3: a slot whose person count is below this is disabled and shows a
     * persons-required label.
     */
    private int minPersons;
    /**
     * 0 picks personsRequiredFormat for the persons-required label; any other value picks
     * personsRequiredAltFormat.
     */
    private int personLabelMode;
    /**
     * Stays 0 unless setPriceHidden changes it. With 0, a slot priced above zero shows its price;
     * any other value shows the plain available text instead.
     */
    private int priceHidden;
    private int reserveType;

    public DurationReserveAdapter(Context context, int minPersons, int personLabelMode, int reserveType) {
        this.context = context;
        this.minPersons = minPersons;
        this.personLabelMode = personLabelMode;
        this.reserveType = reserveType;
    }

    /**
     * time is epoch milliseconds, as taken by the Date constructor. The selection is reset to -1
     * because an old index would point into the replaced list. The notify call comes last so the
     * redraw sees all the new fields.
     */
    public void setData(long time, ArrayList<DurationReserveState> state, int offset) {
        selectedIndex = -1;
        currentOffset = offset;
        startDate = new Date(time);
        states = state;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DurationViewHolder holder = null;
        // Rows are recycled: a fresh view stores its holder as its tag, and a reused view gets the
        // holder back from that tag.
        if (convertView == null) {
            holder = new DurationViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds2.itemDurationReserve, parent, false);
            holder.priceView = (TextView) convertView.findViewById(ViewIds.durationTime);
            holder.timeView = (TextView) convertView.findViewById(ViewIds.durationStatus);
            convertView.setTag(holder);
        } else {
            holder = (DurationViewHolder) convertView.getTag();
        }
        DurationReserveState state = states.get(position);
        // Offsets are seconds from midnight. For example, 34200 gives hourStart 9 and minStart 30,
        // which prints as "09:30".
        long hourStart = state.getStartOffset() / 3600;
        long minStart = state.getStartOffset() % 3600 / 60;
        // An end at or past 86400 seconds falls on the next day. The modulo wraps the clock, so
        // 90000 gives 3600, which prints as the next-day prefix plus "01:00".
        boolean counter = state.getEndOffset() >= 86400;
        long hourEnd = state.getEndOffset() % 86400 / 3600;
        long minEnd = state.getEndOffset() % 86400 % 3600 / 60;
        // Values below 10 get a leading "0" so every part has two digits.
        String text = (hourStart < 10 ? "0" + hourStart : hourStart) + ":" +
                (minStart < 10 ? "0" + minStart : minStart) + "-" +
                (counter ? context.getString(StringIds.nextDayPrefix) : "") +
                (hourEnd < 10 ? ("0" + hourEnd) : hourEnd) + ":" +
                (minEnd < 10 ? "0" + minEnd : minEnd);
        holder.priceView.setText(text);
        //当前选择的选项，不可以被选中
        if (position == selectedIndex) {
            // This branch is checked first, so the chosen row keeps its chosen look whatever its
            // availability, and it is disabled.
            convertView.setBackgroundColor(context.getResources().getColor(ColorRes.accent));
            holder.timeView.setText(context.getString(StringIds.slotSelected));
            holder.timeView.setTextColor(context.getResources().getColor(ColorRes.surface));
            holder.priceView.setTextColor(context.getResources().getColor(ColorRes.surface));
            convertView.setEnabled(false);
        } else {
            // reserveType 3 judges a slot by its limit counts and its enable flag. Every other
            // type judges by person count and isFull.
            if (reserveType == 3) {
                boolean reserveCountFinished = false;
                // A null limit skips this check. Otherwise the slot counts as used up when limit
                // minus currentLimit is at most 0; for example, limit 5 and currentLimit 5 gives
                // 0.
                if (state.getLimit() != null
                        && (state.getLimit() - state.getCurrentLimit()) <= 0) {
                    reserveCountFinished = true;
                }
                // A negative offset disables every row, whatever the slot's own state.
                if (currentOffset < 0) {
                    convertView.setBackgroundColor(context.getResources().getColor(ColorRes.slotDisabledBackground));
                    holder.timeView.setText(context.getString(StringIds.slotUnavailable));
                    holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    convertView.setEnabled(false);
                } else if (currentOffset == 0 &&
                        startDate.getHours() * 3600 + startDate.getMinutes() * 60 + startDate.getSeconds() > state.getStartOffset()) {
                    // With offset 0, a startDate of 10:15:00 gives 36900 seconds. That is greater
                    // than a 09:30 slot's 34200, so that slot is disabled.
                    convertView.setBackgroundColor(context.getResources().getColor(ColorRes.slotDisabledBackground));
                    holder.timeView.setText(context.getString(StringIds.slotUnavailable));
                    holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    convertView.setEnabled(false);
                } else {
                    // Reached only when the day and time allow the slot. Its own enable flag and
                    // its remaining limit decide the rest.
                    if (!state.isEnable() || reserveCountFinished) {
                        convertView.setBackgroundColor(context.getResources().getColor(ColorRes.slotDisabledBackground));
                        holder.timeView.setText(context.getString(StringIds.slotUnavailable));
                        holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                        holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                        convertView.setEnabled(false);
                    } else {
                        convertView.setBackgroundColor(context.getResources().getColor(ColorRes.surface));
                        // The price is in fen and is converted by fenToYuanDecimal. A price of 0
                        // or less, or priceHidden set to a non-zero value, shows slotAvailable
                        // instead.
                        if (state.getPrice() > 0 && priceHidden == 0) {
                            holder.timeView.setText(String.format(context.getString(StringIds.slotPriceFormat), PriceSpanUtils.fenToYuanDecimal(state.getPrice())));
                        } else {
                            holder.timeView.setText(context.getString(StringIds.slotAvailable));
                        }
                        holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotAvailableText));
                        holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotAvailableText));
                        convertView.setEnabled(true);
                    }
                }
            } else {
                // The persons check runs before the full and time checks, so a slot that fails it
                // always shows the persons-required label.
                if (state.getPerson() < minPersons) {
                    convertView.setBackgroundColor(context.getResources().getColor(ColorRes.slotDisabledBackground));
                    // The label is filled with the slot's own person count.
                    if (personLabelMode == 0) {
                        holder.timeView.setText(String.format(context.getString(StringIds.personsRequiredFormat), state.getPerson()));
                    } else {
                        holder.timeView.setText(String.format(context.getString(StringIds.personsRequiredAltFormat), state.getPerson()));
                    }
                    holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    convertView.setEnabled(false);
                } else if (state.isFull() || currentOffset < 0 ||
                        (currentOffset == 0 && startDate.getHours() * 3600 + startDate.getMinutes() * 60 + startDate.getSeconds() > state.getStartOffset())) {
                    // Same disabled look as in the reserveType 3 path. Here isFull takes the place
                    // of the limit check.
                    convertView.setBackgroundColor(context.getResources().getColor(ColorRes.slotDisabledBackground));
                    holder.timeView.setText(context.getString(StringIds.slotUnavailable));
                    holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotDisabledText));
                    convertView.setEnabled(false);
                } else {
                    //有库存
                    convertView.setBackgroundColor(context.getResources().getColor(ColorRes.surface));
                    // Same price rule as in the reserveType 3 path: the price shows only when it
                    // is positive and priceHidden is 0.
                    if (state.getPrice() > 0 && priceHidden == 0) {
                        holder.timeView.setText(String.format(context.getString(StringIds.slotPriceFormat), PriceSpanUtils.fenToYuanDecimal(state.getPrice())));
                    } else {
                        holder.timeView.setText(context.getString(StringIds.slotAvailable));
                    }
                    holder.timeView.setTextColor(context.getResources().getColor(ColorRes.slotAvailableText));
                    holder.priceView.setTextColor(context.getResources().getColor(ColorRes.slotAvailableText));
                    convertView.setEnabled(true);
                }
            }
        }
        // Every branch above sets the background, both text colors and the enabled state, so a
        // recycled row carries nothing over from its last use.
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 before the first setData call.
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        return states == null ? null : states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across setData calls.
        return position;
    }

    /**
     * Holds looked-up child views so findViewById runs once per inflated row. priceView receives
     * the time range and timeView the status text.
     */
    class DurationViewHolder {
        public TextView priceView;
        public TextView timeView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not notify the list; the new value shows only when rows are next bound.
     */
    public void setPriceHidden(int priceHidden) {
        this.priceHidden = priceHidden;
    }


    /**
     * Does not redraw by itself, so the list must be refreshed before the change appears. The
     * value is not range-checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
