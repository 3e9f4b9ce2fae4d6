/*
 * Schedules reminder alarms by backgrounding the phone after sowing or planting. It checks each
 * alarm's delay in minutes and its intent's title, text and type (0 for a crop, 1 for a tree). It
 * also checks the notification that firing the alarm posts, and that the notification opens
 * MainActivity.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

// Pausing sets an alarm for the soonest crop or tree; its notification opens the game.
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Rounding to whole minutes hides the few milliseconds the test takes between scheduling and
     * measuring.
     */
    private static long minutesUntil(ScheduledAlarm alarm) {
        // MainActivity takes the alarm time from Calendar, which reads the machine's clock
        return Math.round((alarm.getTriggerAtMs() - java.util.Calendar.getInstance().getTimeInMillis()) / 60000.0);
    }

    @Test
    public void aCropsAlarmPostsTheNotificationThatOpensTheGame() throws Exception {
        Farmer farmer = new Farmer();
        // Level 2 unlocks crop 2, whose 20 minutes become the alarm's delay.
        farmer.farm.level = 2;
        farmer.sow(16, 56, 2); // 20 minutes
        farmer.phone.background();

        // A single growing crop gives exactly one alarm.
        List<ScheduledAlarm> alarms = farmer.phone.alarms();
        assertEquals(1, alarms.size());
        assertEquals(20, minutesUntil(alarms.get(0)));
        Intent intent = farmer.phone.alarmIntent(alarms.get(0));
        assertEquals("Moy Farm Day", intent.getStringExtra("title"));
        assertEquals("Your crop is ready to be harvested!", intent.getStringExtra("text"));
        assertEquals(0, intent.getIntExtra("type", -1));

        // Firing the alarm posts one notification carrying the same title and text and the app's
        // icon.
        farmer.phone.fire(alarms.get(0));
        List<Notification> notifications = farmer.phone.notifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Moy Farm Day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your crop is ready to be harvested!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());

        // Sending the notification's content intent starts MainActivity.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), farmer.phone.opened().getComponent().getClassName());
    }

    @Test
    public void aTreesAlarmCarriesTheTreeTextAndWaitsTenMinutesAtLeast() {
        Farmer farmer = new Farmer();
        farmer.farm.level = 1; // trees come at level 2
        // The tree is ready in 3 minutes, yet the alarm is set 10 minutes ahead.
        farmer.plant(16, 56, 0); // 3 minutes
        farmer.phone.background();

        ScheduledAlarm alarm = farmer.phone.alarms().get(0);
        assertEquals(10, minutesUntil(alarm));
        Intent intent = farmer.phone.alarmIntent(alarm);
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("Your plant is ready to be harvested!", intent.getStringExtra("text"));
    }
}
