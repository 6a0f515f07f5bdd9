/*
 * Puts text that may hold emoji on a TextView, with no conversion of its own.
 */
package app.common.ui.util;

import android.widget.TextView;

/**
 * Shows text that may hold emoji; they are Unicode characters, which the TextView draws.
 */
public final class EmojiUtil {

    private EmojiUtil() {
    }

    public static void setEmojiText(TextView textView, String text) {
        textView.setText(text);
    }
}
