/*
 * Lists the PNG files in the app's "frames" asset folder on a background thread and returns them
 * as paths prefixed with "frames/". The list is static, so after the first load every instance
 * returns the same list without reading the assets again.
 */
package com.valdano.flavorFrame.Loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoaderFrames extends AsyncTaskLoader<List<String>> {

    Context context;
    boolean lista_loaded = false;
    static ArrayList<String> lista;

    public LoaderFrames(Context context) {
        super(context);
        this.context = context;
    }


    public ArrayList<String> get_lista() {
        return lista;
    }

    @Override
    public List<String> loadInBackground() {

        if(lista != null){
            return lista;
        }

        // The list is created before the asset read, so an IOException leaves an empty list
        // cached, and later loads return it empty.
        lista = new ArrayList<String>();
        try {

            String[ ] list = context.getAssets().list("frames");

            for (String file : list ) {

                if(file.contains(".png"))
                    lista.add("frames/" + file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.lista_loaded = true;
        return lista;
    }
}
