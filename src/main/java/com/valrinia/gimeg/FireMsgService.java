/*
 * Receives Firebase Cloud Messaging callbacks. A message carrying a notification payload becomes a
 * local notification whose tap opens Dashbord, and a refreshed token is logged and passed to
 * sendToken. Messages carrying only data produce no notification here.
 */
package com.valrinia.gimeg;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import nl.gimeg.gimeg.R;

public class FireMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody()
            );
        }
    }

    /**
     * The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, and notify uses id 0, so
     * each new message replaces the previous notification and its tap intent instead of stacking.
     * CLEAR_TOP brings back an existing Dashbord and drops any activities above it.
     */
    private void showNotification(String messageTitle, String messageBody){
        Intent intent = new Intent(this,Dashbord.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Storefront");
        builder.setContentText(messageBody);
        builder.setAutoCancel(true);
        // The pattern alternates pause and vibration in milliseconds: wait 500, buzz 500, wait
        // 500, buzz 500, wait 500.
        builder.setVibrate(new long[]{500, 500, 500, 500, 500});
        builder.setLights(Color.BLUE, 1, 1);
        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(0,builder.build());


    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendToken(token);
    }

    private void sendToken(String token) {
    }
}
