/*
 * Builds and serves a SQLite database of file and folder rows. On first creation, onCreate makes
 * the files table, adds a frames folder row with an empty parent, and then adds one file row per
 * name that LoaderFrames returns. loadInBackground runs synchronously on the calling thread.
 * Raising BuildConfig.database_version drops the table and rebuilds it the same way. select
 * returns every column of the rows that match a raw where clause.
 */
package com.valdano.flavorFrame.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdano.flavorFrame.BuildConfig;
import com.valdano.flavorFrame.Loader.LoaderFrames;

/**
 * SQLite model behind the ShareAssets provider, created from the bundled frames: the "frames"
 * folder under the root and each of its PNGs.
 */
public class SQLModel extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "share_assets.db";
    private static final String FRAMES_FOLDER = "frames";

    private final Context context;

    public SQLModel(Context context) {
        // The database itself is opened, and onCreate or onUpgrade run, only on the first
        // getReadableDatabase call, as in select.
        super(context, DATABASE_NAME, null, BuildConfig.database_version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DataBaseModel.CREATE_TABLE_FILES);
        insert(db, FRAMES_FOLDER, "", DataBaseModel.TYPE_FILE.FOLDER);
        for (String frame : new LoaderFrames(context).loadInBackground()) {
            insert(db, frame, FRAMES_FOLDER, DataBaseModel.TYPE_FILE.FILE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseModel.TABLE_FILES);
        onCreate(db);
    }

    private void insert(SQLiteDatabase db, String file_name, String parent, DataBaseModel.TYPE_FILE type) {
        ContentValues values = new ContentValues();
        values.put(DataBaseModel.COLUMN_FILE_NAME, file_name);
        values.put(DataBaseModel.COLUMN_PARENT, parent);
        values.put(DataBaseModel.COLUMN_TYPE, type.getValue());
        db.insert(DataBaseModel.TABLE_FILES, null, values);
    }

    public Cursor select(String table, String where) {
        return getReadableDatabase().query(table, null, where, null, null, null, null);
    }
}
