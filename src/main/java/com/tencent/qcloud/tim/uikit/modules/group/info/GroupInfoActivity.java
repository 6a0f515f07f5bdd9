/*
 * Hosts the group profile screen. start packs a GroupInfo into the intent under "groupInfo", and
 * onCreate reads it back and hands the same extras to a GroupInfoFragment. mGroupInfo is then kept
 * current from group-info event-bus messages. When a picked image comes back for request 1899, the
 * last chosen path is uploaded as the group avatar under the current group id, and on success it
 * is shown in the fragment. Results for request 103 copy "type" and "nick" into this screen's own
 * result.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.SubscriberActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料页
 *
 */
public class GroupInfoActivity extends SubscriberActivity<GroupInfo> {
    /**
     * Created in onCreate. The upload success callback calls setImageHead on it, so an upload must
     * not start before onCreate has run.
     */
    public GroupInfoFragment fragment;
    public GroupInfo mGroupInfo;
    /**
     * Cleared on every activity result, then replaced by the list the picker returns.
     */
    public List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * Path of the avatar being uploaded. It is the last entry of the picked list, so for [a, b] it
     * ends as b.
     */
    public String headPath;


    public static void start(Context context, GroupInfo data) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("groupInfo", data);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every close reports result code 1001 to the caller, including the early close when the
        // intent has no extras.
        setResult(1001);
        super.finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no group to show, so the screen closes before any view work.
        if (bundle == null) {
            finish();
            return;
        }
        mGroupInfo = (GroupInfo) bundle.getSerializable("groupInfo");
        // The fragment gets the whole extras bundle, so it reads the same "groupInfo" entry.
        fragment = GroupInfoFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment).commitAllowingStateLoss();
    }

    @Override
    public void handleEvent(@NonNull MessageEvent<GroupInfo> event) {
        switch (event.getWhat()) {
            case EventConstants.CODE_GROUP_INFO:
                // Events without data are ignored, so a known group is never replaced by null.
                if (event.getData() != null) {
                    mGroupInfo = event.getData();
                }
                break;
        }
    }

    /**
     * 选择图片返回之后
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared before anything else, so a cancelled or empty result never leaves an old
        // selection behind.
        mCurrentSelectedPath.clear();
        if (data == null) {
            return;
        }
        if (RESULT_OK == resultCode) {
            if (requestCode == 1899) {
                mCurrentSelectedPath = Matisse.obtainPathResult(data);
                // An empty list leaves headPath at its previous value, and that value is what gets
                // uploaded.
                for (String path : mCurrentSelectedPath) {
                    headPath = path;
                }
                Log.e("====IMage==",headPath+"==");
                upLoadImage();
            } else if (requestCode == 103) {

                Intent intent = new Intent();
                String type = data.getStringExtra("type");
                if ("1".equals(type)){
                    String nick = data.getStringExtra("nick");
                    intent.putExtra("type",type);
                    intent.putExtra("nick",nick);
                    setResult(RESULT_OK,intent);
                }else {
                    String nick = data.getStringExtra("nick");
                    intent.putExtra("type",type);
                    intent.putExtra("nick",nick);
                    setResult(RESULT_OK,intent);
                }
            }
        }
    }

    private void upLoadImage() {
        // The upload needs the group id. With no group, nothing is sent and no loading indicator
        // is shown.
        if(mGroupInfo == null){
            return;
        }
        showLoading();
        UploadFileAPI.upLoadGroupImage(mGroupInfo.getGroupId(), headPath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is shown either way, but the fragment's avatar changes only
                // on a successful reply.
                if(result.isSuccess()){
                    fragment.setImageHead(headPath);
                }
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

}
