/*
 * Application subclass that keeps process-wide static state: the application context and the
 * activity most recently started or resumed, tracked through lifecycle callbacks it registers on
 * itself. It also holds permission helpers, string preference helpers and a rate-limited
 * interstitial ad. onCreate must run before the static helpers, since they read the context and
 * the ad stored there. Activities pass permission results to wrapperOnRequestPermissionResult,
 * which may start the camera through mainWindow, open the app's settings page, or explain and ask
 * again. Content-provider scanning fills two parallel lists of URIs and display names.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.valdano.flavorFrame.Fragments.MainWindow;
import com.valdano.flavorFrame.Utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;

public class PLApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Ads are allowed only when this is true; onCreate sets it only when rgpd_activated is false.
     */
    public static boolean can_show_ads;
    public static boolean rgpd_debug;
    public static boolean rgpd_activated = true;

    private static Context context;
    private static PLApplication singleton;

    /**
     * uri_content_list and folders_list are parallel: entry i of one is the content URI whose
     * display name is entry i of the other.
     */
    public static ArrayList<String> uri_content_list = new ArrayList<String>();
    public static ArrayList<String> folders_list = new ArrayList<String>();
    public static boolean load = false;

    public PLApplication getInstance()
    {
        return singleton;
    }

    public static boolean start_camera_after_permission_request = false;
    public static final int ALL_PERMISSIONS_REQUEST_CODE = 200;
    /**
     * Counts re-asks made from the explanation dialog; once it passes one, the dialog's button
     * stops requesting.
     */
    public static int num_veces_permisos_preguntado = 0;
    /**
     * wrapperOnRequestPermissionResult uses this to start the camera when a pending request
     * finishes; null skips that step.
     */
    public static MainWindow mainWindow = null;

    @Override
    public void onCreate()
    {
        super.onCreate();

        singleton = this;


        if (!rgpd_activated){
            can_show_ads = true;
        }


        PLApplication.context = getApplicationContext();
        // Registering itself keeps current_activity updated, and the permission and ad helpers
        // rely on that field.
        registerActivityLifecycleCallbacks(this);

        Activity current_activity = get_current_activity();
        // The first interstitial is created here, so show_interstitial has one to display.
        ad = new PLAdInterstitial(getAppContext(), BuildConfig.admob_id_interstitial, current_activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return PLApplication.context;
    }
    /**
     * Returns the framework fragment manager, not the AndroidX one, of the current activity.
     */
    public static FragmentManager getFragmentManager(){
        return get_current_activity().getFragmentManager();
    }
    public static String PackageName(){
        return context.getPackageName();
    }

    public static Resources getResourcesPL(){
        return getAppContext().getResources();
    }
    /**
     * Resource helpers read through the application context, so they work without an activity.
     */
    public static String getStringPL(int id){
        return getResourcesPL().getString(id);
    }
    public static int getIntegerPL(int id){
        return getResourcesPL().getInteger(id);
    }

    /**
     * For each installed package provider that passes the authority test, three URIs are queried.
     * <authority>/files and <authority>/share_images/files are added with the package's label when
     * they return rows. Each row of <authority>/share_images/folders adds
     * <authority>/<file_name>/files, named by that row. Every cursor is closed after use. Any
     * Throwable ends the scan silently, and entries added so far are kept.
     */
    private void getContentProviders(){
        try {
            PackageManager pm  = getAppContext().getPackageManager();
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            for(PackageInfo packageInfo : packages) {
                ProviderInfo[] providers = packageInfo.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        //tiene que ser mis content provider
                        if (provider.authority
                                .contains(
                                    BuildConfig.CONTENT_PROVIDER_URI)
                                    &&!provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI.substring(10,50))){
                            String uri_s = "content://"+provider.authority+"/files";
                            Cursor cursor = getContentResolver().query(Uri.parse(uri_s), null, null, null, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                PLApplication.uri_content_list.add(uri_s);
                                PLApplication.folders_list.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                            }
                            if (cursor != null) cursor.close();
                            uri_s = "content://"+provider.authority+"/share_images/files";
                            Cursor cursor_shared = getContentResolver().query(Uri.parse(uri_s), null, null, null, null);
                            if (cursor_shared != null && cursor_shared.getCount() > 0) {
                                PLApplication.uri_content_list.add(uri_s);
                                PLApplication.folders_list.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                            }
                            if (cursor_shared != null) cursor_shared.close();
                            uri_s = "content://"+provider.authority+"/share_images/folders";
                            Cursor cursor_folders = getContentResolver().query(Uri.parse(uri_s), null, null, null, null);
                            if (cursor_folders != null && cursor_folders.getCount() > 0) {
                                int nombre_index = cursor_folders.getColumnIndex("file_name");
                                while(cursor_folders.moveToNext()){
                                    String nombre = cursor_folders.getString(nombre_index);
                                    PLApplication.uri_content_list.add("content://"+provider.authority+"/"+nombre+"/files");
                                    PLApplication.folders_list.add(nombre);
                                }
                            }
                            if (cursor_folders != null) cursor_folders.close();
                        }
                    }
                }
            }


        }catch(Throwable t){
        }
    }

    /**
     * Asks for the permission when it is missing but still returns the state found before asking.
     * A false result means the answer arrives later in onRequestPermissionsResult with
     * ALL_PERMISSIONS_REQUEST_CODE.
     */
    public static boolean checkForPermission(String permiso){
        Activity activity_actual = current_activity;
        int permission_check = ContextCompat.checkSelfPermission(activity_actual,
                permiso);
        if (permission_check != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity_actual,
                    permiso);
            ActivityCompat.requestPermissions(activity_actual,
                    new String[]{permiso},
                    ALL_PERMISSIONS_REQUEST_CODE);
        }
        return permission_check == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only if every permission is already granted; otherwise it requests all missing
     * ones in one call and returns false.
     */
    public static boolean checkForMultiplePermissions(String[] permisos){

        boolean ret_bool = true;

        Activity activity = get_current_activity();
        List<String> lista_permisos = new ArrayList<>();
        List<String> permisos_faltantes = new ArrayList<>();

        for(int i=0; i<permisos.length; i++){
            if (isPermissionGiven(lista_permisos, permisos[i], activity))
                continue;
            permisos_faltantes.add(permisos[i]);
        }
        getResourcesPL().getStringArray(R.array.permisos_con_explicacion);
        getResourcesPL().getStringArray(R.array.permisos_explicacion);

        if(lista_permisos.size()>0){
            ActivityCompat.requestPermissions(activity,
                    lista_permisos.toArray(new String[lista_permisos.size()]),
                    ALL_PERMISSIONS_REQUEST_CODE);
            ret_bool = false;

        }
        return ret_bool;
    }

    /**
     * Adds the permission to lista when it is not granted and reports whether it was granted.
     */
    private static boolean isPermissionGiven(List<String> lista, final String permiso, Activity activity_actual){
        boolean ret_bool = true;
        if (ContextCompat.checkSelfPermission(activity_actual, permiso) != PackageManager.PERMISSION_GRANTED) {
            lista.add(permiso);
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity_actual, permiso)) { }
            ret_bool = false;
        }
        return ret_bool;
    }

    public static void wrapperOnRequestPermissionResult(final int requestCode, final String permissions[], final int[] grantResults, Activity activity) {
        // Android gives empty result arrays when a request is interrupted; such a result is
        // ignored.
        if (permissions.length == 0 || grantResults.length == 0)
            return;
        // The camera flag is cleared before the camera starts, so a later result cannot start it
        // again; this step runs whether or not the permissions were granted.
        if ((requestCode == ALL_PERMISSIONS_REQUEST_CODE) && start_camera_after_permission_request){
            start_camera_after_permission_request = false;
            if (mainWindow!= null)
               mainWindow.public_start_camera();
        }
        Boolean permission_told = false;
        int cant_permisos=0;
        // Any denied entry sets permission_told. The loop leaves cant_permisos equal to
        // permissions.length, which is above zero after the check at the top.
        for (int p = permissions.length; cant_permisos < p; cant_permisos++)
            if (grantResults[cant_permisos] == PackageManager.PERMISSION_DENIED) {
                permission_told = true;
            }

        if (!permission_told) {
        } else if (cant_permisos > 0) {
            // Only the first permission's rationale flag decides between the settings page and the
            // explanation dialog.
            if (!activity.shouldShowRequestPermissionRationale(permissions[0])){
                // el usuario ya no quiere ver el dialogo: se abre la ficha de la app en ajustes
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri= Uri.fromParts("package", PLApplication.getAppContext().getPackageName(), null);
                intent.setData(uri);
                // Starting from the application context, not an activity, requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PLApplication.getAppContext().startActivity(intent);


            }else {
                String msg = "";
                String[] permisos_con_explicacion = getResourcesPL().getStringArray(R.array.permisos_con_explicacion);
                String[] permisos_explicacion = getResourcesPL().getStringArray(R.array.permisos_explicacion);

                String elemento_proceso ="";
                // Each requested permission is looked up in permisos_con_explicacion and replaced
                // by the text at the same index in permisos_explicacion, or kept as its raw name
                // when absent. With two permissions where only the first has the text "camera",
                // msg becomes "camera, " plus the second name plus ", ".
                for(int p=0; p<permissions.length; p++){
                    elemento_proceso = "";
                    for(int i=0; i<permisos_con_explicacion.length; i++){
                        if (permisos_con_explicacion[i].compareTo(permissions[p])!=0)
                            continue;
                        elemento_proceso = permisos_explicacion[i];
                        break;
                    }
                    if (elemento_proceso.compareTo("")==0)
                        elemento_proceso = permissions[p];
                    msg= msg+elemento_proceso+", ";
                }
                // permissions is non-empty here, so msg ends with one ", " separator to trim.
                msg = msg.substring(0, msg.length()-2);

                Dialogs.create1BDialog(activity,
                        getResourcesPL().getString(R.string.se_necesita_permiso_para)+ " "+msg,
                        getStringPL(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The counter goes from 0 to 1 and from 1 to 2 on the first two taps, so
                        // this dialog makes at most two re-requests.
                        if (num_veces_permisos_preguntado>1)
                            return;
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        num_veces_permisos_preguntado ++;

                    }
                }).show();
            }
        }
    }

    
    public static  boolean mostrar_anuncios = true;


    private static PLAdInterstitial ad = null;

    private static long ad_last_time_called = 0;

    public static void show_interstitial() {

        long temp_timestamp = System.currentTimeMillis();

        if (!mostrar_anuncios)
            return;
        if (!can_show_ads)
            return;
        // Zero means no ad has been shown yet. Otherwise ads are throttled to one per 20 seconds:
        // after one shown at 100000 ms, a call at 115000 ms is skipped (15000 < 20000) and one at
        // 121000 ms shows.
        if (ad_last_time_called!=0 && (temp_timestamp - ad_last_time_called)<20000){
            return;
        }
        ad.displayInterstitial();
        ad_last_time_called = System.currentTimeMillis();

        // The replacement ad is tied to whichever activity is current at this moment.
        Activity current_activity = get_current_activity();
        //aprovecho de recargar el anuncio aca
        ad = new PLAdInterstitial(getAppContext(), BuildConfig.admob_id_interstitial, current_activity);
    }

    /**
     * Both helpers store and read strings through storePreferences with the application context,
     * so onCreate must have run first.
     */
    public static void save_string(String key, String value){
        storePreferences.setString(getAppContext(), key, value);
    }
    public static String get_string(String key){
        return  storePreferences.getString(getAppContext(), key);
    }


    /********************************* gestion del current activity **********************************/

    static Activity current_activity = null;

    /**
     * Holds the last activity passed to onActivityStarted or onActivityResumed. The paused,
     * stopped and destroyed callbacks leave it unchanged, so it can refer to an activity no longer
     * on screen.
     */
    public static Activity get_current_activity(){
        return current_activity;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updating on start as well as on resume makes an activity current as soon as it becomes
        // visible.
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current_activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
