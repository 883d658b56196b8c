/*
 * Converts between the display names in LANGUAGES, their language and country codes, and the
 * locale used by the application's resources. getCurrentLanguageName reads a joined code string
 * from resources and looks up the matching name. setLanguage goes the other way: it resolves a
 * name to its two codes and applies a new Locale to the resources' configuration.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.DRABEVAN.screenrecorder.screen.recording.DuRecorderApplication;
import com.DRABEVAN.screenrecorder.screen.recording.R;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Each row is {display name, language code, country code}. The country code is empty except in
     * the last two rows, which share "zh" and differ by "cn" and "tw".
     */
    public static final String[][] LANGUAGES = {
            {"Bahasa Indonesia", "in", ""},
            {"Bahasa Melayu", "ms", ""},
            {"čeština", "cs", ""},
            {"Deutsch", "de", ""},
            {"English", "en", ""},
            {"Español", "es", ""},
            {"Filipino", "fil", ""},
            {"Français", "fr", ""},
            {"Italiano", "it", ""},
            {"Nederlands", "nl", ""},
            {"Polski", "pl", ""},
            {"Português", "pt", ""},
            {"Română", "ro", ""},
            {"Tiếng Việt", "vi", ""},
            {"Türkçe", "tr", ""},
            {"Ελληνικά", "el", ""},
            {"ру́сский", "ru", ""},
            {"українська", "uk", ""},
            {"हिन्दी", "hi", ""},
            {"ภาษาไทย", "th", ""},
            {"বাংলা", "bn", ""},
            {"한국어", "ko", ""},
            {"日本語", "ja", ""},
            {"简体中文", "zh", "cn"},
            {"繁體中文", "zh", "tw"}
    };

    public static String getCurrentLanguageName() {
        // getLanguageName compares this string with each row's language and country codes joined
        // together, such as "zhcn", or just "en" when the country is empty.
        String name = DuRecorderApplication.getInstance().getResources().getString(R.string.durec_current_language);
        return getLanguageName(name);
    }

    public static void setLanguage(String name) {
        String language = getLanguageCode(name);
        String country = getCountryCode(name);
        Resources resources = DuRecorderApplication.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        // An unknown name gives Locale("en", ""), because both code lookups fall back to their
        // defaults.
        config.locale = new Locale(language, country);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static String getLanguageCode(String name) {
        // Falls back to English when no display name matches exactly.
        String code = "en";

        for (String[] language : LANGUAGES) {
            if (TextUtils.equals(language[0], name)) {
                code = language[1];
                break;
            }
        }

        return code;
    }

    private static String getCountryCode(String name) {
        // No match, or a matching row with no country, gives an empty country code.
        String code = "";
        for (String[] langauge : LANGUAGES) {
            if (TextUtils.equals(langauge[0], name)) {
                code = langauge[2];
                break;
            }
        }

        return code;
    }

    private static String getLanguageName(String str) {
        String name = "English";
        for (String[] language : LANGUAGES) {
            // Joining the codes makes the "zh"/"tw" row match "zhtw" and a plain "de" row match
            // "de". When nothing matches, the method returns "English".
            if (TextUtils.equals(language[1] + language[2], str)) {
                name = language[0];
                break;
            }
        }

        return name;
    }
}
