/*
 * Shows, updates and removes one ongoing notification with media controls.
 * showControlsNotification creates broadcast PendingIntents for pause/play and stop aimed at
 * MyBroadcast, plus an activity PendingIntent that opens HomeActivity. On API 26 and later it also
 * sets up a silent low-importance channel. It then posts a notification whose collapsed and
 * expanded custom layouts come from the two RemoteViews builders, which share the same intents.
 * Posting and cancelling both use the static NOTIFICATION_ID, so calling again with a new
 * isPlaying redraws the one notification in place.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {

    /**
     * A new AtomicInteger incremented once always yields 1, so this ID never changes and is shared
     * by notify and cancel.
     */
    private static final int NOTIFICATION_ID = new AtomicInteger(0).incrementAndGet();

    public static void showControlsNotification(final Context context, final Bitmap logo,
                                                final String broadcastName, final String siteUrl,
                                                boolean isPlaying,
                                                final String pausePlayAction, final String stopAction) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent pausePlayActionIntent = new Intent(context, MyBroadcast.class).setAction(pausePlayAction);
        Intent stopActionIntent = new Intent(context, MyBroadcast.class).setAction(stopAction);

        // Request codes 100 and 200, together with the distinct actions, keep the two broadcasts
        // from resolving to the same PendingIntent. With only FLAG_IMMUTABLE, an existing match
        // is reused unchanged.
        final PendingIntent pausePlayPendingIntent = PendingIntent.getBroadcast(context, 100, pausePlayActionIntent, PendingIntent.FLAG_IMMUTABLE);
        final PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, 200, stopActionIntent, PendingIntent.FLAG_IMMUTABLE);

        // Request code 0 and an intent without extras, so tapping the notification body opens
        // HomeActivity.
        final PendingIntent openActivityPendingIntent =  PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

        // The builder below must use this same ID, or the notification would not land in the
        // channel created here on API 26 and later.
        String NOTIFICATION_CHANNEL_ID = "channel-unica883.radio-ok";

        // NotificationChannel exists only from API 26. Creating a channel whose ID already exists
        // does not add a duplicate, so running this on every update is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = "Notificaciones Barra";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

            // Configure the notification channel.
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            // A null sound, together with low importance and no vibration or lights, keeps each
            // play/pause refresh silent.
            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);

            // Remove channels left over from earlier versions
            try {
                // Each delete sits in its own try, so a failure on one channel is only logged and
                // does not skip the others or stop the notification from posting.
                notificationManager.deleteNotificationChannel("channel-unica883.radio");
            } catch (Exception e) {
                Log.e("radiodev", "error borrando canal", e);
            }
            try {
                notificationManager.deleteNotificationChannel("channel-unica883.radio-new");
            } catch (Exception e) {
                Log.e("radiodev", "error borrando canal 2", e);
            }
            try {
                notificationManager.deleteNotificationChannel("channel-unica883.radio-final");
            } catch (Exception e) {
                Log.e("radiodev", "error borrando canal 3", e);
            }
        }

        // setContent supplies the collapsed layout and setCustomBigContentView the expanded one.
        // Both receive the same PendingIntents, so their buttons fire identical broadcasts.
        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(openActivityPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContent(buildRemoteView(context, logo, broadcastName, siteUrl, isPlaying, pausePlayPendingIntent, stopPendingIntent))
                .setCustomBigContentView(buildExpandedRemoteView(context, logo, broadcastName, siteUrl, isPlaying, pausePlayPendingIntent, stopPendingIntent))
                .setOngoing(true)
                .build();

        // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag bit set, which keeps the
        // notification from being swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Reusing the fixed ID replaces any earlier notification from this class instead of
        // stacking a new one.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Fills the expanded layout. When isPlaying is true the toggle shows the pause icon
     * (iconopausa), and when false it shows botonplay. The toggle sends the pause/play broadcast
     * and the close button sends stop.
     */
    private static RemoteViews buildExpandedRemoteView(Context context, Bitmap bitmap, String broadcastName, String siteUrl, boolean isPlaying, PendingIntent pausePlayPendingIntent, PendingIntent stopPendingIntent) {

        RemoteViews expandedRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        expandedRemoteView.setTextViewText(R.id.notification_line_one, broadcastName);
        expandedRemoteView.setTextViewText(R.id.notification_line_two, siteUrl);
        expandedRemoteView.setImageViewResource(R.id.notification_expanded_play, isPlaying ? R.drawable.iconopausa : R.drawable.botonplay);
        expandedRemoteView.setImageViewBitmap(R.id.notification_image, bitmap);
        expandedRemoteView.setOnClickPendingIntent(R.id.notification_expanded_play, pausePlayPendingIntent);
        expandedRemoteView.setOnClickPendingIntent(R.id.notification_expanded_close, stopPendingIntent);

        return expandedRemoteView;
    }

    /**
     * Does the same for the collapsed layout, but the toggle uses the notification_play view ID
     * instead of notification_expanded_play.
     */
    private static RemoteViews buildRemoteView(Context context, Bitmap bitmap, String broadcastName, String siteUrl, boolean isPlaying, PendingIntent pausePlayPendingIntent, PendingIntent stopPendingIntent) {

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteView.setTextViewText(R.id.notification_line_one, broadcastName);
        remoteView.setTextViewText(R.id.notification_line_two, siteUrl);
        remoteView.setImageViewResource(R.id.notification_play, isPlaying ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteView.setImageViewBitmap(R.id.notification_image, bitmap);
        remoteView.setOnClickPendingIntent(R.id.notification_play, pausePlayPendingIntent);
        remoteView.setOnClickPendingIntent(R.id.notification_expanded_close, stopPendingIntent);

        return remoteView;
    }

    /**
     * Cancels by the same fixed ID that showControlsNotification posts with, so it removes exactly
     * that notification.
     */
    public static void cancelControlNotification(Context context) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(NOTIFICATION_ID);
    }
}
