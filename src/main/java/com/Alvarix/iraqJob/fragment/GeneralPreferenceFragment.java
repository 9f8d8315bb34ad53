/*
 * Builds the settings screen from the preferences XML and, while it is resumed, listens to the
 * shared preferences it writes to. A theme change recreates the host activity so it starts again
 * in the new theme. A text-size change goes to the host through changeTextSize, because article
 * rows read that size only when their adapter is built. The host must implement
 * OnFragmentInteractionListener, as onAttach casts it.
 */
package com.Alvarix.iraqJob.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;

import com.Alvarix.iraqJob.R;

/**
 * Settings kept in the default shared preferences: the theme, whose change recreates the activity
 * in it, and the list's text size, whose change is handed to changeTextSize.
 */
public class GeneralPreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private OnFragmentInteractionListener mListener;

    public static GeneralPreferenceFragment newInstance(String param1, String param2) {
        return new GeneralPreferenceFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails with ClassCastException when the attached activity does not implement the
        // interface.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // laid over the list, so the page takes the theme's opaque background
        TypedValue background = new TypedValue();
        requireContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // With resolveRefs true the attribute is resolved to its final color, so data holds the
        // color integer.
        view.setBackgroundColor(background.data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so only changes made while this page is
        // in front reach it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getString(R.string.preference_theme_key))) {
            requireActivity().recreate();
        } else if (key.equals(getString(R.string.preference_text_size_key))) {
            mListener.changeTextSize();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void changeTextSize();
    }
}
