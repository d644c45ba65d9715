package com.valdano.flavorFrame.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valdano.flavorFrame.R;

import valdano.modulemenu.FabMenu;

/**
 * Intro shown in the start screen's container: the app's name and a Start button that opens the
 * frame editor in its place.
 */
public class IntroWindow extends Fragment {

    // Set by MenuActivity before the fragment is attached.
    public static FabMenu fab_menu = null;

    public static IntroWindow newInstance() {
        return new IntroWindow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        view.findViewById(R.id.intro_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_editor();
            }
        });
        return view;
    }

    private void start_editor() {
        // The intro is replaced rather than stacked, so the transaction has no back-stack entry
        // and Back does not return to this screen.
        getParentFragmentManager().beginTransaction().replace(R.id.am_container, new MainWindow()).commit();
        // The menu button is shown only once the editor opens.
        requireActivity().findViewById(R.id.fab_menu).setVisibility(View.VISIBLE);
        // fab_menu must be set by this point. An expanded menu is collapsed so the editor opens
        // with the menu closed.
        if (fab_menu.isExpanded()) {
            fab_menu.collapseFab();
        }
    }
}
