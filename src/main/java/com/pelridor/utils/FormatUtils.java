package com.pelridor.utils;

import java.util.Locale;

public class FormatUtils {

    /**
     * Media length in seconds as minutes and seconds, e.g. 75 gives "01:15".
     */
    public static String getDurationString(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
