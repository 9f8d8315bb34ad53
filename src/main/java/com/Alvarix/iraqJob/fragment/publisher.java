/*
 * Shows the publisher string in the shared single-text layout, with no buttons or state.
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
 * The publisher of the news.
 */
public class publisher extends PageFragment<publisher.OnFragmentInteractionListener> {
    public static publisher newInstance(String param1, String param2) {
        return new publisher();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_text is also used by the call-us page; only the string resource set here tells
        // them apart.
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.publisher_text);
        return view;
    }

    /**
     * Implemented by the host activity, which PageFragment casts its context to on attach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
