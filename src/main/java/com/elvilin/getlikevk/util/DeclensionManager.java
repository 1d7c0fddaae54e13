package com.elvilin.getlikevk.util;

import com.elvilin.getlikevk.UILApplication;

import java.util.Locale;

public class DeclensionManager {

    public static String declension(int count, String f, String s, String t) {
        int realCount = count;
        Locale current = UILApplication.context.getResources().getConfiguration().locale;

        Locale locale = new Locale("en");

        String wordForm;

        if (current.getLanguage().equals(locale.getLanguage())) {
            if (count != 0 && count != 1) {
                wordForm = realCount + " " + s;
            } else {
                wordForm = realCount + " " + f;
            }
        } else {
            if (count > 100) count = count % 100;
            if (count > 20) {
                count = count % 10;
            }
            switch (count) {
                case 1:
                    wordForm = realCount + " " + f;
                    break;
                case 2:
                case 3:
                case 4:
                    wordForm = realCount + " " + s;
                    break;
                default:
                    wordForm = realCount + " " + t;
                    break;
            }
        }
        return wordForm;
    }
}
