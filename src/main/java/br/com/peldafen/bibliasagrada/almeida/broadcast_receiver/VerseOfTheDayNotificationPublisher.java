/*
 * Takes the Notification that the scheduled broadcast carries and posts it unchanged, under the
 * tag "notification" and the id from the extras.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the verse of the day reminder that NotificationHelper scheduled.
 */
public class VerseOfTheDayNotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // With no id extra the id is 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        // A broadcast without a notification posts nothing.
        if (notification == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and id pair names the notification, so posting again with the same pair replaces
        // the one on screen.
        notificationManager.notify(NOTIFICATION, id, notification);
    }
}
