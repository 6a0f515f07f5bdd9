package com.tencent.qcloud.tim.uikit.modules.group;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** A group made on the replacement backend, and the other members' IM sessions. */
final class GroupFixture {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    final String id;
    final String imId;
    final String name;

    private GroupFixture(JsonObject data) {
        id = data.get("id").getAsString();
        imId = data.get("txquncode").getAsString();
        name = data.get("qunming").getAsString();
    }

    /** owner creates a group with these members. */
    static GroupFixture create(Peer owner, Peer... members) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (Peer m : members) {
            ids.append(ids.length() > 0 ? "," : "").append(m.imId());
        }
        return new GroupFixture(owner.post("/appqun/chuangjian", "haoyouid", ids.toString()).getAsJsonObject("data"));
    }

    /** The group's profile, as the group chat's title bar opens it. */
    GroupInfoActivity openProfile(Peer here) throws ClassNotFoundException {
        GroupInfo info = new GroupInfo();
        info.setId(imId);
        info.setChatName(name);
        GroupInfoActivity.start(here.main, info);
        GroupInfoActivity profile = Screens.next();
        Screens.waitFor(() -> profile.fragment.mGroupInfo.getGroupId() != null);
        return profile;
    }

    /** Signs the peer in to the IM service; returns its UserSig. */
    static String imLogin(Peer p) throws IOException {
        String sig = p.post("/appuser/getUserSig").getAsJsonObject("data").get("usersig").getAsString();
        im("/im/login", null, "{\"userID\":\"" + p.imId() + "\",\"userSig\":\"" + sig + "\"}");
        return sig;
    }

    static JsonObject im(String path, String sig, String json) throws IOException {
        Request.Builder b = new Request.Builder().url(Backend.get().getBaseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (sig != null) {
            b.header("UserSig", sig);
        }
        try (Response response = CLIENT.newCall(b.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The texts of the messages that arrived for this login since its last poll. */
    static String polled(String sig) throws IOException {
        return im("/im/message/poll", sig, "{}").getAsJsonObject("data").get("list").toString();
    }

    /** The group's members as the owner or a member sees them (the server's list). */
    String members(Peer viewer) throws IOException {
        return viewer.post("/appqunchengyuan/list", "qunid", id, "pageNo", "1").getAsJsonObject("data").toString();
    }

    /** Types the text into the latest dialog's input and confirms it. */
    static void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the latest dialog's item with this text. */
    static void pickInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static boolean shows(View root, String text) {
        return Screens.texts(root).contains(text);
    }
}
