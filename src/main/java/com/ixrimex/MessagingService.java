/*
 * Firebase messaging service that reacts to notification payloads. It pulls a balance figure from
 * the body, hands it to the main thread to refresh the shared balance and screens, then posts a
 * system notification with the same title and body. Data-only messages are ignored, and refreshed
 * tokens are saved to preferences.
 */
package com.ixrimex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrimex.Beans.ResponseString;
import com.ixrimex.base.BaseActivity;
import com.ixrimex.data.prefs.AppPreferencesHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {

   private static final String TAG = "MyFirebaseMsgService";
    /**
     * Matches "(BAL:", an optional space, a number with optional decimals, an optional "|" and
     * more digits, then ")"; for example "(BAL:250.75)" or "(BAL:100|200)".
     */
    static String pattern="\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
    /**
     * Static, so the value written here is the one the main-thread handler reads when it runs.
     */
    static String update_bal="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        if(remoteMessage.getNotification()!=null){
            // Reset first, so a body without a balance leaves the field empty and the handler does
            // nothing.
            update_bal="";
            Matcher m = Pattern.compile(pattern).matcher(remoteMessage.getNotification().getBody());
            if(m.find()) {
               // Keeps only the inside of the brackets: "(BAL:250.75)" becomes "250.75" and
               // "(BAL:100|200)" becomes "100|200".
               update_bal=m.group().replace("(BAL:","").replace(")","");
            }

           // A handler on the main looper makes the balance update and BaseActivity.UpdateBalance
           // run on the UI thread rather than the messaging thread.
           Handler mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                     if(update_bal!=null&&!update_bal.isEmpty()) {
                         ResponseString.setBal(update_bal);
                         BaseActivity.UpdateBalance();
                     }
                }
            };
            mHandler.sendEmptyMessage(1);

            // Posted whether or not a balance was found.
            sendNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());
        }
    }

    @Override
    public void onNewToken(String token) {

        BaseActivity.WriteLog("MsgDev","Token refreshed");
        AppPreferencesHelper pref = new AppPreferencesHelper(getApplicationContext());
        // The token is stored under "PREF_KEY_ACCESS_TOKEN"; nothing is sent from here.
        pref.setStrValue("PREF_KEY_ACCESS_TOKEN",token);


    }

    private void sendNotification(String messageBody,String title) {

        Uri notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "1")
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(notiSound)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. The id "1" must match the builder's channel id, and
        // recreating an existing channel does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        // Uses the fixed id 1, so each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1 , notificationBuilder.build());
    }
}
