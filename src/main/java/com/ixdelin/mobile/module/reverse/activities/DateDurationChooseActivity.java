package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.activity.ReserveBaseActivity;
import app.util.CalendarMonths;
import reserve.ui.TimeSlotAdapter;

/**
 * The days a reserve item can be booked for (extra {@code intent_key_current_item}, its first and
 * last day; {@code intent_key_delay} shifts "today" by that many days). The first tap picks the
 * start, the second the end; the days go back as {@code intent_duration_date} joined by "_", with
 * {@code intent_key_current_start/end}.
 */
public class DateDurationChooseActivity extends ReserveBaseActivity {
    private final List<String> days = new ArrayList<>();
    private int start = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReserveItem.DurationDay range = (ReserveItem.DurationDay) getIntent().getSerializableExtra("intent_key_current_item");
        CalendarMonths calendar = new CalendarMonths(range.getStartDate(), range.getEndDate(), true, getIntent().getIntExtra("intent_key_delay", 0));
        for (ArrayList<CalendarMonths.Day> month : calendar.getMonths()) {
            for (CalendarMonths.Day day : month) {
                if (!day.isPadding()) {
                    days.add(String.format(Locale.US, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new TimeSlotAdapter(this, days.toArray(new String[0]), 1, getIntent().getIntExtra("intent_key_current_range", 1)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (start < 0 || position < start) {
                start = position;
                return;
            }
            Intent data = new Intent();
            data.putExtra("intent_key_current_start", days.get(start));
            data.putExtra("intent_key_current_end", days.get(position));
            data.putExtra("intent_duration_date", TextUtils.join("_", days.subList(start, position + 1)));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
