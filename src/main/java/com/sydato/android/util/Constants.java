/*
 * Groups string keys and values, numeric type codes, a name length limit and patterns for
 * password, phone and email checks, and converts between type codes and type names; "Custom" from
 * intTypeToString cannot be converted back.
 */
package com.sydato.android.util;

public class Constants {

    public static final String GUIDE_ID = "guide_id";
    public static final String GUIDE_OWNER_ID = "guide_owner_id";

    public static final int TYPE_EVENT = 1;
    public static final int TYPE_POI = 2;
    public static final int TYPE_CUSTOM = 3;

    /**
     * Needs at least one character that is neither a letter nor whitespace, at least one letter,
     * no whitespace anywhere, and eight or more characters: "abcdefg1" passes, "abcdefgh" and
     * "abcd 123" fail.
     */
    public static final String PASSWORD_REGEX = "^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$";

    /**
     * 4 to 20 characters drawn only from digits, parentheses, hyphen, plus and space; any letter
     * fails.
     */
    public static final String PHONE_NUMBER_REGEX = "^[0-9\\(\\)\\-\\+ ]{4,20}$";

    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String UNSPECIFIED = "unspecified";
    public static final String NOT_SPECIFIED = "not_specified";
    public static final String LOCALE = "locale";
    public static final String AGREED = "agreed";

    /**
     * A local part of 1 to 256 allowed characters, then @, a label of up to 65 characters starting
     * with a letter or digit, then one or more dot-led labels of up to 26 characters.
     */
    public static final String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";

    public static final int MAX_NAME_LENGTH = 50;

    public static final String PREF_MY_GUIDES = "PREF_MY_GUIDES";

    public static final String PREF_MY_GUIDES_SHOW_HEADER = "PREF_MY_GUIDES_SHOW_HEADER";

    public static final String PREF_TEXTURE="PREF_TEXTURE";
    public static final String PREF_TEXTURE_GL_MAX_TEXTURE_SIZE = "GL_MAX_TEXTURE_SIZE";
    public static final String PASSWORD_CLEARED = "password_cleared";

    public static final String ATTENDEE_ALERT_BANNER_SHOWN = "attendee_alert_banner_shown";

    public static final String SPLASH_PREF = "splash";
    public static final String APP_NOT_FIRST_LAUNCH = "app_not_first_launch";

    public static final String TERMS_AND_PRIVACY_PREF = "terms_privacy_pref";
    public static final String TERMS_AND_PRIVACY_VIEWED = "terms_privacy_viewed";
    public static final String TERMS_AND_PRIVACY_LAST_VERSION_SHOWN = "terms_privacy_last_version_shown";
    public static final String TERMS_AND_PRIVACY_SHOW_COUNT = "terms_privacy_show_count";
    public static final int TERMS_AND_PRIVACY_NUM_TIMES_TO_SHOW = 0;

    /**
     * Case-insensitive, so "POI" and "event" both map; any other text, "custom" included, throws
     * RuntimeException, and a null type throws NullPointerException.
     */
    public static int stringToIntType(String type) {
        int intType;

        if (type.equalsIgnoreCase("poi")) {
            intType = Constants.TYPE_POI;
        } else if (type.equalsIgnoreCase("event")) {
            intType = Constants.TYPE_EVENT;
        } else {
            throw new RuntimeException("Cannot convert type: " + type);
        }

        return intType;
    }
    
    /**
     * Any code other than TYPE_EVENT or TYPE_POI, including 0, reads as "Custom".
     */
    public static String intTypeToString(int type) {
        return type == TYPE_EVENT ? "Event"
                : type == TYPE_POI ? "POI"
                : "Custom";
    }
}
