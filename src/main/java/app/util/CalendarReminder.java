/*
 * Creates calendar events with alert reminders and deletes matching events through the
 * CalendarContract provider. addReminder gets a calendar id from getOrCreateCalendarId, which
 * queries the Calendars table and creates a local calendar when none is found. It then reuses an
 * event that findEventId matches, or inserts one with insertEvent, and finally inserts a Reminders
 * row for that event. removeReminder scans the Events table and deletes rows that match. Outcomes
 * go to an optional ReminderCallback, and the static fields hold the calendar identity and
 * provider URIs.
 */
package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

public class CalendarReminder {

    private static String calendarName = "提醒";
    private static String accountName = "提醒";
    private static String accountType = "LOCAL";
    private static String displayName = "提醒";
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Returns the new calendar's row id, or -1 when the provider returns no URI. The URI carries
     * CALLER_IS_SYNCADAPTER plus the account name and type because the provider lets only sync
     * adapters add Calendars rows.
     */
    private static long insertCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // ContentUris.parseId reads the trailing number of the returned URI, so a result such as
        // .../calendars/7 yields 7.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * @param context
     * @param event         通知显示事件
     * @param remindMinutes 在多少分钟前提醒，设置为0则准时提醒
     * @param startTime     日历中展示的开始时间
     * @param endTime       日历中展示的结束时间
     */
    public static void addReminder(Context context, String event, String description, long startTime, long endTime, int remindMinutes, ReminderCallback callback) {
        // A negative id means neither the lookup nor a freshly created calendar produced a row, so
        // no event or reminder is written.
        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            if (callback != null) {
                callback.onError(ReminderCallback.ReminderError._CALENDAR_ERROR);
            }
            return;
        }

        // 添加日历事件
        String eventId = findEventId(context, calendarId, event, description, startTime, endTime);
        // An empty id means no matching instance exists, so a new event is inserted. When one does
        // match, only another reminder row is added to it, so repeated calls with the same
        // arguments do not duplicate the event.
        if (TextUtils.isEmpty(eventId)) {
            Uri eventUri = insertEvent(context, calendarId, event, description, startTime, endTime);
            if (eventUri == null) {
                if (callback != null) {
                    callback.onError(ReminderCallback.ReminderError._REMIND_ERROR);
                }
                return;
            }
            eventId = ContentUris.parseId(eventUri) + "";
        }
        //添加闹钟提醒
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // 提前多少分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        // METHOD_ALERT asks for a notification MINUTES before the event's DTSTART; for example,
        // remindMinutes 15 with a 10:00 start alerts at 09:45.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            if (callback != null) {
                callback.onError(ReminderCallback.ReminderError._REMIND_ERROR);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * After creating a calendar it queries again instead of returning the inserted id, so any id
     * returned comes from queryCalendarId and its access-level ordering.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            // 获取到了Id
            return calendarId;
        } else {
            // 如果从系统日历表中没有获取到calendar的id，那么添加一个calendar,再查询
            long id = insertCalendar(context);
            if (id >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 查找Calendars表，按访问级别升序取最后一条记录的calendarId，找不到返回-1
     */
    private static int queryCalendarId(Context context) {
        // With a null projection every column comes back, and the ascending sort puts the highest
        // access level last, so an existing owner-level calendar from another account can be
        // picked over the local one.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri),
                null, null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL+" ASC ");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            // An empty Calendars table falls through to the -1 at the end, which makes
            // getOrCreateCalendarId create a calendar.
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Deletes events in any calendar whose title, description and start time equal the arguments;
     * end time is not compared. A null cursor returns with no callback, and no callback fires when
     * nothing matches.
     */
    public static void removeReminder(Context context, String event, String description, long startTime, ReminderCallback callback) {
        //REMOVE
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri),
                null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null)
                eventCursor.close();
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String eventDescription = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    long dtstart = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    // Both strings must be non-empty, so a null or empty title or description
                    // never matches; dtstart must equal startTime to the millisecond.
                    if (!TextUtils.isEmpty(event) && event.equals(eventTitle) && !TextUtils.isEmpty(description) && description.equals(eventDescription) && dtstart == startTime) {//如果事件存在
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            if (callback != null) {
                                callback.onError(ReminderCallback.ReminderError._REMIND_ERROR);
                            }
                            return;
                        }
                        // onSuccess fires once per deleted event, so two matching events give two
                        // calls.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            eventCursor.close();
        }
    }

    /**
     * Returns the new event's URI, or null when the insert fails. Start and end are UTC epoch
     * milliseconds. HAS_ALARM 1 marks the event as having reminders, and EVENT_TIMEZONE comes from
     * the device zone because the provider requires a time zone.
     */
    private static Uri insertEvent(Context context, long calendarId, String event, String description, long startTime, long endTime) {
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, event);
        eventValues.put(CalendarContract.Events.DESCRIPTION, description);

        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        eventValues.put(CalendarContract.Events.DTSTART, startTime);
        eventValues.put(CalendarContract.Events.DTEND, endTime);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);

        TimeZone timeZone = TimeZone.getDefault();
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        Uri eventUri = context.getContentResolver().insert(Uri.parse(eventsUri), eventValues);
        return eventUri;
    }

    /**
     * Returns the EVENT_ID of the first instance whose title, description, calendar and start all
     * match, or an empty string. Instances queries take the window begin and end as appended path
     * segments, here startTime and endTime, and recurring events appear once per occurrence.
     */
    private static String findEventId(Context context, long calendarId, String event, String description, long startTime, long endTime) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);
        Cursor eventCursor = context.getContentResolver().query(builder.build(), null, null, null, null);
        try {
        if (eventCursor.moveToFirst()) {
            do {
                String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.TITLE));
                String desc = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                long calId = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID));
                long start = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Instances.DTSTART));

                // TextUtils.equals treats two nulls as equal, so a null description matches an
                // event with no description.
                if (TextUtils.equals(event, title)
                        && TextUtils.equals(description, desc)
                        && calendarId == calId
                        && startTime == start) {
                    return eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                }
            } while (eventCursor.moveToNext());
        }
        } finally {
            eventCursor.close();
        }
        return "";
    }

    /**
     * Result listener for addReminder and removeReminder. onError gets _CALENDAR_ERROR when no
     * calendar id is available, and _REMIND_ERROR when an event or reminder insert fails or a
     * delete returns -1.
     */
    public interface ReminderCallback {
        enum ReminderError {
            _CALENDAR_ERROR,            //获取日历失败
            _EVENT_ERROR,
            _REMIND_ERROR,              //添加/删除提醒不成功
        }

        void onSuccess();

        void onError(ReminderError error);
    }
}
