/*
 * Tests a moment's detail screen, opened by DynamicDetailsActivity.start with a UserProfile that
 * carries the moment id in its fans count. open waits until the comment adapter exists and no
 * dialog shows. moment and firstComment then read the backend as the signed-in user, and
 * commentRow waits for rows to be laid out. The like and comment tests publish as another user;
 * the delete test publishes as the signed-in user, who is the author.
 */
package com.torteren.timchat.activity.dynamic;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;

import static com.torteren.timchat.support.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A moment's page: like, comments with paging, comment, reply, comment likes, pictures, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

    static DynamicDetailsActivity open(int momentId) throws Exception {
        UserProfile moment = new UserProfile();
        // The moment id is put in the fans count, the only field set on this profile.
        moment.setFansCount(momentId);
        DynamicDetailsActivity.start(MomentsFixture.main, moment);
        DynamicDetailsActivity activity = Screens.next();
        // Opening counts as done once the comment adapter exists and the loading dialog is gone.
        Screens.waitFor(() -> activity.commentAdapter != null && !Screens.dialogShown());
        return activity;
    }

    /** The moment as the signed-in user reads it on the backend. */
    private static JsonObject moment(int id) throws Exception {
        return MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/getDongtaiDetail",
                "dongtaiId", String.valueOf(id)).getAsJsonObject("data");
    }

    /**
     * Returns the first comment on the first page, with its huiFuList replies and its dianzannum.
     */
    private static JsonObject firstComment(int id) throws Exception {
        return MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/getDongtaiPingLun",
                "dongtaiId", String.valueOf(id)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static View commentRow(DynamicDetailsActivity activity, int position) {
        RecyclerView list = activity.recy_gectcomm_view;
        Screens.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void likeCommentReplyAndLikeAComment() throws Exception {
        MomentsFixture.signIn();
        int id = MomentsFixture.publish(MomentsFixture.otherUser(), "A sunny day", 0);
        DynamicDetailsActivity activity = open(id);
        assertEquals("A sunny day", activity.tv_messageFabu.getText().toString());

        // Like is tapped twice: on, the box is checked with count "1"; off, it clears and the
        // backend's gender for the moment reads 0.
        tap(activity.findViewById(R.id.dynamic_action_like));
        Screens.waitFor(() -> activity.cb_like.isChecked());
        assertEquals("1", activity.cb_like.getText().toString());
        tap(activity.findViewById(R.id.dynamic_action_like));
        Screens.waitFor(() -> !activity.cb_like.isChecked());
        assertEquals(0, moment(id).get("gender").getAsInt());

        tap(activity.findViewById(R.id.dynamic_action_comment));
        activity.edit_commit.setText("Lovely");
        tap(activity.findViewById(R.id.tv_send_commit));
        Screens.waitFor(() -> activity.comments.size() == 1 && !Screens.dialogShown());
        // The comment count label updates apart from the list, so it is waited for separately.
        Screens.waitFor(() -> "1".equals(activity.tv_pinglunNum.getText().toString()));
        View row = commentRow(activity, 0);
        assertEquals("Lovely", ((TextView) row.findViewById(R.id.comm_count)).getText().toString());

        // Tapping a comment's text makes the next send a reply to that comment. The reply raises
        // its getReplyCount, and the list stays at one comment.
        tap(row.findViewById(R.id.comm_count));
        activity.edit_commit.setText("Thanks");
        tap(activity.findViewById(R.id.tv_send_commit));
        Screens.waitFor(() -> activity.comments.size() == 1 && activity.comments.get(0).getReplyCount() == 1);
        assertEquals("Thanks", firstComment(id).getAsJsonArray("huiFuList").get(0).getAsJsonObject()
                .get("pinglunneirong").getAsString());

        tap(commentRow(activity, 0).findViewById(R.id.ll_pinglunDZ));
        // Liking the comment sets getLiked to 1 and dianzannum to 1, and the reply count stays 1.
        Screens.waitFor(() -> activity.comments.get(0).getLiked() == 1);
        assertEquals(1, firstComment(id).get("dianzannum").getAsInt());
        assertEquals("1", ((TextView) commentRow(activity, 0).findViewById(R.id.tv_pinglunDZNum)).getText().toString());
        assertEquals(1, activity.comments.get(0).getReplyCount());
    }

    @Test
    public void commentsComeByPageAndPicturesOpenTheViewer() throws Exception {
        MomentsFixture.signIn();
        String other = MomentsFixture.otherUser();
        int id = MomentsFixture.publish(other, "Twelve comments", 3);
        // Twelve comments against a page of ten: 10 at first and 12 after one load-more.
        for (int i = 0; i < 12; i++) {
            MomentsFixture.call(other, "/appdongtai/UpdateDongTaiPingLun", "dongtaiId", String.valueOf(id), "neirong", "c" + i);
        }
        DynamicDetailsActivity activity = open(id);
        Screens.waitFor(() -> activity.comments.size() == 10);
        activity.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> activity.comments.size() == 12 && activity.mRefreshLayout.getState() == RefreshState.None);
        // A new comment reloads the first page; the rest can be reached again.
        tap(activity.findViewById(R.id.dynamic_action_comment));
        activity.edit_commit.setText("c12");
        tap(activity.findViewById(R.id.tv_send_commit));
        // The new comment reloads the first page, so the list drops to 10; a load-more then
        // reaches 13, the twelve plus c12.
        Screens.waitFor(() -> activity.comments.size() == 10 && activity.mRefreshLayout.getState() == RefreshState.None);
        activity.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> activity.comments.size() == 13);

        RecyclerView pictures = activity.recy_comm_image;
        Screens.waitFor(() -> pictures.getChildCount() == 3);
        // Tapping the second picture opens a viewer dialog whose ViewPager holds all three
        // pictures and starts at index 1.
        tap(pictures.getChildAt(1).findViewById(R.id.circle_image));
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The pager is the first child of the dialog's content view.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theAuthorDeletesTheMoment() throws Exception {
        MomentsFixture.signIn();
        int id = MomentsFixture.publish(AccountManager.instance().getUserToken(), "Mine", 0);
        DynamicDetailsActivity activity = open(id);
        tap(activity.mTitleBar.getRightIcon());
        // The title bar's right icon opens a popup window, taken here from Robolectric's
        // application shadow as the latest one; it holds the delete item.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewById(R.id.dialog_delete));
        Screens.waitFor(activity::isFinishing);
        // After the delete, the author's own moment list is empty.
        assertTrue(MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/list", "pageNo", "1")
                .getAsJsonObject("data").getAsJsonArray("list").isEmpty());
    }
}
