/*
 * Tests the moments feed both as the main window's tab and inside MomentsActivity for another
 * user, against the backend reached through MomentsFixture. The helpers find the tab by its label,
 * wait for the first refresh and any dialog to settle, and read rows once the RecyclerView has
 * laid them out. Tests seed moments with MomentsFixture.publish, then drive paging, likes, the
 * header background and publishing through the screen. They confirm each result with
 * MomentsFixture.call. MomentsFixture.signIn must run before tapTab, since tapTab reads
 * MomentsFixture.main.
 */
package com.torteren.timchat.activity.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.fragment.DiscoveryFragment;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The moments tab and one user's moments page: feed with paging, header, likes, background,
 * publishing from the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    /** Taps the main window's moments tab; returns its fragment. */
    private static DiscoveryFragment tapTab() {
        MainActivity main = MomentsFixture.main;
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // The tab is found by its label, not a fixed index, and the fragment is taken from
        // mFragments at the same index, so the buttons and fragments must stay in the same order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (main.getString(R.string.moments_tab).equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                Screens.tap(tabs.getChildAt(i));
                return (DiscoveryFragment) main.mFragments.get(i);
            }
        }
        throw new AssertionError("no moments tab");
    }

    /** Signs in and opens the moments tab. */
    private static DiscoveryFragment openTab() throws Exception {
        MomentsFixture.signIn();
        DiscoveryFragment tab = tapTab();
        // Ready means the list exists, the first refresh is over and no loading dialog remains, so
        // later checks see the first page.
        Screens.waitFor(() -> tab.mMoments != null && !tab.mRefreshLayout.isRefreshing() && !Screens.dialogShown());
        return tab;
    }

    private static View row(DiscoveryFragment fragment, int position) {
        RecyclerView list = fragment.mMoments;
        // getChildAt counts only attached views, so positions here are rows on screen, not items
        // in the data.
        Screens.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Pulls the list down, once the last load has settled. */
    private static void pullToRefresh(DiscoveryFragment tab) {
        // The refresh starts only from the idle state, so the size checks that follow see this
        // refresh's page and not the end of an earlier load.
        Screens.waitFor(() -> tab.mRefreshLayout.getState() == RefreshState.None);
        tab.mRefreshLayout.autoRefresh();
    }

    private static String token() {
        // The token comes from AccountManager after signIn; publishing with it puts moments in the
        // signed-in user's own feed.
        return AccountManager.instance().getUserToken();
    }

    @Test
    public void emptyFeedShowsTheEmptyView() throws Exception {
        DiscoveryFragment tab = openTab();
        assertEquals(View.VISIBLE, tab.mEmptyLayout.getVisibility());
        assertEquals(View.GONE, tab.mMoments.getVisibility());
        // The header follows the signed-in user's profile once its reply is in.
        Screens.waitFor(() -> AccountManager.instance().getUserInfo().nickname.equals(tab.mMyNickname.getText().toString()));
    }

    @Test
    public void feedShowsRowsByPage() throws Exception {
        MomentsFixture.signIn();
        // Eleven text moments are published, the last (m10) with two pictures, then one with three
        // and one with one: thirteen in all. Newest comes first, so row 0 is "one picture", row 1
        // is "three pictures" and item 2 is m10.
        for (int i = 0; i < 11; i++) {
            MomentsFixture.publish(token(), "m" + i, i == 10 ? 2 : 0);
        }
        MomentsFixture.publish(token(), "three pictures", 3);
        MomentsFixture.publish(token(), "one picture", 1);
        DiscoveryFragment tab = tapTab();
        // A page holds ten, so thirteen moments give 10 now and 13 after one load-more.
        Screens.waitFor(() -> tab.moments.size() == 10);
        View first = row(tab, 0);
        assertEquals("one picture", ((TextView) first.findViewById(R.id.moment_tv_content)).getText().toString());
        SimpleDraweeView single = first.findViewById(R.id.moment_single_pic);
        assertEquals(View.VISIBLE, single.getVisibility());
        // The 120x60 picture arrives and sizes its view twice as wide as high.
        Screens.waitFor(() -> single.getHierarchy().hasImage());
        assertEquals(single.getLayoutParams().width, 2 * single.getLayoutParams().height);
        RecyclerView grid = row(tab, 1).findViewById(R.id.recyc_image_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        // A row shown again for another moment shows that moment's pictures.
        RecyclerView.Adapter<BaseViewHolder> feed = tab.mMoments.getAdapter();
        // Binding position 1 (three pictures) and then position 2 (m10, two pictures) into the
        // same holder must leave its inner grid showing 2 pictures, not 3.
        BaseViewHolder reused = feed.createViewHolder(tab.mMoments, 0);
        feed.bindViewHolder(reused, 1);
        feed.bindViewHolder(reused, 2);
        assertEquals(2, ((RecyclerView) reused.itemView.findViewById(R.id.recyc_image_view)).getAdapter().getItemCount());

        tab.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> tab.moments.size() == 13);
        pullToRefresh(tab);
        // Refreshing reloads only the first page, so the 13 loaded items drop back to 10.
        Screens.waitFor(() -> !tab.mRefreshLayout.isRefreshing() && tab.moments.size() == 10);
    }

    @Test
    public void likeFromTheFeedHoldsAfterReload() throws Exception {
        MomentsFixture.signIn();
        int id = MomentsFixture.publish(token(), "Like me", 0);
        DiscoveryFragment tab = tapTab();
        Screens.waitFor(() -> tab.moments.size() == 1);
        CheckBox like = row(tab, 0).findViewById(R.id.moment_cb_like);
        // The box is marked pressed before the click, as a finger tap would leave it.
        like.setPressed(true);
        like.performClick();
        // After the like reply, the first moment's getAge returns 1 and the row shows the count
        // "1".
        Screens.waitFor(() -> tab.moments.get(0).getAge() == 1);
        assertEquals("1", ((CheckBox) row(tab, 0).findViewById(R.id.moment_cb_like)).getText().toString());

        pullToRefresh(tab);
        Screens.waitFor(() -> !tab.mRefreshLayout.isRefreshing() && !Screens.dialogShown());
        CheckBox reloaded = row(tab, 0).findViewById(R.id.moment_cb_like);
        // After a full reload the box is still checked with count "1", so both come from the
        // backend; the moment detail there returns gender 1.
        assertTrue(reloaded.isChecked());
        assertEquals("1", reloaded.getText().toString());
        assertEquals(1, MomentsFixture.call(token(), "/appdongtai/getDongtaiDetail", "dongtaiId", String.valueOf(id))
                .getAsJsonObject("data").get("gender").getAsInt());
    }

    @Test
    public void headerTapChangesTheBackground() throws Exception {
        DiscoveryFragment tab = openTab();
        // Tapping the header title background opens the picture picker, which
        // MomentsFixture.pickPictures then answers with one picture.
        Screens.tap(tab.mTitleBg);
        MomentsFixture.pickPictures(MomentsFixture.main, -1, 1);
        Screens.waitFor(() -> !Screens.dialogShown() && tab.mHeaderBg.getHierarchy().hasImage());
        JsonObject me = MomentsFixture.call(token(), "/appuser/info").getAsJsonObject("data");
        // The uploaded background is downloaded again from the dongtaibeijing URL and must match
        // MomentsFixture.PNG byte for byte.
        assertArrayEquals(MomentsFixture.PNG, MomentsFixture.download(me.get("dongtaibeijing").getAsString()));
    }

    @Test
    public void publishedMomentHeadsTheFeed() throws Exception {
        DiscoveryFragment tab = openTab();
        // The title bar's right icon opens ReleaseDynamicActivity; after publishing, a pull loads
        // the new moment as the feed's only row.
        Screens.tap(tab.mTitleBar.getRightIcon());
        ReleaseDynamicActivity release = Screens.next();
        release.edit_commit.setText("Fresh news");
        Screens.tap(release.findViewById(R.id.tv_fabu));
        Screens.waitFor(release::isFinishing);
        pullToRefresh(tab);
        Screens.waitFor(() -> tab.moments.size() == 1);
        assertEquals("Fresh news", ((TextView) row(tab, 0).findViewById(R.id.moment_tv_content)).getText().toString());
    }

    @Test
    public void aUsersPageShowsTheirMomentsAndBackground() throws Exception {
        MomentsFixture.signIn();
        // otherUser returns a second account's token, used here both to publish and to read that
        // account's profile.
        String other = MomentsFixture.otherUser();
        MomentsFixture.publish(other, "Their moment", 0);
        String otherId = MomentsFixture.call(other, "/appuser/info").getAsJsonObject("data").get("id").getAsString();
        // MomentsActivity shows the given user's moments in a DiscoveryFragment under
        // fl_container; the header shows that user's nicheng, not mine.
        MomentsActivity.start(MomentsFixture.main, otherId);
        MomentsActivity page = Screens.next();
        DiscoveryFragment fragment = (DiscoveryFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        Screens.waitFor(() -> fragment.moments.size() == 1 && !Screens.dialogShown());
        assertEquals("Their moment", ((TextView) row(fragment, 0).findViewById(R.id.moment_tv_content)).getText().toString());
        assertEquals(MomentsFixture.call(other, "/appuser/info").getAsJsonObject("data").get("nicheng").getAsString(),
                fragment.mMyNickname.getText().toString());
        // Turned, the page keeps one list.
        MomentsActivity turned = Robolectric.buildActivity(MomentsActivity.class, page.getIntent()).setup().recreate().get();
        // Recreating restores the fragment already added, and exactly one must remain.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }
}
