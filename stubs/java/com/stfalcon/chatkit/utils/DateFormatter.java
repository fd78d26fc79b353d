// Stand-in for ChatKit's DateFormatter: formats a date with a template in the default locale. Not
// the real library.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    public enum Template {
        TIME("HH:mm");

        private final String template;

        Template(String template) {
            this.template = template;
        }
    }

    public static String format(Date date, Template template) {
        return new SimpleDateFormat(template.template, Locale.getDefault()).format(date);
    }
}
