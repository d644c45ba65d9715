/*
 * Robolectric tests of the gallery viewer: a thumbnail strip and a page viewer that follow each
 * other, the share and edit menu actions, and the empty gallery. start() writes the requested
 * number of PNG files under external Pictures and records them in FakeMedia.FILES. It registers
 * FakeMedia under the "media" authority, the MediaStore authority, so the activity's image queries
 * reach it. Only then does it build the activity. Tests idle for two seconds of looper time after
 * each action so delayed scrolls and loads finish.
 */
package com.valdano.flavorFrame.Views.gallery_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.valdano.flavorFrame.R;
import com.valdano.flavorFrame.Views.gallery_stickers.Activities.GalleryViewerActivity;
import com.valdano.flavorFrame.Views.gallery_stickers.Adapters.GalleryListViewerAdapter;
import com.valdano.flavorFrame.Views.gallery_stickers.Fragments.ViewerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerActivityTest {

    /** Stands in for the device's media provider: the collection rows and each row's file. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself; start() clears and refills it
         * before the provider is registered.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            String last = uri.getLastPathSegment();
            // A numeric last segment is a single image's id. Ids are 1-based, so a URI ending in
            // /2 returns FILES.get(1)'s absolute path in the DATA column.
            if (last.matches("\\d+")) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
                c.addRow(new Object[]{FILES.get(Integer.parseInt(last) - 1).getAbsolutePath()});
                return c;
            }
            // Any other URI lists every file, numbering _ID from 1 to match the single-image
            // lookup above.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE});
            for (int i = 0; i < FILES.size(); i++) {
                c.addRow(new Object[]{i + 1, FILES.get(i).getName(), FILES.get(i).length()});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // a 1x1 PNG
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private GalleryViewerActivity start(int images) throws Exception {
        FakeMedia.FILES.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Creates the folder so the writes below do not fail on a fresh external storage
        // directory.
        dir.mkdirs();
        for (int i = 0; i < images; i++) {
            File f = new File(dir, "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(PNG);
            }
            FakeMedia.FILES.add(f);
        }
        // Registration comes after the files exist and before the activity is built, so the
        // activity's first query already sees them.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        GalleryViewerActivity activity = Robolectric.buildActivity(GalleryViewerActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused looper's clock by two seconds, running delayed tasks such as
        // smooth-scroll steps, not just the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ViewerFragment viewer(Activity a) {
        return (ViewerFragment) ((GalleryViewerActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.container_viewer);
    }

    private static RecyclerView strip(Activity a) {
        return a.findViewById(R.id.recycler_list_viewer);
    }

    private static String shown(Activity a) {
        // Returns the file path of the viewer's current image; with no image, getImage() is null,
        // as the empty-gallery test checks.
        return viewer(a).getImage().getPath();
    }

    @Test
    public void stripAndViewerFollowEachOther() throws Exception {
        GalleryViewerActivity activity = start(3);
        GalleryListViewerAdapter adapter = (GalleryListViewerAdapter) strip(activity).getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.selected_item);
        assertEquals(FakeMedia.FILES.get(0).getAbsolutePath(), shown(activity));

        // a tap on the strip moves the viewer
        activity.onFragmentInteraction(2);
        idle();
        assertEquals(FakeMedia.FILES.get(2).getAbsolutePath(), shown(activity));
        assertEquals(0, adapter.selected_item);

        // swiping the viewer to another page moves the strip
        RecyclerView pager = activity.findViewById(R.id.recycler_viewer);
        // Scrolling the pager to page 1 is what updates the strip: after idling, both the viewer
        // and selected_item point at index 1.
        pager.smoothScrollToPosition(1);
        idle();
        assertEquals(FakeMedia.FILES.get(1).getAbsolutePath(), shown(activity));
        assertEquals(1, adapter.selected_item);
    }

    @Test
    public void shareAndEditHandOnTheShownImage() throws Exception {
        GalleryViewerActivity activity = start(2);
        // Moves the viewer to the second file before either menu action reads the shown image.
        activity.onFragmentInteraction(1);
        idle();
        File shownFile = FakeMedia.FILES.get(1);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared stream is a content URI from the app's file provider, with authority package
        // name plus ".fileprovider", not a raw file path.
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/Pictures/" + shownFile.getName()));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(activity.getString(R.string.share_picture_text)));
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // Edit hands back the shown image as a file URI in an OK result and closes the viewer.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(shownFile), shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyGalleryStartsWithEmptyStripAndViewer() throws Exception {
        GalleryViewerActivity activity = start(0);
        RecyclerView.Adapter<?> stripItems = strip(activity).getAdapter();
        // An empty gallery may leave the strip with no adapter at all or an empty one; both are
        // accepted.
        assertTrue(stripItems == null || stripItems.getItemCount() == 0);
        assertEquals(0, strip(activity).getChildCount());
        assertNull(viewer(activity).getImage());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_viewer)).getChildCount());
    }
}
