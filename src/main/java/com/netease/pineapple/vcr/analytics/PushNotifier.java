/*
 * Turns a push message into a system notification whose tap opens PushActivity with the message
 * attached. show builds the launch intent, buildNotification wraps it in a PendingIntent and sets
 * the notification's look and behaviour, and show then posts the result through
 * NotificationManager.
 */
package com.netease.pineapple.vcr.analytics;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.entity.PushMsgBean;
import com.netease.pineapple.vcr.push.PushActivity;

import java.util.UUID;

public class PushNotifier {
    /**
     * A null message posts nothing. The bean travels as an intent extra under
     * "template_activity_data", so the receiving activity must read it with that key.
     */
    public static void show(Context context, PushMsgBean data) {
        if (data != null) {
            Intent intent = new Intent(context, PushActivity.class);
            intent.putExtra("template_activity_data", data);
            Notification notification = buildNotification(context, intent, data.getTitle(), R.drawable.ic_android_notification, data.getTitle(), data.getContent());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A random id for each post keeps every notification separate, instead of replacing an
            // earlier one that shares an id.
            manager.notify(UUID.randomUUID().hashCode(), notification);
        }
    }

    /**
     * The message title serves as both the ticker and the content title.
     */
    private static Notification buildNotification(final Context context, Intent intent, String ticker, int smallIconId,
                                                  String contentTitle, String contentText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The PendingIntent's request code is random so that each notification gets its own
        // PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an
        // earlier notification still on screen. Auto-cancel removes the notification once it is
        // tapped, and the only default used is the sound.
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(smallIconId)
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        return notification;
    }

}
