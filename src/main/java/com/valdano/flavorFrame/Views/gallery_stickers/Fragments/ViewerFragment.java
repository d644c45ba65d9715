package com.valdano.flavorFrame.Views.gallery_stickers.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.flavorFrame.R;
import com.valdano.flavorFrame.Utils.ImagesMediaStore;

import java.io.File;
import java.util.List;

import plutils_image.valdano.module.com.containerImg.PLImage;

/**
 * Shows the gallery images one per page; swiping to another page reports its position.
 * Use the {@link ViewerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ViewerFragment extends Fragment {

    // the fragment initialization parameters
    private static final String PATH_GALLERY = "path_gallery";
    /**
     * Stored from the arguments but not used for loading; the viewer always shows the whole
     * MediaStore gallery.
     */
    private String path_gallery;


    /**
     * Stays null until the view is built with images, and getImage returns null in that state.
     */
    private List<String> file_list = null;
    private RecyclerView recycler = null;
    private LinearLayoutManager layoutManager = null;
    private PagerSnapHelper snapHelper = null;
    /**
     * Position of the shown image; kept even before the view exists and applied when the list is
     * built.
     */
    private int current_position = 0;
    private OnViewerFragmentInteractionListener mListener;


    public ViewerFragment() {
        // Required empty public constructor
    }


    public interface OnViewerFragmentInteractionListener {
        void onViewFragmentInteraction(int position);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param path_gallery Parameter 1.
     * @return A new instance of fragment ViewerFragment.
     */
    public static ViewerFragment newInstance(String path_gallery) {
        ViewerFragment fragment = new ViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH_GALLERY, path_gallery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path_gallery = getArguments().getString(PATH_GALLERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_viewer, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        recycler = view.findViewById(R.id.recycler_viewer);

        // Same null test as ListViewerFragment: no images leaves the viewer empty.
        List<Uri> uris = ImagesMediaStore.getUris();

        if (uris != null) {
            // getImage reads this list at current_position, so it must be in the same order as the
            // adapter's items.
            file_list = ImagesMediaStore.getMediaFilesAsString();
            layoutManager = new LinearLayoutManager(getContext());
            // A horizontal list with a PagerSnapHelper shows one image per page.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(new ViewerAdapter(file_list));

            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recycler);

            // Applies a position set through updateViewer before the view existed.
            layoutManager.scrollToPosition(current_position);

            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Only a settled scroll is reported, so one swipe reports once and nothing
                    // fires while dragging.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    View snapView = snapHelper.findSnapView(layoutManager);
                    // This is null when no item is laid out, as with an empty list.
                    if (snapView == null) {
                        return;
                    }
                    int position = layoutManager.getPosition(snapView);
                    // A page equal to current_position is not reported, so a position set through
                    // updateViewer is not sent back to the listener.
                    if (position != current_position) {
                        current_position = position;
                        // mListener is set in onAttach and cleared in onDetach.
                        mListener.onViewFragmentInteraction(position);
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails at once.
        if (context instanceof OnViewerFragmentInteractionListener) {
            mListener = (OnViewerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnViewerFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after it is
        // detached.
        mListener = null;
    }


    /**
     * Moves the viewer to a page. position must be inside the gallery list, because getImage reads
     * file_list at that index.
     */
    public void updateViewer(int position) {
        current_position = position;
        // Before the list is built only the position is kept; onViewCreated scrolls to it.
        if (layoutManager != null) {
            // current_position is already updated, so the scroll listener treats this move as no
            // change.
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * File uri of the image currently shown, or null when there are no images.
     */
    public Uri getImage() {
        if (file_list == null || file_list.isEmpty()) {
            return null;
        }
        return Uri.fromFile(new File(file_list.get(current_position)));
    }


    /**
     * Static, so the adapter holds no reference to the fragment.
     */
    private static class ViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<String> list;

        ViewerAdapter(List<String> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewer, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = holder.itemView.findViewById(R.id.iv_image);
            Uri uri = Uri.fromFile(new File(list.get(position)));
            new PLImage(holder.itemView.getContext(), uri).getPicture().draw(image);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
