/*
 * Shows a single-choice list dialog. show turns each item into a label through labelProvider, and
 * a tap reports only the position, which is the index in the list given to setData. Setters return
 * the picker, so calls chain before show.
 */
package app.ui.widget.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items by their labels and reports the position the user picks.
 */
public class SinglePicker<T> {

    public interface LabelProvider<T> {
        String getLabel(T item);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Activity activity;
    private String title;
    private List<T> data = new ArrayList<>();
    /**
     * The default label is String.valueOf: the item's toString, or "null" for a null item.
     */
    private LabelProvider<T> labelProvider = String::valueOf;
    private OnSelectListener listener;

    public SinglePicker(Activity activity) {
        this.activity = activity;
    }

    public SinglePicker<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Sets the items; the picker takes their type. */
    @SuppressWarnings("unchecked")
    public <R> SinglePicker<R> setData(List<R> data) {
        // Returns this same picker under the new type; a label provider set before stays in place
        // and is applied to the new items.
        SinglePicker<R> picker = (SinglePicker<R>) this;
        picker.data = data == null ? new ArrayList<>() : data;
        return picker;
    }

    public SinglePicker<T> setLabelProvider(LabelProvider<T> labelProvider) {
        this.labelProvider = labelProvider;
        return this;
    }

    public SinglePicker<T> setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelProvider.getLabel(data.get(i));
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels, (dialog, which) -> {
                    if (listener != null) {
                        // Example: with items a, b and c, tapping c reports 2.
                        listener.onSelect(which);
                    }
                })
                .show();
    }
}
