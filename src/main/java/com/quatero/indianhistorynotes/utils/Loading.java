/*
 * Shows an untitled dialog holding only a spinner, which back presses and outside taps cannot
 * close until dismiss is called.
 */
package com.quatero.indianhistorynotes.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

// the modal progress dialog shown while something loads
public class Loading {

    private Dialog dialog;

    public void showDialog(Activity activity) {
        // Each call replaces the field, so a second showDialog before dismiss leaves dismiss able
        // to close only the newer dialog.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog was ever shown or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
