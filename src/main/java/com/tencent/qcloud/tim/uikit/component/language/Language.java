/*
 * Names the three locales the app offers, aliasing the JDK's English, simplified Chinese and
 * traditional Chinese constants.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import java.util.Locale;

/**
 * The app's languages.
 */
public class Language {

    public static final Locale ENGLISH = Locale.ENGLISH;
    public static final Locale CHINESE_S = Locale.SIMPLIFIED_CHINESE;
    public static final Locale CHINESE_T = Locale.TRADITIONAL_CHINESE;
}
