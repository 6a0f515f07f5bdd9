/*
 * Covers settings reached from the Me and discovery areas, under Robolectric. Each test signs in
 * with Peer.signInHere and opens the screen under test either directly or through MainActivity. It
 * then checks both the UI and what the backend stores, through MeSession.profile. Started
 * activities are read from the application's shadow, and the starting intent's extras carry the
 * URL or the chat to open.
 */
package com.torteren.timchat.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.fragment.NavigateFragment;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The language setting, the nickname and signature editor, the discovery tab's links and the
 * official service rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    @Test
    public void englishRebuildsTheMainWindowInEnglish() throws Exception {
        MainActivity main = Peer.signInHere().main;
        // The window starts in the default language, whose discover label is checked here; the zh
        // radio button being checked confirms the setting.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("发现"));
        LanguageSettingActivity.start(main);
        LanguageSettingActivity language = Screens.next();
        assertTrue(((RadioButton) language.findViewById(R.id.rb_language_zh)).isChecked());

        // Choosing English recreates the main window, which the test picks up as the next started
        // activity.
        language.findViewById(R.id.rb_language_en).performClick();
        MainActivity rebuilt = Screens.next();
        assertTrue(Screens.texts(rebuilt.getWindow().getDecorView()).containsAll(
                Arrays.asList("Discover", "Chats", "Contacts", "Moments", "Me")));
        MeSession.tap(rebuilt.getWindow().getDecorView(), "Me");
        // The phone line appears only after the Me tab loads the profile, so the test waits for
        // it.
        String phone = "Phone: " + AccountManager.instance().getUserInfo().userPhone;
        Screens.waitFor(() -> Screens.texts(rebuilt.getWindow().getDecorView()).contains(phone));
        assertEquals("en", MultiLanguageManager.getAppLocale(rebuilt).getLanguage());
        // The choice is stored on the server too; after English is picked, the test expects yuyan
        // to be 2.
        assertEquals(2, MeSession.profile().get("yuyan").getAsInt());
    }

    /**
     * nickSign picks the mode: "1" edits the nickname and "2" the signature, as the tests below
     * use it.
     */
    private static PersonalNickSignActivity editor(String which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalNickSignActivity.class);
        intent.putExtra("nickSign", which);
        return Robolectric.buildActivity(PersonalNickSignActivity.class, intent).setup().get();
    }

    @Test
    public void nicknameAndSignatureAreSaved() throws Exception {
        Peer.signInHere();
        PersonalNickSignActivity nick = editor("1");
        MeSession.tap(nick.getWindow().getDecorView(), nick.getString(R.string.save));
        // Saving an empty nickname is refused with a toast, and the screen stays open.
        assertEquals("请编辑昵称~", Screens.latestToast());

        // The surrounding spaces are trimmed before the name is returned in the result extra nick.
        nick.etNickSign.setText(" Alice ");
        MeSession.tap(nick.getWindow().getDecorView(), nick.getString(R.string.save));
        Screens.waitFor(nick::isFinishing);
        assertEquals("Alice", shadowOf(nick).getResultIntent().getStringExtra("nick"));

        PersonalNickSignActivity sign = editor("2");
        sign.etNickSign.setText("Hello there");
        MeSession.tap(sign.getWindow().getDecorView(), sign.getString(R.string.save));
        Screens.waitFor(sign::isFinishing);
        // Both edits reach the server: nicheng holds the trimmed name and gexingqianming holds the
        // signature.
        assertEquals("Alice", MeSession.profile().get("nicheng").getAsString());
        assertEquals("Hello there", MeSession.profile().get("gexingqianming").getAsString());
    }

    @Test
    public void discoveryEntriesOpenTheirLinksAndTheShopCarriesTheToken() throws Exception {
        MainActivity main = Peer.signInHere().main;
        // These arrays line up by index: each discovery entry opens ShopActivity with its fixed
        // URL in extra_url.
        int[] ids = {R.id.navigate_tv_search, R.id.navigate_tv_news, R.id.navigate_tv_game, R.id.navigate_tv_tour};
        String[] urls = {NavigateFragment.SEARCH_URL, NavigateFragment.NEWS_URL, NavigateFragment.GAME_URL, NavigateFragment.TOUR_URL};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("extra_url"));
            // Idle lets each click's work finish before the next click, so the queue holds one
            // started intent at a time.
            Screens.idle();
        }
        main.findViewById(R.id.navigate_tv_shop).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shop URL is built from the backend base URL, with the user's token in its fragment.
        assertEquals(Backend.get().getBaseUrl() + "/shop/index.html#?token=" + AccountManager.instance().getUserToken(),
                shop.getStringExtra("extra_url"));
        Screens.idle();
    }

    @Test
    public void officialServiceRowsOpenAChatWithTheConfigsIds() throws Exception {
        Peer.signInHere();
        OfficialServiceActivity service = Robolectric.buildActivity(OfficialServiceActivity.class).setup().get();
        // The rows get click listeners only after loading; the transfer row having one marks that
        // load as done.
        Screens.waitFor(() -> service.mLlTransfer.hasOnClickListeners());
        View[] rows = {service.mLlBuyingAgent, service.mLlPrepaidRecharge, service.mLlTransfer};
        // These are the expected chat ids, in the same order as the rows above.
        String[] ids = {"service_buying", "service_prepaid", "service_transfer"};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // chatInfo is passed as a Serializable extra, and its id names the chat that opens.
            assertEquals(ids[i], ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        }
    }
}
