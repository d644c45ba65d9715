/*
 * Binds each path in the list to a thumbnail row, drawing the file through PLImage into the row's
 * ImageView. The row at selected_item gets the selected_item colour as its background, and every
 * other row is reset to transparent. That reset matters because recycled holders would otherwise
 * keep the colour of a previous row. Changing selected_item alone redraws nothing; rows show the
 * new highlight only when they are bound again.
 */
package com.valdano.flavorFrame.Views.gallery_stickers.Adapters;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.flavorFrame.R;

import java.io.File;
import java.util.List;

import plutils_image.valdano.module.com.containerImg.PLImage;

/**
 * Thumbnail strip over a list of image file paths; the item at selected_item is highlighted.
 */
public class GalleryListViewerAdapter extends RecyclerView.Adapter<GalleryListViewerAdapter.ViewHolder> {

    private List<String> list;
    /**
     * Index into list. The default of 0 highlights the first thumbnail.
     */
    public int selected_item = 0;

    public GalleryListViewerAdapter(List<String> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ilv_image);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_viewer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = Uri.fromFile(new File(list.get(position)));
        new PLImage(holder.itemView.getContext(), uri).getPicture().draw(holder.image);

        if (position == selected_item) {
            holder.image.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selected_item));
        } else {
            holder.image.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
