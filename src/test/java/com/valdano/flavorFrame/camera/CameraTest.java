/*
 * Robolectric tests for the editor's Camera2 path and the CameraUtils size pickers. startCamera2
 * registers a front camera with no stream map and a back camera with JPEG and preview sizes, then
 * starts the camera from the editor's main window. It fires the texture's surface callback by hand
 * and polls through reflection until a preview session exists. The tests then read private fields
 * to check the capture size, the preview transform, and shutdown on pause or disconnect. The last
 * two tests call the static size choosers directly.
 */
package com.valdano.flavorFrame.camera;

import static com.valdano.flavorFrame.camera.Utils.CameraUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.hardware.camera2.*;
import android.media.ImageReader;
import android.util.Size;
import android.view.View;
import com.valdano.flavorFrame.*;
import com.valdano.flavorFrame.Fragments.MainWindowTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static final int BLOB = 0x21; // the HAL format of ImageFormat.JPEG outputs

    static Size s(int w, int h) {
        return new Size(w, h);
    }

    /**
     * Builds shadow characteristics holding only a lens facing and, when map is not null, a stream
     * configuration map; with a null map the key stays unset, as for camera "0" below.
     */
    static CameraCharacteristics chars(int facing, StreamConfigurationMapBuilder map) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics sc = shadowOf(c);
        sc.set(CameraCharacteristics.LENS_FACING, facing);
        if (map != null) sc.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }

    /** The editor's camera (Camera2), open on the back camera once the preview has a surface. */
    static PLCameraInterface startCamera2(ActivityController<?> ac) throws Exception {
        CameraManager m = (CameraManager) ac.get().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(m).addCamera("0", chars(CameraCharacteristics.LENS_FACING_FRONT, null));
        // The back camera offers 1600x1200 and 4000x3000 for JPEG, plus 1920x1080 and 1440x1080 as
        // sizes with no format given.
        shadowOf(m).addCamera("1", chars(CameraCharacteristics.LENS_FACING_BACK, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(BLOB, s(1600, 1200)).addOutputSize(BLOB, s(4000, 3000))
                .addOutputSize(s(1920, 1080)).addOutputSize(s(1440, 1080))));
        AutoFitTextureView texture = ac.get().findViewById(R.id.mw_texture);
        // The camera is started before the texture has a surface, so opening waits on the listener
        // call below, which passes a 600x1000 view.
        PLApplication.mainWindow.public_start_camera();
        texture.setSurfaceTexture(new SurfaceTexture(0));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 600, 1000);

        PLCameraInterface c2 = ((PLCamera) ReflectionHelpers.getField(PLApplication.mainWindow, "camera")).camera;
        // The session is set up asynchronously, so this polls every 10 ms, up to 500 times (about
        // 5 s), until mCaptureSession is set.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(c2, "mCaptureSession") == null; i++) Thread.sleep(10);
        assertNotNull("preview session", ReflectionHelpers.getField(c2, "mCaptureSession"));
        return c2;
    }

    @Test
    public void editorOpensAndClosesTheBackCamera2() throws Exception {
        ActivityController<?> ac = MainWindowTest.startEditor();
        PLCameraInterface c2 = startCamera2(ac);
        AutoFitTextureView texture = ac.get().findViewById(R.id.mw_texture);
        ImageReader reader = ReflectionHelpers.getField(c2, "mImageReader");
        // 4000 is the wider of the two JPEG sizes, so the reader is built at the largest capture
        // size.
        assertEquals(4000, reader.getWidth());
        // preview 1440x1080 (4:3 and covering 600x1000), shown portrait: scaled 1080/600 x 1440/1000
        float[] f = new float[9];
        texture.getTransform(new Matrix()).getValues(f);
        assertEquals(1.8f, f[Matrix.MSCALE_X], 1e-4);
        assertEquals(1.44f, f[Matrix.MSCALE_Y], 1e-4);

        CameraDevice device = ReflectionHelpers.getField(c2, "mCameraDevice");
        Thread thread = ReflectionHelpers.getField(c2, "mBackgroundThread");
        // Pausing must end the background thread and close the device; the camera is reached
        // through fields saved before the pause.
        ac.pause();
        assertFalse(thread.isAlive());
        try {
            // Creating a request on a closed CameraDevice throws IllegalStateException, so
            // reaching fail means the device was left open.
            device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            fail("device still open");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void shutterTakesNothingOnceAnotherAppHasTakenTheCamera2() throws Exception {
        ActivityController<?> ac = MainWindowTest.startEditor();
        PLCameraInterface c2 = startCamera2(ac);
        // Simulates another app taking the camera; the loop then waits up to about 5 s for the
        // disconnect to clear mCameraDevice.
        shadowOf((CameraManager) ac.get().getSystemService(Context.CAMERA_SERVICE)).triggerDisconnect();
        for (int i = 0; i < 500 && ReflectionHelpers.getField(c2, "mCameraDevice") != null; i++) Thread.sleep(10);
        ac.get().findViewById(R.id.mw_shutter).performClick();
        // The photo view stays GONE, so the click produced no picture.
        assertEquals(View.GONE, ac.get().findViewById(R.id.mw_photo).getVisibility());
    }

    @Test
    public void optimalPreviewSizeKeepsTheRatioAndCoversTheView() {
        Size[] choices = {s(1200, 1000), s(1280, 960), s(2048, 1536), s(1440, 1080)};
        // All choices but 1200x1000 are 4:3 like the 4000x3000 maximum; for a 600x1000 view the
        // expected pick is 1440x1080, not 1280x960 or 2048x1536.
        assertEquals(s(1440, 1080), chooseOptimalSize2(choices, 600, 1000, s(4000, 3000)));
        // A 3000x3000 view is larger than every choice; the expected pick there is 1200x1000.
        assertEquals(s(1200, 1000), chooseOptimalSize2(choices, 3000, 3000, s(4000, 3000)));
    }

    @Test
    public void maxAndNotMaxSizes() {
        Size[] choices = {s(4000, 3000), s(1280, 720), s(1920, 1080), s(320, 240)};
        // 4000x3000 has the largest area of the four.
        assertEquals(s(4000, 3000), chooseMaxSize2(choices));
        assertEquals(s(1280, 720), chooseNOTMaxSize2(choices));
        // In this set 400x300 is the smallest of the three 4:3 sizes and is the expected pick.
        assertEquals(s(400, 300), chooseNOTMaxSize2(new Size[]{s(2000, 1500), s(800, 500), s(400, 300), s(640, 480)}));
    }
}
