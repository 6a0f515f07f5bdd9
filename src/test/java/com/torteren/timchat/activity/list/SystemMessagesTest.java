/*
 * Tests the system message list against the backend: twelve messages published under a unique tag,
 * pages of ten, a manual refresh going back to the first page, a row opening the message page with
 * its HTML, and the service button opening the shop with the configured link. The tag, built from
 * System.nanoTime, lets the test find its own messages among those earlier tests left on the
 * shared backend, which is why checks look at the top of the list and never at its total size.
 */
package com.torteren.timchat.activity.list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system messages the operator publishes: paged list, a message's page, the service link.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    @Test
    public void listPagesOpensAMessageAndTheServiceLink() throws Exception {
        // For example n123456789, giving titles "n123456789 title 1" to "n123456789 title 12".
        String tag = "n" + System.nanoTime();
        for (int i = 1; i <= 12; i++) {
            Backend.get().publishSystemMessage(tag + " title " + i, "intro " + i, "<p>" + tag + " body " + i + "</p>");
        }
        SystemMessagesActivity activity = Robolectric.buildActivity(SystemMessagesActivity.class).setup().get();

        // The first page: the ten newest, newest first.
        Screens.waitFor(() -> activity.source.getDataList().size() == 10);
        // Newest first: title 12 was published last.
        assertEquals(tag + " title 12", activity.source.getDataList().get(0).getTitle());

        // A refresh once a page has loaded starts again from the first page.
        AtomicBoolean refreshed = new AtomicBoolean();
        // Calls getSysMessages directly with its own callback; onError fails the test, and
        // onSuccess sets the flag the wait polls.
        activity.source.getSysMessages(new SimpleCallBack<ResultsWrapper<SysMessageData>>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(ResultsWrapper<SysMessageData> page) {
                refreshed.set(true);
            }
        });
        Screens.waitFor(refreshed::get);
        // Still title 12 on top, so the refresh went back to page one rather than appending page
        // two.
        assertEquals(tag + " title 12", activity.source.getDataList().get(0).getTitle());

        // Scrolling to the end loads the rest; earlier tests' messages may follow ours.
        activity.mRefreshLayout.autoLoadMore();
        Screens.waitFor(() -> activity.source.getDataList().size() > 10);
        // Index 10 is the first entry of page two: page one held titles 12 down to 3, so title 2
        // comes next.
        assertEquals(tag + " title 2", activity.source.getDataList().get(10).getTitle());

        RecyclerView list = activity.mRecyclerView;
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The row shows the intro rather than the body.
        assertTrue(Screens.texts(row.itemView).contains("intro 12"));
        // The check button starts the message page with the HTML body in extra_data.
        row.itemView.findViewById(R.id.sys_message_item_check).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("<p>" + tag + " body 12</p>", opened.getStringExtra("extra_data"));

        // The config loads separately from the list; the service button uses its link.
        Screens.waitFor(() -> activity.config != null);
        assertTrue(activity.config.serviceLink.startsWith("http"));
        activity.findViewById(R.id.sys_message_btn_service).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The link reaches ShopActivity unchanged in extra_url.
        assertEquals(activity.config.serviceLink, shop.getStringExtra("extra_url"));
    }
}
