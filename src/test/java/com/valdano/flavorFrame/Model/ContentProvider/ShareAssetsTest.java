/*
 * Tests ShareAssets through the application's ContentResolver, the way other apps reach it. Query
 * paths list the frames folder and its PNG files, or nothing. Opened frame URIs must stream the
 * same bytes as the asset itself. frameAssets builds the expected list from the APK's frames
 * folder and fails when that folder has no PNGs.
 */
package com.valdano.flavorFrame.Model.ContentProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.valdano.flavorFrame.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ShareAssets as the manifest registers it, reached through the application's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ShareAssetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private static Uri uri(String path) {
        // The provider's base URI from BuildConfig is joined directly with the relative path, with
        // no separator added.
        return Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + path);
    }

    private List<String> frameAssets() throws Exception {
        List<String> frames = new ArrayList<>();
        for (String name : app.getAssets().list("frames")) {
            if (name.endsWith(".png")) {
                frames.add("frames/" + name);
            }
        }
        Collections.sort(frames);
        assertFalse(frames.isEmpty());
        return frames;
    }

    private List<String> names(String path) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri(path), null, null, null, null)) {
            // Reading by name throws if the provider's cursor lacks a "file_name" column.
            int column = cursor.getColumnIndexOrThrow("file_name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(column));
            }
        }
        // Sorted, like frameAssets, so the comparisons ignore the order the provider returns rows
        // in.
        Collections.sort(names);
        return names;
    }

    @Test
    public void queryListsTheFramesFolderAndItsPngAssets() throws Exception {
        assertEquals(List.of("frames"), names("folders"));
        assertEquals(frameAssets(), names("frames/files"));
        // Files at the root are an empty list, but an unknown path under frames gives no cursor at
        // all.
        assertEquals(List.of(), names("files"));
        assertNull(resolver.query(uri("frames/unknown"), null, null, null, null));
    }

    @Test
    public void openedFrameUriGivesTheAssetBytes() throws Exception {
        for (String frame : frameAssets()) {
            try (InputStream viaProvider = resolver.openInputStream(uri(frame));
                 InputStream asset = app.getAssets().open(frame)) {
                // The frame path is the failure message, naming which asset differed.
                assertArrayEquals(frame, asset.readAllBytes(), viaProvider.readAllBytes());
            }
        }
    }
}
