/*
 * Builds and schedules two daily notifications: a daily-bread one that opens DailyBreadActivity,
 * and a verse-of-the-day one that opens VerseOfTheDayActivity. The create methods first make sure
 * both channels exist. They then build the notification from preference-driven vibration and sound
 * settings and attach a tap intent. The schedule methods wrap a built notification in a broadcast
 * intent for the matching publisher receiver and register a repeating daily alarm. Each kind uses
 * fixed ids: 2 for daily bread and 1 for the word of the day.
 */
package br.com.peldafen.bibliasagrada.almeida.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.VerseOfTheDayActivity;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfTheDayNotificationPublisher;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Calendar;

public class NotificationHelper {

    public static Notification createDailyBreadNotification(Context context, String dailyBreadBody, String description) {

        // On Android 8 and later, a notification posted to a channel that does not exist is not
        // shown, so the channels are ensured before every build.
        new NotificationHelper().createAllNotificationChannels(context);

        int iconId = R.drawable.icon;
        // The icon is resolved by name at runtime; if that lookup throws, the compile-time
        // drawable id is kept.
        try {
            String iconName = "icon";
            iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        } catch (Exception e) {
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "DAILY_BREAD_CHANNEL_ID")
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId))
                .setSmallIcon(iconId);

        // Vibration defaults to on and sound to off when the user has never changed these
        // preferences.
        boolean dailyBreadVibration = NotificationHelper.getSPUtil(context).getBoolean("DAILY_BREAD_VIBRATION", true);
        if (dailyBreadVibration) {
            // DEFAULT_VIBRATE and DEFAULT_LIGHTS are bit flags, so OR-ing them enables both system
            // defaults together.
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        boolean dailyBreadSound = NotificationHelper.getSPUtil(context).getBoolean("DAILY_BREAD_SOUND", false);
        if (dailyBreadSound) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound);
        }

        mBuilder.setContentTitle(description);
        mBuilder.setContentText(dailyBreadBody);

        Intent resultIntent = new Intent(context, DailyBreadActivity.class);
        String extendedDate = DateUtils.getExtendedDate(context);
        // When no date string is available, the previously stored title is left in place rather
        // than overwritten.
        if (extendedDate != null) {
            NotificationHelper.getSPUtil(context).putString("DAILY_BREAD_TITLE", extendedDate);
        }
        // The day of the year identifies which entry to open, for example 32 for February 1. It is
        // stored in preferences and also sent as the "ID" extra.
        NotificationHelper.getSPUtil(context).putInt("DAILY_BREAD_PK", DateUtils.getDayOfYear());
        resultIntent.putExtra("ID", DateUtils.getDayOfYear());
        resultIntent.putExtra("SOURCE_SCREEN", "ALL_ITEMS");

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 3, so tapping opens today's entry rather than a stale one. FLAG_IMMUTABLE is required
        // when targeting Android 12 and later.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 3, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification ret = mBuilder.build();
        // The tap action is assigned straight onto the built Notification instead of through the
        // builder.
        ret.contentIntent = resultPendingIntent;
        return ret;
    }

    public static Notification createWordOfDayNotification(Context context, String wordOfDayBody, String description) {

        new NotificationHelper().createAllNotificationChannels(context);

        int iconId = R.drawable.icon;
        try {
            String iconName = "icon";
            iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        } catch (Exception e) {
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "WORD_OF_DAY_CHANNEL_ID")
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId))
                .setSmallIcon(iconId)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        boolean wordOfDayVibration = NotificationHelper.getSPUtil(context).getBoolean("WORD_OF_DAY_VIBRATION", true);
        if (wordOfDayVibration) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        boolean wordOfDaySound = NotificationHelper.getSPUtil(context).getBoolean("WORD_OF_DAY_SOUND", false);
        if (wordOfDaySound) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound);
        }

        mBuilder.setContentTitle(description);
        mBuilder.setContentText(wordOfDayBody);

        Intent resultIntent = new Intent(context, VerseOfTheDayActivity.class);

        // This intent carries no extras, so only FLAG_IMMUTABLE is passed and any existing
        // PendingIntent with request code 2 is reused as it is.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 2, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification ret = mBuilder.build();
        ret.contentIntent = resultPendingIntent;
        return ret;
    }

    public static SharedPreferencesUtils getSPUtil(Context context) {
        // A fresh wrapper is made on every call; nothing is cached between calls.
        return new SharedPreferencesUtils(context);
    }

    public static void scheduleDailyBreadNotification(Context context, Notification notification, Calendar calendar) {

        Intent notificationIntent = new Intent(context, DailyBreadNotificationPublisher.class);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The default of -1 means "never scheduled". Any positive stored id cancels the visible
        // notification posted under the publisher's NOTIFICATION tag with id 2 before scheduling
        // again.
        int lastDailyBreadId = NotificationHelper.getSPUtil(context).getInt("LAST_DAILY_BREAD_ID", -1);
        if (lastDailyBreadId > 0) {
            notificationManager.cancel(DailyBreadNotificationPublisher.NOTIFICATION, 2);
        }

        NotificationHelper.getSPUtil(context).putInt("LAST_DAILY_BREAD_ID", 2);

        // The publisher receives both the id and the complete Notification, so at alarm time it
        // only has to post what was built here.
        notificationIntent.putExtra(DailyBreadNotificationPublisher.NOTIFICATION_ID, 2);
        notificationIntent.putExtra(DailyBreadNotificationPublisher.NOTIFICATION, notification);

        // The same receiver class and request code 2 identify the same PendingIntent, so
        // rescheduling replaces the earlier alarm instead of adding a second one.
        // FLAG_UPDATE_CURRENT swaps in the new notification extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time even while the device sleeps. The alarm repeats
        // roughly every day from the calendar's time, and a start time already in the past fires
        // soon.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void scheduleWordOfDayNotification(Context context, Notification notification, Calendar calendar) {

        Intent notificationIntent = new Intent(context, VerseOfTheDayNotificationPublisher.class);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses its own preference key and id 1, so scheduling the word of the day never cancels
        // the daily-bread notification.
        int lastWordOfDayId = NotificationHelper.getSPUtil(context).getInt("LAST_WORD_OF_DAY_ID", -1);
        if (lastWordOfDayId > 0) {
            notificationManager.cancel(VerseOfTheDayNotificationPublisher.NOTIFICATION, 1);
        }

        NotificationHelper.getSPUtil(context).putInt("LAST_WORD_OF_DAY_ID", 1);

        notificationIntent.putExtra(VerseOfTheDayNotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(VerseOfTheDayNotificationPublisher.NOTIFICATION, notification);

        // Request code 1 and the VerseOfTheDayNotificationPublisher target keep this alarm
        // separate from the daily-bread alarm. Calling this again replaces the earlier
        // word-of-the-day alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }


    public void createAllNotificationChannels(Context context) {

        // Notification channels exist only from API 26, so older devices skip this step entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            // Each channel is created only when missing, so a channel that already exists is not
            // registered again.
            NotificationChannel dailyBreadNotificationChannel = notificationManager.getNotificationChannel("DAILY_BREAD_CHANNEL_ID");
            if (dailyBreadNotificationChannel == null) {
                this.createDailyBreadNotificationChannel(context);
            }

            NotificationChannel verseOfDayNotificationChannel = notificationManager.getNotificationChannel("WORD_OF_DAY_CHANNEL_ID");
            if (verseOfDayNotificationChannel == null) {
                this.createVerseOfDayNotificationChannel(context);
            }

        }
    }

    public void createDailyBreadNotificationChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id must match the string passed to NotificationCompat.Builder in
            // createDailyBreadNotification. The second argument is the name users see in system
            // settings.
            NotificationChannel channel = new NotificationChannel("DAILY_BREAD_CHANNEL_ID", "DAILY_BREAD", importance);
            channel.setDescription("DAILY_BREAD_DESCRIPTION");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void createVerseOfDayNotificationChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id "WORD_OF_DAY_CHANNEL_ID" is the one createWordOfDayNotification builds
            // against. "VERSE_OF_DAY" is the name shown to users in settings.
            NotificationChannel channel = new NotificationChannel("WORD_OF_DAY_CHANNEL_ID", "VERSE_OF_DAY", importance);
            channel.setDescription("VERSE_OF_DAY_DESCRIPTION");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
