/*
 * Builds five tabs from a RadioGroup and a fragment list that share one index: each tab button's
 * view id is its fragment's position in mFragments, so a check change passes that position
 * straight to switchTo. switchTo hides the current fragment and then shows or first adds the
 * chosen one, all in a single transaction, with mCurrent holding the shown index or -1 before any.
 * Key presses go first to the shown fragment, and activity results go to every added fragment
 * after the scan result is handled.
 */
package com.torteren.timchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.activity.menu.MyCaptureActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseFragment;
import com.torteren.timchat.fragment.ContactsFragment;
import com.torteren.timchat.fragment.MessageFragment;
import com.torteren.timchat.fragment.DiscoveryFragment;
import com.torteren.timchat.fragment.MineFragment;
import com.torteren.timchat.fragment.NavigateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main window: the app's tabs over a bottom bar. Each tab's fragment is added once and then
 * shown or hidden.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    /**
     * Index i belongs to the tab whose view id is i; entries are only appended, from initData.
     */
    public final List<BaseFragment> mFragments = new ArrayList<>();
    public int mCurrent = -1;

    /**
     * Rebuilds the main window, e.g. in a new language.
     */
    public static void restart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task drops every screen of the old task, so the main window comes back
        // alone and built afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // findViewById works here because BaseActivity sets the layout before initData. The order
        // of these calls fixes both the bar order and each tab's index; for example, the contacts
        // tab is index 2.
        addTab(R.string.discovery, NavigateFragment.newInstance());
        addTab(R.string.tab_message, MessageFragment.newInstance());
        addTab(R.string.contacts, ContactsFragment.newInstance());
        addTab(R.string.moments_tab, DiscoveryFragment.newInstance(""));
        addTab(R.string.mine, MineFragment.newInstance());
    }

    @Override
    public void initView() {
        RadioGroup tabs = findViewById(R.id.main_tabs);
        // The listener is set before the first tab is checked, so checking it runs switchTo(0) and
        // adds the first fragment at start.
        tabs.setOnCheckedChangeListener((group, checkedId) -> switchTo(checkedId));
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
    }

    private void addTab(int title, BaseFragment fragment) {
        RadioGroup tabs = findViewById(R.id.main_tabs);
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.main_tab, tabs, false);
        // The id is the list size before the add, which is this fragment's index.
        tab.setId(mFragments.size());
        tab.setText(title);
        tabs.addView(tab);
        mFragments.add(fragment);
    }

    private void switchTo(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mFragments.get(mCurrent));
        }
        Fragment fragment = mFragments.get(index);
        // A fragment is added only on its first visit and shown on later ones, so each tab keeps
        // its views and state while hidden.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // Unlike commit, this does not throw when the activity's state is already saved; the
        // change may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        mCurrent = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fragment that returns true has consumed the key, and the activity's default handling,
        // such as finishing on Back, is skipped.
        if (mCurrent >= 0 && mFragments.get(mCurrent).onKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "+" menu's scan: a user's or a group's code opens its profile, as on LookupActivity.
        if (requestCode == MyCaptureActivity.REQ_CODE_DECODE_RESULT && data != null && data.getExtras() != null) {
            Parcelable item = data.getExtras().getParcelable(MyCaptureActivity.EXTRA_CODED_RESULT);
            if (item instanceof LocalUserInfo) {
                FriendProfileActivity.start(this, LocalizeHelper.convertFriendInfo((LocalUserInfo) item), 4);
            } else if (item instanceof LocalGroupInfo) {
                FriendProfileActivity.start(this, LocalizeHelper.convertGroupInfo((LocalGroupInfo) item), 4);
            }
        }
        // Requests the activity started for a tab come back here, so each tab hears them.
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
