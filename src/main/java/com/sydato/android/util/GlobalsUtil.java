package com.sydato.android.util;

/**
 * The guide that is open.
 */
public class GlobalsUtil {
    public static Guide GUIDE;
    public static long GUIDE_ID;
    public static int GUIDE_OWNER_ID;
}
