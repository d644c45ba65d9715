/*
 * Plain stand-in for the maker's ad view fragment (an ad service, not rebuilt here): it only
 * shows the url that it is given.
 */
package com.module.palmeralabs.plutil.PLAdView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class PLAdViewFragment extends Fragment {

    private static final String URL = "url";

    public static PLAdViewFragment newInstance(String url) {
        PLAdViewFragment fragment = new PLAdViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(requireArguments().getString(URL));
        return view;
    }
}
