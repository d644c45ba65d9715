/*
 * Exposes the app's bundled assets and a file/folder table to other apps through a content
 * provider. Opening a URI maps its path to an asset and returns a file descriptor for it. Query
 * reads the last path segment as a command ("files" or "folders") and the segment before it as the
 * parent to filter by. onCreate sets the static database model that query relies on, so queries
 * need the provider to have been created first. Insert, delete, update and getType change nothing
 * and return null or 0.
 */
package com.valdano.flavorFrame.Model.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.flavorFrame.Model.DataBaseModel;
import com.valdano.flavorFrame.Model.SQLModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ShareAssets extends ContentProvider {

    /**
     * Shared by every instance of the provider and replaced each time onCreate runs.
     */
    private static SQLModel DB;
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_FILE = TYPE_FOLDER + 1;

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {

        AssetManager assetManager = this.getContext().getAssets();

        String fileName = uri.getPath();

        // Checked before substring(1), which would throw on an empty path.
        if (fileName == null || fileName.isEmpty()) {
            throw new FileNotFoundException();
        }

        AssetFileDescriptor fd = null;
        try {
            // openFd only works for assets stored uncompressed; on failure the method returns null
            // rather than throwing.
            // the path without its leading slash is the asset name
            fd = assetManager.openFd(fileName.substring(1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fd;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {

        List<String> pathSegments = uri.getPathSegments();

        // For a URI ending in "/frames/files", command is "files" and path_param is "frames". A
        // single segment leaves the parent as the empty string.
        String command = pathSegments.get(pathSegments.size() - 1);
        String path_param = "";

        if (pathSegments.size() > 1) {
            path_param = pathSegments.get(pathSegments.size() - 2);
        }

        switch (command) {
            case "files":
                // The parent value is escaped and quoted by sqlEscapeString. The type value comes
                // from the model's enum and is wrapped in quotes here.
                return DB.select(
                        "files",
                        "parent=" + DatabaseUtils.sqlEscapeString(path_param) +
                                " and type=" + "'" + DataBaseModel.TYPE_FILE.FILE.getValue() + "'"
                );
            case "folders":
                return DB.select(
                        "files",
                        "parent=" + DatabaseUtils.sqlEscapeString(path_param) +
                                " and type=" + "'" + DataBaseModel.TYPE_FILE.FOLDER.getValue() + "'"
                );
        }
        // Any other command returns null rather than an empty cursor.
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        // The platform default forwards this cancellable variant to the five-argument query above,
        // and the signal is not used.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public boolean onCreate() {
        DB = new SQLModel(this.getContext());
        // Returning true reports that the provider loaded.
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {


        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
