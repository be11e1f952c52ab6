/*
 * Starts the home screen the way the launcher does and checks its first look: seven visible,
 * labelled tiles that share one custom typeface, a hidden action bar, a notification channel, the
 * CodeHistory table and an Analytics hit. A second test clicks each tile listed in SCREENS and
 * checks which screen opens and which page that screen asks for.
 */
package com.valrinia.gimeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;

import nl.gimeg.gimeg.R;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        // This intent is resolved from the manifest's launcher entry, so the test also checks that
        // Dashbord is declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = start(launch);

        assertTrue(home instanceof Dashbord);
        int[] labels = {R.id.tvaccount, R.id.tvwww, R.id.tvbarcode, R.id.tvshopping, R.id.tvcontact, R.id.tvnews, R.id.tvhistory};
        Typeface pathway = ((TextView) home.findViewById(R.id.tvaccount)).getTypeface();
        // The typeface of the first label is taken as the reference, and it must not be the
        // platform default.
        assertNotEquals(Typeface.DEFAULT, pathway);
        for (int label : labels) {
            TextView tile = home.findViewById(label);
            // The check is on the parent, the tile's clickable layout, because that is what a user
            // sees and taps.
            assertEquals(View.VISIBLE, ((View) tile.getParent()).getVisibility());
            assertFalse(tile.getText().toString().isEmpty());
            // assertSame demands the very same Typeface object, not just an equal font, on every
            // label.
            assertSame(pathway, tile.getTypeface());
        }
        assertFalse(((AppCompatActivity) home).getSupportActionBar().isShowing());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        // sqlite_master lists the database's tables, so a count of 1 shows that opening home
        // created CodeHistory.
        try (Cursor table = new CodeHistoryDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE name = 'CodeHistory'", null)) {
            assertEquals(1, table.getCount());
        }
        // GA in dry run logs each hit that its tracker is handed
        assertTrue(logged("GAv4", "Would have sent hit", "ea=Share, ec=Action", "tid=UA-000000-0"));
    }

    @Test
    public void tilesOpenTheirPages() throws Exception {
        Activity home = start(new Intent(app, Dashbord.class));
        for (Object[] screen : SCREENS) {
            // Each click queues one start, and nextStarted below takes it, so the queue is empty
            // again before the next tile.
            home.findViewById((Integer) screen[0]).performClick();
            Intent opened = nextStarted(home);
            assertEquals(((Class<?>) screen[2]).getName(), opened.getComponent().getClassName());
            Activity page = start(opened);
            // History and scanner rows have no page, so for them only the started class is
            // checked.
            if (screen[3] != null) {
                assertEquals(screen[3], pageAsked(page));
            }
        }
    }
}
