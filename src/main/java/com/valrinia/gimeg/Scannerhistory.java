/*
 * Shows the scanned codes stored in the CodeHistory SQLite table as a swipeable list. Each time
 * the screen resumes it reads the table into two parallel lists, ids and codeValues, and binds a
 * new adapter to them. Swiping a row shows Share and Delete: Share sends a search link for the
 * code as plain text, and Delete removes matching rows from the table and the row from both lists.
 * Tapping a row opens Webview_history_click with that code and closes this screen. onCreate must
 * create dbHelper before onResume calls loadHistory.
 */
package com.valrinia.gimeg;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import nl.gimeg.gimeg.R;

public class Scannerhistory extends AppCompatActivity {
    SwipeMenuListView listView;
    ImageView backButton;

    /**
     * ids and codeValues run in parallel: index i in both lists is the same row and the same list
     * position, so every add or remove must touch both lists.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> codeValues = new ArrayList<>();

    CodeHistoryDbHelper dbHelper;
    /**
     * Opened by loadHistory and reused by the Delete action, so Delete depends on onResume having
     * already run.
     */
    SQLiteDatabase database;
    Cursor cursor;
    HistoryListAdapter adapter;

    /**
     * Converts density-independent pixels to real pixels for this screen. For example, 90 dp at a
     * density of 2.0 gives 180 px, and the cast drops any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, this.getResources().getDisplayMetrics());
    }

//    To fetch the data from phonememory

    private void loadHistory() {
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
        database = dbHelper.getWritableDatabase();
        cursor = database.rawQuery("SELECT  * FROM CodeHistory", null);

        // Clearing first stops each resume from adding the same rows again.
        ids.clear();
        codeValues.clear();

        // moveToFirst is false on an empty table, so the loop is skipped and both lists stay
        // empty.
        if (cursor.moveToFirst()) {
            do {
                // Each row goes in at index 0, which reverses the cursor order: rows read as A, B,
                // C are listed as C, B, A.
                ids.add(0, cursor.getString(cursor.getColumnIndex("id")));
                codeValues.add(0, cursor.getString(cursor.getColumnIndex("codevalue")));
            } while (cursor.moveToNext());
        }


        // A new adapter is built on every load rather than refreshing the old one.
        adapter = new HistoryListAdapter(this, ids, codeValues);
        listView.setAdapter(adapter);

        // Only the cursor is closed; the database stays open because Delete uses it.
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scannerhistory);

        getSupportActionBar().hide();
        //analytics
        FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        //analytics

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });

        TextView headertv = findViewById(R.id.headertv);
//To fetch the font and set to header text view
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/pathway.ttf");
        headertv.setTypeface(myFont);


        listView = findViewById(R.id.listView1);
        dbHelper = new CodeHistoryDbHelper(this);

        // Builds the swipe menu for each row view type; only view type 0 gets the two items, and
        // other types get an empty menu.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            private void createItems(SwipeMenu menu) {
                // The order in which items are added sets the index passed to onMenuItemClick:
                // Share is 0 and Delete is 1.
                SwipeMenuItem shareItem = new SwipeMenuItem(
                        getApplicationContext());
                shareItem.setBackground(new ColorDrawable(Color.rgb(0x34,
                        0x98, 0xdb)));
                // Both buttons are 90 dp wide, converted by dpToPx for the current screen density.
                shareItem.setWidth(dpToPx(90));
                shareItem.setTitle("Share");
                shareItem.setTitleSize(18);
                shareItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(shareItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5,
                        0x1c, 0x44)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("Delete");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }

            @Override
            public void create(SwipeMenu menu) {

                if (menu.getViewType() == 0){
                    createItems(menu);
                }

            }
        };

        listView.setMenuCreator(creator);


        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped button inside the swipe menu, matching the
                // order used in createItems.
                switch (index) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Uri.encode percent-escapes the code so characters such as spaces or &
                        // cannot break the query string. For example, "a b" becomes "a%20b".
                        intent.putExtra(Intent.EXTRA_TEXT, "https://www3.shop.example/nl-nl/search?q=" + Uri.encode(codeValues.get(position)));
                        intent.setType("text/plain");
                        startActivity(intent);
                        break;
                    case 1:
                        // The value to delete comes from HistoryListAdapter.names at the same
                        // position. Matching on codevalue removes every table row that holds that
                        // value.
                        String[] selectionArgs = {String.valueOf(HistoryListAdapter.names.get(position))};
                        database.delete("CodeHistory",
                                "codevalue=?",
                                selectionArgs);

                        // Removing the same position from both lists keeps them aligned, and
                        // notifyDataSetChanged then redraws the list.
                        ids.remove(position);
                        codeValues.remove(position);

                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String codeval = codeValues.get(position);
                Intent intent = new Intent(Scannerhistory.this, Webview_history_click.class);
                // The code is sent under this extra key, and Webview_history_click reads the same
                // key, so both sides must change together.
                intent.putExtra("android.intent.extra.alarm.MESSAGE", codeval);
                startActivity(intent);
                // This screen finishes itself; Webview_history_click starts a fresh Scannerhistory
                // when the user goes back.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }


    @Override
    protected void onResume() {
        // Reloading on every resume means a code saved by a scan on another screen shows up when
        // the user returns here.
        loadHistory();
        super.onResume();
    }


}
