/*
 * Wraps one Camera1 or Camera2 instance chosen at construction and forwards each camera call to
 * it, so callers can switch camera APIs by mode. setTextureView writes the view into the delegate,
 * which must happen before openCamera.
 */
package com.valdano.flavorFrame.camera;

import android.app.Activity;

import com.valdano.flavorFrame.camera.Camera.Camera1;
import com.valdano.flavorFrame.camera.Camera2.Camera2;

public class PLCamera extends PLCameraInterface {

    public static final int MODE_CAMERA_1 = 1;
    public static final int MODE_CAMERA_2 = 2;

    /**
     * Never null after construction: every mode value selects an implementation.
     */
    PLCameraInterface camera = null;
    Activity activity;

    public PLCamera(Activity activity, int mode){
        super(activity);
        this.activity = activity;
        if(mode == MODE_CAMERA_1){
            camera = new Camera1(this.activity);
        } else if(mode == MODE_CAMERA_2) {
            camera = new Camera2(this.activity);
        }else{
            camera = new Camera2(this.activity);
        }
    }

    public static PLCamera instanceCamera1(Activity activity){
        return new PLCamera(activity, MODE_CAMERA_1);
    }

    public static PLCamera instanceCamera2(Activity activity){
        return new PLCamera(activity, MODE_CAMERA_2);
    }

    public PLCamera(Activity activity){
        this(activity, 0);
    }

    @Override
    public void openCamera(int camera_width, int camera_height) {
        camera.openCamera(camera_width, camera_height);
    }

    @Override
    public void closeCamera() {
        camera.closeCamera();
    }

    @Override
    public void takePicture() {
        camera.takePicture();
    }

    @Override
    public void setTakePictureListener(InterfaceGetPicture take_picture_listener) {
        camera.setTakePictureListener(take_picture_listener);
    }

    @Override
    public void configureTransform(int camera_width, int camera_height) {
        camera.configureTransform(camera_width, camera_height);
    }

    /**
     * Sets the delegate's field, not this object's own inherited mTextureView.
     */
    public void setTextureView(AutoFitTextureView textureView){
        camera.mTextureView = textureView;
    }
}
