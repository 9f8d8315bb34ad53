/*
 * Shows the call-us string in the shared single-text layout; it has no buttons and keeps no state.
 */
package com.Alvarix.iraqJob.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Alvarix.iraqJob.R;

/**
 * How to reach the app's makers.
 */
public class callUsfragment extends PageFragment<callUsfragment.OnFragmentInteractionListener> {
    public static callUsfragment newInstance(String param1, String param2) {
        return new callUsfragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same fragment_text layout serves the publisher page; only the string set here
        // differs.
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.call_us_text);
        return view;
    }

    /**
     * The attached activity must implement this, since PageFragment casts the context to it on
     * attach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
