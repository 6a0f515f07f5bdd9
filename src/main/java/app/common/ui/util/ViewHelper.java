package app.common.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * View helpers for adapters.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Inflates a row layout for this parent without attaching it. */
    public static View inflate(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
