/*
 * Drives the group profile and the screens it opens under Robolectric, checking both what the
 * views show and what the backend stores afterwards. Each test signs a peer in on this device,
 * builds a group with GroupFixture, opens its profile, then clicks views and answers dialogs.
 * Results arrive asynchronously, so they are awaited with Screens.waitFor polling toasts, view
 * texts or fields. The helpers confirm, memberList and row act on whatever dialog or list was
 * opened last, so each must come right after the click that opens it. Server state is read back
 * through peers' own requests, so each assertion reflects the backend as well as the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupQrCodeActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryListAdapter;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.ShadowAlbum;
import com.torteren.timchat.support.Started;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torteren.timchat.support.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group's profile, QR card, management and member lists, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileTest {

    /**
     * Presses the positive button of the dialog Robolectric recorded last, so it must follow the
     * click that shows the confirmation; called later, it would confirm some other dialog.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The steps run in a fixed order because later ones look for texts the earlier ones changed:
     * member count, avatar, group name, own nickname, invite, remove, then the inviter toasts.
     */
    @Test
    public void profileShowsTheGroupAndTakesChanges() throws Exception {
        Peer me = Peer.signInHere();
        Peer b = Peer.create();
        Peer c = Peer.create();
        Peer friend = Peer.create();
        me.befriend(friend);
        // me creates the group with b and c, so the header counts three members and the profile
        // offers the owner's entries.
        GroupFixture group = GroupFixture.create(me, b, c);
        GroupInfoActivity profile = group.openProfile();
        android.view.View root = profile.getWindow().getDecorView();
        assertNotNull(find(root, "群成员（3）"));
        assertTrue(find(root, b.phone) != null && find(root, c.phone) != null);

        profile.findViewById(R.id.group_info_avatar).performClick();
        // The avatar click starts a picker for a result; taking its intent here lets the result
        // below be delivered to that same request.
        Intent picker = Started.next();
        File picture = new File(profile.getCacheDir(), "group.jpg");
        // A tiny four-byte file is enough, because the last avatar check expects the face URL to
        // hold exactly this content as a base64 JPEG data URI.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // receiveResult matches the result to the request by this picker intent; a freshly built
        // intent would not reach the profile's avatar handling.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The toast marks that the upload and update have returned, and only then is mGroupInfo
        // read.
        Screens.waitFor(() -> "Group avatar changed".equals(Screens.latestToast()));
        Screens.waitFor(() -> profile.mGroupInfo.getFaceUrl().startsWith("data:image/jpeg;base64,/9j/2Q"));

        profile.findViewById(R.id.group_info_name).performClick();
        // answerDialog types into the latest dialog and confirms it; the label then shows the new
        // name, and the in-memory group info follows.
        GroupFixture.answerDialog("Tea club");
        Screens.waitFor(() -> find(root, "群名称：Tea club") != null);
        assertEquals("Tea club", profile.mGroupInfo.getChatName());

        profile.findViewById(R.id.group_info_name_card).performClick();
        GroupFixture.answerDialog("Host");
        Screens.waitFor(() -> find(root, "我在本群的昵称：Host") != null);

        // The name-card dialog is still the latest one, so it is remembered; the wait below
        // detects the invite dialog replacing it, and pickInDialog therefore cannot act on the
        // stale dialog.
        AlertDialog nameCard = ShadowAlertDialog.getLatestAlertDialog();
        profile.findViewById(R.id.group_info_invite).performClick();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != nameCard);
        GroupFixture.pickInDialog(friend.phone);
        // The friend's row appearing on the profile shows that the invite went through.
        Screens.waitFor(() -> find(root, friend.phone) != null);

        profile.findViewById(R.id.group_info_remove).performClick();
        GroupFixture.pickInDialog(c.phone);
        Screens.waitFor(() -> find(root, c.phone) == null);
        // Removal is checked both on screen and on the server, where c's IM id must be gone from
        // the member list.
        assertFalse(group.members(me).contains(c.imId()));

        android.view.ViewGroup rows = profile.findViewById(R.id.group_info_members);
        // Both the invited friend and the founding member b must toast that me invited them. The
        // toast text is the same for both, so it is reset each round; otherwise the first toast
        // would satisfy the second wait at once.
        for (Peer invited : new Peer[]{friend, b}) { // b was added when the group was made
            ShadowToast.reset();
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Rows are matched when their whole text equals the phone, and every child of the
                // list is cast to TextView.
                if (invited.phone.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                    rows.getChildAt(i).performClick();
                }
            }
            Screens.waitFor(() -> ("由 " + me.phone + " 邀请入群").equals(Screens.latestToast()));
        }
    }

    /**
     * As a plain member, me sees no dissolve entry and quitting removes it on the server. Then, as
     * owner of a second group, dissolving closes the profile.
     */
    @Test
    public void aMemberQuitsAndTheOwnerDissolves() throws Exception {
        Peer me = Peer.signInHere();
        Peer owner = Peer.create();
        GroupFixture joined = GroupFixture.create(owner, me);
        GroupInfoActivity profile = joined.openProfile();
        // find returns null when no view carries the dissolve text, which is how the hidden entry
        // is shown.
        assertNull(find(profile.getWindow().getDecorView(), profile.getString(R.string.group_dissolve)));
        profile.findViewById(R.id.group_info_quit).performClick();
        confirm();
        // The profile closes only after the server call returns, so isFinishing is polled rather
        // than asserted.
        Screens.waitFor(profile::isFinishing);
        // Membership is read with the owner's session, since me has left the group.
        assertFalse(joined.members(owner).contains(me.imId()));

        GroupFixture mine = GroupFixture.create(me, owner);
        profile = mine.openProfile();
        profile.findViewById(R.id.group_info_dissolve).performClick();
        confirm();
        Screens.waitFor(profile::isFinishing);
        // The remaining peer queries the dissolved group, and the test pins the answer code 1102.
        assertEquals(1102, owner.post("/appqun/jianCe", "qunid", mine.id).get("code").getAsInt());
    }

    @Test
    @Config(shadows = ShadowAlbum.class)
    public void qrCardShowsTheGroupAndSavesToTheAlbum() throws Exception {
        Peer me = Peer.signInHere();
        GroupFixture group = GroupFixture.create(me, Peer.create());
        GroupInfoActivity profile = group.openProfile();
        profile.findViewById(R.id.group_info_qr).performClick();
        GroupQrCodeActivity card = Screens.next();
        // The card loads the group asynchronously, so the name is awaited before the ID text is
        // compared with the profile's group code.
        Screens.waitFor(() -> group.name.equals(card.share_qr_code_nickname.getText().toString()));
        String code = profile.fragment.mGroupInfo.getGroupCode();
        assertEquals("ID：" + code, card.tv_share_qr_code_id.getText().toString());
        // The QR image is drawn after loading; a null drawable means it is not ready yet.
        Screens.waitFor(() -> ((ImageView) card.findViewById(R.id.share_qr_code_img)).getDrawable() != null);

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        card.findViewById(R.id.save_to_album_btn).performClick(); // no album folder to write into yet
        // The failure toast is shown and no broadcast is sent, so a failed write is never
        // announced to the gallery.
        assertEquals("保存失败", Screens.latestToast());
        assertTrue(shadowOf(card).getBroadcastIntents().isEmpty());
        // With the folder present the save succeeds. It must leave exactly one .JPEG file, and
        // that file's absolute path must be the one handed to the album insert.
        album.mkdirs();
        card.findViewById(R.id.save_to_album_btn).performClick();
        assertEquals("保存成功", Screens.latestToast());
        String[] saved = album.list((dir, name) -> name.endsWith(".JPEG"));
        assertEquals(1, saved.length);
        assertTrue(ShadowAlbum.inserted.contains(new File(album, saved[0]).getAbsolutePath()));
    }

    /**
     * The all-mute switch must survive a round trip through the server, and the quit list must
     * show a member who left. A switch toggled after the group is dissolved must stay as it was
     * and show the backend's message.
     */
    @Test
    public void managementSwitchesKeepTheServersState() throws Exception {
        Peer me = Peer.signInHere();
        Peer b = Peer.create();
        GroupFixture group = GroupFixture.create(me, b);
        // The join state is written on the server before management opens, so the add switch is
        // loaded from there.
        me.post("/appqun/updateTianJiaState", "qunid", group.id, "state", "1");
        GroupInfoActivity profile = group.openProfile();
        profile.findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity manage = Screens.next();
        // The loading dialog closes once management has fetched the group; switches read before
        // that would still show their defaults.
        Screens.waitFor(() -> !Screens.dialogShown());
        assertFalse(manage.btnSwitchTalking.isChecked());
        // The click happens while the switch is pressed, as with a touch; the mute toast confirms
        // that the server accepted the change.
        manage.btnSwitchTalking.setPressed(true);
        manage.btnSwitchTalking.performClick();
        manage.btnSwitchTalking.setPressed(false);
        Screens.waitFor(() -> "Everyone is muted".equals(Screens.latestToast()));
        manage.finish();

        // b renames itself and then leaves, so the quit list has one row carrying b's user code
        // and the new nickname.
        b.post("/appuser/updateMessage", "nicheng", "Bee");
        b.post("/appqun/tuiqun", "qunid", group.id);
        // Calling onResume by hand makes the profile fetch the group again, which must now report
        // all-mute.
        profile.fragment.onResume();
        Screens.waitFor(() -> profile.fragment.mGroupInfo.isAllMute());
        profile.findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity again = Screens.next();
        Screens.waitFor(() -> !Screens.dialogShown());
        assertTrue(again.btnSwitchTalking.isChecked());

        again.findViewById(R.id.rl_leave_a_group).performClick();
        QuitGroupListActivity quits = Screens.next();
        Screens.waitFor(() -> quits.mRows.size() == 1);
        assertTrue(quits.mRows.get(0).contains(b.userCode()) && quits.mRows.get(0).contains("Bee"));

        // The group is dissolved outside the screen, so the next toggle fails with the server's
        // message and the switch stays checked.
        me.post("/appqun/jieSanQun", "qunid", group.id);
        again.btnSwitchAdd.setPressed(true);
        again.btnSwitchAdd.performClick();
        again.btnSwitchAdd.setPressed(false);
        Screens.waitFor(() -> "This group does not exist or has been dissolved".equals(Screens.latestToast()));
        assertTrue(again.btnSwitchAdd.isChecked());
    }

    /**
     * Opens the member list behind the given management row and waits for two entries, which for
     * the three-member group below are the two non-owner members. Idling then lets RecyclerView
     * bind holders so that row can find them.
     */
    private static QueryGroupMemberListActivity memberList(GroupManagementActivity manage, int row) throws Exception {
        manage.findViewById(row).performClick();
        QueryGroupMemberListActivity list = Screens.next();
        Screens.waitFor(() -> list.mInfoList.size() == 2);
        Screens.idle();
        return list;
    }

    /**
     * Finds a member's holder by comparing userId with the peer's id. The result is null while
     * that position is not laid out, and a peer missing from the data fails the test.
     */
    private static QueryListAdapter.ViewHolder row(QueryGroupMemberListActivity list, Peer member) {
        for (int i = 0; i < list.mInfoList.size(); i++) {
            if (list.mInfoList.get(i).userId.equals(member.id())) {
                return (QueryListAdapter.ViewHolder) list.listRv.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row for " + member.phone);
    }

    /**
     * Makes b admin and revokes it, mutes c for ten minutes, stops c's red packets, and finally
     * hands ownership to b. After the handover me can no longer dissolve the group.
     */
    @Test
    public void memberListsSetAdminsMutesPacketsAndTheNewOwner() throws Exception {
        Peer me = Peer.signInHere();
        Peer b = Peer.create();
        Peer c = Peer.create();
        GroupFixture group = GroupFixture.create(me, b, c);
        GroupInfoActivity profile = group.openProfile();
        profile.findViewById(R.id.group_info_manage).performClick();
        GroupManagementActivity manage = Screens.next();

        QueryGroupMemberListActivity admins = memberList(manage, R.id.rl_give);
        row(admins, b).action.performClick();
        Screens.waitFor(() -> "Admin set".equals(Screens.latestToast()));
        // The stored member entry is compared as one literal JSON fragment, so the field order,
        // the empty touxiang and shenfen 2 after the grant all matter.
        assertTrue(group.members(me).contains("\"userid\":\"" + b.id() + "\",\"usercode\":\"" + b.userCode()
                + "\",\"tengxuncode\":\"" + b.imId() + "\",\"nicheng\":\"" + b.phone + "\",\"touxiang\":\"\",\"userphone\":\""
                + b.phone + "\",\"shenfen\":2"));
        // The holder is fetched again on every poll, because the list rebinds after the change and
        // an older holder may have been recycled.
        Screens.waitFor(() -> row(admins, b) != null
                && admins.getString(R.string.group_revoke_admin).equals(row(admins, b).action.getText().toString()));
        assertEquals(admins.getString(R.string.group_role_admin), row(admins, b).role.getText().toString());
        row(admins, b).action.performClick();
        Screens.waitFor(() -> "Admin revoked".equals(Screens.latestToast()));
        Screens.waitFor(() -> row(admins, b) != null
                && admins.getString(R.string.group_set_admin).equals(row(admins, b).action.getText().toString()));
        admins.finish();

        QueryGroupMemberListActivity mutes = memberList(manage, R.id.rl_right_group);
        row(mutes, c).action.performClick();
        // Muting asks for a duration, and the ten-minute choice is picked by its label.
        GroupFixture.pickInDialog("10 分钟");
        Screens.waitFor(() -> "Member muted".equals(Screens.latestToast()));
        mutes.finish();

        QueryGroupMemberListActivity packets = memberList(manage, R.id.rl_ban);
        // c starts allowed to receive red packets; the click unchecks that.
        assertTrue(row(packets, c).allow.isChecked());
        row(packets, c).allow.performClick();
        Screens.waitFor(() -> "No longer receives red packets".equals(Screens.latestToast()));
        packets.finish();

        QueryGroupMemberListActivity owners = memberList(manage, R.id.rl_rightArrow);
        row(owners, b).itemView.performClick();
        // Tapping b in the owner list closes the list with result code 2.
        Screens.waitFor(owners::isFinishing);
        assertEquals(2, shadowOf(owners).getResultCode());
        // Robolectric does not hand the result back by itself, so it is delivered to management
        // with the list's own intent. Management must then finish as well.
        shadowOf(manage).receiveResult(owners.getIntent(), 2, null);
        assertTrue(manage.isFinishing());
        assertTrue(group.members(b).contains("\"userid\":\"" + b.id() + "\""));
        // b can now read the member list, and me's dissolve request is answered with code 1101.
        assertEquals(1101, me.post("/appqun/jieSanQun", "qunid", group.id).get("code").getAsInt());
    }
}
