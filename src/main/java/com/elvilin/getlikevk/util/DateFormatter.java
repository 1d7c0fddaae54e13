package com.elvilin.getlikevk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the install task's third-day step. The date is the moment the step opens, in epoch ms.
 */
public class DateFormatter {

    public static boolean isReadyToCompleteThirdDay(Long date) {
        // The Long is unboxed here, so a null date throws. A step due at this exact moment counts
        // as ready.
        return System.currentTimeMillis() >= date;
    }

    public static String getFormattedDate(long date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the device time zone.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("ru")).format(new Date(date));
    }
}
