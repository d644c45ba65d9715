/*
 * Runs the frame editor screen. onViewCreated wires the camera, the touch handling, the frames
 * grid and the three buttons, and starts a loader whose list of frame asset paths fills the grid.
 * The camera opens in onResume when the CAMERA permission is held and closes in onPause. Between
 * those calls, camera_open stops public_start_camera and open_camera from opening it twice. A
 * captured bitmap or an image picked in the gallery activity goes into the photo view, and tapping
 * a grid item draws that asset into the frame view. Saving renders the whole picture view group
 * into one bitmap.
 */
package com.valdano.flavorFrame.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valdano.flavorFrame.GridViewAdapter;
import com.valdano.flavorFrame.Loader.LoaderFrames;
import com.valdano.flavorFrame.PLApplication;
import com.valdano.flavorFrame.R;
import com.valdano.flavorFrame.Views.gallery_stickers.Activities.GalleryViewerActivity;
import com.valdano.flavorFrame.camera.AutoFitTextureView;
import com.valdano.flavorFrame.camera.InterfaceGetPicture;
import com.valdano.flavorFrame.camera.PLCamera;
import com.valdano.flavorFrame.camera.Utils.CameraUtils;
import com.valdano.flavorFrame.viewTouch.TextViewTouch;
import com.valdano.flavorFrame.viewTouch.ViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import plutils_image.valdano.module.com.containerImg.PLImage;

/**
 * Frame editor: camera preview and capture, the frames grid, the chosen frame over the photo, a
 * text on the picture, the gallery and saving the picture.
 */
public class MainWindow extends Fragment implements LoaderManager.LoaderCallbacks<List<String>> {

    /**
     * Request code that onActivityResult matches to tell the gallery's result apart from any
     * other.
     */
    public static final int REQUEST_GALLERY = 1;
    /**
     * Both permissions are checked together before the first camera start, but onResume rechecks
     * only CAMERA.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Preview, capture and closing all go through this wrapper, which onViewCreated creates once
     * per view.
     */
    PLCamera camera;
    AutoFitTextureView texture;
    ViewGroup picture;
    ImageView photo;
    ImageView frame;
    GridViewAdapter adapter;
    /**
     * True from open_camera until onPause. It makes a second open request return early, whether it
     * comes from the direct path, the surface listener or a repeated onResume.
     */
    boolean camera_open = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance in a static field so PLApplication can call back into it, for
        // example to start the camera after a permission grant.
        PLApplication.mainWindow = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_window, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        picture = view.findViewById(R.id.mw_picture);
        texture = view.findViewById(R.id.mw_texture);
        photo = view.findViewById(R.id.mw_photo);
        frame = view.findViewById(R.id.mw_frame);

        camera = new PLCamera(requireActivity());
        // The texture is handed over before any open, since the preview is drawn into its surface.
        camera.setTextureView(texture);
        camera.setTakePictureListener(new InterfaceGetPicture() {
            @Override
            public void getPicture(Bitmap bitmap) {
                // Each captured still replaces whatever the photo view showed before, including a
                // gallery pick.
                photo.setImageBitmap(bitmap);
                photo.setVisibility(View.VISIBLE);
            }
        });

        // Touches on the photo go to ViewTouch, and its return value decides whether the view
        // keeps getting the rest of the gesture.
        final ViewTouch photo_touch = new ViewTouch(photo);
        photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return photo_touch.onTouch(v, event);
            }
        });
        TextViewTouch text = view.findViewById(R.id.mw_text);
        text.fm = getChildFragmentManager();

        GridView grid = view.findViewById(R.id.mw_frames);
        // The adapter starts with an empty list; onLoadFinished fills it with the paths from
        // LoaderFrames.
        adapter = new GridViewAdapter(requireContext(), R.layout.grid_item_frame, new ArrayList<String>());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each grid item is an asset path, which show_frame draws over the photo.
                show_frame(adapter.getItem(position));
            }
        });

        view.findViewById(R.id.mw_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.takePicture();
            }
        });
        view.findViewById(R.id.mw_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back in onActivityResult under REQUEST_GALLERY.
                startActivityForResult(new Intent(getContext(), GalleryViewerActivity.class), REQUEST_GALLERY);
            }
        });
        view.findViewById(R.id.mw_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_picture();
            }
        });

        // The loader has no onStartLoading of its own, so the load is started here.
        LoaderManager.getInstance(this).initLoader(0, null, this).forceLoad();

        // Asked once; a later grant starts the camera through PLApplication.
        if (!PLApplication.checkForMultiplePermissions(PERMISSIONS)) {
            PLApplication.start_camera_after_permission_request = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only CAMERA is needed for the preview. Without it nothing opens here, and camera_open
        // stays false.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            public_start_camera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is closed on every pause and flagged closed so the next onResume opens it
        // again.
        camera.closeCamera();
        camera_open = false;
    }

    /**
     * Opens the camera at the preview's size, at once when its surface is ready, otherwise as soon
     * as it is.
     */
    public void public_start_camera() {
        if (camera_open) {
            return;
        }
        // An already available surface fires no onSurfaceTextureAvailable, so the camera is opened
        // directly at the view's current size.
        if (texture.isAvailable()) {
            open_camera(texture.getWidth(), texture.getHeight());
            return;
        }
        // Otherwise the listener opens the camera once the surface exists, and reapplies the
        // preview transform whenever the view is resized.
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                open_camera(width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                camera.configureTransform(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the surface texture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void open_camera(int width, int height) {
        if (camera_open) {
            return;
        }
        // The flag is set before openCamera, so a call made while the camera is still opening
        // returns early.
        camera_open = true;
        camera.openCamera(width, height);
    }

    void show_frame(String asset_path) {
        new PLImage(requireContext(), Uri.parse("file:///android_asset/" + asset_path)).getPicture().draw(frame);
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a data uri leave the photo unchanged.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new PLImage(requireContext(), data.getData()).getPicture().draw(photo);
            photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the picture area (photo, frame and text) into one JPEG under external storage, where
     * Camera1 saves its pictures.
     */
    void save_picture() {
        // Nothing is written unless external storage is mounted with write access.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        // The bitmap takes the picture view's current size, so a 1080x1440 view gives a 1080x1440
        // JPEG. The view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));

        // mkdirs does nothing when the folder already exists.
        File storage_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/camtest");
        storage_path.mkdirs();
        // The name comes from System.currentTimeMillis, so saves made at different milliseconds
        // get separate files.
        File file = new File(storage_path, String.format("%d.jpg", System.currentTimeMillis()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG at quality 90 of 100; try-with-resources closes the stream whether
            // or not the write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("MainWindow", "picture not saved", e);
            return;
        }
        // Reached only after a successful write: the new file is reported to the gallery, then the
        // interstitial is shown.
        CameraUtils.refreshGallery(requireActivity(), file);
        PLApplication.show_interstitial();
    }

    @NonNull
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // Id 0 is the only loader this fragment starts.
        return new LoaderFrames(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<String>> loader, List<String> data) {
        // A copy, since the loader's list is shared and update(null) clears the adapter's list.
        adapter.update(new ArrayList<String>(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<String>> loader) {
        // A reset empties the grid.
        adapter.update(null);
    }
}
