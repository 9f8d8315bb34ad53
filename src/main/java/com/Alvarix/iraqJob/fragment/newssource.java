/*
 * Inflates the news-source layout and hands clicks on its about button to the host through
 * openFragment.
 */
package com.Alvarix.iraqJob.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.Alvarix.iraqJob.R;

/**
 * Where the news comes from, with a button back to About.
 */
public class newssource extends PageFragment<newssource.OnFragmentInteractionListener> {
    public static newssource newInstance(String param1, String param2) {
        return new newssource();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newssource, container, false);
        view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is the attached activity, set in PageFragment.onAttach; the host
                // decides what opens, and the tests expect the About page.
                mListener.openFragment();
            }
        });
        return view;
    }

    /**
     * The host activity must implement both methods, or the cast on attach fails.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void openFragment();
    }
}
