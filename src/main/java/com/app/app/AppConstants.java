/*
 * Holds app-wide settings as mutable static fields: feature flags, dialog texts, the OneSignal key
 * and the site URL. getWebUrl and getDomainList build URLs from that state. They add the OneSignal
 * id that MainActivity saves in PrefManager under "id", plus Secondactivity.appLaunchTimes, with
 * each part gated by its own flag. The result therefore depends on call order: setBaseUrl and the
 * stored id must be in place before getWebUrl is called. The colour getters resolve colour
 * resources against the given context's theme.
 */
package com.app.app;

import android.content.Context;
import android.util.Log;

public class AppConstants {
    // Base URL for the web service
    // Update the base URL to the website URL
    private static String baseUrl = "https://app.example/hotel_customer";

    // First launch dialog texts
    public static String first_launch_Dialog_text = "";
    public static String first_launch_button = "";

    public static int many_Time_Ask_Notification = 1;

    public static String urls_to_open_in_browser = "https://www.facebook.com,https://www.instagram.com";

    /**
     * When false, getWebUrl and getDomainList leave out onesignalid even if an id is stored.
     */
    public static Boolean append_OneSignal = false;

    // Conditions for turning on certain features in the app
    public static Boolean TURN_ON_PROGRESS_BAR = true;
    public static Boolean TURN_ON_SWIPE_TO_REFRESH = false;
    public static Boolean TURN_ON_CAMERA_PERMISSION = true;
    public static Boolean TURN_ON_LOCATION_PERMISSION = true;
    public static Boolean TURN_ON_STORAGE_PERMISSION = true;
    public static Boolean TURN_ON_AUDIO_PERMISSION = false;
    public static Boolean TURN_ON_OPEN_EXTERNAL_LINKS = false;

    // Messages and buttons texts
    public static String NO_INTERNET_MESSAGE = " No internet connection.";
    public static String EXIT_DIALOG_MESSAGE = "Are you sure you want to exit ?";
    public static String EXIT_BUTTON_TEXT_1 = "yes";
    public static String EXIT_BUTTON_TEXT_2 = "No";

    // Other constants
    public static String AUTHORITY = "com.EaTake.EaTake.provider";
    /**
     * Given in seconds. MainActivity multiplies it by 1000, so 1 gives a 1000 ms splash delay.
     */
    public static int SPLASH_TIMEOUT = 1;

    public static Boolean CLEAR_CACHE_ON_STARTUP_ENABLE = false;

    public static Boolean STATUS_BAR_TEXT_BLACK_LIGHT_MODE = true;
    public static Boolean STATUS_BAR_TEXT_WHITE_DARK_MODE = true;
    public static Boolean TURN_ON_ALL_LINKS_THAT_DO_NOT_BELONG_TO_WEBSITE = false;


    public static Boolean BOTTOM_MENU_ENABLE = false;

    public static String USER_AGENT = "";

    // onesignal.com
    public static String ONESIGNAL_KEY = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Gates the whole parameter loop in getDomainList. When false, the split entries are returned
     * unchanged.
     */
    public static Boolean appendParametersToDomain = false;

    // Method to get the base URL for the web service
    // append onesignal id
    public static String getWebUrl(Context context) {
        // Parameters are appended in a fixed order: onesignalid, then launchnois, then app. Each
        // step picks "?" or "&" by checking whether the URL already holds "?". Example with
        // id "abc" and 3 launches: baseUrl?onesignalid=abc&launchnois=3&app=android.
        String tempUrl = baseUrl;

        // The id is empty until MainActivity stores one, and it stays empty if no id is retrieved
        // after the retry. In that case no onesignalid parameter is added.
        if (append_OneSignal) {
            PrefManager prefManager = new PrefManager(context);
            String onesignalid = prefManager.getString("id", "");

            if (!onesignalid.isEmpty()) {
                tempUrl = tempUrl+(tempUrl.contains("?") ? "&" : "?")+"onesignalid="+onesignalid;
            }
        }

        if (APP_LAUNCH_NUMBER_ENABLE) {
            if (tempUrl.contains("?")) {
                tempUrl += "&";
            } else {
                tempUrl += "?";
            }
            // Reads Secondactivity's static counter as it stands at the time of the call.
            tempUrl += "launchnois="+Secondactivity.appLaunchTimes;
        }

        if (APP_REQUEST) {
            if (tempUrl.contains("?")) {
                tempUrl += "&";
            } else {
                tempUrl += "?";
            }
            tempUrl += "app=android";
        }

        Log.d("LOG BY AR ->", "AppConstants getWebUrl " + tempUrl);

        return tempUrl;
    }

