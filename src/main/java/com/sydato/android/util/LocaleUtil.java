/*
 * Locale helpers driven by the current resource configuration and the language table in
 * Settings.bcp47Map. They cover name order for Korean, Japanese and Simplified Chinese, the ICU
 * alphabet and collator for the locale, and applying a locale by codes, by language name or from
 * the "locale" shared preference. They also sort users by last name, then first name.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.model.PublicUser;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.LocaleData;
import com.ibm.icu.util.ULocale;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {

    /**
     * Null or empty parts become "". In those three languages the last name comes first with no
     * space, e.g. first "F" and last "L" give "LF"; elsewhere the result is "F L", and a space
     * stays even when one part is empty.
     */
    public static String getName(Context context, String firstName, String lastName) {
        firstName = TextUtils.isEmpty(firstName) ? "" : firstName;
        lastName = TextUtils.isEmpty(lastName) ? "" : lastName;
        return isKoreanOrJapaneseOrChinese(context) ?
                lastName + firstName :
                firstName + " " + lastName;
    }

    public static boolean isEnglish(Context context) {
        String currentLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
        // Only the language part is compared, so English in any region matches.
        return (currentLanguageCode.equals(Settings.bcp47Map.get("English").languageCode));
    }

    public static boolean isKoreanOrJapanese(Context context) {
        String currentLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
        return (currentLanguageCode.equals(Settings.bcp47Map.get("Korean").languageCode) ||
                currentLanguageCode.equals(Settings.bcp47Map.get("Japanese").languageCode));
    }

    public static boolean isKoreanOrJapaneseOrChinese(Context context) {
        String currentLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
        return isKoreanOrJapanese(context) || currentLanguageCode.equals(Settings.bcp47Map.get("Chinese Simplified").languageCode);
    }

    public static UnicodeSet getLocalAlphabet(Context context) {
        ULocale locale = ULocale.forLocale(context.getResources().getConfiguration().locale);
        // The standard exemplar set is the set of letters ICU lists as the alphabet of the current
        // locale.
        return LocaleData.getExemplarSet(locale, LocaleData.ES_STANDARD);
    }

    public static Collator getLocalCollator(Context context) {
        return Collator.getInstance(ULocale.forLocale(context.getResources().getConfiguration().locale));
    }

    /**
     * Changes the app resources' configuration in place; the fresh Configuration carries only the
     * new locale.
     */
    public static void setLocale(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, null);
    }

    /**
     * @param languageName Name, ex: English, Korean...
     */
    public static void setLocale(Context context, String languageName) {
        // Names not found in bcp47Map are ignored and the locale stays unchanged.
        if (Settings.bcp47Map.containsKey(languageName)) {
            setLocale(context, Settings.bcp47Map.get(languageName).languageCode, Settings.bcp47Map.get(languageName).countryCode);
        }
    }


    public static void setLocaleFromPref(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        // The stored value is a language name looked up in bcp47Map, not a language code; with
        // nothing stored the locale is left as is.
        String pref = sharedPrefs.getString("locale", null);
        if (pref != null) {
            setLocale(context, pref);
        }
    }

    /**
     * Sorts the list in place, ordering by last name and then first name with the locale alphabet
     * comparator. Users with both names empty go last and keep an equal rank among themselves.
     */
    public static <T extends PublicUser> void sortPublicUserList(final Context context, List<T> publicUserList) {
        if (publicUserList != null) {
            final LocalAlphabetComparator localAlphabetComparator = new LocalAlphabetComparator(context);
            Collections.sort(publicUserList, new Comparator<PublicUser>() {
                @Override
                public int compare(PublicUser user1, PublicUser user2) {
                    int compare;
                    if (TextUtils.isEmpty(user1.getLastName()) && TextUtils.isEmpty(user1.getFirstName())) {
                        compare = TextUtils.isEmpty(user2.getLastName()) && TextUtils.isEmpty(user2.getFirstName()) ? 0 : 1;
                    } else if (TextUtils.isEmpty(user2.getLastName()) && TextUtils.isEmpty(user2.getFirstName())) {
                        compare = -1;
                    } else {
                        compare = localAlphabetComparator.compare(user1.getLastName(), user2.getLastName());
                        if (compare == 0) {
                            compare = localAlphabetComparator.compare(user1.getFirstName(), user2.getFirstName());
                        }
                    }
                    return compare;
                }
            });
        }
    }
}
