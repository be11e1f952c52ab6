/*
 * An in-app browser for the shop site with a bottom bar of buttons: previous, news, scan, home,
 * contact, basket and next. onCreate makes sure the CodeHistory table exists, shows a loading
 * dialog that page-finished callbacks dismiss, and picks the start page from the "Come" extra. The
 * scan button starts a ZXing scan through CustomScannerActivity. onActivityResult stores the
 * scanned code in CodeHistory and then opens Scannerhistory. Each button that loads a page first
 * shows the dialog again, clears the WebView state and installs a fresh WebViewClient, so every
 * load ends with the dialog being dismissed.
 */
package com.valrinia.gimeg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import nl.gimeg.gimeg.R;

public class Webview extends AppCompatActivity
{
    private WebView webView;
    /**
     * The start page chosen in onCreate from the launching intent.
     */
    String url;
    CodeHistoryDbHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * Kept as a field, but rewritten before each use in onActivityResult.
     */
    private String insertQuery;
    private LoadingDialog progressDialog;

    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Opens or creates the "Gimeg" database and defines CodeHistory with an auto-increment id and
     * a codevalue text column. IF NOT EXISTS makes repeated calls harmless, and the handle is
     * closed at once.
     */
    public void createHistoryTable() {
        database = openOrCreateDatabase("Gimeg", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS CodeHistory(id INTEGER PRIMARY KEY AUTOINCREMENT , codevalue VARCHAR);");
        database.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for any other request code go to the superclass; only 65535 and the ZXing
        // request code are handled here.
        if (requestCode != 65535 && requestCode != IntentIntegrator.REQUEST_CODE) {

            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        if(requestCode == 65535){
            Toast.makeText(Webview.this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
        }

        IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, intent);

        // Contents are null when the scan was cancelled or returned nothing, and nothing is stored
        // in that case.
        if (scanResult.getContents() == null) {
            Log.d("MainActivity", "Cancelled scan");
        } else {

            String code = scanResult.getContents();

            database = dbHelper.getWritableDatabase();
            // the scanned code is bound as an argument, not spliced into the SQL
            cursor = database.rawQuery("SELECT  * FROM CodeHistory where codevalue = ?", new String[]{code});

            // The cursor is closed without being read. The code is passed to dbHelper.deleteCode
            // and then inserted again, so a rescanned code gets a new auto-increment id.
            if(cursor!=null){
                cursor.close();
                dbHelper.deleteCode(code);
                insertQuery = "INSERT INTO CodeHistory (codevalue) VALUES(?);";
                // The code is bound as an argument, and the id column is filled by AUTOINCREMENT.
                database.execSQL(insertQuery, new Object[]{code});
            }
            else{
                insertQuery = "INSERT INTO CodeHistory (codevalue) VALUES(?);";
                database.execSQL(insertQuery, new Object[]{code});
            }

            // After saving, the history list opens on top of this activity, which stays on the
            // back stack.
            Intent i = new Intent(Webview.this, Scannerhistory.class);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes before the transition override so that the slide animation applies to this
        // screen as it closes.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        getSupportActionBar().hide();

        //analytics
        FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        //analytics

        createHistoryTable();
        // createHistoryTable has already run, so the table exists before onActivityResult can
        // write through dbHelper.
        dbHelper = new CodeHistoryDbHelper(this);
        progressDialog = new LoadingDialog(Webview.this, R.drawable.pd1);
        // The dialog stays up until the first onPageFinished callback dismisses it.
        progressDialog.show();

        final LinearLayout previousLayout = findViewById(R.id.llprevious);
        final LinearLayout newsLayout = findViewById(R.id.llnews);
        final LinearLayout barcodeLayout = findViewById(R.id.llbarcode);
        final LinearLayout homeLayout = findViewById(R.id.llhome);
        final LinearLayout contactLayout = findViewById(R.id.llcontact);
        final LinearLayout shoppingLayout = findViewById(R.id.llshopping);
        final LinearLayout nextLayout = findViewById(R.id.llnext);
        webView = findViewById(R.id.webView);

//webview add

        webView.getSettings().setJavaScriptEnabled(true);
        // Clearing cache, history and form data means each visit starts empty, so previous has
        // nothing to go back to at first.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        Intent intent = getIntent();
        if(intent!=null){


            // "Come" selects the start page. NAcc, Acc and any unrecognised value all give the
            // profile page. NWeb uses the "link" extra when isWebUrl accepts it.
            String come=intent.getExtras().getString("Come");

            if(come.equals("NAcc"))

                url = "https://www.shop.example/nl-nl/profile/";

            else if(come.equals("Acc"))

                url = "https://www.shop.example/nl-nl/profile/";

            else if(come.equals("NWeb")){

                String link = getIntent().getStringExtra("link");
                url = isWebUrl(link) ? link : "https://www.shop.example/nl-nl/profile/";
            }

            else
                url = "https://www.shop.example/nl-nl/profile/";

        }



        webView.loadUrl(url);

        // onPageFinished closes the loading dialog. shouldOverrideUrlLoading loads each followed
        // link in this same view and returns true, so navigation stays inside the app.
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        previousLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // Previous steps back through the WebView history. When there is no history left,
                // it opens Dashbord instead.
                if (webView.canGoBack())
                {

                    webView.goBack();
                }
                else
                {
                    Intent intent=new Intent(Webview.this,Dashbord.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

            }
        });

        newsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // News shows the dialog again and clears history, so after this load previous goes
                // straight to Dashbord.
                progressDialog.show();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();

                webView.loadUrl("https://www.shop.example/nl-nl/news/");

                // Replaces the client on every tap; its callbacks behave the same as the first
                // client's.
                webView.setWebViewClient(new WebViewClient() {

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();

                    }

                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                });


            }
        });

        barcodeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {
                // Starts a scan with free rotation and the custom capture screen; the result comes
                // back through onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(Webview.this);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setCaptureActivity(CustomScannerActivity.class);
                intentIntegrator.initiateScan();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        homeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {
                // Home only finishes this activity, returning to whichever screen started it.
                finish();
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // Contact follows the same steps as news: show the dialog, clear state, load the
                // page, then reinstall the client.
                progressDialog.show();
                webView.getSettings().setJavaScriptEnabled(true);

                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();

                webView.loadUrl("https://www.shop.example/nl-nl/contact-us");

                webView.setWebViewClient(new WebViewClient() {

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                });


            }
        });


        shoppingLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // Basket follows the same steps as news and contact.
                progressDialog.show();
                webView.getSettings().setJavaScriptEnabled(true);

                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();

                webView.loadUrl("https://www.shop.example/nl-nl/shop/basket");

                webView.setWebViewClient(new WebViewClient() {

                    public void onPageFinished(WebView view, String url) {
                        progressDialog.dismiss();
                    }

                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                });


            }
        });


        nextLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {
                // Next does nothing when the WebView has no forward history.
                if (webView.canGoForward())
                {

                    webView.goForward();
                }
            }
        });



    }
}
