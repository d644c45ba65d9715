package com.valdano.flavorFrame.camera;

import android.app.Activity;

import java.io.File;

/**
 * Common base of the camera backends: holds the activity, the preview view, the output file and
 * the picture listener, and declares the operations each backend implements.
 */
public abstract class PLCameraInterface {

    private Activity activity;
    private InterfaceGetPicture take_picture_listener = null;

    public AutoFitTextureView mTextureView;
    // Where a captured picture is saved when no listener is set; a backend picks a file when null.
    public File picture_path;

    public PLCameraInterface(Activity activity){
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public InterfaceGetPicture getTakePictureListener() {
        return take_picture_listener;
    }

    public void setTakePictureListener(InterfaceGetPicture take_picture_listener) {
        this.take_picture_listener = take_picture_listener;
    }

    public abstract void openCamera(int camera_width, int camera_height);

    public abstract void closeCamera();

    public abstract void takePicture();

    public abstract void configureTransform(int camera_width, int camera_height);
}
