/*
 * Lists a group's members apart from the current user and returns the tapped one to the caller.
 * startForResult puts the GroupInfo into the intent. onCreate builds the list, then asks
 * GroupRepository for the full group info and fills two parallel lists in its success callback. A
 * tap reads both lists at the same index, sets RESULT_OK with the member's id and shown name, and
 * finishes. The back button finishes with no result.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group member to mention ("@") in a group chat: the members other than me; the one
 * tapped goes back to the chat (request 33) as "user_id_select" (IM id) and "user_namecard_select"
 * (name card, else nickname).
 */
public class StartGroupMemberSelectActivity extends TXBaseActivity {

    /**
     * The caller's onActivityResult matches this code to know the result came from here.
     */
    public static final int REQUEST_CODE = 33;

    /**
     * mMembers and mNames are filled together, so index i in one always belongs with index i in
     * the other; the adapter shows mNames directly.
     */
    public final List<ContactItemBean> mMembers = new ArrayList<>();
    public final List<String> mNames = new ArrayList<>();
    public ArrayAdapter<String> mAdapter;

    public static void startForResult(Activity activity, GroupInfo info) {
        Intent intent = new Intent(activity, StartGroupMemberSelectActivity.class);
        intent.putExtra("groupInfo", info);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_member_select);
        TitleBarLayout titleBar = findViewById(R.id.group_member_select_title_bar);
        titleBar.setTitle(R.string.group_select_member_to_at);
        titleBar.setOnLeftClickListener(v -> finish());
        ListView list = findViewById(R.id.group_member_select_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ContactItemBean member = mMembers.get(position);
            Intent result = new Intent();
            result.putExtra("user_id_select", member.getId());
            // The name sent back is the one shown in the row: the remark when set, else the
            // nickname.
            result.putExtra("user_namecard_select", mNames.get(position));
            setResult(RESULT_OK, result);
            finish();
        });
        // Without the extra set by startForResult this is null, and info.getId() throws.
        GroupInfo info = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        GroupRepository.instance().loadGroupFullInfo(info.getId(), new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                ToastUtil.toastShortMessage(R.string.loading_failed);
            }

            @Override
            public void onSuccess(GroupInfo group) {
                ContactItemBean self = group.getSelfInfo();
                for (ContactItemBean m : group.getMemberInfos()) {
                    // If the self info is missing, no one is skipped and every member is listed.
                    if (self == null || !TextUtils.equals(self.getId(), m.getId())) {
                        mMembers.add(m);
                        mNames.add(TextUtils.isEmpty(m.getRemark()) ? m.getNickname() : m.getRemark());
                    }
                }
                // The adapter holds mNames itself, so it must be told that the list grew.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
