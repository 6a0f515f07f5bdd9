/*
 * Gives fragments a lazily created loading dialog and a check of whether the hosting activity is
 * going away.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;

/**
 * Base of the kit's fragments: a loading dialog, and whether the fragment's activity is going.
 */
public class BaseFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();

    public LoadingUtils loadingUtils;

    /**
     * The dialog is built on the first show with whatever getActivity returns at that moment, and
     * the same instance is reused afterwards.
     */
    public void showLoading() {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }
        loadingUtils.showLoadingDialog();
    }

    /**
     * Calling this before any showLoading does nothing.
     */
    public void hideLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoadingDialog();
        }
    }

    /**
     * Check this before touching views from asynchronous callbacks.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return isDetached() || activity == null || activity.isFinishing();
    }
}
