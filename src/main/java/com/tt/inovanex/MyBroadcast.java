/*
 * Keeps a process-wide play flag and turns the notification's play/pause and stop broadcasts into
 * notification updates. A play/pause broadcast flips the flag and reposts the notification so its
 * icon matches the new state. Stop clears the flag and cancels the notification. The activity
 * calls showNotification to post it the first time.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.tt.inovanex.utils.NotificationUtils;

/**
 * Receives the play/pause and stop buttons of the controls notification.
 */
public class MyBroadcast extends BroadcastReceiver {

    public static final String ACTION_PAUSE_PLAY = "com.tt.inovanex.PAUSE_PLAY";
    public static final String ACTION_STOP = "com.tt.inovanex.STOP";

    /**
     * Static, so it outlives each receiver instance but is lost when the process ends.
     */
    private static boolean isPlaying;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PAUSE_PLAY.equals(intent.getAction())) {
            isPlaying = !isPlaying;
            showNotification(context);
        } else if (ACTION_STOP.equals(intent.getAction())) {
            // Cleared so the next post after a stop starts with the play icon.
            isPlaying = false;
            NotificationUtils.cancelControlNotification(context);
        }
    }

    static void showNotification(Context context) {
        NotificationUtils.showControlsNotification(context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                context.getString(R.string.app_name), context.getString(R.string.site_url),
                isPlaying, ACTION_PAUSE_PLAY, ACTION_STOP);
    }
}
