/*
 * Inflates the About layout and wires its three buttons to the host's openPage, with page numbers
 * 1 to 3 in array order; the host is the listener that PageFragment takes from the attached
 * context.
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
 * About the app, with buttons to the news source (1), call us (2) and publisher (3) pages.
 */
public class AboutFragment extends PageFragment<AboutFragment.OnFragmentInteractionListener> {
    public static AboutFragment newInstance(String param1, String param2) {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        int[] buttons = {R.id.news_source, R.id.call_us, R.id.publisher};
        for (int i = 0; i < buttons.length; i++) {
            // A per-iteration copy is needed because the click listener cannot capture the
            // changing loop index; news_source gives 1, call_us 2 and publisher 3.
            final int page = i + 1;
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.openPage(page);
                }
            });
        }
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void openPage(int page);
    }
}
