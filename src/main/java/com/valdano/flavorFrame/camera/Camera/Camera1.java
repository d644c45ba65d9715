/*
 * Drives a device camera through the android.hardware.Camera API. openCamera picks and configures
 * a camera, binds its preview to the inherited mTextureView and starts it, and configureTransform
 * crops that view and sets the display rotation. takePicture captures a JPEG that jpegCallback
 * rotates and either hands to the listener or saves. mTextureView must be set before openCamera,
 * since openCamera reads its surface texture. The camera field is null until a successful open and
 * again after closeCamera, and takePicture and closeCamera do nothing while it is null.
 */
package com.valdano.flavorFrame.camera.Camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.valdano.flavorFrame.camera.PLCameraInterface;
import com.valdano.flavorFrame.camera.Utils.CameraUtils;

import java.io.IOException;
import java.util.List;

public class Camera1 extends PLCameraInterface {

    Camera camera = null;
    /**
     * Last requested view size, written by initCamera and configureTransform and reapplied by
     * resetCam as layout params after each capture.
     */
    int camera_width = 0;
    int camera_height = 0;

    /**
     * Chosen in initCamera; until then configureTransform returns without doing anything.
     */
    Camera.Size mPreviewSize;

    public Camera1(Activity activity){
        super(activity);
    }

    public Camera getCamera() {
        return camera;
    }

    private void initCamera(int camera_width, int camera_height) {
        int cameras_count = Camera.getNumberOfCameras();

        this.camera_width = camera_width;
        this.camera_height = camera_height;

        // With no cameras, or when opening fails, camera stays null and openCamera starts no
        // preview.
        if (cameras_count > 0) {
            // open the back-facing camera, or the first one if there is none
            int camera_id = 0;
            // Example: with camera 0 front and camera 1 back, camera_id becomes 1; with only front
            // cameras it stays 0.
            for (int camIdx = 0; camIdx < cameras_count; camIdx++) {
                Camera.CameraInfo cam_info = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cam_info);
                if (cam_info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera_id = camIdx;
                    break;
                }
            }

            try {
                camera = Camera.open(camera_id);
                Camera.Parameters parameters = camera.getParameters();
                List<String> FocusModes = parameters.getSupportedFocusModes();

                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // Checked after auto, so continuous-picture focus wins when both are supported.
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                camera.setParameters(parameters);

                mPreviewSize = CameraUtils.chooseMaxSize(camera.getParameters().getSupportedPreviewSizes());

                configureTransform(camera_width, camera_height);

            } catch (Exception e) {
                // Failures are only logged; if open succeeded and a later step threw, camera stays
                // open and openCamera still starts its preview.
                Log.d("Camera1", "error initializing camera");
            }
        }
    }

    @Override
    public void openCamera(int camera_width, int camera_height) {
        initCamera(camera_width, camera_height);
        if (camera == null)
            return;
        try {
            camera.setPreviewTexture(mTextureView.getSurfaceTexture());
            camera.startPreview();

        } catch (IOException ioe) {
            Log.e("Camera1", "error starting preview", ioe);
        }
    }

    @Override
    public void closeCamera() {
        if (camera != null) {
            // Preview is stopped before release; nulling lets openCamera reopen later and makes
            // takePicture a no-op.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void takePicture() {
        if (camera != null)
            camera.takePicture(null, null, jpegCallback);
    }

    /**
     * The platform stops the preview after a capture, so this restores the view size, re-binds the
     * texture and restarts the preview.
     */
    private void resetCam() {
        mTextureView.setLayoutParams(new RelativeLayout.LayoutParams(camera_width, camera_height));
        try {
            camera.setPreviewTexture(mTextureView.getSurfaceTexture());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        camera.startPreview();
    }
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // decode the data obtained by the camera into a Bitmap

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            // Fixed 90 degree rotation, matching the ROTATION_0 display orientation in
            // configureTransform; the screen's current rotation is not consulted here.
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The listener gets the rotated bitmap; without one, the original unrotated JPEG bytes
            // are saved instead.
            if (getTakePictureListener() != null) {
                getTakePictureListener().getPicture(rotatedBitmap);
            } else {
                new SaveImageTask().execute(data);
            }
            resetCam();
            Log.d("Camera1", "onPictureTaken - jpeg");
        }
    };

    /**
     * Writes the bytes with the inherited savePicture off the main thread.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected Void doInBackground(byte[]... data) {
            savePicture(data[0]);
            return null;
        }
    }


    @Override
    public void configureTransform(int camera_width, int camera_height) {
        Activity activity = getActivity();
        if (null == mTextureView || null == mPreviewSize || null == activity) {
            return;
        }

        this.camera_width = camera_width;
        this.camera_height = camera_height;

        // Passes the preview height before its width, treating the preview as turned a quarter
        // turn against the view.
        CameraUtils.crop(activity, mTextureView, mPreviewSize.height, mPreviewSize.width, camera_width, camera_height);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Each quarter turn of the screen adds 90 degrees to the preview rotation, wrapping at
        // 360: ROTATION_0 gives 90, ROTATION_270 gives 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                camera.setDisplayOrientation(90);
                break;
            case Surface.ROTATION_90:
                camera.setDisplayOrientation(180);
                break;
            case Surface.ROTATION_180:
                camera.setDisplayOrientation(270);
                break;
            case Surface.ROTATION_270:
                camera.setDisplayOrientation(0);
                break;
            default:
                Log.e("Camera1", "Unknown screen orientation. Defaulting to portrait.");
                camera.setDisplayOrientation(0);
        }
    }
}
