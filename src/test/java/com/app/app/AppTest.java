/*
 * Checks the app under Robolectric: launch counting, the splash's stored day/night flag, bar
 * colours and delayed hand-off, the URL the WebView loads, the first-launch dialog, and the
 * AppConstants URL and colour helpers. Several tests change static AppConstants flags or
 * Secondactivity's count, which outlive a test, so restoreSettings puts the flags back after each
 * one. Every test starts with launched_times already at 1.
 */
package com.app.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.app.Dialogs.FirstLaunchDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

// The app as the manifest joins it: Robolectric has created App (the first launch) for each test.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * This is the base URL the expected values are built on, and restoreSettings resets
     * AppConstants to it.
     */
    private static final String SITE = "https://app.example/hotel_customer";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static flags keep their values between tests in the same JVM, so every flag a test flips is
     * set back to its default here.
     */
    @After
    public void restoreSettings() {
        AppConstants.setBaseUrl(SITE);
        AppConstants.append_OneSignal = false;
        AppConstants.appendParametersToDomain = false;
        AppConstants.APP_LAUNCH_NUMBER_ENABLE = true;
        AppConstants.APP_REQUEST = true;
        AppConstants.STATUS_BAR_TEXT_BLACK_LIGHT_MODE = true;
        AppConstants.STATUS_BAR_TEXT_WHITE_DARK_MODE = true;
    }

    /**
     * This uses the same file name and mode as PrefManager and App, so the tests read exactly what
     * the app stored.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("pref_main", Context.MODE_PRIVATE);
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    @Test
    public void eachStartOfTheProcessCountsALaunch() {
        assertEquals(1, prefs().getInt("launched_times", 0));
        // Calling onCreate again counts as one more process start and raises the stored count from
        // 1 to 2.
        app.onCreate();
        assertEquals(2, prefs().getInt("launched_times", 0));
    }

    @Test
    public void splashStoresDayModeColoursTheBarsAndHandsOverAfterItsDelays() {
        // Taken before setup, so the idle below is measured from the splash's creation and not
        // from whenever the asserts finish.
        long start = SystemClock.uptimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup().get();
        assertFalse(prefs().getBoolean("isDarkMode", true));
        assertEquals(color(R.color.navbarcolor), splash.getWindow().getNavigationBarColor());
        assertEquals(color(R.color.theme), splash.getWindow().getStatusBarColor());

        // One id lookup now, one 1000 ms later, then SPLASH_TIMEOUT (1 s).
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        // The idle stops the clock 1 ms short of two seconds after start; for example, a start of
        // 100 idles to 2099, so nothing may be started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another 100 ms crosses the two-second mark, so the hand-off to Secondactivity must now
        // be queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Secondactivity.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags are required, which clears the splash's task so the web screen
        // starts a new one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // A plain launcher start has no link, so the splash sends an empty string rather than
        // leaving the extra out.
        assertEquals("", next.getStringExtra("openURL"));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "night")
    public void splashStoresNightModeAndTheDarkStatusBar() {
        // The night qualifier makes the configuration report dark mode, so the splash must store
        // true and paint the dark theme colour.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup().get();
        assertTrue(prefs().getBoolean("isDarkMode", false));
        assertEquals(color(R.color.themeDark), splash.getWindow().getStatusBarColor());
        assertTrue(StatusBarManager.isThemeColorDark(splash));
    }

    @Test
    public void firstLaunchShowsTheWebsiteAndTheFirstLaunchDialog() throws Exception {
        // run follows the splash to Secondactivity, and with the count at 1 the URL carries
        // launchnois=1 and the dialog is up.
        Activity screen = AppStart.run(AppStart.launcher());
        assertEquals(SITE + "?launchnois=1&app=android", AppStart.loadedUrl(screen));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thirdLaunchCountsInTheUrlAndShowsNoDialog() throws Exception {
        // Two more process starts raise the stored count from 1 to 3 before the launcher chain
        // runs.
        app.onCreate();
        app.onCreate();
        Activity screen = AppStart.run(AppStart.launcher());
        assertEquals(SITE + "?launchnois=3&app=android", AppStart.loadedUrl(screen));
        // No dialog was created at all, not merely hidden, because the count is not 1.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void websiteLinkReplacesTheBaseAndOtherLinksAreIgnored() throws Exception {
        // Android routes only the website's links here; others are handed to MainActivity by name.
        for (String link : new String[] {"https://other.example/hotel_customer/rooms", "ftp://app.example/rooms"}) {
            // Neither link is loaded, since one has another host and the other another scheme, so
            // the website URL with the usual parameters comes back.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainActivity.class);
            assertEquals(SITE + "?launchnois=1&app=android", AppStart.loadedUrl(AppStart.run(intent)));
        }
        // No class is set here, so the manifest's VIEW filter picks the activity, and the link
        // replaces the base while the same parameters are appended.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/hotel_customer/rooms"));
        assertEquals("http://app.example/hotel_customer/rooms?launchnois=1&app=android",
                AppStart.loadedUrl(AppStart.run(link)));
    }

    @Test
    @Config(qualifiers = "night")
    public void firstLaunchDialogIsBlackAtNightWithBlackButtonTextUnderAWhiteBarAndItsButtonCloses() {
        // A count of 2 keeps Secondactivity from showing its own dialog, so the only dialog is the
        // one shown below.
        prefs().edit().putInt("launched_times", 2).commit();
        Secondactivity screen = Robolectric.buildActivity(Secondactivity.class).setup().get();
        // The bar is made white after setup and before show, so the dialog is built in night mode
        // against a white status bar.
        screen.getWindow().setStatusBarColor(color(R.color.white));
        // These texts are static and restoreSettings does not reset them, so later tests in the
        // same run see these values.
        AppConstants.first_launch_Dialog_text = "Welcome";
        AppConstants.first_launch_button = "OK";
        new FirstLaunchDialog().show(screen.getSupportFragmentManager(), null);
        // show commits its fragment transaction asynchronously, so the looper must run before the
        // dialog exists.
        shadowOf(getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The cast requires the dialog window's background to be a plain ColorDrawable, and at
        // night its colour must be black.
        assertEquals(color(R.color.black), ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK", button.getText().toString());
        assertEquals(color(R.color.black), button.getCurrentTextColor());
        button.performClick();
        // The dismissal started by the click finishes only once the looper runs.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webUrlAppendsTheEnabledParametersInOrder() {
        // Set directly because getWebUrl reads this static field, not the preferences, which still
        // hold 1.
        Secondactivity.appLaunchTimes = 3;
        AppConstants.append_OneSignal = true;
        // OneSignal is enabled but no id is stored yet, so the onesignalid pair is left out
        // instead of being added empty.
        assertEquals(SITE + "?launchnois=3&app=android", AppConstants.getWebUrl(app));
        new PrefManager(app).putString("id", "abc");
        // The order is onesignalid, launchnois, app, with ? before the first pair and & between
        // the rest.
        assertEquals(SITE + "?onesignalid=abc&launchnois=3&app=android", AppConstants.getWebUrl(app));
        AppConstants.APP_LAUNCH_NUMBER_ENABLE = false;
        assertEquals(SITE + "?onesignalid=abc&app=android", AppConstants.getWebUrl(app));
        AppConstants.append_OneSignal = false;
        AppConstants.APP_REQUEST = false;
        // With every parameter off, the base comes back unchanged.
        assertEquals(SITE, AppConstants.getWebUrl(app));
        AppConstants.setBaseUrl(SITE + "/rooms?day=2");
        AppConstants.append_OneSignal = true;
        // A base that already has a query gets its parameters joined with & instead of a second ?,
        // and only the OneSignal pair is still on.
        assertEquals(SITE + "/rooms?day=2&onesignalid=abc", AppConstants.getWebUrl(app));
    }

    @Test
    public void domainListGetsTheParametersOnlyWhenAsked() {
        Secondactivity.appLaunchTimes = 2;
        AppConstants.append_OneSignal = true;
        new PrefManager(app).putString("id", "abc");
        // Even with an id stored and OneSignal on, the domains come back bare until
        // appendParametersToDomain is set.
        assertArrayEquals(new String[] {"https://www.facebook.com", "https://www.instagram.com"},
                AppConstants.getDomainList(app));
        AppConstants.appendParametersToDomain = true;
        // Each domain gets the same query that getWebUrl builds for a count of 2, starting with ?
        // because the domains have none.
        assertArrayEquals(new String[] {"https://www.facebook.com?onesignalid=abc&launchnois=2&app=android",
                "https://www.instagram.com?onesignalid=abc&launchnois=2&app=android"}, AppConstants.getDomainList(app));
    }

    @Test
    public void colourGettersReturnTheirOwnColours() {
        // The colour ids are paired by index with the getters below, so both arrays must keep the
        // same length and order.
        int[] ids = {R.color.navbarcolor, R.color.theme, R.color.themeDark, R.color.swipeRefreshColorLight,
                R.color.swipeRefreshColorDark, R.color.bottom_nav_bg_color, R.color.bottom_nav_selected_color,
                R.color.bottom_nav_un_selected_color};
        int[] got = {AppConstants.getnavbarcolor(app), AppConstants.getThemeColor(app),
                AppConstants.getDarkThemeColor(app), AppConstants.getSwipeRefreshColor(app),
                AppConstants.getSwipeRefreshDarkColor(app), AppConstants.bottomNavigationBgColor(app),
                AppConstants.bottomNavigationBgSelectedColor(app), AppConstants.bottomNavigationBgUnSelectedColor(app)};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(color(ids[i]), got[i]);
        }
    }

    @Test
    public void statusBarManagerFollowsTheDayAndTheTextSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup().get();
        WindowInsetsController bars = activity.getWindow().getDecorView().getWindowInsetsController();
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // With the day theme and black text enabled, the light-status-bar bit is set, which asks
        // for dark icons.
        assertEquals(light, bars.getSystemBarsAppearance() & light);
        assertFalse(StatusBarManager.isThemeColorDark(activity));
        // The day theme colour counts as neither dark, white nor black.
        assertFalse(StatusBarManager.isThemeColorWhite(activity));
        assertFalse(StatusBarManager.isThemeColorBlack(activity));
        // Only after the bar is painted black does isThemeColorBlack become true.
        activity.getWindow().setStatusBarColor(color(R.color.black));
        assertTrue(StatusBarManager.isThemeColorBlack(activity));

        AppConstants.STATUS_BAR_TEXT_BLACK_LIGHT_MODE = false;
        // With black text off, the next toggle repaints the bar with the theme colour and clears
        // the light bit.
        StatusBarManager.toggleLightDarkStatusBar(activity);
        assertEquals(color(R.color.theme), activity.getWindow().getStatusBarColor());
        assertEquals(0, bars.getSystemBarsAppearance() & light);
        AppConstants.STATUS_BAR_TEXT_WHITE_DARK_MODE = false;
        // Turning white text off as well makes the toggle set the light bit again.
        StatusBarManager.toggleLightDarkStatusBar(activity);
        assertEquals(light, bars.getSystemBarsAppearance() & light);

        SwipeRefreshLayout refresh = new SwipeRefreshLayout(activity);
        StatusBarManager.setRefreshLayoutCircleColor(activity, refresh);
        // The refresh circle takes the day theme colour, read from the ShapeDrawable background of
        // the layout's first child.
        assertEquals(color(R.color.theme), ((ShapeDrawable) refresh.getChildAt(0).getBackground()).getPaint().getColor());
    }
}
