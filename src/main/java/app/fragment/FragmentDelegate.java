/*
 * Works out a fragment's visibility from two signals: the lifecycle calls and the user-visible
 * hint, which the fragment forwards here. A hint change while resumed takes effect at once;
 * otherwise it is stored as waiting. The host hears only real changes, with a flag that tells hint
 * changes from lifecycle ones.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Tracks whether a fragment is visible to the user, from its resume and pause and from its
 * user-visible hint, and tells the host each time that changes.
 */
public class FragmentDelegate {

    public interface Host {
        boolean isVisibleToUser();

        void setWaitingShow(boolean visible);

        boolean isWaitingShow();

        void superSetUserVisibleHint(boolean isVisible);

        void onUserVisibleChanged(boolean isUserVisible, boolean isFromVisibleChange);
    }

    private final Fragment mFragment;
    private final Host mHost;
    private boolean mVisibleToUser;
    private boolean mWaitingShow;

    public FragmentDelegate(Fragment fragment, Host host) {
        mFragment = fragment;
        mHost = host;
    }

    public boolean isVisibleToUser() {
        return mVisibleToUser;
    }

    public void setWaitingShow(boolean waitingShow) {
        mWaitingShow = waitingShow;
    }

    public boolean isWaitingShow() {
        return mWaitingShow;
    }

    public void onActivityCreated() {
        // A hint given before the fragment was attached waits until it resumes.
        mWaitingShow = mFragment.getUserVisibleHint();
    }

    public void onResume() {
        // A resume with the hint false leaves the state unchanged.
        if (mFragment.getUserVisibleHint()) {
            mWaitingShow = false;
            changeVisibility(true, false);
        }
    }

    public void onPause() {
        changeVisibility(false, false);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment.isResumed()) {
            changeVisibility(isVisibleToUser, true);
        } else {
            mWaitingShow = isVisibleToUser;
        }
    }

    private void changeVisibility(boolean visible, boolean isFromVisibleChange) {
        // A call with the current value is dropped. Example: hint true while resumed fires (true,
        // true), and a later onResume fires nothing.
        if (mVisibleToUser != visible) {
            mVisibleToUser = visible;
            mHost.onUserVisibleChanged(visible, isFromVisibleChange);
        }
    }
}
