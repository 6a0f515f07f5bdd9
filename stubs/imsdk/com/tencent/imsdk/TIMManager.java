/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The older entry point; only the logged-in user is asked of it.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in IM user id, or null. */
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
