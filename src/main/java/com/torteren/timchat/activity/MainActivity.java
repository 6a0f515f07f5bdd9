package com.torteren.timchat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;

/**
 * The main window: the app's tabs over a bottom bar.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }
}
