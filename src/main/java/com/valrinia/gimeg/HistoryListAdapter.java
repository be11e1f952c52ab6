/*
 * Shows each code value as one line in the platform's simple list row, and keeps the same list in
 * a static field for other screens to read.
 */
package com.valrinia.gimeg;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per scanned code, showing the code value.
 */
public class HistoryListAdapter extends ArrayAdapter<String> {

    /** The code values in the order shown; Scannerhistory's Delete reads the swiped one here. */
    static ArrayList<String> names;

    public HistoryListAdapter(Context context, ArrayList<String> ids, ArrayList<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
        // Each new adapter overwrites the field, so it holds the latest adapter's list.
        HistoryListAdapter.names = names;
    }
}
