/*
 * Checks the rate and exit dialogs that the phone answers, and that under a German default locale
 * the exit dialog, its buttons and a reminder's text are German. Each test builds its own Farmer,
 * so the German test can set the locale before its game is created.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

// Rating, the BACK key and the languages.
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void yesToTheRateDialogOpensTheStorePageAndHidesTheIcon() {
        // The rate icon asks through a dialog. Yes opens the store page and sets hasRatedApp,
        // after which a tap on the icon brings no dialog.
        Farmer farmer = new Farmer();
        farmer.tap(farmer.farm.rateCirc);
        assertEquals(new Language("en").rate_game, farmer.phone.dialog());
        farmer.phone.answer(true);
        assertEquals("market://details?id=com.telrovan.mazraa", farmer.phone.opened().getDataString());
        assertTrue(farmer.farm.hasRatedApp);
        farmer.tap(farmer.farm.rateCirc);
        assertNull(farmer.phone.dialog());
    }

    @Test
    public void noToTheRateDialogChangesNothing() {
        Farmer farmer = new Farmer();
        farmer.tap(farmer.farm.rateCirc);
        // No opens nothing and leaves the flag false, so the next tap asks again.
        farmer.phone.answer(false);
        assertNull(farmer.phone.opened());
        assertFalse(farmer.farm.hasRatedApp);
        farmer.tap(farmer.farm.rateCirc);
        assertEquals(new Language("en").rate_game, farmer.phone.dialog());
    }

    @Test
    public void backAsksToExitAndYesFinishesTheGame() {
        Farmer farmer = new Farmer();
        // BACK only asks; the activity finishes on yes.
        farmer.phone.back();
        assertEquals("Would you like to exit the game? All progress will be saved", farmer.phone.dialog());
        assertFalse(farmer.phone.activity.isFinishing());
        farmer.phone.answer(true);
        assertTrue(farmer.phone.activity.isFinishing());
    }

    @Test
    public void inGermanTheDialogsButtonsAndNotificationsAreGerman() {
        // The default locale is saved and restored in finally, so later tests run in the usual
        // locale even if an assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Farmer farmer = new Farmer();
            farmer.phone.back();
            assertEquals(new Language("de").exit, farmer.phone.dialog());
            // shown() renders the dialog together with its two button labels, here German.
            assertEquals("[dialog: " + new Language("de").exit + " [Ja] [Nicht]]", farmer.phone.shown().toString());
            farmer.phone.answer(false);
            assertFalse(farmer.phone.activity.isFinishing());
            // Sowing crop 1 and backgrounding sets a reminder alarm, whose text extra is German.
            farmer.sow(16, 56, 1);
            farmer.phone.background();
            assertEquals("Ihre Ernte ist bereit, geerntet werden!",
                    farmer.phone.alarmIntent(farmer.phone.alarms().get(0)).getStringExtra("text"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
