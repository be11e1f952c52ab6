/*
 * Checks the bar shared by the two web screens, Webview and Webview_history_click. A load shows
 * the loading dialog and a finished page hides it. The page buttons load shop pages, and previous
 * and next move through the WebView's history or, with no history, open another screen. The scan
 * button stores a code and opens history. finishPage stands in for the WebView finishing a load,
 * since the shadow WebView loads nothing and calls back nothing by itself.
 */
package com.valrinia.gimeg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import nl.gimeg.gimeg.R;

public class WebBarTest extends AppTestBase {

    /** Finishes the page asked for as the WebView would: into the page history, then the screen's client told. */
    private static void finishPage(Activity screen) {
        WebView webView = screen.findViewById(R.id.webView);
        // Adding the page to the shadow's history is what gives previous and next something to
        // move through.
        shadowOf(webView).pushEntryToHistory(pageAsked(screen));
        // onPageFinished is the screen's own client callback, which is what hides the loading
        // dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageAsked(screen));
    }

    /** The bar's page buttons, history buttons and scan button, which both web screens share. */
    private void pressPageButtons(Activity screen, Class<?> withoutHistory) {
        finishPage(screen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With one page and nothing to go back to, previous opens the given screen instead of
        // moving in the history.
        screen.findViewById(R.id.llprevious).performClick();
        assertEquals(withoutHistory.getName(), nextStarted(screen).getComponent().getClassName());

        Object[][] pages = {{R.id.llnews, "/news/"}, {R.id.llcontact, "/contact-us"}, {R.id.llshopping, "/shop/basket"}};
        for (Object[] page : pages) {
            screen.findViewById((Integer) page[0]).performClick();
            assertEquals(SHOP + page[1], pageAsked(screen));
            // Each load shows the dialog until finishPage runs.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            finishPage(screen);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        WebView webView = screen.findViewById(R.id.webView);
        // A link followed inside the page goes through the client, which loads it in the same
        // view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SHOP + "/shop/item");
        finishPage(screen);
        screen.findViewById(R.id.llprevious).performClick();
        assertEquals(SHOP + "/shop/basket", webView.getUrl());
        // Previous went back to the basket, and next now goes forward to the item.
        screen.findViewById(R.id.llnext).performClick();
        assertEquals(SHOP + "/shop/item", webView.getUrl());
        // With no forward entry left, next stays on the item and starts nothing, as the null below
        // shows.
        screen.findViewById(R.id.llnext).performClick();
        assertEquals(SHOP + "/shop/item", webView.getUrl());
        assertNull(nextStarted(screen));

        ScanHistoryTest.scan(screen, "5012345678900");
        assertEquals(Scannerhistory.class.getName(), nextStarted(screen).getComponent().getClassName());
        // CodeHistory is empty at the start of each test, so the one scan leaves exactly one row.
        assertEquals(asList("5012345678900"), storedCodes());
    }

    @Test
    public void webviewBar() throws Exception {
        Activity home = start(new Intent(app, Dashbord.class));
        home.findViewById(R.id.llaccount).performClick();
        Activity screen = start(nextStarted(home));
        pressPageButtons(screen, Dashbord.class);

        // On Webview, home only finishes the screen, which returns to the Dashbord it was opened
        // from.
        screen.findViewById(R.id.llhome).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchScreenBar() throws Exception {
        Activity screen = start(new Intent(app, Webview_history_click.class)
                .putExtra("android.intent.extra.alarm.MESSAGE", "111"));
        pressPageButtons(screen, Scannerhistory.class);

        screen.findViewById(R.id.llhome).performClick();
        // On the search screen, home starts Dashbord rather than finishing.
        assertEquals(Dashbord.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
