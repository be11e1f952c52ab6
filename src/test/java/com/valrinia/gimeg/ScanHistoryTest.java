/*
 * Covers the scan flow end to end: the scan tile starts the scanner for a result, a result stores
 * the code and opens history, and a cancel does neither. It also covers the scanner screen's torch
 * button, its animated indicator and its two ways of closing. In history it checks that rows list
 * newest first and reload on resume, that a swiped row shows Share and Delete, and that a tapped
 * row opens a search for its code. The tests seed CodeHistory directly and read it back through
 * AppTestBase.storedCodes.
 */
package com.valrinia.gimeg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nl.gimeg.gimeg.R;

public class ScanHistoryTest extends AppTestBase {

    /** Taps the scan button, checks the scanner was started for its result and answers with that code. */
    static void scan(Activity screen, String code) {
        screen.findViewById(R.id.llbarcode).performClick();
        // This call takes the start from the plain queue, and the next one from the for-result
        // queue, which holds the same start with its request code.
        assertEquals(CustomScannerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(0xC0DE, scanner.requestCode);
        // A null code stands for a cancelled scan, so the result comes back with RESULT_CANCELED
        // and no data.
        Intent result = code == null ? null : new Intent().putExtra(Intents.Scan.RESULT, code);
        // receiveResult feeds onActivityResult of the screen as if the scanner had finished.
        shadowOf(screen).receiveResult(scanner.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    @Test
    public void scanStoresTheCodeOnceAndOpensHistory() throws Exception {
        Activity home = start(new Intent(app, Dashbord.class));
        scan(home, "8712345678906");
        assertEquals(Scannerhistory.class.getName(), nextStarted(home).getComponent().getClassName());
        scan(home, "4006381333931");
        // Takes the history start of the second scan, so the next check sees only the third scan's
        // start.
        nextStarted(home);
        scan(home, "8712345678906");
        assertEquals(Scannerhistory.class.getName(), nextStarted(home).getComponent().getClassName());
        // The third scan repeats the first code, yet only two rows remain and the repeat is last
        // by id: after scans of 871…, 400… and 871…, the rows are [400…, 871…], so a repeated code
        // is stored again as the newest row and its older row is gone.
        assertEquals(asList("4006381333931", "8712345678906"), storedCodes());

        // A cancelled scan must open nothing and leave the two rows as they were.
        scan(home, null);
        assertNull(nextStarted(home));
        assertEquals(2, storedCodes().size());
    }

    @Test
    public void scannerScreenTogglesTorchAndCloses() throws Exception {
        Activity home = start(new Intent(app, Dashbord.class));
        home.findViewById(R.id.llbarcode).performClick();
        // The intent is taken from the for-result queue so the scanner starts with the same extras
        // the home screen gave it.
        Intent scannerIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity scanner = start(scannerIntent);
        ImageView flash = scanner.findViewById(R.id.switch_flashlight);

        assertEquals(R.drawable.flashoff, shadowOf(flash.getDrawable()).getCreatedFromResId());
        scanner.findViewById(R.id.llflash).performClick();
        assertEquals(R.drawable.flashon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // The log line from the camera configuration shows that the camera itself got the flash
        // mode, not only that the icon changed.
        assertTrue(logged("CameraConfiguration", "Setting flash mode to on"));
        scanner.findViewById(R.id.llflash).performClick();
        assertEquals(R.drawable.flashoff, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertTrue(logged("CameraConfiguration", "Setting flash mode to off"));
        View indicator = scanner.findViewById(R.id.view);
        Animation grow = indicator.getAnimation();
        // Two rounds, with start at 0 ms and then at 2000 ms.
        for (long start = 0; start < 4000; start += 2000) {
            Animation running = indicator.getAnimation();
            // The first call fixes the animation's start time and the second, 1000 ms later, must
            // be past its end, so the test relies on each animation lasting at most 1000 ms.
            running.getTransformation(start, new Transformation());
            running.getTransformation(start + 1000, new Transformation());
            // Each finished animation must be replaced by another one on the indicator.
            assertNotSame(running, indicator.getAnimation());
        }
        // After two rounds the first object is back, so the screen alternates between two
        // animation objects.
        assertSame(grow, indicator.getAnimation());

        scanner.findViewById(R.id.back).performClick();
        assertTrue(scanner.isFinishing());
        Activity again = start(scannerIntent);
        // The platform acts on back at key up, so both the down and the up event are sent.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    private void store(String... codes) {
        SQLiteDatabase db = new CodeHistoryDbHelper(app).getWritableDatabase();
        for (String code : codes) {
            // The code is bound as an argument, so any text is stored as it is, and each call adds
            // one row with the next id.
            db.execSQL("INSERT INTO CodeHistory (codevalue) VALUES(?)", new Object[]{code});
        }
    }

    private static List<Object> shown(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * The rows are seeded as 111, 222, 333, so newest first gives 333, 222, 111; a row added while
     * paused must appear at the top after resume.
     */
    @Test
    public void historyListsNewestFirstAndReloadsOnResume() {
        store("111", "222", "333");
        ActivityController<Scannerhistory> history = Robolectric.buildActivity(Scannerhistory.class).setup();
        ListView list = history.get().findViewById(R.id.listView1);
        assertEquals(asList("333", "222", "111"), shown(list));

        history.pause();
        store("444");
        history.resume();
        assertEquals(asList("444", "333", "222", "111"), shown(list));
    }

    /** A finger moving across the row at that position, as the touch screen reports it. */
    private static void swipe(ListView list, int position, float dx) {
        // Lets the list finish laying out its rows so that getChildAt finds the one that is
        // wanted.
        ShadowLooper.idleMainLooper();
        // getChildAt counts from the first row on screen, so the adapter position is shifted by
        // the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The finger starts at the middle of the row's height and of the list's width.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // The three events are 50 ms apart and reach half and then all of dx; a negative dx moves
        // left.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static View menuItem(ListView list, int position, String title) {
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Searches only that row's views, and gives null when the row shows no item with that
        // text, such as when its menu is closed.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void swipedRowSharesAndDeletesItsCode() throws Exception {
        // Shown newest first, position 0 is the later 111, position 1 is 222 and position 2 is the
        // first 111.
        store("111", "222", "111");
        Activity history = start(new Intent(app, Scannerhistory.class));
        ListView list = history.findViewById(R.id.listView1);

        swipe(list, 1, -300);
        assertTrue(menuItem(list, 1, "Share").isShown());
        assertTrue(menuItem(list, 1, "Delete").isShown());
        // Only the swiped row shows its menu.
        assertNull(menuItem(list, 0, "Share"));
        // A right swipe on the open row closes its menu.
        swipe(list, 1, 300);
        assertNull(menuItem(list, 1, "Share"));

        swipe(list, 1, -300);
        menuItem(list, 1, "Share").performClick();
        Intent share = nextStarted(history);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is a search link for the row's code, 222 at position 1.
        assertEquals("https://www3.shop.example/nl-nl/search?q=222", share.getStringExtra(Intent.EXTRA_TEXT));

        swipe(list, 0, -300);
        menuItem(list, 0, "Delete").performClick();
        // Deleting the 111 row at position 0 also removes the other stored 111, so only 222 is
        // left.
        assertEquals(asList("222"), storedCodes());
        assertEquals("222", shown(list).get(0));
        // After the delete the list is rebuilt with no menu open.
        assertNull(menuItem(list, 0, "Delete"));
    }

    @Test
    public void tappedRowSearchesItsCode() throws Exception {
        // Shown newest first, position 1 is 111, so the search below must ask for q=111.
        store("111", "222");
        Activity history = start(new Intent(app, Scannerhistory.class));
        ListView list = history.findViewById(R.id.listView1);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        // History finishes itself when it opens the search, so back from the search must start it
        // again, as checked below.
        assertTrue(history.isFinishing());
        Activity search = start(nextStarted(history));
        assertEquals(Webview_history_click.class, search.getClass());
        assertEquals(SHOP + "/search?q=111", pageAsked(search));
        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertEquals(Scannerhistory.class.getName(), nextStarted(search).getComponent().getClassName());
    }
}
