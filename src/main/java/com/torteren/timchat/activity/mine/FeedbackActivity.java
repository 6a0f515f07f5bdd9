/*
 * Fetches a list of feedback entries from the server and shows it in a vertical RecyclerView, with
 * a button that opens the customer service screen. initView sets up the title bar and starts the
 * fetch, then creates the list and the adapter. The network callback later replaces the list's
 * contents and tells the adapter to redraw. The activity and the adapter share one list object, so
 * the list is cleared and refilled in place and never replaced.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.adapter.ToggleAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.rl_recycle)
    public RecyclerView rlRecycle;
    /**
     * The adapter is given this same instance in initView. Assigning a new list to the field would
     * leave the adapter showing the old one.
     */
    public List<FeedbackInfo> feedbackList;
    public ToggleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any reply first hides the loading indicator. A success result replaces the list with t.data
     * and notifies the adapter. A refused result toasts the server's message. A network error
     * toasts a generic error and leaves the list as it was.
     */
    private void loadFeedbackList() {
        ConfigAPI.getFeedbackList(new SimpleCallBack<ResultsWrapper<FeedbackInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<FeedbackInfo> t) {
                hideLoading();
                if (t.isSuccess()) {
                    feedbackList.clear();
                    feedbackList.addAll(t.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastLongMessage(t.msg);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_feedback);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        loadFeedbackList();
        feedbackList = new ArrayList<>();
        // The cast holds because the field was assigned an ArrayList on the line above.
        adapter = new ToggleAdapter(this, (ArrayList<FeedbackInfo>) feedbackList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRecycle.setLayoutManager(layoutManager);
        rlRecycle.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key press finishes the screen and consumes the event. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.feedback_btn)
    public void onViewClicked(View view) {
        // This handler is bound only to the feedback button, so the id check passes for its
        // clicks.
        if (view.getId() == R.id.feedback_btn) {
            startActivity(new Intent(this, CustomerServiceActivity.class));
        }
    }
}
