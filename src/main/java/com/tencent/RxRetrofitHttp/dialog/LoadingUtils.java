/*
 * Wraps one lazily created ProgressDialog for a context. setTitle, show and dismiss may be called
 * in any order; a title set before the first show is applied when the dialog is built.
 */
package com.tencent.RxRetrofitHttp.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog with an optional message. The dialog is created on the first show and reused.
 */
public class LoadingUtils {

    private final Context mContext;
    private ProgressDialog mDialog;
    private CharSequence mTitle;

    public LoadingUtils(Context context) {
        mContext = context;
    }

    /**
     * The message shown next to the spinner, from now on.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        // Before the first show there is no dialog yet; mTitle keeps the text for
        // showLoadingDialog to apply.
        if (mDialog != null) {
            mDialog.setMessage(title);
        }
    }

    public void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            // A touch outside the dialog does not close it, but the dialog stays cancelable by the
            // back key, as a Dialog is by default.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(mTitle);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
