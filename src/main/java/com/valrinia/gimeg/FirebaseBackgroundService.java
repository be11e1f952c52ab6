/*
 * Broadcast receiver that turns push extras into pending navigation: it logs the extras, then
 * walks each key and copies recognised pairs into static ScanIntentState fields. Nothing is
 * launched here; Dashbord reads those fields in its onCreate, opens the matching screen and clears
 * them.
 */
package com.valrinia.gimeg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FirebaseBackgroundService extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("FirebaseService", String.valueOf(intent.getExtras()));
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                String value  = intent.getExtras().getString(key);

                // Each Type value maps onto one ScanIntentState pair; for example, SCANNER fills
                // scannerKey and scannerValue. A value outside the seven cases is ignored.
                if(key.equals("Type")){
                    switch(value) {
                        case "ACCOUNT" :
                            ScanIntentState.accountKey = key;
                            ScanIntentState.accountValue = value;
                            break;
                        case "GIMEG":
                            ScanIntentState.gimegKey = key;
                            ScanIntentState.gimegValue = value;
                            break;
                        case "SCANNER":
                            ScanIntentState.scannerKey = key;
                            ScanIntentState.scannerValue = value;
                            break;
                        case "WINKELWAGEN":
                            ScanIntentState.shoppingKey = key;
                            ScanIntentState.shoppingValue = value;
                            break;
                        case "CONTACT":
                            ScanIntentState.contactKey = key;
                            ScanIntentState.contactValue = value;
                            break;
                        case "NIEUWS":
                            ScanIntentState.newsKey = key;
                            ScanIntentState.newsValue = value;
                            break;
                        case "HISTORIE":
                            ScanIntentState.historyKey = key;
                            ScanIntentState.historyValue = value;
                            break;
                    }



                }
                else if(key.equals("Webview")){
                        // A pushed link is kept only when isWebUrl accepts it; otherwise any
                        // earlier webview pair stays as it was.
                        if(isWebUrl(value)){
                            ScanIntentState.webviewKey = key;
                            ScanIntentState.webviewValue = value;
                        }
                }
                else if(key == null && value == null){
                    ScanIntentState.nullKey = key;
                    ScanIntentState.nullValue = value;
                }


            }
        }


    }

    /**
     * Trims the text, parses it with Uri and accepts it only if the scheme is http or https in any
     * letter case and the host is non-empty. Example: HTTPS with a host passes, while a value like
     * http:page has no authority, so getHost() returns null and the check fails.
     */
    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        Uri uri = Uri.parse(value.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }
}
