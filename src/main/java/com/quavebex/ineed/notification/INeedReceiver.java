/*
 * On each broadcast, stores a true "notification" flag in shared preferences and posts a local
 * notification that opens SplashScreen with the same flag as an extra. The notification plays the
 * default sound, vibrates, blinks the orange light and clears itself when tapped.
 */
package com.quavebex.ineed.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quavebex.ineed.R;
import com.quavebex.ineed.SplashScreen;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.SharedPreferencesStorage;

public class INeedReceiver extends BroadcastReceiver {
    private static final String TAG = "INeedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, SplashScreen.class);
        notificationIntent.putExtra("notification", true);
        // A failure to save the flag is only logged, so the notification is still posted.
        try {
            SharedPreferencesStorage.getInstance(context).set("notification", true);
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        // Using the current time truncated to int as the request code gives each broadcast its own
        // PendingIntent instead of reusing an earlier matching one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, 0);

        int icon;
        // From API 21 on, a dedicated notification icon is used; older versions fall back to the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.notification_icon;
        } else {
            icon = R.mipmap.ic_launcher;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.local_notification_message))
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(context.getResources().getColor(R.color.orange), 1000, 1000);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build());
    }
}
