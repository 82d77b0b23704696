/*
 * Drives the notification's buttons by inflating its RemoteViews and clicking them. It then reads
 * the reposted notification to check the play/pause toggle and the stop button.
 */
package com.tt.inovanex;

import static com.tt.inovanex.HomeActivityTest.apply;
import static com.tt.inovanex.HomeActivityTest.icon;
import static com.tt.inovanex.HomeActivityTest.manager;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastTest {

    @Test
    public void playButtonTogglesBetweenPauseAndPlayIcons() {
        Robolectric.buildActivity(HomeActivity.class).setup();

        // The first click switches to pause, and both the collapsed and expanded layouts must show
        // it.
        click(notification().contentView, R.id.notification_play);
        assertEquals(R.drawable.iconopausa, icon(notification().contentView, R.id.notification_play));
        assertEquals(R.drawable.iconopausa, icon(notification().bigContentView, R.id.notification_expanded_play));

        // The expanded layout's button toggles the same shared state back to play.
        click(notification().bigContentView, R.id.notification_expanded_play);
        assertEquals(R.drawable.botonplay, icon(notification().contentView, R.id.notification_play));
    }

    @Test
    public void closeButtonRemovesTheNotificationAndStopsPlaying() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        click(notification().contentView, R.id.notification_play);

        // The close id is looked up in the collapsed layout, so that layout must contain it too;
        // stopping must leave no notifications.
        click(notification().contentView, R.id.notification_expanded_close);
        assertEquals(0, shadowOf(manager()).size());

        // Relaunching must show play again, because stop cleared the playing state set by the
        // earlier click.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(R.drawable.botonplay, icon(notification().contentView, R.id.notification_play));
    }

    private static Notification notification() {
        // Id 1 is the id under which the controls notification is expected, as HomeActivityTest
        // also assumes.
        return shadowOf(manager()).getNotification(1);
    }

    private static void click(RemoteViews remoteViews, int id) {
        apply(remoteViews).findViewById(id).performClick();
        // Idling the main looper runs the work queued by the click, so the broadcast reaches
        // MyBroadcast before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
