/*
 * Ties an ongoing torch notification to this service's lifetime: onCreate posts it and onDestroy
 * cancels it under one fixed id, so starting and stopping the service shows and hides it.
 */
package com.milezo.flashlightforasus;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Shows the notification that tells the user the torch is on, for as long as the service runs.
 */
public class NotificationService extends Service {

    /**
     * Shared by notify and cancel; if they used different ids, the notification would outlive the
     * service.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Ongoing, so the user can't swipe it away while the torch is on; the small icon is
        // whatever on-button resource UiHelper holds for its current mode.
        getNotificationManager().notify(NOTIFICATION_ID, new NotificationCompat.Builder(this)
                .setSmallIcon(UiHelper.getInstance().getBtnOnRes())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_torch_on))
                .setOngoing(true)
                .build());
    }

    @Override
    public void onDestroy() {
        getNotificationManager().cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
