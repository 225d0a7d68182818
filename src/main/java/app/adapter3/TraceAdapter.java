/*
 * Builds an order timeline for a ListView from the status entries of an OrderTrace. The
 * constructor feeds each trace, in list order, to addTrace. addTrace puts the newest row at the
 * front and, for some statuses, first fills in the earlier steps or trims rows so the list reaches
 * a set length. When type is 1, some rows are then removed. getView reuses row views through a
 * tagged holder, marks the first row with its own dot and hides the line above it, and hides the
 * line below the last row.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.OrderTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TraceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TraceItem> items;
    /**
     * Formats every row's time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    private SimpleDateFormat dateFormat;

    public TraceAdapter(Context context, OrderTrace orderTrace, int type) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        items = new ArrayList<>();

        for (int i=0; i< orderTrace.getTraces().size(); i++) {
            OrderTrace.Trace trace = orderTrace.getTraces().get(i);
            // Traces are applied in order, so a later trace can trim rows added by earlier ones.
            addTrace(trace.getStatus(), trace.getTime());
        }

        // Type 1 removes the second-to-last item twice when there are more than two items.
        // Example: [A,B,C,D] becomes [A,B,D], then [A,D]. With exactly two items it removes once,
        // and with fewer it removes nothing.
        if (type == 1) {
            if (items.size() > 2) {
                items.remove(items.size()-2);
                items.remove(items.size() - 2);
            } else if (items.size() == 2) {
                items.remove(items.size() - 2);
            }
        }
    }

    // Newest entries go to the front; missing earlier steps are filled in recursively.
    private void addTrace(int status, long time) {
        // Status 1 starts over with two rows. The chain 1, 17, 2, 10, 11, 14 leaves sizes 2, 4, 5,
        // 6, 7 and 8 after each step. A status whose predecessors are missing first calls the step
        // before it, and one arriving with extra rows trims the front down to that step's size.
        // Statuses 6, 7, 12 and 16 are only prepended, and any other status adds nothing.
        switch (status) {
            case 1:
                items.clear();
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_1), time));
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_1_next), time));
                break;
            case 2:
                if (items.size() < 4) {
                    // Example: a first trace of status 2 on an empty list runs 17, which runs 1,
                    // giving [17 next, 17, 1 next, 1]. Status 2 then goes to the front, making
                    // five rows that all share the same time.
                    addTrace(17, time);
                } else {
                    // Trimming removes from index 0, the newest rows. Example: traces 1, 17, 6, 2
                    // leave five rows after 6, [6, 17 next, 17, 1 next, 1]. Status 2 then removes
                    // the 6 row and prepends itself.
                    while (items.size() > 4) {
                        items.remove(0);
                    }
                }
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_2), time));
                break;
            case 6:
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_6), time));
                break;
            case 7:
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_7), time));
                break;
            case 10:
                if (items.size() < 5) {
                    // A lone status 10 trace therefore yields six rows, newest first: 10, 2, 17
                    // next, 17, 1 next, 1.
                    addTrace(2, time);
                } else {
                    while (items.size() > 5) {
                        items.remove(0);
                    }
                }
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_10), time));
                break;
            case 11:
                if (items.size() < 6) {
                    addTrace(10, time);
                } else {
                    while (items.size() > 6) {
                        items.remove(0);
                    }
                }
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_11), time));
                break;
            case 12:
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_12), time));
                break;
            case 14:
                if (items.size() < 7) {
                    addTrace(11, time);
                } else {
                    while (items.size() > 7) {
                        items.remove(0);
                    }
                }
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_14), time));
                break;

            case 16:
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_16), time));
                break;

            case 17:
                // Fewer than two rows can only mean status 1 has not run. Any such rows, for
                // example a lone status 6 row, are cleared, and the list restarts from status 1.
                if (items.size() < 2) {
                    items.clear();
                    addTrace(1, time);
                } else {
                    while (items.size() > 2) {
                        items.remove(0);
                    }
                }
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_17), time));
                items.add(0, new TraceItem(context.getString(StringRes.order_trace_status_17_next), time));
                break;
        }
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
        TraceViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.item_order_trace, null, false);
            holder = new TraceViewHolder();
            holder.lineTop = itemView.findViewById(IdRes.trace_line_top);
            holder.lineBottom = itemView.findViewById(IdRes.trace_line_bottom);
            holder.dotNormal = itemView.findViewById(IdRes.trace_dot_normal);
            holder.dotFirst = itemView.findViewById(IdRes.trace_dot_first);
            holder.statusText = (TextView) itemView.findViewById(IdRes.trace_status);
            holder.timeText = (TextView) itemView.findViewById(IdRes.trace_time);
            itemView.setTag(holder);
            convertView = itemView;

        } else {
            holder = (TraceViewHolder) convertView.getTag();
        }

        // Both branches set all three views, because a recycled row may have been in the first
        // position before.
        if (position == 0) {
            holder.lineTop.setVisibility(View.GONE);
            holder.dotFirst.setVisibility(View.VISIBLE);
            holder.dotNormal.setVisibility(View.GONE);
        } else {
            holder.lineTop.setVisibility(View.VISIBLE);
            holder.dotFirst.setVisibility(View.GONE);
            holder.dotNormal.setVisibility(View.VISIBLE);
        }

        // A single row is both first and last, so both of its lines are hidden.
        if (position == items.size()-1) {
            holder.lineBottom.setVisibility(View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
        }

        holder.statusText.setText(items.get(position).text);
        holder.timeText.setText(dateFormat.format(new Date(items.get(position).time)));
        return convertView;
    }

    class TraceViewHolder {
        View lineTop;
        View lineBottom;
        View dotNormal;
        View dotFirst;
        TextView statusText;
        TextView timeText;
    }

    class TraceItem {
        String text;
        long time;

        private TraceItem(String text, long time) {
            this.text = text;
            this.time = time;
        }
    }
}
