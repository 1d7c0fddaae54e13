/*
 * Calls DeclensionManager.declension under two locales and compares the strings built for a list
 * of counts against the expected forms.
 */
package com.elvilin.getlikevk;

import static org.junit.Assert.assertEquals;

import com.elvilin.getlikevk.util.DeclensionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class DeclensionTest {

    @Test
    public void russianTakesTheFormOfTheLastDigitsOrTheTeens() {
        // The Russian form follows the last digit, except 11 to 14. 1 and 21 take the first form,
        // 2, 4 and 22 the second, and 5, 11, 20, 111 and 0 the third.
        assertEquals(Arrays.asList("1 монета", "2 монеты", "4 монеты", "5 монет", "11 монет", "20 монет",
                        "21 монета", "22 монеты", "111 монет", "0 монет"),
                forms(1, 2, 4, 5, 11, 20, 21, 22, 111, 0));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishHasOneFormForOneAndAnotherForTheRest() {
        // Under en-US, 1 takes the first form and 2, 5 and 21 take the second, so the third form
        // never appears.
        assertEquals(Arrays.asList("1 монета", "2 монеты", "5 монеты", "21 монеты"), forms(1, 2, 5, 21));
    }

    private static List<String> forms(int... counts) {
        List<String> forms = new ArrayList<>();
        for (int count : counts) {
            forms.add(DeclensionManager.declension(count, "монета", "монеты", "монет"));
        }
        return forms;
    }
}
