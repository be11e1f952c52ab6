/*
 * Drives the push paths. FireMsgService is fed RemoteMessage objects directly and must post one
 * notification that opens home. Push data sent as the system broadcast must be opened once by the
 * next home start and then cleared. A home screen started from a tapped push must log the push's
 * extras and start the messaging service. Each push case is checked by starting Dashbord
 * afterwards and taking the intent it started.
 */
package com.valrinia.gimeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestBase {

    /**
     * The "shop" data entry is always present; the gcm.n keys give the message a notification part
     * with title and body, and with a null body it stays data-only.
     */
    private static RemoteMessage message(String body) {
        Bundle data = new Bundle();
        data.putString("shop", "offer");
        if (body != null) {
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.title", "Offer");
            data.putString("gcm.n.body", body);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void notificationMessagePostsOneNotificationOpeningHome() throws Exception {
        FireMsgService service = Robolectric.setupService(FireMsgService.class);
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE));

        service.onMessageReceived(message(null));
        // A data-only message must post nothing.
        assertEquals(0, posted.size());

        service.onMessageReceived(message("First offer"));
        service.onMessageReceived(message("Second offer"));
        // Two notification messages leave one notification, and its text is that of the second, so
        // each post replaces the one before.
        assertEquals(1, posted.size());
        Notification shown = posted.getNotification(0);
        // The title is the app's own, not the message's "Offer".
        assertEquals("Storefront", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Second offer", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent is the one the notification's PendingIntent was built from, so this
        // shows a tap opens Dashbord.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Dashbord.class.getName(), tap.getComponent().getClassName());

        service.onNewToken("token-1");
        assertTrue(logged("MyFirebaseMsgService", "token-1"));
    }

    /** Sends the push data broadcast as the system would, then starts the home screen. */
    private Intent pushThenStartHome(String key, String value) throws Exception {
        // A broadcast with the messaging receive action and one extra reaches whichever receiver
        // the manifest registers for it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, value));
        // Broadcast receivers run on the main looper, so it is idled before home starts and reads
        // what was recorded.
        ShadowLooper.idleMainLooper();
        // Gives null when home started nothing.
        return nextStarted(start(new Intent(app, Dashbord.class)));
    }

    @Test
    public void pushTargetOpensOnceOnNextStart() throws Exception {
        for (Object[] screen : SCREENS) {
            Intent opened = pushThenStartHome("Type", (String) screen[1]);
            assertEquals(((Class<?>) screen[2]).getName(), opened.getComponent().getClassName());
            if (screen[3] != null) {
                assertEquals(screen[3], pageAsked(start(opened)));
            }
            // A second plain start of home must open nothing, which shows the target was cleared
            // after its one use.
            assertNull(nextStarted(start(new Intent(app, Dashbord.class))));
        }
        // An account push starts Webview with "NAcc" in Come, while the tile-less link push below
        // uses "NWeb".
        assertEquals("NAcc", pushThenStartHome("Type", "ACCOUNT").getStringExtra("Come"));

        Intent link = pushThenStartHome("Webview", "https://www.shop.example/nl-nl/sale");
        assertEquals("NWeb", link.getStringExtra("Come"));
        assertEquals("https://www.shop.example/nl-nl/sale", pageAsked(start(link)));
        assertNull(nextStarted(start(new Intent(app, Dashbord.class))));

        // An unknown Type and a link that is not a web page must both open nothing.
        assertNull(pushThenStartHome("Type", "UNKNOWN"));
        assertNull(pushThenStartHome("Webview", "javascript:alert(1)"));
    }

    @Test
    public void homeOpenedFromTappedPushStartsMessagingService() throws Exception {
        // With activity checks on, a start of an activity the manifest does not declare throws
        // instead of being only recorded.
        shadowOf(app).checkActivities(true);
        Activity home = start(new Intent(app, Dashbord.class).putExtra("campaign", "winter"));

        assertTrue(logged("", "Key: campaign Value: winter"));
        // The service start is taken from the shadow's queue, so it must be the first service that
        // home started.
        assertEquals(FireMsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(home.findViewById(nl.gimeg.gimeg.R.id.llaccount).isShown());
    }
}
