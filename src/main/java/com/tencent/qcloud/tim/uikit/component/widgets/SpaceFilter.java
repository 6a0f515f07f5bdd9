/*
 * Android calls filter on each edit, passing the inserted range of source and the range of dest it
 * replaces.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for card, ID and phone fields: drops spaces and keeps the text within maxLen
 * characters.
 */
public class SpaceFilter implements InputFilter {

    private final int maxLen;

    public SpaceFilter(int maxLen) {
        this.maxLen = maxLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (!Character.isWhitespace(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // room is maxLen minus what stays of dest. With maxLen 11, ten characters kept and "8 9"
        // pasted, kept is "89" and room is 1, so only "8" goes in.
        int room = maxLen - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (kept.length() > room) {
            kept.setLength(room);
        }
        // Returning null tells Android to insert the source unchanged, which is right only when
        // nothing was dropped or cut.
        return kept.length() == end - start ? null : kept.toString();
    }
}
