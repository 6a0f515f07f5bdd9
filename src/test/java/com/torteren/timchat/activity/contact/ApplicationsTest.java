/*
 * Drives the new-friends and group-notification screens under Robolectric against the backend.
 * Peer signs one account in here and creates the others, which post their applications to the
 * backend directly. Each test puts one application in place first, then builds the screen and
 * waits for its single row. It then agrees in the list or refuses on the profile, and checks the
 * outcome by querying the backend from each side. The signed-in Peer is made before the activity
 * is built, so the screen loads the list for that account.
 */
package com.torteren.timchat.activity.contact;

import android.view.View;
import android.widget.TextView;

import com.torteren.timchat.R;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * New friends and group notifications: the applications made to me, agreed in the list or
 * declined on the applicant's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

    @Test
    public void aFriendApplicationAgreedMakesBothFriends() throws Exception {
        Peer me = Peer.signInHere();
        Peer applicant = Peer.create();
        // The applicant posts straight to the backend, so the list the screen loads holds exactly
        // this one entry, and the wait below expects one child.
        applicant.post("/apphaoyoushengqing/tianjia", "haoyouid", me.id(), "message", "hi there");

        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        Screens.waitFor(() -> newFriends.mNewFriendLv.getChildCount() == 1);
        View row = newFriends.mNewFriendLv.getChildAt(0);
        assertEquals("hi there", ((TextView) row.findViewById(R.id.new_friend_message)).getText().toString());
        TextView agree = row.findViewById(R.id.new_friend_agree);
        agree.performClick();
        // The agree button's text changing to the accepted string shows the reply has arrived, so
        // the friendship checks below do not race the request.
        Screens.waitFor(() -> newFriends.getString(R.string.accepted).equals(agree.getText().toString()));

        // Friendship is checked in both directions because agreeing must create the relation on
        // each side.
        assertTrue(me.isFriendOf(applicant));
        assertTrue(applicant.isFriendOf(me));
    }

    @Test
    public void aFriendApplicationDeclinedOnTheProfileMakesNoFriends() throws Exception {
        Peer me = Peer.signInHere();
        Peer applicant = Peer.create();
        applicant.post("/apphaoyoushengqing/tianjia", "haoyouid", me.id());

        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        Screens.waitFor(() -> newFriends.mNewFriendLv.getChildCount() == 1);
        // Here the row itself is tapped rather than its agree button, which opens the applicant's
        // profile through Screens.next.
        newFriends.mNewFriendLv.getChildAt(0).performClick();
        FriendProfileActivity profile = Screens.next();
        profile.mProfileLayout.mBtnRefuse.performClick();
        // The profile finishes after the refusal, so waiting for that means the backend has
        // recorded it before the checks run.
        Screens.waitFor(profile::isFinishing);

        assertFalse(me.isFriendOf(applicant));
        // The refused entry is still in my list with leixing 1, and its state is expected to be 3.
        assertEquals(3, me.post("/apphaoyoushengqing/list", "leixing", "1", "pageNo", "1").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void aGroupApplicationAgreedMakesTheApplicantAMember() throws Exception {
        Peer me = Peer.signInHere();
        String groupId = me.createGroup(Peer.create()).get("id").getAsString();
        Peer applicant = Peer.create();
        applicant.post("/appqunshenqing/tijiao", "qunid", groupId, "message", "let me in");
        // Before approval the applicant's member-list request returns a non-zero code; the same
        // request returning 0 at the end is what shows membership.
        assertNotEquals(0, applicant.post("/appqunchengyuan/list", "qunid", groupId, "pageNo", "1").get("code").getAsInt());

        GroupNotificationActivity notices = Robolectric.buildActivity(GroupNotificationActivity.class).setup().get();
        Screens.waitFor(() -> notices.mNewFriendLv.getChildCount() == 1);
        TextView agree = notices.mNewFriendLv.getChildAt(0).findViewById(R.id.new_friend_agree);
        agree.performClick();
        // Group requests change to request_accepted, not to the accepted string used for friends.
        Screens.waitFor(() -> notices.getString(R.string.request_accepted).equals(agree.getText().toString()));

        assertEquals(0, applicant.post("/appqunchengyuan/list", "qunid", groupId, "pageNo", "1").get("code").getAsInt());
    }
}