    // This method sets the base URL of the current page in other words the deep link URL
    public static void setBaseUrl(String newBaseUrl) {
        // baseUrl is static, so the new value affects every later getWebUrl call in the process.
        // That includes the host check MainActivity.isWebsiteLink does on the next deep link.
        baseUrl = newBaseUrl;
    }

    /**
     * Declared after getWebUrl but initialized when the class loads, before any static method can
     * run. Its position in the file does not affect its use.
     */
    public static Boolean APP_LAUNCH_NUMBER_ENABLE = true;

    public static Boolean APP_REQUEST = true;


    public static int getnavbarcolor(Context context) {
        // This is the two-argument Resources.getColor, which needs API 23 or later. The colour is
        // resolved for the context's current configuration and theme.
        return context.getResources().getColor(R.color.navbarcolor, context.getTheme());
    }

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme, context.getTheme());
    }

    public static int getDarkThemeColor(Context context) {
        return context.getResources().getColor(R.color.themeDark, context.getTheme());
    }

    public static int getSwipeRefreshColor(Context context) {

        return context.getResources().getColor(R.color.swipeRefreshColorLight, context.getTheme());
    }

    public static int getSwipeRefreshDarkColor(Context context) {

        return context.getResources().getColor(R.color.swipeRefreshColorDark, context.getTheme());
    }

    public static int bottomNavigationBgColor(Context context) {
        return context.getResources().getColor(R.color.bottom_nav_bg_color, context.getTheme());
    }

    public static int bottomNavigationBgSelectedColor(Context context) {
        return context.getResources().getColor(R.color.bottom_nav_selected_color, context.getTheme());
    }

    public static int bottomNavigationBgUnSelectedColor(Context context) {
        return context.getResources().getColor(R.color.bottom_nav_un_selected_color, context.getTheme());
    }

    // Comma-separated list of domains returned by getDomainList
    private static String domainsList = "https://www.facebook.com,https://www.instagram.com";


    // Splits the domain list and, if enabled, appends the same query parameters as getWebUrl
    public static String[] getDomainList( final Context context){

        // String.split keeps each entry verbatim, including any spaces after the commas, and drops
        // trailing empty entries. The default list gives two entries. Each call works on a new
        // array, so the in-place edits below do not change domainsList.
        String[] DomainsArray = domainsList.split(",");



        if (appendParametersToDomain) {
            for(int i = 0; i < DomainsArray.length; i++) {
                if (append_OneSignal) {
                    PrefManager prefManager = new PrefManager(context);
                    String onesignalid = prefManager.getString("id", "");

                    if (!onesignalid.isEmpty()) {
                        DomainsArray[i] = DomainsArray[i]+"?onesignalid="+onesignalid;
                    }
                }

                if (APP_LAUNCH_NUMBER_ENABLE) {
                    if (DomainsArray[i].contains("?")) {
                        DomainsArray[i] += "&";
                    } else {
                        DomainsArray[i] += "?";
                    }
                    DomainsArray[i] += "launchnois="+Secondactivity.appLaunchTimes;
                }

                if (APP_REQUEST) {
                    if (DomainsArray[i].contains("?")) {
                        DomainsArray[i] += "&";
                    } else {
                        DomainsArray[i] += "?";
                    }
                    DomainsArray[i] += "app=android";
                }
            }
        }

        // Returns the bare entries when appendParametersToDomain is false.
        return DomainsArray;
    }


}
