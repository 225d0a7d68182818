// Plain stand-in for the Aliyun number auth SDK's internal monitor table SQL (com.mobile.auth.a.a.d_2): b creates
// the table alitx_monitor, d its index on the record time.
package com.mobile.auth.a.a;

public class d_2 {
    public static final String b = "CREATE TABLE IF NOT EXISTS alitx_monitor (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)";
    public static final String d = "CREATE INDEX IF NOT EXISTS alitx_monitor_time ON alitx_monitor (time)";
}
