/*
 * Sends WatchAlarm broadcasts against a stored pet and a back-dated "lastUpdate", then reads the
 * posted notifications and the saved pet back. The steps share the "petquest" preferences and
 * depend on their order: the first receipt shows the hint, the second ages the pet by the gap, and
 * the third finds the hint already shown and the pet freshly updated. MainActivity is then set up
 * twice to check that only one repeating alarm exists. Firing that alarm with notifications off
 * must leave the pet untouched.
 */
package net.fenlatro.petquest;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchAlarmTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = ctx.getSharedPreferences("petquest", 0);
    /**
     * One hour in milliseconds: 3600 × 1000 = 3,600,000.
     */
    private static final long HOUR = 3600 * 1000;

    // The alarm is set every 8 h; on receipt it hints once and notifies an emotion change
    @Test
    public void alarm() {
        Pet p = new Pet();
        p.setName("Rex");
        p.setEnergy(5);
        p.setFood(5);
        // A love of 3.5 starts between 2 and 4, so it can fall below 2 and change the emotion.
        p.setLove(3.5);
        // Stored as Gson JSON under "pet", the same form read back later in this test.
        sp.edit().putString("pet", new Gson().toJson(p)).commit();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notes = shadowOf(nm);
        // The alarm's broadcast before the app has shown its own hint, on the app's channel
        ctx.sendBroadcast(new Intent(ctx, WatchAlarm.class));
        MainActivityTest.idle();
        // The hint uses notification id 1 and the emotion change uses id 0, so each can be checked
        // separately.
        assertEquals(ctx.getString(R.string.trycars), notes.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotificationChannel("petquest"));
        // A gap of 9 h makes the next receipt age the pet. Love falls from 3.5 to 1.2, a drop of
        // 2.3, about 0.26 an hour.
        sp.edit().putLong("lastUpdate", new Date().getTime() - 9 * HOUR).commit();
        ctx.sendBroadcast(new Intent(ctx, WatchAlarm.class));
        MainActivityTest.idle();
        // 9 h of aging take love below 2: playful becomes lonely
        assertEquals("Rex is now feeling lonely.", notes.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1.2, new Gson().fromJson(sp.getString("pet", null), Pet.class).getLove(), 0.01);
        // Again at once: the hint was shown, and the pet was just updated
        nm.cancelAll();
        ctx.sendBroadcast(new Intent(ctx, WatchAlarm.class));
        MainActivityTest.idle();
        assertEquals(0, notes.size());

        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Two setups still leave a single scheduled alarm: setting it up again does not add a
        // second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 8 × 3,600,000 = 28,800,000 ms. With the RTC type the alarm does not wake the device.
        assertEquals(8 * HOUR, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC, alarm.getType());

        // With notifications off the pet is left alone
        sp.edit().putBoolean("notifications", false).putLong("lastUpdate", new Date().getTime() - 9 * HOUR).commit();
        // fireAlarm sends the scheduled intent, which follows the same path a real alarm would.
        alarms.fireAlarm(alarm);
        MainActivityTest.idle();
        assertEquals(0, notes.size());
        assertEquals(1.2, new Gson().fromJson(sp.getString("pet", null), Pet.class).getLove(), 0.01);
    }
}
