/*
 * SQLite helper that creates four address tables: province, city, town and street. Each row holds
 * a code, a name and the code of its parent level. Every constructor ends in the four-argument
 * one, which opens a writable database straight away, so onCreate runs during construction when
 * the database file is new. Without an explicit version the schema version is DB_VERSION, which is
 * 1. onUpgrade only logs, so raising the version leaves existing tables unchanged.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressDbHelper extends SQLiteOpenHelper {
    private static Integer DB_VERSION = 1;

    //必须通过super调用父类的构造函数
    public AddressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        // Opening the database here forces creation or upgrade at construction instead of at the
        // first query.
        this.getWritableDatabase();
    }

    public AddressDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AddressDbHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageUtil.logTrace("创建数据库和表");

        // Dropping first lets onCreate run against a database that already holds these tables
        // without CREATE failing.
        String sql1 = "DROP TABLE IF EXISTS \"t_address_province\";";
        String sql2 = "DROP TABLE IF EXISTS \"t_address_city\";";
        String sql3 = "DROP TABLE IF EXISTS \"t_address_town\";";
        String sql4 = "DROP TABLE IF EXISTS \"t_address_street\";";
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);

        // Levels are linked by code, not id: city rows store provinceCode, town rows store
        // cityCode and street rows store townCode.
        String proSql = "CREATE TABLE `t_address_province` ( `id` INT AUTO_INCREMENT PRIMARY KEY  , `code` CHAR(6) NOT NULL , `name` VARCHAR(40) NOT NULL );";
        String citySql = "CREATE TABLE `t_address_city` ( \n" +
                "`id` INT AUTO_INCREMENT PRIMARY KEY , \n" +
                "`code` CHAR(6) NOT NULL , \n" +
                "`name` VARCHAR(40) NOT NULL , \n" +
                "`provinceCode` CHAR(6) NOT NULL  \n);";
        String townSql = "CREATE TABLE `t_address_town` ( \n" +
                "`id` INT AUTO_INCREMENT PRIMARY KEY , \n" +
                "`code` CHAR(6) NOT NULL , \n" +
                "`name` VARCHAR(40) NOT NULL , \n" +
                "`cityCode` CHAR(6) NOT NULL \n);";
        // Street codes are nine characters, while townCode keeps the six-character width of the
        // other levels' codes.
        String streetSql = "CREATE TABLE `t_address_street` ( \n" +
                "`id` INT AUTO_INCREMENT PRIMARY KEY , \n" +
                "`code` CHAR(9) NOT NULL , \n" +
                "`name` VARCHAR(40) NOT NULL , \n" +
                "`townCode` CHAR(6) NOT NULL \n);";
        db.execSQL(proSql);
        db.execSQL(citySql);
        db.execSQL(townSql);
        db.execSQL(streetSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MessageUtil.logTrace("更新数据库版本为:" + newVersion);
    }
}
