/*
 * Hosts the app's floating action menu and the intro screen. onCreate inflates the layout, wires
 * four action buttons to private handlers, and registers the container, the main button and the
 * actions with a FabMenu. It then adds an IntroWindow fragment, which gets the menu through a
 * static field. Each handler does its action and then collapses the menu, and Back closes an open
 * menu before leaving the activity. Permission results are forwarded to PLApplication.
 */
package com.valdano.flavorFrame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.module.palmeralabs.plutil.PLAdView.PLAdViewFragment;
import com.module.palmeralabs.plutil.PLUtils.MUAndroid;
import com.valdano.flavorFrame.Fragments.IntroWindow;

import valdano.modulemenu.FabMenu;
import valdano.modulemenu.R;

public class MenuActivity extends AppCompatActivity {
    FabMenu fMenu;

    private View fab;
    private View fabPalmera;
    private View fabMainMenu;
    private View fabRate;
    private View fabShare;

    /**
     * Back first closes an expanded menu; only a collapsed menu lets the activity handle Back
     * normally.
     */
    @Override
    public void onBackPressed() {
        if(fMenu.isExpanded()){
            fMenu.collapseFab();
        }
        else
            super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, ids and strings used here come from valdano.modulemenu.R, not the app's own
        // R.
        setContentView(R.layout.activity_menu);

        ViewGroup container = findViewById(R.id.fab_container);

        fab = findViewById(R.id.fab_menu);
        fabMainMenu = findViewById(R.id.fab_action_main_menu);
        fabRate = findViewById(R.id.fab_action_rate);
        fabShare = findViewById(R.id.fab_action_share);
        fabPalmera = findViewById(R.id.fab_action_palmera);


        fMenu = new FabMenu(this);

        fabMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launcher_main_menu();
            }
        });
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate_app();
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_app();
            }
        });
        fabPalmera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launch_valdano();
            }
        });


        // Every view is handed to the FabMenu before init is called.
        fMenu.addFabContainer(container);
        fMenu.addFabMenu(fab);
        fMenu.addElements(fabMainMenu);
        fMenu.addElements(fabRate);
        fMenu.addElements(fabShare);
        fMenu.addElements(fabPalmera);
        fMenu.init();

        // Fragment commits run asynchronously, so the static fab_menu set just below is already in
        // place when the intro fragment's lifecycle runs.
        getSupportFragmentManager().beginTransaction().add(R.id.am_container, IntroWindow.newInstance()).commit();
        IntroWindow.fab_menu = fMenu;

        // The main menu button starts hidden.
        fab.setVisibility(View.INVISIBLE);
    }



    /**
     * Adds a fresh IntroWindow over the container without a back-stack entry, so Back does not
     * remove it.
     */
    private void launcher_main_menu(){
        FragmentTransaction fTransaction;
        fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.add(R.id.am_container, IntroWindow.newInstance());
        fTransaction.commit();
        fMenu.collapseFab();
    }
    private void rate_app() {
        MUAndroid.rateApp(getApplicationContext());
        fMenu.collapseFab();
    }
    private void share_app() {
        String shareTitle = getResources().getString(R.string.share_app);
        // The share text is the app name string followed by the store listing URL built from this
        // package's name.
        String shareBody = getResources().getString(R.string.main_app) + " https://play.google.com/store/apps/details?id=" + getPackageName();
        MUAndroid.share(getApplicationContext(), shareTitle, shareBody);
        fMenu.collapseFab();
    }
    /**
     * Unlike the intro screen, this ad-view fragment goes on the back stack, so Back removes it.
     */
    private void more_apps() {
        FragmentTransaction fTransaction;
        fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.add(R.id.am_container, PLAdViewFragment.newInstance(getResources().getString(R.string.PLM_url_add_view)));
        fTransaction.addToBackStack(null);
        fTransaction.commit();
        fMenu.collapseFab();
    }
    private void launch_valdano() {
        // Opens the developer page in whatever app handles ACTION_VIEW for this URL, then
        // collapses the menu.
        String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        fMenu.collapseFab();
    }

    @Override
    public void onStart(){
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();
    }
    //metodo a implementar si se quiere pedir permisos despues de haber ejecutado unaplicacion antes y luego se deno el permiso y se quieren volver a pedir
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Denial handling lives in one place in PLApplication, which also receives this activity
        // for dialogs and rationale checks.
        PLApplication.wrapperOnRequestPermissionResult(requestCode, permissions, grantResults, this);
    }

}
