package com.valdano.flavorFrame.camera;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.valdano.flavorFrame.camera.Utils.CameraUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Common base of the camera backends: holds the activity, the preview view, the output file and
 * the picture listener, and declares the operations each backend implements.
 */
public abstract class PLCameraInterface {

    private Activity activity;
    private InterfaceGetPicture take_picture_listener = null;

    /**
     * Read and assigned directly by callers; tests move one backend's view onto another backend
     * this way.
     */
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

    /**
     * Writes a JPEG to picture_path (a new file under external storage's camtest when null) and
     * announces it to the gallery; used by the backends when no listener takes the picture.
     */
    protected void savePicture(byte[] data) {
        FileOutputStream out = null;

        try {
            // picture_path is set here only when null and then kept, so every later capture
            // overwrites the same file.
            if (picture_path == null) {
                // Returns without saving when external storage is not mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false)
                    return;

                File dir = Environment.getExternalStorageDirectory();

                File storage_path = new File(dir.getAbsolutePath() + "/camtest");
                // The result of mkdirs is not checked; if the folder is missing, the
                // FileOutputStream below throws FileNotFoundException, which is only printed.
                storage_path.mkdirs();

                // Create a media file name
                String timeStamp = String.format("%d.jpg", System.currentTimeMillis());
                // The name is the current time in milliseconds, e.g. 12345.jpg when
                // currentTimeMillis is 12345.
                picture_path = new File(storage_path, timeStamp);
            }

            out = new FileOutputStream(picture_path);
            out.write(data);
            out.flush();
            // Skipped if write throws, leaving the stream open, since there is no finally
            // block.
            out.close();

            // Reached only when write, flush and close all succeeded.
            Log.d(getClass().getSimpleName(), "onPictureTaken - wrote bytes: " + data.length + " to " + picture_path.getAbsolutePath());

            // Runs after the stream is closed, so the gallery is told about a complete file.
            CameraUtils.refreshGallery(getActivity(), picture_path);
        } catch (FileNotFoundException e) {
            // Errors are printed and not rethrown, so savePicture returns normally whether or not
            // the file was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void openCamera(int camera_width, int camera_height);

    public abstract void closeCamera();

    public abstract void takePicture();

    public abstract void configureTransform(int camera_width, int camera_height);
}
