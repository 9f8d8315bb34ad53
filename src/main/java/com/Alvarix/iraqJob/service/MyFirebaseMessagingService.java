/*
 * Each incoming message does two things in turn: it sends a local broadcast carrying the message
 * text, then posts a notification built from the data's title and message. Tapping the
 * notification starts MainActivity with the category as an int extra.
 */
package com.Alvarix.iraqJob.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Alvarix.iraqJob.R;
import com.Alvarix.iraqJob.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages of the news topic (data: title, message, category): tells a shown
 * MainActivity to reload through the "pushNotification" broadcast, and posts a notification whose
 * tap opens MainActivity on that category.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "news";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", data.get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        Intent intent = new Intent(this, MainActivity.class);
        // The category arrives as a string and is stored as an int; data "4" gives extra 4.
        intent.putExtra("category", Integer.parseInt(data.get("category")));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so an older notification's tap also opens the newest category; Android 12 and
        // later require choosing mutable or immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; creating the same id again on later messages
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Id 0 is used for every message, so each new notification replaces the previous one.
        manager.notify(0, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
