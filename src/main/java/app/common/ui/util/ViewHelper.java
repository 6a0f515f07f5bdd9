/*
 * Adapter helpers. inflate makes row views sized by their parent, and setItemDecoration leaves
 * exactly one decoration however often it is called.
 */
package app.common.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View helpers for adapters.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Inflates a row layout for this parent without attaching it. */
    public static View inflate(ViewGroup parent, @LayoutRes int layout) {
        // With attachToRoot false, the parent supplies layout params, and the RecyclerView adds
        // the row.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** Replaces the list's decorations with this one; it runs on every bind of a row. */
    public static void setItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        while (recyclerView.getItemDecorationCount() > 0) {
            // Also clears decorations added elsewhere.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(decoration);
    }
}
