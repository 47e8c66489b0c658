/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity when tapped. onMessageReceived passes the message's notification title and body to
 * showNoti, which builds and posts it.
 */
package com.sollano.mm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessaging extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message is shown only if it carries both a data payload and a notification part. A
        // message with only one of them is ignored.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null) {
            showNoti(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    public void showNoti(String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        Intent intent = new Intent(this, MainActivity.class);

        // FLAG_CANCEL_CURRENT cancels the pending intent made for an earlier notification, so only
        // the newest one is live.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses the fixed id 0, so a new message replaces the one still showing.
        manager.notify(0, builder.build());
    }
}
