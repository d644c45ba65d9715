package com.valdano.flavorFrame.camera.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.valdano.flavorFrame.camera.AutoFitTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    private static final String TAG = "CameraUtils";
    //For camera 2
    public static Size chooseOptimalSize2(Size[] choices, int textureViewWidth, int textureViewHeight, Size widthHeight) {
        // Collect the supported resolutions that are at least as big as the preview Surface

        List<Size> bigEnough = new ArrayList<Size>();
        // The aspect ratio comes from widthHeight and is tested with integer math, so a size
        // passes only if its height equals width*h/w after truncation. For example, with 4:3,
        // 1920x1440 passes because 1920*3/4 = 1440. A zero width in widthHeight throws
        // ArithmeticException.
        int w = widthHeight.getWidth();
        int h = widthHeight.getHeight();
        for (Size option : choices) {
            if (option.getHeight() == option.getWidth() * h / w &&
                    option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                bigEnough.add(option);
            }
        }

        // Pick the smallest of those, assuming we found any
        if (bigEnough.size() > 0) {
            // Of the sizes that match the ratio and cover the view, the smallest by area is used.
            return Collections.min(bigEnough, new CompareSizesByArea2());
        } else {
            Log.e(TAG, "Couldn't find any suitable preview size");
            // If nothing qualifies, the first entry is returned regardless of ratio, so choices
            // must not be empty.
            return choices[0];
        }

    }
    public static Size chooseMaxSize2(Size[] choices) {
        // Collect the supported resolutions

        // With an empty array, Collections.max throws NoSuchElementException.
        List<Size> choicesList = Arrays.asList(choices);

        // Pick the largest of those
        return Collections.max(choicesList, new CompareSizesByArea2());
    }

    public static Size chooseMinSize2(Size[] choices) {
        // Collect the supported resolutions

        // With an empty array, Collections.min throws NoSuchElementException.
        List<Size> choicesList = Arrays.asList(choices);

        // Pick the smallest of those
        return Collections.min(choicesList, new CompareSizesByArea2());
    }

    //first size with 500<h<1500, otherwise the smallest one
    public static Size chooseNOTMaxSize2(Size[] choices) {
        // Collect the supported resolutions
        List<Size> choicesList = Arrays.asList(choices);
        Size result = null;
        // The array order decides the result: the first size with a height strictly between 500
        // and 1500 wins. For example, 1280x720 is taken before any later size.
        for (int i = 0; i < choicesList.size(); i++) {
            Size option = choicesList.get(i);
            int hh = option.getHeight();
            if (hh > 500 && hh < 1500) {
                result = option;
                break;
            }
        }
        // If no height falls in that range, the smallest size by area is used.
        if(result==null)
            result = Collections.min(Arrays.asList(choices), new CompareSizesByArea2());
        return result;
    }

    ///
    //For camera 1 ////

    public static Camera.Size chooseMaxSize(List<Camera.Size> choices) {
        // Collect the mCameraSupportedPreviewSizes with highest (width*height)

        // Pick the Size with hightest rendition, assuming we found any



        return Collections.max(choices, new CompareSizesByArea());
    }

    // this is for camera 1 //
    public static Camera.Size chooseOptimalSize(List<Camera.Size> choices, int textureViewWidth, int textureViewHeight, Camera.Size widthHeight) {
        // Collect the mCameraSupportedPreviewSizes that are at least as big as the preview Surface

        List<Camera.Size> bigEnough = new ArrayList<Camera.Size>();
        // This uses the same exact integer ratio test as chooseOptimalSize2, and a zero width here
        // also throws.
        int w = widthHeight.width;
        int h = widthHeight.height;
        for (Camera.Size option : choices) {
            if (option.height == option.width * h / w &&
                    option.width >= textureViewWidth && option.height >= textureViewHeight) {
                bigEnough.add(option);
            }
        }

        // Pick the smallest of those, assuming we found any
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else {
            Log.e(TAG, "Couldn't find any suitable preview size");
            // The fallback ignores the ratio and needs a non-empty list.
            return choices.get(0);
        }

    }

    public static void refreshGallery(Activity activity, File file) {

        // The media scan makes the new file visible to gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        activity.sendBroadcast(mediaScanIntent);
        // A second broadcast, with the action "foto_finalizada" and the file Uri in "uri_foto",
        // tells listeners in the app that the photo is done.
        Intent foto_finalizada = new Intent();
        foto_finalizada.setAction ("foto_finalizada");

        foto_finalizada.putExtra("uri_foto",Uri.fromFile(file) );
        activity.sendBroadcast(foto_finalizada);
    }

    public static class CompareSizesByArea2 implements Comparator<Size> {

        /**
         * The result is the sign of the area difference: -1, 0 or 1. Areas are computed in long so
         * large products cannot wrap in int arithmetic.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    public static class CompareSizesByArea implements Comparator<Camera.Size> {

        /**
         * This is the same area ordering as CompareSizesByArea2, applied to camera 1 sizes.
         */
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.width * lhs.height -
                    (long) rhs.width * rhs.height);
        }

    }

    ////
    //Scales the view around its center by photo/screen size and rotates it in landscape
    //screenWidth and screenHeight have to be the view dimensions

    public static void crop(Activity activity, AutoFitTextureView mTextureView, int photoWidth, int photoHeight, int screenWidth, int screenHeight) {

        //*********** to crop textureview
        RectF viewRect = new RectF(0, 0,screenWidth, screenHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        Matrix matrix = new Matrix();
        // The view is scaled around its center by the photo-to-view ratio on each axis. For
        // example, a 1080x1920 photo in a 1080x1440 view gives x 1.0 and y about 1.333.
        matrix.setScale((float) photoWidth / screenWidth, (float) photoHeight / screenHeight, centerX, centerY);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 or +90 degrees about
            // the center. Portrait rotations leave the matrix as scale only.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        mTextureView.setTransform(matrix);
        // The layout is fixed to the given view size so the transform's center matches the view
        // bounds.
        mTextureView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        mTextureView.postInvalidate();

    }

    public static Bitmap cropBitmap(Activity activity, Bitmap bitmap, int photoWidth, int photoHeight, int screenWidth, int screenHeight) {

        RectF viewRect = new RectF(0, 0,screenWidth, screenHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        Matrix matrix = new Matrix();
        // This is the same scale and rotation as crop, so the bitmap is transformed like the
        // preview.
        matrix.setScale((float) photoWidth / screenWidth, (float) photoHeight / screenHeight, centerX, centerY);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }

        // The source region starts at 0,0 and spans photoWidth x photoHeight, so the bitmap must
        // be at least that large. Passing true filters the result when scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, photoWidth, photoHeight, matrix, true);

    }
}
