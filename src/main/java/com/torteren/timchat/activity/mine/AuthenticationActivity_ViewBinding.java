/*
 * Finds the four views of AuthenticationActivity by id, assigns them to its fields, and clears
 * them again on unbind. It attaches no click listeners, so the activity handles any input itself.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class AuthenticationActivity_ViewBinding implements Unbinder {
    public AuthenticationActivity target;

    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
        // The one-argument form searches the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class. The
        // quoted text names the field in that error.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.authentic_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.authentic_et_name, "field 'mEtName'", EditText.class);
        target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.authentic_et_id_number, "field 'mEtIdNumber'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.authentic_et_phone, "field 'mEtPhone'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthenticationActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mEtName = null;
        target.mEtIdNumber = null;
        target.mEtPhone = null;
    }
}
