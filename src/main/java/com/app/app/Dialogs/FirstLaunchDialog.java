/*
 * Builds a single-button message dialog whose text and label come from AppConstants, and hands the
 * same dialog to StatusBarManager twice: once right after creation and once from its show
 * listener.
 */
package com.app.app.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.app.AppConstants;
import com.app.app.R;
import com.app.app.StatusBarManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FirstLaunchDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme style is passed to the builder, so the dialog it creates uses it.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.MaterialAlertDialogTheme);
        builder.setMessage(AppConstants.first_launch_Dialog_text)
                .setPositiveButton(AppConstants.first_launch_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming only closes the dialog; no other action follows.
                        dialog.dismiss();
                    }
                });

        // Created here, not returned directly, so both StatusBarManager calls and the listener
        // share one final instance.
        final AlertDialog alertDialog = builder.create();

        StatusBarManager.setBackgroundColor(this.requireActivity(), alertDialog);
    
        // Button colours can only be applied once the dialog is shown
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // FirstLaunchDialog.this is required because plain this is the listener;
                // requireActivity throws if the fragment is detached.
                StatusBarManager.setButtonColor(FirstLaunchDialog.this.requireActivity(), alertDialog);
            }
        });

        return alertDialog;

    }
}
