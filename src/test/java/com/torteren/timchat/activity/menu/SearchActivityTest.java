/*
 * Tests search by account, opened through the ARouter route /app/search with extra_from 0 and
 * extra_type 1. search opens the screen, types the keyword and taps the search button, so every
 * case runs through the same steps; pressing Enter in the input is tried on its own. A result row
 * opens that account's profile, where the add button appears.
 */
package com.torteren.timchat.activity.menu;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Search by account: the route, a blank keyword, no result, Enter, and a result opening its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity search(String keyword) {
        // Navigates from the application context, and Screens.next then picks up the activity that
        // was started.
        ARouter.getInstance().build("/app/search").withInt("extra_from", 0).withInt("extra_type", 1)
                .navigation(RuntimeEnvironment.getApplication());
        SearchActivity search;
        try {
            search = Screens.next();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        search.mEtInput.setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    @Test
    public void aBlankKeywordAndNoResultEachSaySoAndEnterSearchesTheNewWord() throws Exception {
        Peer.signInHere();
        // A keyword of whitespace only gives the content hint toast.
        search("   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_hint_content), Screens.latestToast());

        SearchActivity search = search("no-such-account");
        // Waits for the request to finish before the toast and the empty list are checked.
        Screens.waitFor(() -> !search.dataSource.getStatus().getLoading());
        assertEquals("Nothing found", Screens.latestToast());
        assertEquals(0, search.dataList.size());

        // A new user's code replaces the text, and Enter alone must start the search for it.
        search.mEtInput.setText(Peer.create().userCode());
        search.mEtInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.waitFor(() -> search.dataList.size() == 1);
    }

    @Test
    public void anAccountFoundOpensItsProfile() throws Exception {
        Peer.signInHere();
        Peer other = Peer.create();
        SearchActivity search = search(other.userCode());
        // Type 1 titles the screen as adding a friend.
        assertEquals(search.getString(R.string.add_friend), search.mTitleBarLayout.getMiddleTitle().getText().toString());
        Screens.waitFor(() -> search.mRecyclerView.getChildCount() == 1);

        search.mRecyclerView.getChildAt(0).findViewById(R.id.item_search_content).performClick();
        FriendProfileActivity profile = Screens.next();
        assertEquals(other.id(), profile.mProfileLayout.mContact.getLocalId());
        // The add button becomes visible once the profile has loaded.
        Screens.waitFor(() -> profile.mProfileLayout.mBtnAdd.getVisibility() == View.VISIBLE);
    }
}
