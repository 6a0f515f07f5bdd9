package app.common.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Small view helpers for adapters.
 */
public class ViewHelper {

    /** Inflates a row layout for this parent, not yet attached to it. */
    public static View inflate(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
