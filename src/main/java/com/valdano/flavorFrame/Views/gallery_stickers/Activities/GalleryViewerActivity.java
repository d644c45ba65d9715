/*
 * Shows a gallery as two fragments, a horizontal thumbnail list and a large viewer, both created
 * for the same gallery path. The activity relays selections between them. A tap in the list
 * reaches onFragmentInteraction and moves the viewer, and a change in the viewer reaches
 * onViewFragmentInteraction and moves the list highlight. The options menu either shares the image
 * currently in the viewer through a FileProvider URI, or returns it to the caller as the result
 * for editing.
 */
package com.valdano.flavorFrame.Views.gallery_stickers.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valdano.flavorFrame.PLApplication;
import com.valdano.flavorFrame.R;
import com.valdano.flavorFrame.Views.gallery_stickers.Fragments.ListViewerFragment;
import com.valdano.flavorFrame.Views.gallery_stickers.Fragments.ViewerFragment;

import java.io.File;

public class GalleryViewerActivity
        extends
        AppCompatActivity
        implements
        ListViewerFragment.OnFragmentInteractionListener,
        ViewerFragment.OnViewerFragmentInteractionListener {

    /**
     * Static, so a path from an earlier launch stays in place when a new intent has no
     * "path_gallery" extra.
     */
    public static String path = "";
    private ViewerFragment viewer = null;
    private ListViewerFragment list_viewer = null;
    private LinearLayout container_list = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_viewer);

        Bundle b = getIntent().getExtras();

        if (b != null && b.containsKey("path_gallery")) {
            path = b.getString("path_gallery");
        }


        container_list = this.findViewById(R.id.container_list);

        // Both fragments are assigned before the transactions commit. This matters because the
        // list fragment calls onFragmentInteraction as soon as its view is set up, and that
        // callback reaches viewer.
        viewer = ViewerFragment.newInstance(path);
        list_viewer = ListViewerFragment.newInstance(path);

        this.getSupportFragmentManager().beginTransaction().add(R.id.container_list, list_viewer).commit();
        this.getSupportFragmentManager().beginTransaction().add(R.id.container_viewer, viewer).commit();
    }

    @Override
    public void onViewFragmentInteraction(int position) {
        list_viewer.updateViewer(position);
    }

    @Override
    public void onFragmentInteraction(final int position) {
        viewer.updateViewer(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            // The viewer's current image path becomes a File. FileProvider then gives a shareable
            // URI under the "<package>.fileprovider" authority, which has to match a provider
            // declared for the app or getUriForFile throws.
            File file = new File(viewer.getImage().getPath());

            Uri uri = FileProvider.getUriForFile(PLApplication.getAppContext(), PLApplication.getAppContext().getApplicationContext().getPackageName() + ".fileprovider", file);
            shareImage(uri);
            return true;
        }

        if(id == R.id.action_edit){
            edit_sticker(viewer.getImage());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareImage(Uri uri) {

        // The message is the share text, a space, the app name and a period. A newline and the
        // store URL with this package name are appended below.
        String text = this.getResources().getString(R.string.share_picture_text) + " " + this.getResources().getString(R.string.app_name) + ".";
        String valdanoUrl = this.getResources().getString(valdano.modulemenu.R.string.url_app_palmera) + this.getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK together with MULTIPLE_TASK starts the share flow in a task of its own.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text + "\n " + valdanoUrl);
        sharingIntent.setType("image/*");

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent createSender = Intent.createChooser(sharingIntent, "Send to:");
        createSender.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(createSender);
        return;
    }

    private void edit_sticker(Uri uri){
        Intent intent1 = new Intent();
        intent1.setData(uri);

        // When this activity is hosted inside a parent activity, the result is set on the parent.
        // The parent is the activity whose caller receives the result.
        if( this.getParent() == null ){
            setResult(Activity.RESULT_OK, intent1);
        }else{
            this.getParent().setResult(Activity.RESULT_OK, intent1);
        }

        // Finishing delivers RESULT_OK to the caller, with the viewer's image URI as the intent
        // data.
        finish();
    }
}
