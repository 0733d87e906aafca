/*
 * Creates and versions the SQLite file behind the provider: one table with an autoincrement _id
 * key and a single non-null text column.
 */
package cn.brivarix.live.miit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class MiitDBHelp extends SQLiteOpenHelper {

    public static final String KEY_ID = "_id";
    public static final String KEY_OAID_COLUMN = "KEY_OAID_COLUMN";
    public static final String DATABASE_TABLE = "oaid";
    public static final String DATABASE_NAME = "oaid.db";
    private static final String DATABASE_CREATE = "create table "
            + DATABASE_TABLE + " (" + KEY_ID
            + " integer primary key autoincrement, " + KEY_OAID_COLUMN
            + " text not null);";


    public MiitDBHelp(@Nullable Context context) {
        // Schema version 1, and a higher number passed here would make SQLite call onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored rows do not survive
        // an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }
}
