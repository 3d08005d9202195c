/*
 * Runs once each time the app process starts. It adds one to a launch counter stored in the
 * private "pref_main" preferences and initializes OneSignal. It also registers a notification
 * click listener that restarts MainActivity in a fresh task, passing the notification's launch URL
 * as the "openURL" extra.
 */
package com.app.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

// Counts app launches and opens MainActivity with the launch URL when a notification is clicked.
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences appPrefs = getApplicationContext().getSharedPreferences("pref_main", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appPrefs.edit();
        // A missing key reads as 0, so the first launch stores 1 and the second stores 2.
        int appInitCount = appPrefs.getInt("launched_times", 0);
        appInitCount = appInitCount + 1;
        edit.putInt("launched_times", appInitCount);
        edit.apply();

        OneSignal.initWithContext(this, AppConstants.ONESIGNAL_KEY);
        OneSignal.getNotifications().addClickListener(new INotificationClickListener() {
            @Override
            public void onClick(INotificationClickEvent iNotificationClickEvent) {
                // The URL stays empty if reading it throws. A null return is passed on as it is,
                // and MainActivity turns it into an empty string.
                String launchUrl = "";
                try {
                    launchUrl = iNotificationClickEvent.getNotification().getLaunchURL();
                } catch (Exception e) {
                }

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context. CLEAR_TASK drops any open activities, so the splash flow runs again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("openURL", launchUrl);
                startActivity(intent);
            }
        });
    }
}
