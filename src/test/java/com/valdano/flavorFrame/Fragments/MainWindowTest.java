/*
 * Robolectric tests of the editor fragment, reached the way a user reaches it. Each test starts
 * from startEditor, which clears the statics, builds MenuActivity and presses the intro's Start
 * button. It then works on PLApplication.mainWindow. The tests cover the frame grid and its loader
 * cache, the Camera1 shutter, the text dialog, the permission grant and denial paths, the gallery
 * pick result, and saving. Posted work runs only when idle() drains the main looper, so tests call
 * it after clicks whose effects they check. Views are looked up inside the current editor's view,
 * not the activity's.
 */
package com.valdano.flavorFrame.Fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import com.valdano.flavorFrame.*;
import com.valdano.flavorFrame.Loader.LoaderFrames;
import com.valdano.flavorFrame.Views.gallery_stickers.Activities.GalleryViewerActivity;
import com.valdano.flavorFrame.camera.PLCamera;
import com.valdano.flavorFrame.camera.PLCameraInterface;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // legacy bitmap hints and typefaces
public class MainWindowTest {
    static final String[] PERMS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    MenuActivity a;
    MainWindow mw;

    /**
     * Runs every task queued on the paused main looper; without it, posted fragment transactions
     * and loader results never arrive.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, then the intro's Start button: the editor in am_container. */
    public static ActivityController<MenuActivity> startEditor() {
        // These statics outlive a single test. Clearing the editor, the pending-camera flag and
        // LoaderFrames' cached list makes each run build and load from scratch.
        PLApplication.mainWindow = null;
        PLApplication.start_camera_after_permission_request = false;
        ReflectionHelpers.setStaticField(LoaderFrames.class, "lista", null);
        // setup() takes the activity to resumed. The intro fragment it adds must be idled in
        // before its Start button exists.
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        c.get().findViewById(R.id.intro_start).performClick();
        idle();
        return c;
    }

    @Before
    public void setUp() {
        // Permissions are not granted here, so starting the editor also issues the permission
        // request that permissionsAreRequestedAndAGrantStartsTheCamera checks.
        a = startEditor().get();
        mw = PLApplication.mainWindow;
    }

    <T extends View> T v(int id) {
        return mw.requireView().findViewById(id);
    }

    /** The grid's items once the loader has delivered them. */
    List<String> frames() throws InterruptedException {
        // The loader fills the adapter off the main thread. This polls up to 250 times with 20 ms
        // sleeps, about five seconds, idling each time so the delivery can run. If the adapter is
        // still empty, it returns an empty list.
        Adapter ad = this.<GridView>v(R.id.mw_frames).getAdapter();
        for (int i = 0; i < 250 && ad.getCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) items.add((String) ad.getItem(i));
        return items;
    }

