package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.peldafen.bibliasagrada.almeida.helper.NotificationHelper;

/**
 * Posts the daily bread reminder that NotificationHelper scheduled. The notification is built again
 * from the scheduled one's title and text, so that its tap opens the day it is posted on.
 */
public class DailyBreadNotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification scheduled = intent.getParcelableExtra(NOTIFICATION);
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        if (scheduled == null) {
            return;
        }
        Notification notification = NotificationHelper.createDailyBreadNotification(context,
                String.valueOf(scheduled.extras.getCharSequence(Notification.EXTRA_TEXT)),
                String.valueOf(scheduled.extras.getCharSequence(Notification.EXTRA_TITLE)));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION, id, notification);
    }
}
