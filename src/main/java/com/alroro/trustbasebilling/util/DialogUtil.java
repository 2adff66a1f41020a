/*
 * Static helpers for the app's user messages: a short toast, an alert whose OK only closes it, and
 * an alert that can't be cancelled and whose OK returns to MainActivity. None of them keeps state.
 * Each builds its view from the context or activity passed in, which for the dialogs must be able
 * to show a window.
 */
package com.alroro.trustbasebilling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alroro.trustbasebilling.mActivity.MainActivity;

public class DialogUtil {

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogOK(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the message; its OK brings MainActivity back to the top, closing the screens of the
     * flow above it, and finishes the given activity.
     */
    public static void redirectToMain(String message, final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        dialogInterface.dismiss();
                        // When MainActivity is not already in the task, CLEAR_TOP has nothing to
                        // clear and a new MainActivity is started on top.
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        // Finishing the caller too makes sure it leaves, even when no MainActivity
                        // was below it to clear it away.
                        activity.finish();
                    }
                })
                .create();
        // Back and taps outside can't dismiss it, so OK is the only way out and the redirect
        // always runs.
        dialog.setCancelable(false);
        dialog.show();
    }
}
