/*
 * Abstract base fragment that inflates getLayoutId(), binds it with ButterKnife, then calls
 * initView and initData. Lifecycle and visibility events are forwarded to a FragmentDelegate,
 * which reports back through the Host methods. onUserVisibleChanged turns those reports into
 * tryLazyLoad. The isPrepared flag is set in onViewCreated and cleared by the first lazy load, so
 * the lazy initView runs at most once per prepared view. initView is also called directly from
 * onCreateView, so a subclass may see it twice. The class also provides a loading dialog that is
 * created on first use, EventBus unregistration on destroy, and static fade helpers.
 */
package com.torteren.timchat.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;

import app.fragment.FragmentDelegate;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

/**
 *<pre>
 *     desc   : 基础的 Fragment，增加懒加载功能，生命周期回调，按键拦截，不可见回调
 *</pre>
 */
public abstract class BaseFragment extends Fragment implements FragmentDelegate.Host {

    /**
     * Simple class name cut to at most 22 characters, e.g. "ConversationListFragment" becomes
     * "ConversationListFragme".
     */
    public final String tag = StringsKt.take(getClass().getSimpleName(), 22);

    /**
     * The fragment is passed to the delegate both as the fragment and as its Host; the delegate is
     * built during construction, before any lifecycle callback.
     */
    public FragmentDelegate lazyLoader = new FragmentDelegate(this, this);
    public Unbinder unbinder;
    public LoadingUtils loadingUtils;
    /**
     * True from onViewCreated until the first successful tryLazyLoad.
     */
    public boolean isPrepared;

    @Override
    public boolean isVisibleToUser() {
        return lazyLoader.isVisibleToUser();
    }

    @Override
    public void setWaitingShow(boolean visible) {
        lazyLoader.setWaitingShow(visible);
    }

    @Override
    public boolean isWaitingShow() {
        return lazyLoader.isWaitingShow();
    }

    /**
     * Lets the delegate reach Fragment's own setUserVisibleHint without going through this class's
     * override, which would forward straight back to the delegate.
     */
    @Override
    public void superSetUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
    }

    /**
     * 可见性变化回调，可见时尝试懒加载，子类可重写处理
     */
    @Override
    public void onUserVisibleChanged(boolean isUserVisible, boolean isFromVisibleChange) {
        if (isUserVisible) {
            tryLazyLoad(isFromVisibleChange);
        }
    }

    /**
     * Needs both visibility and a prepared view. isPrepared is cleared before initView, so later
     * visibility changes do not run the load again until a new view is created.
     */
    public void tryLazyLoad(boolean isFromVisibleChange) {
        if (!isVisibleToUser() || !isPrepared) {
            return;
        }
        isPrepared = false;
        initView();
    }

    public void hideLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoadingDialog();
        }
    }

    public void initView() {
    }

    /** Whether the fragment's view exists (between onCreateView and onDestroyView). */
    public boolean isViewCreated() {
        return getView() != null;
    }

    /**
     * True if the fragment is detached, has no activity, or its activity is finishing; callers can
     * use it to skip UI work after teardown.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return isDetached() || activity == null || activity.isFinishing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);
        lazyLoader.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), null);
        // Binding comes before initView and initData so subclasses see their bound fields
        // populated.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if a subclass registered with EventBus; fragments that never registered
        // are left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set in onCreateView, so it exists whenever a view was created.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        lazyLoader.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoader.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready and tries at once, which covers a fragment that is already visible
        // when its view is created.
        isPrepared = true;
        tryLazyLoad(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoader.setUserVisibleHint(isVisibleToUser);
    }

    public void showLoading() {
        // The dialog helper is made once, with the activity current at the first call, and reused
        // afterwards.
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }
        loadingUtils.showLoadingDialog();
    }

    public void showLoading(String title) {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }
        loadingUtils.setTitle(title);
        loadingUtils.showLoadingDialog();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Does nothing unless the view is visible. Otherwise it disables the view, starts a 400 ms
     * fade-out and sets the view to GONE right away.
     */
    public static void hideWithFade(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * setEnabled(true) runs even when animateAlpha returns early because the view is already
     * visible.
     */
    public static void showWithFade(View view) {
        animateAlpha(view, 0f, 1f, 400);
        view.setEnabled(true);
    }

    /**
     * Only acts on a view that is not VISIBLE: it makes the view visible and then animates alpha
     * from `from` to `to` over `duration` ms.
     */
    public static void animateAlpha(View view, float from, float to, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

}
