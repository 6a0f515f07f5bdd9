/*
 * ChatLayout registers itself here in setChatInfo and clears itself in exitChat, and only one chat
 * is held at a time.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

/**
 * Keeps the chat on screen, so that it can be closed from elsewhere (e.g. when the friend is
 * deleted).
 */
public class C2CChatManagerKit {

    private static final C2CChatManagerKit INSTANCE = new C2CChatManagerKit();
    private ChatLayout current;

    public static C2CChatManagerKit getInstance() {
        return INSTANCE;
    }

    void setCurrentChat(ChatLayout layout) {
        current = layout;
    }

    void clearCurrentChat(ChatLayout layout) {
        // Only the chat currently held is cleared, so an older layout that leaves late does not
        // drop a newer one.
        if (current == layout) {
            current = null;
        }
    }

    /** Closes the chat on screen, if any. */
    public void onForceExit() {
        // Finishes the host only when the layout's context is itself an Activity.
        if (current != null && current.getContext() instanceof android.app.Activity) {
            ((android.app.Activity) current.getContext()).finish();
        }
    }
}
