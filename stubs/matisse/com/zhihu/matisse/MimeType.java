/*
 * Stand-in for Matisse's MimeType (com.zhihu.matisse), not served here: the kinds of picture the
 * picker offers.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Unlike Matisse, which also lists video types, this has only image types.
 */
public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
