/*
 * Shows bookable time slots for one day at a time, under a scrolling row of dates starting today.
 * Tapping a date calls loadDay, which fetches that day's slots and, if it is still the latest
 * request, swaps them into states and the adapter. Tapping an enabled slot calls choose, which
 * returns that slot together with the date of the loaded day.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.DurationReserveState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.util.MessageUtil;
import reserve.ui.DurationReserveAdapter;

/**
 * The time slots of a reserve item by day (extras {@code intent_key_reserve_id},
 * {@code intent_key_current_range} the quantity, {@code intent_key_reserve_type}, and
 * {@code intent_key_delay} the days ahead that can be booked, 7 without it). With
 * {@code intent_key_reserve_time_type} the slots are the item's duration times of the day. The
 * tapped slot goes back as {@code intent_duration_date/key/time/range} and {@code duration_money}.
 */
public class DateChooseActivity extends ReserveBaseActivity {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String reserveId;
    private DurationReserveAdapter adapter;
    /**
     * Shared by the adapter and the click handler. loadDay replaces the list and hands the same
     * instance to the adapter, so positions match.
     */
    private ArrayList<DurationReserveState> states = new ArrayList<>();
    /**
     * The day whose slots are showing. It is set only when a response is accepted, and choose
     * returns it.
     */
    private String date;
    /**
     * The latest day asked for; responses for any other day are dropped.
     */
    private String requestedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        reserveId = intent.getStringExtra("intent_key_reserve_id");
        int quantity = intent.getIntExtra("intent_key_current_range", 1);
        int days = intent.getIntExtra("intent_key_delay", 7);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout dayRow = new LinearLayout(this);
        HorizontalScrollView dayScroll = new HorizontalScrollView(this);
        dayScroll.addView(dayRow);
        root.addView(dayScroll);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new DurationReserveAdapter(this, quantity, 0, intent.getIntExtra("intent_key_reserve_type", 0));
        // Starts with an empty list at the present time until the first day loads.
        adapter.setData(System.currentTimeMillis(), states, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (view.isEnabled()) {
                choose(states.get(position));
            }
        });

        // At least one date is shown even when the extra is 0 or negative. With 7, the row runs
        // from today through six days later.
        for (int i = 0; i < Math.max(days, 1); i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, i);
            final int offset = i;
            // Today is passed with the present moment and later days with their midnight; this is
            // the time given to the adapter along with the slots.
            final long time = i == 0 ? day.getTimeInMillis() : startOfDay(day);
            final String text = dateFormat.format(day.getTime());
            TextView dayView = new TextView(this);
            dayView.setText(text);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            dayView.setPadding(padding, padding, padding, padding);
            dayView.setOnClickListener(v -> loadDay(text, time, offset));
            dayRow.addView(dayView);
        }
        // Loads today up front, matching the first date in the row.
        loadDay(dateFormat.format(Calendar.getInstance().getTime()), System.currentTimeMillis(), 0);
    }

    /**
     * Sets the given calendar to midnight in place, then reads its millis.
     */
    private static long startOfDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private void loadDay(String day, final long time, final int offset) {
        requestedDay = day;
        ApiCallbacks.ApiCallback<ArrayList<DurationReserveState>> callback = new ApiCallbacks.ApiCallback<ArrayList<DurationReserveState>>() {
            @Override
            public void onSuccess(ArrayList<DurationReserveState> result) {
                // If the user taps day A, then day B, and A's answer arrives last, requestedDay is
                // B and A's answer is ignored. A failure still shows its toast whatever the day.
                if (!day.equals(requestedDay)) {
                    return;
                }
                date = day;
                states = result == null ? new ArrayList<>() : result;
                adapter.setData(time, states, offset);
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showErrorToast(DateChooseActivity.this, error);
            }
        };
        // Only the extra's presence decides which list is fetched. The two calls take the day and
        // the id in opposite order.
        if (getIntent().hasExtra("intent_key_reserve_time_type")) {
            ReserveRequests.getInstance().getDurationTimes(day, reserveId, callback);
        } else {
            ReserveRequests.getInstance().getDailyReserveStates(reserveId, day, callback);
        }
    }

    private void choose(DurationReserveState state) {
        Intent data = new Intent();
        data.putExtra("intent_duration_date", date);
        // The key joins the raw offsets, e.g. 32400-36000.
        data.putExtra("intent_duration_key", state.getStartOffset() + "-" + state.getEndOffset());
        // The end is taken modulo 86400, so a slot ending at midnight shows 00:00: 79200-86400
        // gives 22:00-00:00.
        data.putExtra("intent_duration_time", clock(state.getStartOffset()) + "-" + clock(state.getEndOffset() % 86400));
        if (state.getLimit() != null) {
            // Remaining capacity, sent only when the slot has a limit; a limit of 10 and a current
            // limit of 3 give 7.
            data.putExtra("intent_duration_range", state.getLimit() - state.getCurrentLimit());
        }
        data.putExtra("duration_money", state.getPrice());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Seconds from midnight as HH:mm. */
    private static String clock(long seconds) {
        // Uses integer division: 34200 seconds gives 09:30.
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
