/*
 * Entry screen for finding a contact. A radio group picks whether to search for friends or groups,
 * tapping the search field opens SearchActivity with that choice, and the scan row opens the QR
 * scanner. initView() sets the radio selection and searchType from the isGroup extra, and a
 * listener keeps searchType in step with later changes. When the scanner returns,
 * onActivityResult() turns the decoded user or group into a ContactItemBean and opens its profile.
 */
package com.torteren.timchat.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseAppLication;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/*添加界面*/
public class LookupActivity extends BaseActivity {
    @BindView(R.id.radioGroup_add_more)
    public RadioGroup radioGroupAddMore;
    @BindView(R.id.et_add_more)
    public TextView etAddMore;
    @BindView(R.id.icon_scan)
    public ImageView iconScan;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.rl_scan)
    public RelativeLayout rlScan;
    // 1: search friends, 2: search groups
    public int searchType;

    public static void start(Context context, boolean isGroup) {
        // The Intent is built from the application instance rather than the caller. NEW_TASK lets
        // it start even when the given context is not an Activity.
        Intent intent = new Intent(BaseAppLication.instance, LookupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_more;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        boolean isGroup = getIntent().getBooleanExtra("isGroup", false);
        // Both the checked button and searchType are set from the same flag here. The listener is
        // attached afterwards, so this first check does not pass through it.
        radioGroupAddMore.check(isGroup ? R.id.rb_find_group : R.id.rb_find_friend);
        searchType = isGroup ? 2 : 1;
        radioGroupAddMore.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_find_friend:
                    searchType = 1;
                    break;
                case R.id.rb_find_group:
                    searchType = 2;
                    break;

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MyCaptureActivity.REQ_CODE_DECODE_RESULT) {

            // The scanner puts the object it found under EXTRA_CODED_RESULT. A scan that returns
            // no data, or returns anything other than a user or group info object, is ignored.
            if (data != null && data.getExtras() != null) {
                Parcelable item = data.getExtras().getParcelable(MyCaptureActivity.EXTRA_CODED_RESULT);
                final ContactItemBean contact;

                if (item instanceof LocalUserInfo) {
                    contact = LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
                } else if (item instanceof LocalGroupInfo) {
                    contact = LocalizeHelper.convertGroupInfo((LocalGroupInfo) item);
                } else {
                    return;
                }

                FriendProfileActivity.start(this, contact, 4);
            }
        }
    }

    @OnClick({R.id.iv_add_more, R.id.et_add_more, R.id.rl_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_more:
                // This close icon has no bound field; it only finishes the screen.
                finish();
                break;
            case R.id.et_add_more:
                // Passes 0 and the current searchType to SearchActivity, so the search matches
                // whichever radio button is checked at the moment of the tap.
                SearchActivity.start(this, 0, searchType);
                break;
            case R.id.rl_scan:
                MyCaptureActivity.startCapture(this);
                break;
        }
    }
}
