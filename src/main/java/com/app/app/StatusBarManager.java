package com.app.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Static helpers that colour the status bar, dialogs and refresh indicator to match the day/night
 * configuration.
 */
public class StatusBarManager {

    // Toggle between light and dark status bar based on the current theme

    public static void toggleLightDarkStatusBar(Activity activity) {
        // Light mode gets R.color.theme, and night or undefined gets R.color.themeDark.
        boolean isLightMode = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;

        int statusBarColor = ContextCompat.getColor(activity, isLightMode ? R.color.theme : R.color.themeDark);
        activity.getWindow().setStatusBarColor(statusBarColor);

        defaultModeStatusBar(activity,isLightMode);
    }

    /**
     * isSystemLight is used only when both status-bar text flags are false. With the current
     * defaults the light appearance (dark icons) is always set.
     */
    private static void defaultModeStatusBar(Activity activity,boolean isSystemLight) {
        // adjusting status bar icon color

        if (AppConstants.STATUS_BAR_TEXT_BLACK_LIGHT_MODE==true) {
            StatusBarManager.toggleLightStatusBarFlag(activity,true);
        } else {
            if (AppConstants.STATUS_BAR_TEXT_WHITE_DARK_MODE==true) {
                StatusBarManager.toggleLightStatusBarFlag(activity,false);
            } else {
                // As It Is
                StatusBarManager.toggleLightStatusBarFlag(activity,isSystemLight);
            }
        }
    }

    /**
     * true requests the light status-bar appearance, which gives dark icons. On API 30+ the mask
     * limits the change to that one bit. Below that, only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is
     * toggled and other visibility bits are kept.
     */
    private static void toggleLightStatusBarFlag(Activity activity, boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController = activity.getWindow().getDecorView().getWindowInsetsController();
            // Without a controller the appearance is left unchanged.
            if (windowInsetsController != null) {
                int lightStatusBarFlag;
                if (isLightStatusBar) {
                    lightStatusBarFlag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
                } else {
                    lightStatusBarFlag = 0;
                }
                windowInsetsController.setSystemBarsAppearance(lightStatusBarFlag, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

            }
        } else {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();

            if (isLightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }
    }

    // Check if the status bar color is white

    public static boolean isThemeColorWhite(Activity activity) {
        int themeColor = activity.getWindow().getStatusBarColor();
        // Exact int comparison, so a colour that only looks white but differs slightly returns
        // false.
        return themeColor == activity.getResources().getColor(R.color.white);
    }

    // Check if the status bar color is black

    public static boolean isThemeColorBlack(Activity activity) {
        int themeColor = activity.getWindow().getStatusBarColor();
        return themeColor == activity.getResources().getColor(R.color.black);
    }

 // Check if the system is not in light mode

    public static boolean isThemeColorDark(Activity activity) {
        // True for both NIGHT_YES and UNDEFINED.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO;
    }

    // Set button color based on theme color

    public static void setButtonColor(Activity activity, AlertDialog alertDialog) {
        // Exceptions here, for example from a button that is null because the dialog is not shown
        // yet, are printed and ignored.
        try {
            if (isThemeColorWhite(activity)) {
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setTextColor(activity.getResources().getColor(R.color.black));
                negativeButton.setTextColor(activity.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set a black background in dark mode

    public  static void setBackgroundColor(Activity activity,AlertDialog alertDialog) {
        if (isThemeColorDark(activity)) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black)));
        }
    }

    // Sets the color of the refresh layout circle to the theme color

    public static void setRefreshLayoutCircleColor(Activity activity, SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.theme);
    }

}
