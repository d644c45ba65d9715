package com.valdano.flavorFrame.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Dialogs {

    /**
     * A dialog with a message and one button; the caller shows it.
     */
    public static AlertDialog create1BDialog(Activity activity, String message, String button, DialogInterface.OnClickListener listener) {
        // The dialog is returned unshown. Pressing the button calls listener, which may be null,
        // and the dialog then closes.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
    }
}
