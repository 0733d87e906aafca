/*
 * Exposes one SQLite table through a content provider. onCreate opens a writable database through
 * MiitDBHelp. insert adds a row and notifies observers of the given URI, and query reads the table
 * directly. The URI path is not checked, so insert and query always work on the same table, while
 * delete and update change nothing and report zero rows.
 */
package cn.brivarix.live.miit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.util.AppUtils;

public class MiitContentProvider extends ContentProvider {
    private MiitDBHelp dbHelp;
    private SQLiteDatabase database;


    public static Uri getUri() {
        // Scheme
        String scheme = "content://";

        //Authority
        String authority = AppUtils.getPackageName() + ".miit.MiitContentProvider";

        String path = "/oaid";
        return Uri.parse(scheme + authority + path);
    }

    private void initProviderData() {
        // The database must be opened here because insert and query use the field without a null
        // check.
        dbHelp = new MiitDBHelp(getContext());
        database = dbHelp.getWritableDatabase();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The new row id returned by SQLite is not used, and the caller gets back the URI it
        // passed in.
        database.insert(MiitDBHelp.DATABASE_TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        initProviderData();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Grouping and having are always null, so callers can only filter, project and sort.
        return database.query(MiitDBHelp.DATABASE_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


}
