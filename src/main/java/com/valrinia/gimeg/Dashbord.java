/*
 * Home screen: a grid of animated tiles that open web view screens, the scan history or the
 * barcode scanner. onCreate first reacts to push data: it logs launch extras, creates the
 * notification channel, then reads the shared ScanIntentState fields filled by
 * FirebaseBackgroundService and, for each flagged pair, clears it and opens the matching screen.
 * It then sends an analytics event, creates the CodeHistory table and builds dbHelper before
 * wiring the tiles. A scan started here returns through onActivityResult, which stores the code in
 * CodeHistory and opens Scannerhistory.
 */
package com.valrinia.gimeg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import nl.gimeg.gimeg.R;

public class Dashbord extends AppCompatActivity {
    //frontend..
    LinearLayout accountLayout,barcodeLayout,shoppingLayout,gimegLayout,newsLayout,contactLayout,historyLayout;

    //backend..
    SQLiteDatabase database;

    static ArrayList<String> contactArr = new ArrayList<>();
    private String insertQuery;
    Cursor cursor;

    private Tracker analyticsTracker;

    /**
     * Built near the end of onCreate's setup. onActivityResult uses it, so a scan result can only
     * be stored after onCreate has run.
     */
    CodeHistoryDbHelper dbHelper;


    /**
     * Opens the private database named Gimeg, makes sure the CodeHistory table exists with an
     * autoincrement id and the scanned text, and closes it again. Because of IF NOT EXISTS,
     * repeating this on every create has no effect once the table exists.
     */
    public void createTables() {

        database = openOrCreateDatabase("Gimeg", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS CodeHistory(id INTEGER PRIMARY KEY AUTOINCREMENT , codevalue VARCHAR);");
        database.close();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles results from the ZXing scan request (IntentIntegrator.REQUEST_CODE) and from
        // request code 0xFFFF, which also shows a toast naming the code. Any other request goes to
        // the superclass.
        if (requestCode == 0xFFFF || requestCode == IntentIntegrator.REQUEST_CODE) {

            if (requestCode == 0xFFFF) {
                Toast.makeText(this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
            }
            // A null contents value is treated as a cancelled scan and is only logged.
            IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
            if(result.getContents() == null) {

                Log.d("MainActivity", "Cancelled scan");

            } else {
                String  code  = result.getContents();

                database = dbHelper.getWritableDatabase();

                // The lookup's cursor is closed at once, and deleteCode is called with the code
                // whenever a cursor object comes back. This happens before the insert below adds
                // the code as a new row with the next id.
                cursor = database.rawQuery("SELECT  * FROM CodeHistory where codevalue = ?", new String[]{code});
                if(cursor !=null){
                    cursor.close();
                    dbHelper.deleteCode(code);
                }
                // The code is bound as a parameter, so scanned text containing quotes is not read
                // as SQL.
                insertQuery = "INSERT INTO CodeHistory (codevalue) VALUES(?);";
                database.execSQL(insertQuery, new Object[]{code});



                // After storing the code, control moves to Scannerhistory.
                Intent intent = new Intent(Dashbord.this, Scannerhistory.class);
                startActivity(intent);

            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {

        // finish() runs before super.onBackPressed(), which would also finish this activity;
        // either way the user leaves the dashboard.
        Dashbord.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any launch extras start FireMsgService as a plain service.
        if (getIntent().getExtras() != null) {
            Intent i = new Intent(Dashbord.this, FireMsgService.class);
            startService(i);
        }
        // Notification channels exist only from Android O. Creating a channel again with the same
        // id does not add a second one, so this can run on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.default_notification_channel_id);
            String title = getString(R.string.default_notification_channel_name);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(new NotificationChannel(id,
                    title, NotificationManager.IMPORTANCE_LOW));
        }
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("", "Key: " + key + " Value: " + value);
            }
        }

        setContentView(R.layout.dashbord);


        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // Each Type check below reads a key/value pair that FirebaseBackgroundService set from a
        // push broadcast. It clears the pair to empty strings, so the next create does not repeat
        // it, and then opens the matching screen. The key fields are compared with equals, so they
        // must be non-null here.
        if (ScanIntentState.accountKey.equals("Type") && ScanIntentState.accountValue.equals("ACCOUNT")) {
            ScanIntentState.accountKey = "";
            ScanIntentState.accountValue = "";
            // Webview receives Come = NAcc here, compared with Acc from the account tile and NWeb,
            // together with a link, for pushed URLs.
            Intent iAc = new Intent(Dashbord.this, Webview.class);
            iAc.putExtra("Come", "NAcc");
            startActivity(iAc);
        }

        if (ScanIntentState.gimegKey.equals("Type") && ScanIntentState.gimegValue.equals("GIMEG")) {
            ScanIntentState.gimegKey = "";
            ScanIntentState.gimegValue = "";
            Intent iAc = new Intent(Dashbord.this,Webviewgimeg.class);
            startActivity(iAc);
        }

        if (ScanIntentState.scannerKey.equals("Type") && ScanIntentState.scannerValue.equals("SCANNER")) {
            ScanIntentState.scannerKey = "";
            ScanIntentState.scannerValue = "";
            // A pushed SCANNER type starts the same custom scan as the barcode tile, so its result
            // also arrives in onActivityResult.
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.setOrientationLocked(false);
            scanIntegrator.setCaptureActivity(CustomScannerActivity.class);
            scanIntegrator.initiateScan();
        }

        if (ScanIntentState.contactKey.equals("Type") && ScanIntentState.contactValue.equals("CONTACT")) {
            ScanIntentState.contactKey = "";
            ScanIntentState.contactValue = "";
            Intent iAc = new Intent(Dashbord.this,Webviewcontact.class);
            startActivity(iAc);
        }

        if (ScanIntentState.newsKey.equals("Type") && ScanIntentState.newsValue.equals("NIEUWS")) {
            ScanIntentState.newsKey = "";
            ScanIntentState.newsValue = "";
            Intent iAc = new Intent(Dashbord.this,Webviewnews.class);
            startActivity(iAc);
        }

        if (ScanIntentState.historyKey.equals("Type") && ScanIntentState.historyValue.equals("HISTORIE")) {
            ScanIntentState.historyKey = "";
            ScanIntentState.historyValue = "";
            Intent iAc = new Intent(Dashbord.this,Scannerhistory.class);
            startActivity(iAc);
        }

        if (ScanIntentState.shoppingKey.equals("Type") && ScanIntentState.shoppingValue.equals("WINKELWAGEN")) {
            ScanIntentState.shoppingKey = "";
            ScanIntentState.shoppingValue = "";
            Intent iAc = new Intent(Dashbord.this,Webviewshopping.class);
            startActivity(iAc);
        }

        // Needs the Webview key and a value containing http; FirebaseBackgroundService stores the
        // value only after isWebUrl passes. The link is copied to the intent before the fields are
        // cleared.
        if (ScanIntentState.webviewKey.equals("Webview") && ScanIntentState.webviewValue.contains("http")) {
            Intent iAc = new Intent(Dashbord.this, Webview.class);
            iAc.putExtra("Come", "NWeb");
            iAc.putExtra("link", ScanIntentState.webviewValue);
            startActivity(iAc);
            ScanIntentState.webviewKey = "";
            ScanIntentState.webviewValue = "";
        }
        // Unlike the checks above, this one fires when both fields are null. They are set to empty
        // strings before Dashbord is started again, so the new instance skips this branch instead
        // of looping.
        if (ScanIntentState.nullKey == null && ScanIntentState.nullValue == null) {
            ScanIntentState.nullKey = "";
            ScanIntentState.nullValue = "";
            Intent imain = new Intent(Dashbord.this, Dashbord.class);
            startActivity(imain);
        }

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        //Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // getApplication() is cast to AnalyticsApplication on the line above, so that class must
        // be the app's Application class, and its onCreate must have run for the tracker to be
        // built.
        analyticsTracker = application.getDefaultTracker();

// Share event
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // An Action/Share event is sent on every create of the dashboard, including each
        // re-creation of the activity.
        builder.setCategory("Action");
        builder.setAction("Share");
        analyticsTracker.send(builder.build());
        createTables();
        dbHelper = new CodeHistoryDbHelper(this);

        accountLayout = this.findViewById(R.id.llaccount);
        newsLayout = this.findViewById(R.id.llnews);


        gimegLayout = this.findViewById(R.id.llgimeg);
        barcodeLayout = this.findViewById(R.id.llbarcode);

        shoppingLayout = this.findViewById(R.id.llshopping);
        contactLayout = this.findViewById(R.id.llcontact);
        historyLayout = this.findViewById(R.id.llhistory);


        TextView tvAccount  =findViewById(R.id.tvaccount);
        TextView tvBarcode =findViewById(R.id.tvbarcode);
        TextView tvShopping =findViewById(R.id.tvshopping);
        TextView tvContact =findViewById(R.id.tvcontact);
        TextView tvNews =findViewById(R.id.tvnews);
        TextView tvHistory =findViewById(R.id.tvhistory);
        TextView tvWWW = findViewById(R.id.tvwww);

        // Animation.ABSOLUTE makes the values pixels. Example: this tile starts 250 px
        // right and 450 px down and slides to its layout spot in 500 ms. fillAfter keeps the end
        // position. The other tiles use ±250 / ±450 the same way.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE,250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,450,Animation.ABSOLUTE,0);
        anim.setFillAfter(true);
        anim.setDuration(500);
        accountLayout.startAnimation(anim);


        TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE,-250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,450,Animation.ABSOLUTE,0);
        anim1.setFillAfter(true);
        anim1.setDuration(500);
        gimegLayout.startAnimation(anim1);

        // This tile moves only sideways: the y offset is 0 at both ends.
        TranslateAnimation anim2 = new TranslateAnimation(Animation.ABSOLUTE,250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0);
        anim2.setFillAfter(true);
        anim2.setDuration(500);
        barcodeLayout.startAnimation(anim2);

        TranslateAnimation anim3 = new TranslateAnimation(Animation.ABSOLUTE,-250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0);
        anim3.setFillAfter(true);
        anim3.setDuration(500);
        shoppingLayout.startAnimation(anim3);

        TranslateAnimation anim4 = new TranslateAnimation(Animation.ABSOLUTE,250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-450,Animation.ABSOLUTE,0);
        anim4.setFillAfter(true);
        anim4.setDuration(500);
        contactLayout.startAnimation(anim4);

        TranslateAnimation anim5 = new TranslateAnimation(Animation.ABSOLUTE,-250,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-450,Animation.ABSOLUTE,0);
        anim5.setFillAfter(true);
        anim5.setDuration(500);
        newsLayout.startAnimation(anim5);

        // The history tile moves only vertically, starting 450 px above its place.
        TranslateAnimation anim6 = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-450,Animation.ABSOLUTE,0);
        anim6.setFillAfter(true);
        anim6.setDuration(500);
        historyLayout.startAnimation(anim6);



        // The font is loaded from the app's assets on every create and shared by all seven labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/pathway.ttf");

        tvAccount.setTypeface(typeface);tvBarcode.setTypeface(typeface);tvShopping.setTypeface(typeface);tvContact.setTypeface(typeface);tvNews.setTypeface(typeface);tvHistory.setTypeface(typeface);tvWWW.setTypeface(typeface);

        // Each tile opens its screen and then calls overridePendingTransition, which applies the
        // slide pair to the transition just started.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Webview.class);
                i.putExtra("Come","Acc");
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

            }
        });

        gimegLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Webviewgimeg.class);
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        shoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Webviewshopping.class);
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Webviewcontact.class);
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Webviewnews.class);
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // The barcode tile does not start an activity itself. IntentIntegrator launches
        // CustomScannerActivity for a result with orientation unlocked, and the code comes back
        // through onActivityResult.
        barcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(Dashbord.this);
                scanIntegrator.setOrientationLocked(false);
                scanIntegrator.setCaptureActivity(CustomScannerActivity.class);
                scanIntegrator.initiateScan();

                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Dashbord.this,Scannerhistory.class);
                startActivity(i);
                Dashbord.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

    }
}
