/*
 * Reads the device's image collection from MediaStore and turns each row into a content URI, which
 * can then be converted into a File built from the image's stored data path. getUris runs the
 * query, and the two list helpers call it and convert each URI through uri_content_to_file. Each
 * step uses the application context from PLApplication.
 */
package com.valdano.flavorFrame.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valdano.flavorFrame.PLApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesMediaStore {

    Context context;

    public static List<Uri> getUris() {

        Context c = PLApplication.getAppContext();
        List<Uri> rv = new ArrayList<Uri>();

        Uri collection;
        // From Android 10 (Q) the external volume is named explicitly. Older releases use the
        // fixed external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME
                , MediaStore.Images.ImageColumns.SIZE
        };

        int count;

        // Empty selection and sort order mean no filter and the provider's default order. Any
        // exception returns null. That includes a null cursor failing at its first column lookup.
        try (Cursor c2 = c.getContentResolver().query(collection, projection,
                "", new String[]{}, "")) {

            int idColumn = c2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);

            int nameColumn = c2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);

            int sizeColumn = c2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);

            count = 0;


            while (c2.moveToNext()) {

                long id = c2.getLong(idColumn);

                String name = c2.getString(nameColumn);

                int size = c2.getInt(sizeColumn);


                Uri contentUri = ContentUris.withAppendedId(

                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                rv.add(contentUri);

                count++;
            }

        } catch (Exception e) {
            return null;
        }


        // no images found
        if (count < 1) {
            return null;
        }


        return rv;
    }

    public static List<File> getMediaFiles() {

        List<File> files = new ArrayList<>();

        List<Uri> uris = getUris();
        for (int i = 0; i < uris.size(); i++) {
            files.add(uri_content_to_file(uris.get(i)));
        }

        return files;
    }

    public static List<String> getMediaFilesAsString() {

        List<String> files = new ArrayList<>();

        List<Uri> uris = getUris();
        // Each URI is resolved to a file-system path string, and the list keeps the order of
        // getUris.
        for (int i = 0; i < uris.size(); i++) {
            files.add(uri_content_to_file(uris.get(i)).toString());
        }

        return files;
    }

    public static File uri_content_to_file(Uri uri) {

        ContentResolver r = PLApplication.getAppContext().getContentResolver();
        String fileNameUri = "";

        // Only content URIs are looked up through the resolver, reading the DATA column that holds
        // the file path. Other URIs use their own path directly.
        if (uri != null && "content".equals(uri.getScheme())) {
            Cursor cursor = r.query(uri, new String[]{
                    MediaStore.Images.ImageColumns.DATA
            }, null /* selection */, null /* selectionArgs */, null /* sortOrder */);
            // Assumes the query returns a cursor; with no row (the image is gone) the path stays
            // empty.
            if (cursor.moveToFirst())
                fileNameUri = cursor.getString(0);
            cursor.close();
        } else {
            fileNameUri = uri.getPath();
        }

        return new File(fileNameUri);
    }
}
