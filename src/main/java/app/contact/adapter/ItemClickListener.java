/*
 * T is the item type of the list whose rows report taps.
 */
package app.contact.adapter;

import android.view.View;

/**
 * Told which view of a row was tapped, the row's item and its position.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
