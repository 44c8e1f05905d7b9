/*
 * Posts one public, high-priority message notification under the fixed ID 1, so each send replaces
 * the previous one. The channel ID is read from storage and falls back to a default when it is
 * missing.
 */
package com.branomex.antibag.util.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branomex.antibag.R;
import com.branomex.antibag.util.PersistantStorage;

import java.util.Objects;

public class RemainingTimeNotificationUtils {

    /**
     * This is the storage key that holds the channel ID, not a channel ID itself; the default is
     * used only when nothing is stored under it.
     */
    public static final String REMAINING_CHANNEL_ID_VALUE = "REMAINING_CHANNEL_ID_VALUE";
    public static final String DEFAULT_REMAINING_CHANNEL_ID = "com.branomex.tahograf";
    private final Context mContext;
    private final NotificationManagerCompat notificationManagerCompat;
    private static final int REMAINING_NOTIFICATION_ID = 1;

    public RemainingTimeNotificationUtils(Context pContext) {
        mContext = pContext;
        notificationManagerCompat = NotificationManagerCompat.from(pContext);
    }

    public void sendNotification(String pKey) {
        notificationManagerCompat.notify(REMAINING_NOTIFICATION_ID, buildNotification(mContext, pKey));
    }

    /**
     * Looks the channel up in storage on every build, so a changed stored ID takes effect on the
     * next notification.
     */
    public Notification buildNotification(Context context, String pKey) {

        String currentChannelId = PersistantStorage.getProperty(REMAINING_CHANNEL_ID_VALUE);
        if (currentChannelId == null) {
            currentChannelId = DEFAULT_REMAINING_CHANNEL_ID;
        }

        return new NotificationCompat.Builder(context,
                currentChannelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle("TITLE TEST")
                .setContentText("TEXT TEST")
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSmallIcon(R.drawable.ic_notification_white)
                .build();
    }

    private String getContentTextByKey(String pKey) {
        Objects.requireNonNull(pKey);
        return null;
    }
}
