package com.valdano.flavorFrame.camera;

import android.graphics.Bitmap;

/**
 * Receives the captured picture instead of having it saved to a file.
 */
public interface InterfaceGetPicture {

    /**
     * Gets the captured picture in place of savePicture writing it to picture_path.
     */
    void getPicture(Bitmap bitmap);
}
