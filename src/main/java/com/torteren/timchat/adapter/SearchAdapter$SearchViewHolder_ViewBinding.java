/*
 * Fills the three view fields of a SearchViewHolder from its row view by id, and sets them back to
 * null on unbind.
 */
package com.torteren.timchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
    public SearchAdapter.SearchViewHolder target;

    @UiThread
    public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the layout, or, for the typed lookups,
        // when the view has another class. The quoted text names the field in that error.
        target.mContentView = Utils.findRequiredView(source, R.id.item_search_content, "field 'mContentView'");
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_search_avatar, "field 'mAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_search_tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.SearchViewHolder target = this.target;
        // Unbinding a second time throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentView = null;
        target.mAvatar = null;
        target.mTvName = null;
    }
}
