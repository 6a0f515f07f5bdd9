/*
 * Builds a fresh UserModel on each call, filled from whoever is signed in to the IM SDK at that
 * moment. Nothing is cached, so the id follows logins and logouts.
 */
package com.tencent.liteav.login;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * The signed-in user as the live-room features see it: its IM id.
 */
public class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        UserModel model = new UserModel();
        model.userId = V2TIMManager.getInstance().getLoginUser();
        return model;
    }

    public static class UserModel {
        public String userId;
    }
}
