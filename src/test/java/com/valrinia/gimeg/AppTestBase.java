/*
 * Base for the Robolectric tests. Before each test it grants the network and camera permissions,
 * registers one back-facing camera and puts Google Analytics in dry run. It then offers helpers to
 * start an activity from an intent, take the next intent a screen started, read the URL a screen's
 * WebView was asked to load, poll the log and read the CodeHistory table. SCREENS ties each home
 * tile to its push Type, its target class and its expected page, and both the tile tests and the
 * push tests loop over it.
 */
package com.valrinia.gimeg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nl.gimeg.gimeg.R;

/** The phone as the app finds it: network and camera allowed, one back camera, GA told not to send. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every expected URL in SCREENS and in the other tests is built from this prefix, so a change
     * to the shop's locale path is made here.
     */
    static final String SHOP = "https://www.shop.example/nl-nl";

    /** Each screen the home tiles open: its tile, the push Type that opens it, its class and the page it asks for. */
    static final Object[][] SCREENS = {
            {R.id.llaccount, "ACCOUNT", Webview.class, SHOP + "/profile/"},
            {R.id.llgimeg, "GIMEG", Webviewgimeg.class, SHOP + "/"},
            {R.id.llshopping, "WINKELWAGEN", Webviewshopping.class, SHOP + "/shop/basket"},
            {R.id.llcontact, "CONTACT", Webviewcontact.class, SHOP + "/contact-us"},
            {R.id.llnews, "NIEUWS", Webviewnews.class, SHOP + "/news/"},
            {R.id.llhistory, "HISTORIE", Scannerhistory.class, null},
            {R.id.llbarcode, "SCANNER", CustomScannerActivity.class, null},
    };

    Application app;

    @Before
    public void setUpPhone() {
        // Runs before each test of every subclass, so each test sees a fresh application with
        // these grants and this camera.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Index 0 with facing back gives the scanner a camera to open; without it the shadow
        // reports no cameras.
        ShadowCamera.addCameraInfo(0, back);
        // Dry run keeps hits on the device and only logs them, which HomeScreenTest's check of the
        // "GAv4" log depends on.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Starts and shows the activity that the given intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an implicit intent has no component, so
        // getComponent gives null here, and a class that is not an Activity fails asSubclass.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume, and visible attaches the window so
        // views are laid out and isShown can be true.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static Intent nextStarted(Activity from) {
        // Removes the intent from the shadow's queue, so each started activity is seen once; it
        // gives null when no start is left.
        return shadowOf(from).getNextStartedActivity();
    }

    static String pageAsked(Activity screen) {
        // The screen must have a WebView with the id webView; the result is the URL last passed to
        // its loadUrl.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Waits a while for another thread of the app to log a line holding every part. */
    static boolean logged(String tag, String... parts) throws InterruptedException {
        // 200 rounds of 50 ms give up after about ten seconds.
        for (int wait = 0; wait < 200; wait++) {
            // Running the main looper's pending tasks each round lets posted callbacks write their
            // log lines.
            ShadowLooper.idleMainLooper();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                boolean all = true;
                for (String part : parts) {
                    // Every part must appear in the same message; with no parts, any line under
                    // the tag matches.
                    all &= item.msg.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The CodeHistory rows, oldest first. */
    List<String> storedCodes() {
        List<String> codes = new ArrayList<>();
        SQLiteDatabase db = new CodeHistoryDbHelper(app).getReadableDatabase();
        // Ordering by the auto-incremented id gives insertion order, and the try block closes the
        // cursor even when reading fails.
        try (Cursor cursor = db.rawQuery("SELECT codevalue FROM CodeHistory ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(0));
            }
        }
        return codes;
    }
}
