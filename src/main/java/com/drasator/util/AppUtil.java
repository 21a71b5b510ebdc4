package com.drasator.util;

import android.content.Context;
import android.provider.Settings;

public class AppUtil {

    /**
     * The device's Android id, sent as the device identity at sign-in.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
