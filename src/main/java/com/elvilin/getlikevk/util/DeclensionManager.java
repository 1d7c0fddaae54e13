/*
 * Formats a count followed by the matching word form. For English it picks between one and few.
 * For every other language it applies a three-form rule based on the last digits. The locale comes
 * from UILApplication.context, which must be set before the first call.
 */
package com.elvilin.getlikevk.util;

import com.elvilin.getlikevk.UILApplication;

import java.util.Locale;

public class DeclensionManager {

    public static String declension(int count, String one, String few, String many) {
        // realCount keeps the original number for the output, because count is reduced below for
        // the rule.
        int realCount = count;
        Locale current = UILApplication.context.getResources().getConfiguration().locale;

        Locale locale = new Locale("en");

        String wordForm;

        if (current.getLanguage().equals(locale.getLanguage())) {
            // Both 0 and 1 take the singular form, so 0 gives "0 one" and 5 gives "5 few". The
            // many form is never used in English.
            if (count != 0 && count != 1) {
                wordForm = realCount + " " + few;
            } else {
                wordForm = realCount + " " + one;
            }
        } else {
            // Examples: 121 becomes 21 and then 1, so it takes one. 112 becomes 12 and takes many.
            // 23 becomes 3 and takes few. 11 takes many. 200 becomes 0 and takes many. Negative
            // counts fall through to many.
            if (count > 100) count = count % 100;
            if (count > 20) {
                count = count % 10;
            }
            switch (count) {
                case 1:
                    wordForm = realCount + " " + one;
                    break;
                case 2:
                case 3:
                case 4:
                    wordForm = realCount + " " + few;
                    break;
                default:
                    wordForm = realCount + " " + many;
                    break;
            }
        }
        return wordForm;
    }
}
