/*
 * A vertical LinearLayout holding a title bar above a ContactListView, both built in code.
 * initDefault sets the title texts and starts loading the contacts tab's rows; calling it again
 * reloads them.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * The contacts tab: a title bar with an "add" action over the contact list.
 */
public class ContactLayout extends LinearLayout {

    public final TitleBarLayout mTitleBar;
    public final ContactListView mContactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContactListView = new ContactListView(context);
        // MATCH_PARENT height under a WRAP_CONTENT title bar, so the list takes the remaining
        // height.
        addView(mContactListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the title bar and (re)loads the list. */
    public void initDefault() {
        mTitleBar.setTitle(R.string.contacts_title);
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        // Only the text is set; this class attaches no click handler to it.
        mTitleBar.setTitle(getContext().getString(R.string.contacts_add), ITitleBarLayout.POSITION.RIGHT);
        // The head rows appear at once; friends follow when the service replies.
        mContactListView.loadDataSource(ContactListView.DATA_TYPE_CONTACT);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }
}
