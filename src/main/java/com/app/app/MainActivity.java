/*
 * The splash activity. It saves the current dark-mode state to PrefManager, colours the system
 * bars, initializes OneSignal and tries to read the push subscription id. The id is stored under
 * "id" for AppConstants to use when building URLs. Whether or not an id is found, it then starts
 * Secondactivity after SPLASH_TIMEOUT seconds, forwarding any "openURL" extra, and finishes. Both
 * the retry and the launch are posted to a Handler. So the deep-link check at the end of onCreate,
 * which can replace AppConstants' base URL, always runs before Secondactivity starts.
 */
package com.app.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

// Splash screen: stores the dark mode state and the OneSignal id, handles deep links
// and then opens Secondactivity.

public class MainActivity extends AppCompatActivity {
    private static final String TAG_BY_AR = "LOG BY AR ->";
    static String TAG = "MainActivity";

    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before checkDarkMode, which writes through it.
        prefManager = new PrefManager(this);

        checkDarkMode();

        getWindow().setNavigationBarColor(AppConstants.getnavbarcolor(getApplicationContext()));
        StatusBarManager.toggleLightDarkStatusBar(this);

        setContentView(R.layout.splash_screenbackground);

        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        /// OneSignal Initialization
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        OneSignal.initWithContext(this, AppConstants.ONESIGNAL_KEY);
        // A value of 1 means one attempt now and one more after 1000 ms. The app then launches
        // with or without an id.
        final int retry = 1;
        attemptOneSignalUserIdRetrieval(retry);

        // Deep Link Handling
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null && isWebsiteLink(data)) {
            AppConstants.setBaseUrl(data.toString());
        }

    }

    private boolean isWebsiteLink(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only the host of getWebUrl's result is used, so the appended query parameters don't
        // affect the match. A base URL set by an earlier deep link decides the host.
        String websiteHost = Uri.parse(AppConstants.getWebUrl(this)).getHost();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && host != null
                && host.equalsIgnoreCase(websiteHost);
    }

    private void checkDarkMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Configuration configuration = getApplicationContext().getResources().getConfiguration();

            // On API 30 and later, the Configuration method gives the night state directly.
            if (configuration.isNightModeActive()){
                Log.d(TAG_BY_AR, "checkDarkMode isNightModeActive YES");
                prefManager.putBoolean("isDarkMode",true);
            } else {
                Log.d(TAG_BY_AR, "checkDarkMode isNightModeActive NO");
                prefManager.putBoolean("isDarkMode",false);
            }

        } else {
            switch (getApplicationContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG_BY_AR, "checkDarkMode isDarkMode YES");
                    prefManager.putBoolean("isDarkMode",true);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG_BY_AR, "checkDarkMode isDarkMode No");
                    prefManager.putBoolean("isDarkMode",false);
                    break;
                // An undefined night mode is stored as light mode.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG_BY_AR, "checkDarkMode isDarkMode UNDEFINED");
                    prefManager.putBoolean("isDarkMode",false);
                    break;
            }
        }
    }

    private void attemptOneSignalUserIdRetrieval(int retry) {
        Log.e("retry", "is " + retry);
        String oneSignalUserId = OneSignal.getUser().getPushSubscription().getId();

        Log.d("MainActivity34 ", "is " + OneSignal.isInitialized() + " token " + OneSignal.getUser().getPushSubscription().getToken() + " ID "+ oneSignalUserId);
        if (!oneSignalUserId.isEmpty()) {
            // OneSignal User ID is retrieved successfully
            // Store the user ID in prefManager
            prefManager.putString("id", oneSignalUserId);
            Log.e("id", "is " + oneSignalUserId);

            // Start WebActivity after retrieving the user ID
            launchWebActivity();
        } else if (retry > 0) {
            // Retry retrieving the user ID with a delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper, so prefManager and the activity launch stay on the
                    // UI thread.
                    attemptOneSignalUserIdRetrieval(retry - 1); // Decrement retry count
                }
            }, 1000);
        } else {
            // OneSignal User ID is null after all retries
            Log.e("retry", "OneSignal User ID is null after all retries.");

            // Nothing was stored under "id", so getWebUrl leaves out onesignalid.
            launchWebActivity();
        }
    }

    private void launchWebActivity() {
        // SPLASH_TIMEOUT is in seconds and is converted to milliseconds below.
        int delayInSeconds = AppConstants.SPLASH_TIMEOUT;
        new Handler().postDelayed(
                () -> {
                    // The user left the splash (e.g. with back) before the delay ended.
                    if (isFinishing()) { return; }

                    String url = "";
                    try {
                        // The extra comes from App's notification click intent. Removing it stops
                        // a later read of the same intent from reusing the URL.
                        if (getIntent() != null && getIntent().hasExtra("openURL")) {
                            url = getIntent().getStringExtra("openURL");
                            getIntent().removeExtra("openURL");
                        }
                    } catch (Exception e) {
                    }

                    // getStringExtra returns null if the stored launch URL was null, so null is
                    // turned into an empty string here.
                    if (url==null) { url = ""; }

                    // Start the WebActivity here
                    Intent homeActivity = new Intent(MainActivity.this, Secondactivity.class);
                    homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeActivity.putExtra("openURL", url);
                    startActivity(homeActivity);
                    finish();
                },
                delayInSeconds * 1000); // Delay in milliseconds
    }
}
