/*
 * Checks with Robolectric that launching HomeActivity posts one ongoing notification with id 1.
 * That notification sits on a low-importance channel that replaces an older high-importance one.
 * It shows the app name and site URL with a play icon in both layouts, and tapping it reopens the
 * activity through an immutable intent. The static helpers that read the notification manager and
 * inflate RemoteViews are reused by MyBroadcastTest.
 */
package com.tt.inovanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsTheControlsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = manager();
        // Pre-creates the old channel id so the test can verify that posting the notification
        // deletes it.
        manager.createNotificationChannel(new NotificationChannel("channel-unica883.radio", "old", NotificationManager.IMPORTANCE_HIGH));
        Robolectric.buildActivity(HomeActivity.class).setup();

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("channel-unica883.radio-ok", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("channel-unica883.radio-ok").getImportance());
        assertNull(manager.getNotificationChannel("channel-unica883.radio"));
        // Exact equality, so ongoing must be the only flag set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        // Both the collapsed and expanded layouts must carry the same two text lines.
        for (View view : new View[] {apply(notification.contentView), apply(notification.bigContentView)}) {
            assertEquals(app.getString(R.string.app_name), ((TextView) view.findViewById(R.id.notification_line_one)).getText().toString());
            assertEquals(app.getString(R.string.site_url), ((TextView) view.findViewById(R.id.notification_line_two)).getText().toString());
        }
        // A fresh start is expected to show the play icon, not the pause icon, in both layouts.
        assertEquals(R.drawable.botonplay, icon(notification.contentView, R.id.notification_play));
        assertEquals(R.drawable.botonplay, icon(notification.bigContentView, R.id.notification_expanded_play));

        assertTrue(notification.contentIntent.isImmutable());
        // Firing the content intent must start HomeActivity, which is read back from the shadow
        // application's queue of started activities.
        notification.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * Inflates the RemoteViews into a real view tree so text and images can be read; the
     * FrameLayout is only the parent passed to apply.
     */
    static View apply(RemoteViews remoteViews) {
        Application app = RuntimeEnvironment.getApplication();
        return remoteViews.apply(app, new FrameLayout(app));
    }

    /**
     * Returns the resource id the ImageView's drawable was loaded from, which lets tests tell the
     * play and pause icons apart.
     */
    static int icon(RemoteViews remoteViews, int id) {
        return shadowOf(((ImageView) apply(remoteViews).findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
