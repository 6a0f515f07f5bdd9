/*
 * ViewHolder that caches findViewById results by id in a SparseArray; every typed getter and
 * setter goes through getView. The same cache is also set as itemView's tag.
 */
package com.torteren.timchat.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    public View rootView;
    /**
     * A lookup that found nothing stores null, so that id is searched again on the next call.
     */
    public SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;


        // Overwrites any tag already on itemView.
        itemView.setTag(views);

    }

    /**
     * Unchecked cast: asking for the wrong type throws ClassCastException where the result is
     * used.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public Button getButton(int id) {
        return (Button) getView(id);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setImageBitmap(int id, Bitmap bitmap) {
        getImageView(id).setImageBitmap(bitmap);
    }

    public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }


    public void setVisible(int id, boolean isVisible) {
        // false gives GONE, so the view also gives up its layout space.
        getView(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(int id, boolean isChecked) {
        // Views that are neither CheckBox nor RadioButton are left unchanged.
        if (getView(id) instanceof CheckBox) {
            ((CheckBox) getView(id)).setChecked(isChecked);
        } else if (getView(id) instanceof RadioButton) {
            ((RadioButton) getView(id)).setChecked(isChecked);
        }
    }
}
