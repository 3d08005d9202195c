/*
 * Drives the app without a device. start() picks one entry intent from system properties, run()
 * follows the chain of activities it starts, and loadedUrl and the dialog lookup report what ended
 * up on screen. The helpers are static, so AppTest and NotificationTest reuse the same launch and
 * polling path.
 */
package com.app.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.notifications.activities.NotificationOpenedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (see README). Robolectric plays Android: it creates App from the manifest; this class
 * does the rest of the host's part. It starts the launcher activity, or a VIEW link given as
 * -Dlink=..., or a tap on a OneSignal notification whose launch URL is given as -Dnotification=...
 * (empty for none), follows each activity that a screen starts, lets the delays pass, and prints
 * the screens, the URL that the WebView loaded and the text of any dialog that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        String notification = System.getProperty("notification");
        Activity screen;
        // A notification wins over a link when both properties are set, and with neither the
        // launcher intent is used.
        if (notification != null) {
            screen = run(tapNotification(notification, 1));
        } else if (link != null) {
            screen = run(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            screen = run(launcher());
        }
        // run returns null only when nothing resolves the intent, so there is nothing to report.
        if (screen == null) {
            return;
        }
        // Screens without the webView id are skipped, because loadedUrl casts and shadows that
        // view and expects it to exist.
        if (screen.findViewById(R.id.webView) != null) {
            System.out.println("WebView loaded: " + loadedUrl(screen));
        }
        // The cast assumes that any dialog shown is an androidx AlertDialog, and a dialog that was
        // already dismissed is not printed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: \"" + message.getText() + "\", button \""
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "\"");
        }
    }

    /** What the launcher starts. */
    static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // This is null if the package declares no launcher activity, and run then skips its loop
        // and returns null.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** A tap on a notification, handed to the SDK's own notification-opened activity. */
    static Intent tapNotification(String launchUrl, int id) throws Exception {
        // The id goes under "i" as "notification-" plus the number, and "u" is left out entirely
        // for an empty URL, so that tap carries no launch URL.
        JSONObject custom = new JSONObject().put("i", "notification-" + id);
        if (!launchUrl.isEmpty()) {
            custom.put("u", launchUrl);
        }
        // The custom object is nested as a string inside the onesignalData JSON, which is itself a
        // string extra, and the int id travels separately as androidNotificationId.
        return new Intent(RuntimeEnvironment.getApplication(), NotificationOpenedActivity.class)
                .putExtra("onesignalData", new JSONObject().put("custom", custom.toString()).toString())
                .putExtra("androidNotificationId", id);
    }

    /**
     * Starts the activity that the manifest resolves the intent to, as Android does, then each one
     * that the shown screen starts, once its delays have passed. Returns the last screen, or null
     * when no activity of the app takes the intent.
     */
    static Activity run(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = null;
        while (intent != null) {
            // The lookup uses the app's manifest filters, so an implicit VIEW intent reaches
            // whichever activity declares a matching filter.
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            // The SDK's activities are named in its AAR's manifest, which is not merged here.
            String name = target != null ? target.activityInfo.name
                    : intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                System.out.println("no screen of the app takes " + intent);
                return null;
            }
            // setup() takes the activity through create, start, resume and visible, so whatever
            // onCreate loads or shows has already happened when get() returns.
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName() + " <- " + intent);
            // Clearing the intent leaves the poll below as the only source of a next screen, and
            // if nothing starts the outer loop ends with this screen.
            intent = null;
            // The splash waits up to two seconds; the SDK handles a tap on a background thread.
            for (int i = 0; i < 40 && intent == null; i++) {
                // Each pass advances the main looper by 100 ms of simulated time and sleeps 50 ms
                // of real time. Forty passes therefore cover 4 s on the looper and about 2 s of
                // wall time for background threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // Only one started activity is taken per poll, and any others that the screen
                // queued are picked up on later polls of the next screen.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return screen;
    }
}
