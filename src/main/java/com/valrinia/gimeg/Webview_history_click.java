/*
 * The same browser bar as Webview, but it opens a site search for the code passed from
 * Scannerhistory under the alarm-message extra key. Before loading it does not clear cache,
 * history or form data, so previous can walk back through earlier pages. Both system back and
 * previous (once the WebView history runs out) start a new Scannerhistory, since that screen
 * finished itself when opening this one. Home starts Dashbord without finishing this activity. The
 * scan flow matches Webview: the code is stored in CodeHistory, then Scannerhistory opens.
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

public class Webview_history_click extends AppCompatActivity
{
    private WebView webView;
    CodeHistoryDbHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    private String insertQuery;
    private LoadingDialog progressDialog;

    /**
     * Creates the same CodeHistory schema in the "Gimeg" database as Webview does; IF NOT EXISTS
     * makes it harmless when the table already exists.
     */
    public void createHistoryTable() {
        database = openOrCreateDatabase("Gimeg", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS CodeHistory(id INTEGER PRIMARY KEY AUTOINCREMENT , codevalue VARCHAR);");
        database.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 65535 and the ZXing request code are handled here; every other result
        // goes to the superclass.
        if (requestCode != 65535 && requestCode != IntentIntegrator.REQUEST_CODE) {

            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        if(requestCode == 65535){
            Toast.makeText(Webview_history_click.this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
        }

        IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, intent);

        // A null result means the scan was cancelled or empty, and nothing is stored.
        if (scanResult.getContents() == null) {
            Log.d("MainActivity", "Cancelled scan");
        } else {

            String code = scanResult.getContents();

            database = dbHelper.getWritableDatabase();
            // the scanned code is bound as an argument, not spliced into the SQL
            cursor = database.rawQuery("SELECT  * FROM CodeHistory where codevalue = ?", new String[]{code});

            // The cursor is closed unread. The code is passed to dbHelper.deleteCode and then
            // inserted with a new auto-increment id.
            if(cursor!=null){
                cursor.close();
                dbHelper.deleteCode(code);
                insertQuery = "INSERT INTO CodeHistory (codevalue) VALUES(?);";
                database.execSQL(insertQuery, new Object[]{code});
            }
            else{
                insertQuery = "INSERT INTO CodeHistory (codevalue) VALUES(?);";
                database.execSQL(insertQuery, new Object[]{code});
            }

            // Opens the history list after saving; this activity stays underneath it.
            Intent i = new Intent(Webview_history_click.this, Scannerhistory.class);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh Scannerhistory because that screen finished itself when it launched this
        // one.
        Intent j=new Intent(Webview_history_click.this, Scannerhistory.class);
        startActivity(j);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_history_click);

        getSupportActionBar().hide();
        //analytics
        FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        //analytics

        createHistoryTable();
        // The table has already been ensured by createHistoryTable, so scan results can be written
        // through dbHelper.
        dbHelper = new CodeHistoryDbHelper(this);

        progressDialog = new LoadingDialog(Webview_history_click.this, R.drawable.pd1);
        progressDialog.show();

        final Intent intent = getIntent();
        // Read with the same key that Scannerhistory uses when it puts the code into the intent.
        final String codeval = intent.getStringExtra("android.intent.extra.alarm.MESSAGE");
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
        // The code is percent-encoded into the query: "12 34" becomes "12%2034".
        webView.loadUrl("https://www.shop.example/nl-nl/search?q=" + Uri.encode(codeval));


        // Keeps followed links inside this WebView and closes the loading dialog once each page
        // finishes.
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

                // At the start of the history, previous opens Scannerhistory without finishing
                // this activity.
                if (webView.canGoBack())
                {

                    webView.goBack();
                }
                else
                {
                    Intent intent=new Intent(Webview_history_click.this, Scannerhistory.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

            }
        });




        newsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // History is kept here, so previous can return from the news page to the search
                // results.
                progressDialog.show();
                webView.getSettings().setJavaScriptEnabled(true);


                webView.loadUrl("https://www.shop.example/nl-nl/news/");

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
                // Same scan setup as Webview, but without a transition override after starting the
                // scan.
                IntentIntegrator intentIntegrator = new IntentIntegrator(Webview_history_click.this);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setCaptureActivity(CustomScannerActivity.class);
                intentIntegrator.initiateScan();

            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {
                // Home starts Dashbord on top of this activity and leaves it on the back stack.
                Intent intent=new Intent(Webview_history_click.this,Dashbord.class);
                startActivity(intent);

            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0)
            {

                // Contact shows the dialog, loads the page and reinstalls a client with the same
                // callbacks.
                progressDialog.show();

                webView.getSettings().setJavaScriptEnabled(true);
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

                // Basket uses the same pattern as contact and news.
                progressDialog.show();
                webView.getSettings().setJavaScriptEnabled(true);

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
                // Next moves forward only when there is forward history; otherwise the tap is
                // ignored.
                if (webView.canGoForward())
                {

                    webView.goForward();
                }
            }
        });


    }
}
