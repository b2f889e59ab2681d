package com.selvezo.android.core.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.selvezo.android.core.util.Logger;

public class SPContentProvider extends ContentProvider {

    /**
     * Any URI other than the one added in the static block matches NO_MATCH, which each switch
     * below sends to its empty default case.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int SP_URI = 1;
    private SpDatabaseHelper dbHelper;

    static {
        uriMatcher.addURI("com.selvezo.android.sp", "sp", SP_URI);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteId = 0;
        switch (uriMatcher.match(uri)) {
            case SP_URI:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Returns the number of rows removed; a null selection removes every row of the
                // table.
                deleteId = db.delete(SpContract.TABLE_NAME, selection, selectionArgs);
                Logger.logDebug("SPContentProvider", "SP_DELETE:"+deleteId);
                break;

            default:
                break;
        }

        return deleteId;
    }

    @Override
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case SP_URI:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long keyId = db.replace(SpContract.TABLE_NAME, null, values);
                Logger.logDebug("SPContentProvider","SP_INSERT:"+keyId);
                if (keyId > 0) {
                    result = ContentUris.withAppendedId(SpContract.contentUri, keyId);
                }
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SpDatabaseHelper(getContext());
        // Opening the writable database here runs SpDatabaseHelper.onCreate on first use, and
        // write-ahead logging lets reads proceed while a write is in progress.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.enableWriteAheadLogging();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case SP_URI:
                // The caller owns the returned cursor and must close it.
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(SpContract.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public interface SpContract {
        Uri contentUri = Uri.parse("content://com.selvezo.android.sp/sp");
        String TABLE_NAME = "sp";

        String SP_KEY = "sp_key";

        String SP_VALUE = "sp_value";

        String SP_DB_NAME = "football_sp.db";
    }

    private static class SpDatabaseHelper extends SQLiteOpenHelper {

        private static final int SP_DB_VER = 1;

        SpDatabaseHelper(Context context) {
            super(context, SpContract.SP_DB_NAME, null, SP_DB_VER);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id INTEGER PRIMARY KEY makes _id the SQLite rowid, and UNIQUE on sp_key is what
            // turns insert's replace into an overwrite by key.
            String createTableSql = "CREATE TABLE " + SpContract.TABLE_NAME + "("
                    + "_id INTEGER  PRIMARY KEY,"
                    + SpContract.SP_KEY + " TEXT UNIQUE,"
                    + SpContract.SP_VALUE + " TEXT"
                    + "); ";

            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ;
        }
    }
}
