// Plain stand-in for the Aliyun number auth SDK's internal record table (com.mobile.auth.a.a.c_2): a table name and
// its database helper; subclasses turn records into rows (a) and rows into records (b).
package com.mobile.auth.a.a;

import android.content.ContentValues;
import android.database.Cursor;

import com.mobile.auth.d.d_2;

public abstract class c_2 {
    protected final String a;
    protected final e_2 b;

    protected c_2(String table, e_2 helper) {
        this.a = table;
        this.b = helper;
    }

    protected abstract ContentValues a(d_2 record);

    protected abstract d_2 b(Cursor cursor);
}
