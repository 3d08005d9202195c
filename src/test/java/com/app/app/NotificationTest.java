/*
 * Sends two taps through AppStart's notification path. A tap with a launch URL must load exactly
 * that URL with no parameters added. A tap without one must fall back to the website with
 * launchnois=1 and app=android.
 */
package com.app.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Taps go through the OneSignal SDK's own notification-opened activity to App's click listener.
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void tapOpensItsLaunchUrlOrElseTheWebsite() throws Exception {
        String offer = "https://app.example/hotel_customer/offer";
        assertEquals(offer, AppStart.loadedUrl(AppStart.run(AppStart.tapNotification(offer, 1))));
        assertEquals("https://app.example/hotel_customer?launchnois=1&app=android",
                AppStart.loadedUrl(AppStart.run(AppStart.tapNotification("", 2))));
    }
}
