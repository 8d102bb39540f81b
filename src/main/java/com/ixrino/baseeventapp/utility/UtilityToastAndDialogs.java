/*
 * Builds and shows an AlertDialog in one call, so it has to run on the main thread with a Context
 * that can show windows, such as an Activity.
 */
package com.ixrino.baseeventapp.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrino.baseeventapp.listener.DialogResultListener;

public class UtilityToastAndDialogs {

    /**
     * Shows a dialog that only its two buttons close: OK calls onPositiveResult, Cancel calls
     * onNegativeResult.
     */
    public static void showDialogWithTwoButtons(Context context, String title, String message,
                                                final DialogResultListener listener) {
        // setCancelable(false) stops back-press and outside touches from closing it, so the dialog
        // ends only through a button; a null listener fails only when a button is pressed.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this handler returns, so the listener
                        // does not have to dismiss it.
                        listener.onPositiveResult();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeResult();
                    }
                })
                .show();
    }
}
