/*
 * Tests the add screen: which search type the search box opens on the group and friend tabs, and
 * where a scan's result leads. The scanner is not run; the test hands back a LocalUserInfo as the
 * capture screen's result, so only the add screen's handling of that result is checked.
 */
package com.torteren.timchat.activity.menu;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add screen: friend or group, the search box, the scan row and a scan's result.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupActivityTest {

    @Test
    public void searchesFriendsOrGroupsAndScansIntoAProfile() throws Exception {
        // Started from the main window of a fresh sign-in; with true, the first search opens with
        // searchType 2, the group search.
        LookupActivity.start(Peer.signInHere().main, true);
        Peer other = Peer.create();
        LookupActivity lookup = Screens.next();

        lookup.findViewById(R.id.et_add_more).performClick();
        SearchActivity groups = Screens.next();
        // searchType 2 for groups, 1 for friends as below.
        assertEquals(2, groups.searchType);
        assertEquals(0, groups.fromSource);
        lookup.findViewById(R.id.rb_find_friend).performClick();
        Screens.idle();
        lookup.findViewById(R.id.et_add_more).performClick();
        assertEquals(1, Screens.<SearchActivity>next().searchType);

        lookup.findViewById(R.id.rl_scan).performClick();
        // Kept so that the result can be delivered against this same intent.
        Intent scan = shadowOf(lookup).getNextStartedActivityForResult().intent;
        assertEquals(MyCaptureActivity.class.getName(), scan.getComponent().getClassName());
        Screens.idle();

        // Only txCode and id are set, and the profile below is built from these two.
        LocalUserInfo user = new LocalUserInfo();
        user.txCode = other.imId();
        user.id = other.id();
        shadowOf(lookup).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(MyCaptureActivity.EXTRA_CODED_RESULT, user));
        // The profile's contact carries the backend id as its local id and the IM id as its id.
        FriendProfileActivity profile = Screens.next();
        assertEquals(other.id(), profile.mProfileLayout.mContact.getLocalId());
        assertEquals(other.imId(), profile.mProfileLayout.mContact.getId());
    }
}
