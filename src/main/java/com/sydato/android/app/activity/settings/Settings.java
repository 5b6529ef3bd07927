package com.sydato.android.app.activity.settings;

import android.content.Context;

import com.sydato.android.rest.RestClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * App settings: the server's address (its API host) and the languages the app can be shown in.
 * The host is kept statically once it is set or loaded, so code without a Context (RestClient)
 * reads it through getAPIHost().
 */
public class Settings {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_API_HOST = "api_host";

    private static String sAPIHost;

    public static class Language {
        public final String languageCode;
        public final String countryCode;

        Language(String languageCode, String countryCode) {
            this.languageCode = languageCode;
            this.countryCode = countryCode;
        }
    }

    /**
     * Language name (as stored in the "locale" preference) to its BCP 47 language and country.
     */
    public static final Map<String, Language> bcp47Map;
    static {
        Map<String, Language> map = new HashMap<>();
        map.put("English", new Language("en", "US"));
        map.put("French", new Language("fr", "FR"));
        map.put("German", new Language("de", "DE"));
        map.put("Spanish", new Language("es", "ES"));
        map.put("Japanese", new Language("ja", "JP"));
        map.put("Korean", new Language("ko", "KR"));
        map.put("Chinese Simplified", new Language("zh", "CN"));
        bcp47Map = Collections.unmodifiableMap(map);
    }

    /**
     * The server base URL, ending in "/". Defaults to RestClient's placeholder.
     */
    public static String getAPIHost(Context context) {
        if (sAPIHost == null) {
            sAPIHost = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_API_HOST, RestClient.BASE_URL_DEFAULT);
        }
        return sAPIHost;
    }

    /**
     * The host last set or loaded, or the default when none was.
     */
    public static String getAPIHost() {
        return sAPIHost != null ? sAPIHost : RestClient.BASE_URL_DEFAULT;
    }

    /**
     * Stores the server base URL; null restores the default.
     */
    public static void setAPIHost(Context context, String host) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_API_HOST, host).commit();
        sAPIHost = host;
    }
}
