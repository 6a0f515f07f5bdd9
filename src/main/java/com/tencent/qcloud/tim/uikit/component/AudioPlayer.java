/*
 * Holds a single shared MediaPlayer slot behind a global instance.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time. Chats here carry text and custom messages only, so nothing
 * starts it yet; stopPlay ends whatever plays.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Releasing and then clearing the field means a second call, or a call when nothing plays,
     * does nothing.
     */
    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
