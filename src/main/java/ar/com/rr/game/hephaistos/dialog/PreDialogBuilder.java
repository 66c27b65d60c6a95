package ar.com.rr.game.hephaistos.dialog;

import android.app.Activity;
import android.view.View;

/**
 * DialogBuilder.build calls this hook before the dialog is created.
 */
public interface PreDialogBuilder {

    /**
     * Change different properties of the dialog before the dialog is built. This can be use to change
     * texts of view, etc.
     */
    void preProcessDialog(View layout, Activity activity);
}