    @Test
    public void gridListsFramesAndClickShowsOne() throws Exception {
        List<String> items = frames();
        // Compared as sets because the order the loader delivers is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("frames/frame_black.png", "frames/frame_gold.png",
                "frames/frame_white.png")), new HashSet<>(items));
        GridView grid = v(R.id.mw_frames);
        // The gold frame's position is looked up in the delivered list, not assumed, for the same
        // reason.
        int pos = items.indexOf("frames/frame_gold.png");
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        ImageView frame = v(R.id.mw_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(0xffc8962c, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0)); // gold border
    }

    @Test
    public void aNewEditorListsFramesFromTheCacheLeftIntact() throws Exception {
        frames();
        Object cache = ReflectionHelpers.getStaticField(LoaderFrames.class, "lista");
        // commitNow swaps the editor synchronously. The new MainWindow registers itself in
        // PLApplication.mainWindow, hence the re-read.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.am_container, new MainWindow()).commitNow();
        mw = PLApplication.mainWindow;
        assertEquals(3, frames().size());
        // Same object means the second editor reused the static list instead of reloading and
        // replacing it.
        assertSame(cache, ReflectionHelpers.getStaticField(LoaderFrames.class, "lista"));
    }

    @Test
    public void shutterShowsTheRotatedCamera1Picture() {
        Camera.CameraInfo front = new Camera.CameraInfo(), back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        // ShadowCamera delivers an empty jpeg: decode it as 40x30 (a hint keyed by its bytes as text)
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.EMPTY, 40, 30);
        // the editor's own view and listener, on the Camera1 backend
        PLCameraInterface c2 = ReflectionHelpers.getField(mw.camera, "camera");
        mw.camera = PLCamera.instanceCamera1(a);
        mw.camera.setTextureView(c2.mTextureView);
        mw.camera.setTakePictureListener(c2.getTakePictureListener());
        // Gives the texture view a surface; public_start_camera works from this view.
        c2.mTextureView.setSurfaceTexture(new SurfaceTexture(0));

        mw.public_start_camera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        v(R.id.mw_shutter).performClick();
        ImageView photo = v(R.id.mw_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        Bitmap b = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The decoded 40x30 picture shows as 30 wide and 40 tall. Width and height swapped means
        // it was turned a quarter turn before being shown.
        assertEquals("30x40", b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void camera1WithoutACameraStartsNoPreviewAndTheShutterTakesNothing() {
        PLCameraInterface c2 = ReflectionHelpers.getField(mw.camera, "camera");
        // No camera info is registered in this test, so the backend finds no camera to open.
        mw.camera = PLCamera.instanceCamera1(a); // on a device with no camera
        mw.camera.setTextureView(c2.mTextureView);
        c2.mTextureView.setSurfaceTexture(new SurfaceTexture(0));
        mw.public_start_camera();
        v(R.id.mw_shutter).performClick();
        assertEquals(View.GONE, this.<View>v(R.id.mw_photo).getVisibility());
    }

    @Test
    public void adapterDrawsTheListItIsGivenAndANullUpdateEmptiesIt() {
        GridViewAdapter ad = new GridViewAdapter(a, R.layout.grid_item_frame, new ArrayList<>(List.of("frames/frame_gold.png")));
        ImageView item = (ImageView) ad.getView(0, null, v(R.id.mw_frames));
        assertEquals(0xffc8962c, ((BitmapDrawable) item.getDrawable()).getBitmap().getPixel(0, 0));
        // A null list empties the adapter instead of throwing.
        ad.update(null);
        assertEquals(0, ad.getCount());
    }

    @Test
    public void tapOnTextEditsTextColourAndFont() {
        TextView text = v(R.id.mw_text);
        // A down and an up at the same point, (5,5), form a tap on the text.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        View root = ((DialogFragment) mw.getChildFragmentManager().findFragmentByTag(" ")).requireView();
        ((EditText) root.findViewById(R.id.edit_text_text)).setText("Hola");
        // First row of the colour table; its third cell holds the swatch clicked on the next line.
        ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.table_color_list)).getChildAt(0);
        ((ViewGroup) row.getChildAt(2)).getChildAt(0).performClick(); // "#ff5252"
        ((RadioButton) root.findViewById(R.id.text_font_2)).setChecked(true);
        root.findViewById(R.id.info_ok_button).performClick();
        idle();

        assertEquals("Hola", text.getText().toString());
        assertEquals(Color.parseColor("#ff5252"), text.getCurrentTextColor());
        ShadowLegacyTypeface font = Shadow.extract(text.getTypeface());
        assertEquals("fonts/roboto.ttf", font.getFontDescription().getFamilyName());
        assertNull(mw.getChildFragmentManager().findFragmentByTag(" "));
    }

    @Test
    public void permissionsAreRequestedAndAGrantStartsTheCamera() {
        // The editor asked for permissions during setUp and left this flag set until a result
        // comes in.
        assertTrue(PLApplication.start_camera_after_permission_request);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(PLApplication.ALL_PERMISSIONS_REQUEST_CODE, r.requestCode);
        assertArrayEquals(PERMS, r.requestedPermissions);

        // Both results are 0, PackageManager.PERMISSION_GRANTED. The flag clears and the camera
        // start installs a surface texture listener.
        a.onRequestPermissionsResult(200, PERMS, new int[]{0, 0});
        assertFalse(PLApplication.start_camera_after_permission_request);
        assertNotNull(mw.texture.getSurfaceTextureListener());
    }

    @Test
    public void denialWithRationaleExplainsAndAsksAgain() {
        // Reset to zero so a count left in this static by another test does not carry into this
        // one.
        PLApplication.num_veces_permisos_preguntado = 0;
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        Object first = shadowOf(a).getLastRequestedPermission();
        // Both denied (-1, PackageManager.PERMISSION_DENIED). With a rationale due for the camera
        // permission, an explanation dialog appears instead of the settings screen.
        a.onRequestPermissionsResult(200, PERMS, new int[]{-1, -1});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission is needed to take photos, save your pictures", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A new request object, not the one from setUp, shows the positive button asked again.
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void denialWithoutRationaleOpensAppSettings() {
        // Camera denied, storage granted, and no rationale configured. This takes the path that
        // sends the user to the app's details screen.
        a.onRequestPermissionsResult(200, PERMS, new int[]{-1, 0});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + a.getPackageName(), i.getDataString());
    }

    @Test
    public void galleryResultBecomesThePhoto() throws Exception {
        v(R.id.mw_gallery).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GalleryViewerActivity.class.getName(), started.getComponent().getClassName());
        // Copies a frame asset to a real file, because the result hands the editor a file URI to
        // decode.
        File png = new File(a.getCacheDir(), "picked.png");
        try (InputStream in = a.getAssets().open("frames/frame_gold.png");
             OutputStream out = new FileOutputStream(png)) {
            out.write(in.readAllBytes());
        }
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView photo = v(R.id.mw_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void galleryResultWithoutAnImageLeavesThePhotoHidden() {
        v(R.id.mw_gallery).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent()); // Edit in an empty gallery
        assertEquals(View.GONE, this.<View>v(R.id.mw_photo).getVisibility());
    }

    @Test
    public void saveWritesAJpegAndAsksForAMediaScan() throws Exception {
        // Storage must report mounted for the save to write under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        v(R.id.mw_save).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "camtest").listFiles();
        // Exactly one file is expected, so the camtest folder must hold only this test's output.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        try (InputStream in = new FileInputStream(files[0])) {
            // Two bytes read big-endian: 0xFF shifted left by 8 gives 0xFF00, and OR with 0xD8
            // gives 0xFFD8.
            assertEquals(0xFFD8, in.read() << 8 | in.read()); // JPEG start of image
        }
        // The first broadcast sent is the media scan request for the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
    }
}
