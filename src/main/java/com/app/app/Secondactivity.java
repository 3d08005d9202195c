/*
 * Reads the stored launch count into a static field that AppConstants also reads, then styles the
 * status bar. It loads either the caller's URL or the one AppConstants builds into a
 * JavaScript-enabled WebView. The first-launch dialog appears only when the count is exactly 1 and
 * the activity is not being restored.
 */
package com.app.app;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.app.Dialogs.FirstLaunchDialog;

// Web screen: shows the "openURL" extra from MainActivity, or the website, in a WebView, and the
// first-launch dialog on the app's first launch.
public class Secondactivity extends AppCompatActivity {
    // The launch count that App stores; AppConstants appends it to the URLs as "launchnois".
    public static int appLaunchTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any URL is built.
        appLaunchTimes = getSharedPreferences("pref_main", Context.MODE_PRIVATE).getInt("launched_times", 0);

        StatusBarManager.toggleLightDarkStatusBar(this);
        setContentView(R.layout.activity_second);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages that the site opens stay in this WebView.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("openURL");
        // An empty extra, which the splash sends when it has no link, falls back to the website
        // just as a missing extra does.
        if (url == null || url.isEmpty()) {
            url = AppConstants.getWebUrl(this);
        }
        webView.loadUrl(url);

        // A shown DialogFragment comes back by itself when the activity is recreated.
        if (appLaunchTimes == 1 && savedInstanceState == null) {
            // If App has never written the count, it reads as 0 and no dialog is shown.
            new FirstLaunchDialog().show(getSupportFragmentManager(), "FirstLaunchDialog");
        }
    }
}
