/*
 * Handles each started intent on the IntentService worker thread by sending a broadcast with the
 * rating notification action, ignoring the intent's contents.
 */
package com.quavebex.ineed.notification;

import android.app.IntentService;
import android.content.Intent;

public class LocalService extends IntentService {
    public LocalService() {
        super("LocalService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendBroadcast(new Intent("com.ineed.user.rating.notification"));
    }
}
