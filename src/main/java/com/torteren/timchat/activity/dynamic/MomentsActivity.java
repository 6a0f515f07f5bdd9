package com.torteren.timchat.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.fragment.DiscoveryFragment;

/**
 * 动态列表，需要uid参数
 */
public class MomentsActivity extends BaseActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MomentsActivity.class);
        intent.putExtra("extra_user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initData() {
    }

    /**
     * A non-empty user id is required. Without one the activity closes before any fragment is
     * added. A recreated activity keeps the fragment restored from its saved state.
     */
    @Override
    public void initView() {
        String userId = getIntent().getStringExtra("extra_user_id");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        DiscoveryFragment fragment = DiscoveryFragment.newInstance(userId);
        // The add goes ahead even after state is saved, but it may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int statusBarType() {
        return 0;
    }

}
