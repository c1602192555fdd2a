/*
 * Checks the two daily reminders. Turning a reminder switch on schedules a repeating alarm.
 * Handing the alarm's saved intent to its publisher posts a notification, and the notification's
 * content intent opens the matching screen. Robolectric's alarm and notification manager shadows
 * are read after each step, and the daily-bread case also turns its switch off again and expects
 * no alarm to be left.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import br.com.lanlelin.utils.DateUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfTheDayNotificationPublisher;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    @Test
    public void dailyBreadReminderPostsTodaysDayAndSwitchesOff() throws Exception {
        SwitchCompat reminder = Robolectric.setupActivity(SetupDailyBreadActivity.class).findViewById(R.id.reminderSwitch);
        reminder.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        long now = System.currentTimeMillis();
        // The first trigger falls within the next 24 hours, and the alarm repeats once a day.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // The receiver is called directly with the intent stored in the alarm's PendingIntent
        // instead of waiting for the alarm to fire.
        new DailyBreadNotificationPublisher().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        // The notification is looked up by the publisher's NOTIFICATION tag and id 2; the
        // verse-of-the-day case below uses id 1.
        Notification posted = shadowOf(notificationManager).getNotification(DailyBreadNotificationPublisher.NOTIFICATION, 2);
        assertEquals(app.getString(R.string.daily_bread), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent must be immutable.
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        posted.contentIntent.send();
        android.content.Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyBreadActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping opens DailyBreadActivity with ID set to today's day of the year.
        assertEquals(DateUtils.getDayOfYear(), tap.getIntExtra("ID", 0));

        // A second click turns the switch off and cancels the alarm.
        reminder.performClick();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void verseOfTheDayReminderOpensTheVerse() throws Exception {
        ((SwitchCompat) Robolectric.setupActivity(SetupVerseOfTheDayActivity.class).findViewById(R.id.reminderSwitch)).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();

        new VerseOfTheDayNotificationPublisher().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf(notificationManager).getNotification(VerseOfTheDayNotificationPublisher.NOTIFICATION, 1);
        posted.contentIntent.send();
        assertEquals(VerseOfTheDayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
