/*
 * Static key and value strings, one pair per notification target, shared across the whole app, so
 * that a push recorded by a background receiver is acted on when the home screen next starts.
 */
package com.valrinia.gimeg;

/**
 * Notification targets that FirebaseBackgroundService records and Dashbord.onCreate opens once and
 * clears. Each pair is a key and a value; "" means nothing is pending.
 */
public class ScanIntentState {
    static String accountKey = "", accountValue = "";
    static String gimegKey = "", gimegValue = "";
    static String scannerKey = "", scannerValue = "";
    static String shoppingKey = "", shoppingValue = "";
    static String contactKey = "", contactValue = "";
    static String newsKey = "", newsValue = "";
    static String historyKey = "", historyValue = "";
    static String webviewKey = "", webviewValue = "";
    static String nullKey = "", nullValue = "";
}
