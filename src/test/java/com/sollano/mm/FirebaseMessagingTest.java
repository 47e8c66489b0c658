/*
 * Checks when the app's FirebaseMessaging service posts a notification. Messages are built from a
 * Bundle with an optional data entry and optional notification fields. Only a message that carries
 * both must post one, showing the title and body and opening MainActivity.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

    /**
     * The data part is the single key "movie"; the "gcm.notification." keys supply the title and
     * body that RemoteMessage exposes as its notification part.
     */
    static RemoteMessage message(boolean data, boolean notification) {
        Bundle bundle = new Bundle();
        if (data) {
            bundle.putString("movie", "one");
        }
        if (notification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.notification.title", "New movie");
            bundle.putString("gcm.notification.body", "Movie One is here");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aMessageWithDataAndANotificationPostsOneThatOpensMainActivity() {
        FirebaseMessaging service = Robolectric.buildService(FirebaseMessaging.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with only a notification part, then one with only data: neither may post
        // anything.
        service.onMessageReceived(message(false, true));
        service.onMessageReceived(message(true, false));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message(true, true));
        // Index 0 holds the one notification posted by the message that has both parts.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New movie", shadowOf(posted).getContentTitle().toString());
        assertEquals("Movie One is here", shadowOf(posted).getContentText().toString());
        // The tap intent is read through the PendingIntent's saved Intent, whose component must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
