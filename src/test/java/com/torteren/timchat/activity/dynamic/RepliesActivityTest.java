/*
 * Tests the replies screen of one comment against the backend. Another user publishes a moment,
 * comments on it and posts twelve replies; then the signed-in user opens the moment, taps the
 * comment's reply count and goes through paging, sending and liking. comment reads the moment's
 * first comment from the server, so the counts asserted come from the backend rather than from the
 * screen.
 */
package com.torteren.timchat.activity.dynamic;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A comment's replies: paging, sending a reply (a blank one is not sent), liking the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class RepliesActivityTest {

    private static JsonObject comment(int momentId) throws Exception {
        return MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/getDongtaiPingLun",
                "dongtaiId", String.valueOf(momentId)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void repliesPageSendAndLike() throws Exception {
        MomentsFixture.signIn();
        String other = MomentsFixture.otherUser();
        int id = MomentsFixture.publish(other, "Ask me anything", 0);
        MomentsFixture.call(other, "/appdongtai/UpdateDongTaiPingLun", "dongtaiId", String.valueOf(id), "neirong", "Question?");
        String commentId = comment(id).get("id").getAsString();
        // Twelve replies make two pages: ten on the first, and two more after one load-more.
        for (int i = 0; i < 12; i++) {
            MomentsFixture.call(other, "/appdongtai/pingLunHuiFu", "pinglunid", commentId, "message", "r" + i);
        }
        DynamicDetailsActivity detail = DynamicDetailsActivityTest.open(id);
        // The moment has exactly one comment, so there is one row.
        Screens.waitFor(() -> detail.recy_gectcomm_view.getChildCount() == 1);
        Screens.tap(detail.recy_gectcomm_view.getChildAt(0).findViewById(R.id.commt_size));
        RepliesActivity replies = Screens.next();
        Screens.waitFor(() -> replies.mComments.size() == 10);
        replies.mRefreshLayout.autoLoadMore();
        // Also waits for the refresh layout to return to None before the next steps.
        Screens.waitFor(() -> replies.mComments.size() == 12 && replies.mRefreshLayout.getState() == RefreshState.None);

        // Whitespace only counts as blank: a toast shows, and the server's reply count stays at
        // 12.
        replies.mEtComment.setText("   ");
        Screens.tap(replies.findViewById(R.id.reply_tv_send));
        assertEquals(replies.getString(R.string.input_hint_reply), Screens.latestToast());
        assertEquals(12, comment(id).get("huifunum").getAsInt());

        replies.mEtComment.setText("Answer");
        // Scrolled to the end, so the check below shows the list was rebuilt from the first page.
        replies.mRecyclerView.scrollToPosition(11);
        Screens.tap(replies.findViewById(R.id.reply_tv_send));
        Screens.waitFor(() -> replies.mEtComment.getText().length() == 0 && !Screens.dialogShown());
        Screens.waitFor(() -> !replies.mRecyclerView.isAnimating());
        // r11, the last reply, is gone from the screen after sending, since the list holds only
        // the first page again.
        assertFalse(Screens.texts(replies.mRecyclerView).contains("r11"));
        // The server counts the new reply: 12 + 1 = 13.
        assertEquals(13, comment(id).get("huifunum").getAsInt());
        // the first page again, once
        assertEquals(10, replies.mComments.size());
        Screens.waitFor(() -> replies.mRefreshLayout.getState() == RefreshState.None);
        // A load-more after the reset now reaches all 13 replies.
        replies.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> replies.mComments.size() == 13);

        // Pressed before the click, as a touch would be.
        replies.mHeaderViewHolder.mCbLike.setPressed(true);
        replies.mHeaderViewHolder.mCbLike.performClick();
        // The like is checked three ways: the model's liked flag, the button's count text and the
        // server's dianzannum.
        Screens.waitFor(() -> replies.mComment.getLiked() == 1);
        assertEquals("1", replies.mHeaderViewHolder.mCbLike.getText().toString());
        assertEquals(1, comment(id).get("dianzannum").getAsInt());
    }
}
