package com.Alvarix.iraqJob.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A page laid over the list; its listener is the activity it is attached to.
 */
abstract class PageFragment<L> extends Fragment {
    L mListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (L) context;
    }
}
