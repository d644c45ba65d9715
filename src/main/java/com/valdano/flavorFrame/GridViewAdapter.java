package com.valdano.flavorFrame;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import plutils_image.valdano.module.com.containerImg.PLImage;

public class GridViewAdapter extends ArrayAdapter<String> {

    private int layoutResourceId;
    Context context;
    List<String> data = null;

    public GridViewAdapter(Context context, int layoutResourceId, List<String> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void update(ArrayList<String> data) {
        // A null argument empties the current list instead of replacing it, so the grid ends up
        // with no items.
        if (data == null)
            this.data.clear();
        else
            this.data = data;

        // Adapter contents are rebuilt from this.data before the grid is told to redraw.
        this.clear();
        this.addAll(this.data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Without a list, no item is built and the recycled view is returned as is.
        if(data==null)
            return convertView;


        ImageView imageView;
            String file_uri = "file:///android_asset/"+getItem(position);

            Uri uriimage = Uri.parse(file_uri);
            View view = convertView;
            // A recycled cell is reused; a new one is inflated only when none is offered.
            if (view == null) {

                LayoutInflater inflater = LayoutInflater.from(this.getContext());
                view = inflater.inflate(layoutResourceId, parent, false);
            }
            imageView = view.findViewById(R.id.gcl_image);
            PLImage plimage = new PLImage(PLApplication.getAppContext(), uriimage);
            plimage.getPicture().draw(imageView);

            return view;
    }
}
