/*
 * Maps records to and from rows of the alitx_monitor table in monitor.db. Both conversions are
 * native methods in the library loaded when the class initialises.
 */
package com.mobile.auth.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class b_2 extends c_2 {
    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-online-release_alijtca_plus");
    }

    public b_2(Context context) {
        super("alitx_monitor", new e_2(context, "monitor.db", null, 1, d_2.b, "DROP TABLE IF EXISTS alitx_monitor", d_2.d));
    }

    protected native ContentValues a(com.mobile.auth.d.c_2 record);

    @Override
    protected ContentValues a(com.mobile.auth.d.d_2 record) {
        // Casts the base record type to the narrower c_2 type, so passing a record of any other
        // subtype throws ClassCastException.
        return a((com.mobile.auth.d.c_2) record);
    }

    protected native com.mobile.auth.d.c_2 a(Cursor cursor);

    @Override
    protected com.mobile.auth.d.d_2 b(Cursor cursor) {
        return a(cursor);
    }
}
