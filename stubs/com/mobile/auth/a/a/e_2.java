// Plain stand-in for the Aliyun number auth SDK's internal database helper (com.mobile.auth.a.a.e_2): creates the
// table with the given SQL, and drops and creates it again on a version change.
package com.mobile.auth.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class e_2 extends SQLiteOpenHelper {
    private final String createSql;
    private final String dropSql;
    private final String indexSql;

    public e_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String createSql, String dropSql, String indexSql) {
        super(context, name, factory, version);
        this.createSql = createSql;
        this.dropSql = dropSql;
        this.indexSql = indexSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
        db.execSQL(indexSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(dropSql);
        onCreate(db);
    }
}
