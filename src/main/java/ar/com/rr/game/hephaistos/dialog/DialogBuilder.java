/*
 * Inflates a layout, lets an optional callback adjust the inflated views, then wraps them in an
 * AlertDialog whose key events go to a KeyOverrideDialogKeyListener and whose window is centered
 * and flagged full-screen.
 */
package ar.com.rr.game.hephaistos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ar.com.rr.game.hephaistos.activity.KeyOverrideDialogKeyListener;

/**
 * Builds Android dialogs from a layout.
 */
public class DialogBuilder {

    public static AlertDialog build(int dialogLayout, int dialogLayoutRoot, Activity activity, boolean cancelable,
            PreDialogBuilder preDialogBuilder) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The view found by dialogLayoutRoot serves as the inflation parent; if no view has that
        // id, the parent is null.
        View layout = inflater.inflate(dialogLayout, (ViewGroup) activity.findViewById(dialogLayoutRoot));
        // build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null callback skips preprocessing; otherwise the views are adjusted before being
        // handed to the builder.
        if (preDialogBuilder != null) {
            preDialogBuilder.preProcessDialog(layout, activity);
        }
        builder.setView(layout);
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new KeyOverrideDialogKeyListener());
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        // OR-ing keeps the window's existing flags while adding the full-screen ones.
        WMLP.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Writing the parameters back applies the changed flags to the window.
        dialog.getWindow().setAttributes(WMLP);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
}
