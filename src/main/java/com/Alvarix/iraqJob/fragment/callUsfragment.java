package com.Alvarix.iraqJob.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.Alvarix.iraqJob.R;

/**
 * How to reach the app's makers.
 */
public class callUsfragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    public static callUsfragment newInstance(String param1, String param2) {
        return new callUsfragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.call_us_text);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
