/*
 * Shows the device's images as a horizontal strip and reports which one is selected. Once the view
 * is created, it loads image paths from ImagesMediaStore, attaches the adapter and selects item 0
 * through the host. A gesture detector then watches for single taps. Taps reach the host through
 * OnFragmentInteractionListener, and updateViewer lets the host move the highlight and scroll
 * position from the other side. onAttach rejects any host that does not implement the listener.
 */
package com.valdano.flavorFrame.Views.gallery_stickers.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.flavorFrame.R;
import com.valdano.flavorFrame.Utils.ImagesMediaStore;
import com.valdano.flavorFrame.Views.gallery_stickers.Adapters.GalleryListViewerAdapter;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ListViewerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListViewerFragment extends Fragment {

    // the fragment initialization parameters
    private static final String PATH_GALLERY = "path_gallery";
    private String path_gallery;


    private List<String> file_list = null;
    private RecyclerView recyclelist = null;
    /**
     * The adapter and layout manager stay null when no images are found, and updateViewer checks
     * for that before using them.
     */
    private GalleryListViewerAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;


    public ListViewerFragment() {
        // Required empty public constructor
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param path_gallery Parameter 1.
     * @return A new instance of fragment ListViewerFragment.
     */
    public static ListViewerFragment newInstance(String path_gallery) {
        // The path goes into the arguments Bundle so it is restored when the system recreates the
        // fragment, which constructor parameters would not be.
        ListViewerFragment fragment = new ListViewerFragment();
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

        View view = inflater.inflate(R.layout.fragment_list_viewer, container, false);

        return view;
    }

    private GestureDetectorCompat gestureDetector;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        recyclelist = view.findViewById(R.id.recycler_list_viewer);

        // getUris returns null both on failure and when there are no images. In either case the
        // whole setup is skipped and the strip stays empty.
        List<Uri> uris = ImagesMediaStore.getUris();


        if (uris != null) {
            // This queries MediaStore a second time and resolves each URI to a path, keeping the
            // same order as the URIs.
            file_list = ImagesMediaStore.getMediaFilesAsString();
            adapter = new GalleryListViewerAdapter(file_list);
            recyclelist.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager.scrollToPosition(0);
            recyclelist.setLayoutManager(layoutManager);

            // Tells the host to show the first image, so the viewer starts in step with the list.
            mListener.onFragmentInteraction(0);

            this.gestureDetector = new GestureDetectorCompat(this.getContext(), new RecyclerViewDemoOnGestureListener());
            recyclelist.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ListViewerFragment.this.gestureDetector.onTouchEvent(e);
                    // Every touch is fed to the detector, but returning false never claims the
                    // gesture from the RecyclerView, so scrolling keeps working.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }

    }

    /**
     * onSingleTapConfirmed fires only after the detector has ruled out a double tap.
     */
    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            View view = ListViewerFragment.this.recyclelist.findChildViewUnder(e.getX(),
                    e.getY());
            int position = ListViewerFragment.this.recyclelist
                    .getChildAdapterPosition(view);

            // A negative position, such as NO_POSITION when no bound item is under the tap, is
            // ignored.
            if (position >= 0) {
                // select the tapped item and show it in the viewer
                mListener.onFragmentInteraction(position);
                adapter.selected_item = position;
                adapter.notifyDataSetChanged();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as the listener. A host without the interface fails at attach time
        // rather than at the first tap.
        if (context instanceof ListViewerFragment.OnFragmentInteractionListener) {
            mListener = (ListViewerFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnViewerFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Called by the host when the viewer changes. For example, selected_item 3 highlights item 3
     * and scrolls until it is visible. Nothing happens before the strip has been set up.
     */
    public void updateViewer(int selected_item) {
        if (layoutManager != null) {
            adapter.selected_item = selected_item;
            layoutManager.scrollToPosition(selected_item);
            adapter.notifyDataSetChanged();
        }
        return;
    }
}
