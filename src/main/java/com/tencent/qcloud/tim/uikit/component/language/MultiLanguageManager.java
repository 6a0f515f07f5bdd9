/*
 * Picks the app's display language and applies it. The choice is stored as language and country
 * strings in shared preferences and can differ from the system locale. updateConfiguration
 * compares the two and, when they differ, calls changeAppLanguage, which changes the process
 * default locale and the resource configuration and returns a context that carries the new locale.
 * The same Locale can be sent to the server as a numeric code. Static methods do all the work, so
 * the singleton instance holds no state.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import java.util.Locale;
import java.util.Objects;

/**
 * 语言管理
 */
public class MultiLanguageManager {

    public static final String TAG = "MultiLanguageManager";

    public static MultiLanguageManager instance() {
        return InstanceHolder.sInstance;
    }
    private MultiLanguageManager() {
    }

    public static Context changeAppLanguage(final Context context, final Locale newLocale, final boolean isSave) {
        final Resources resources = context.getResources();
        // Copies the current configuration so that the locale change does not alter the live
        // object before it is applied.
        final Configuration configuration = new Configuration(resources.getConfiguration());

        Log.w(TAG, "changeAppLanguage, LanguageTag : " + newLocale.toLanguageTag());

        // On API 24 and later, locales are set as a list. The default is changed for the whole
        // process, not just this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            Locale.setDefault(newLocale);
            configuration.setLocale(newLocale);
        }

        // The returned context carries the new locale. Callers must use it, for example as the
        // base context, for its resources to resolve in that language.
        final Context updateResourcesContext = context.createConfigurationContext(configuration);

        // Also updates the existing Resources in place, so code that still holds the old context
        // sees the new locale too.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // updateConfiguration passes false here, because the locale it applies was just read from
        // preferences.
        if (isSave) {
            saveLanguageSetting(updateResourcesContext, newLocale);
        }
        return updateResourcesContext;
    }

    public static void changeServerLanguage(final Locale locale, final CallBack<BaseResult> callback) {
        final int code = getLanguageCode(locale);
        // Languages without a server code stop here, so ConfigAPI is not called and the callback
        // never runs. For example, "ja" maps to -1.
        if (code < 0) {
            return;
        }
        ConfigAPI.updateLanguage(code, callback);
    }

    /**
     * 应用设置的语言
     */
    public static Locale getAppLocale(final Context context) {
        final Locale systemLanguage = getSystemLocale(context);
        // The defaults "zh" and "CN" mean that, with nothing saved, the result is
        // Language.CHINESE_S rather than the system locale. The system locale is returned only
        // when the stored language is empty.
        final String language = SharedPreferencesUtils.getString(context, "KEY_LANGUAGE", "zh");
        final String country = SharedPreferencesUtils.getString(context, "KEY_COUNTRY", "CN");
        return !TextUtils.isEmpty(language) ? getLocale(language, country) : systemLanguage;
    }

    public static int getLanguageCode(final Locale locale) {
        final String language = locale.getLanguage();
        switch (language) {
            case "zh":
                return 1;
            case "en":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * English ignores the country. Chinese with country "CN" maps to CHINESE_S, and any other
     * country, including an empty one, maps to CHINESE_T.
     */
    public static Locale getLocale(final String language, final String country) {
        final Locale locale;

        switch (language) {
            case "en":
                locale = Language.ENGLISH;
                break;
            case "zh":
                if ("CN".equals(country)) {
                    locale = Language.CHINESE_S;
                } else {
                    locale = Language.CHINESE_T;
                }
                break;
            default:
                locale = new Locale(language, country);
                break;
        }

        return locale;
    }

    public static Locale getSystemLocale(final Context context) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        return getSystemLocale(configuration);
    }

    public static Locale getSystemLocale(final Configuration configuration) {
        // Uses the first entry of the system locale list on API 24 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                configuration.getLocales().get(0) : configuration.locale;
    }

    public static void saveLanguageSetting(final Context context, final Locale locale) {
        SharedPreferencesUtils.saveString(context, "KEY_LANGUAGE", locale.getLanguage());
        SharedPreferencesUtils.saveString(context, "KEY_COUNTRY", locale.getCountry());
    }

    public static Context updateConfiguration(final Context baseContext) {
        final Locale systemLanguage = getSystemLocale(baseContext);
        final Locale appLanguage = getAppLocale(baseContext);
        Log.i(TAG, "updateConfiguration, systemLocale: " + systemLanguage + ", appLocale: " + appLanguage);
        // Compares the locales with equals. When the system language already matches the saved
        // choice, the context is returned unchanged.
        if (!Objects.equals(systemLanguage, appLanguage)) {
            return changeAppLanguage(baseContext, appLanguage, false);
        }
        return baseContext;
    }

    public static class InstanceHolder {
        public static MultiLanguageManager sInstance = new MultiLanguageManager();
    }

}
