/*
 * Runs one camera through camera2 on a background HandlerThread. openCamera picks the back-facing
 * camera, or else the first listed one, sizes the JPEG reader and the preview, and opens the
 * device. onOpened then builds a session over the preview and reader surfaces and starts a
 * repeating preview request. takePicture sends one still capture to the reader. Its listener
 * either passes a bitmap rotated by 90 degrees to the picture listener on the UI thread, or saves
 * the JPEG bytes. closeCamera releases the session, device and reader and then stops the thread,
 * so the camera restarts only through another openCamera call.
 */
package com.valdano.flavorFrame.camera.Camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.valdano.flavorFrame.camera.InterfaceGetPicture;
import com.valdano.flavorFrame.camera.PLCameraInterface;
import com.valdano.flavorFrame.camera.Utils.CameraUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera backend built on the android.hardware.camera2 API.
 */
public class Camera2 extends PLCameraInterface {

    private static final String TAG = "Camera2";

    CameraDevice mCameraDevice;
    CameraCaptureSession mCaptureSession;
    CaptureRequest.Builder mPreviewRequestBuilder;
    ImageReader mImageReader;
    HandlerThread mBackgroundThread;
    Handler mBackgroundHandler;
    /**
     * The last view size passed to configureTransform.
     */
    int camera_width = 0;
    int camera_height = 0;

    /**
     * Set in openCamera. Until then, configureTransform returns without doing anything.
     */
    Size mPreviewSize;

    public Camera2(Activity activity){
        super(activity);
    }

    @Override
    public void openCamera(int camera_width, int camera_height) {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        // The thread must be running before the reader listener and the open callbacks are bound
        // to its handler below.
        startBackgroundThread();
        try {
            // open the back-facing camera, or the first one if there is none
            String[] camera_ids = manager.getCameraIdList();
            String camera_id = camera_ids[0];
            for (String id : camera_ids) {
                // LENS_FACING may be null, hence the null check before comparing.
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    camera_id = id;
                    break;
                }
            }

            StreamConfigurationMap map = manager.getCameraCharacteristics(camera_id)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Stills use the largest JPEG size; the preview size keeps its aspect ratio.
            Size largest = CameraUtils.chooseMaxSize2(map.getOutputSizes(ImageFormat.JPEG));
            mPreviewSize = CameraUtils.chooseOptimalSize2(map.getOutputSizes(SurfaceTexture.class),
                    camera_width, camera_height, largest);

            // The reader holds at most 2 images at once. Each one is closed in the listener as
            // soon as its bytes are copied.
            mImageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);

            // Called here because mPreviewSize now exists; earlier calls return early.
            configureTransform(camera_width, camera_height);

            // The open is asynchronous, and its result arrives through mStateCallback on the
            // background thread.
            manager.openCamera(camera_id, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.d(TAG, "error opening camera");
        } catch (SecurityException e) {
            Log.d(TAG, "no permission to open camera");
        }
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            // The preview session can only be built once the device exists, so it starts from this
            // callback.
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // Clearing the device makes takePicture return early from then on.
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            mCameraDevice = null;
            Log.e(TAG, "camera error " + error);
        }
    };

    private void createPreviewSession() {
        try {
            // The preview is drawn into the texture view's surface, buffered at the preview size
            // chosen in openCamera.
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);

            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Both surfaces are declared up front because a request may only target surfaces the
            // session was configured with. The still capture later targets the reader.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The camera was closed while the session was being configured.
                            if (mCameraDevice == null) {
                                // Without a device nothing is stored, so mCaptureSession stays as
                                // it was and no preview starts.
                                return;
                            }
                            mCaptureSession = session;
                            try {
                                // Repeats until the session is closed. No capture callback is
                                // passed, since the results are never inspected.
                                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                            } catch (CameraAccessException e) {
                                Log.d(TAG, "error starting preview");
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "capture session configuration failed");
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.d(TAG, "error creating preview session");
        }
    }

    @Override
    public void closeCamera() {
        // Released in the order session, device, reader and thread, each set to null so a repeated
        // close does nothing.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        stopBackgroundThread();
    }

    /**
     * A single capture does not cancel the repeating preview request, so live view goes on by
     * itself afterwards.
     */
    @Override
    public void takePicture() {
        // No camera once it failed to open or another app took it.
        if (mCameraDevice == null) {
            return;
        }
        try {
            // A still template with continuous autofocus, sent at once without waiting for a focus
            // or exposure lock.
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Aimed only at the reader, so this frame reaches the image listener and not the
            // preview.
            mCaptureSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.d(TAG, "error taking picture");
        }
    }

    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Each acquired image must be closed, or the reader's 2 slots fill up and no further
            // image arrives.
            Image image = reader.acquireNextImage();
            // A JPEG image has a single plane holding the whole compressed file.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            image.close();

            final InterfaceGetPicture listener = getTakePictureListener();
            if (listener != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // Rotated 90 degrees clockwise, so a 4000x3000 sensor image becomes a 3000x4000
                // portrait bitmap.
                matrix.postRotate(90);
                final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Posted to the UI thread because the listener sets the bitmap on a view.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.getPicture(rotatedBitmap);
                    }
                });
            } else {
                // Already on the background thread, so the file is written here.
                savePicture(data);
            }
            Log.d(TAG, "onImageAvailable - jpeg");
        }
    };

    private void startBackgroundThread() {
        // Each openCamera makes a new thread; stopBackgroundThread ends it on close.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets already queued callbacks finish, and join waits for the thread to end
        // before the fields are cleared.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    @Override
    public void configureTransform(int camera_width, int camera_height) {
        Activity activity = getActivity();
        // This can run from the surface size listener before openCamera has chosen a preview size,
        // so a null size returns here.
        if (null == mTextureView || null == mPreviewSize || null == activity) {
            return;
        }

        this.camera_width = camera_width;
        this.camera_height = camera_height;

        // Height and width swapped: the sensor size is landscape, the view is portrait.
        CameraUtils.crop(activity, mTextureView, mPreviewSize.getHeight(), mPreviewSize.getWidth(), camera_width, camera_height);
    }
}
