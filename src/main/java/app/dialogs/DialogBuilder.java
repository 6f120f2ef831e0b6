/*
 * Collects dialog settings in params and turns them into an AlertDialog. Callers fill params
 * first, because create reads every field at that moment; later edits do not affect a dialog
 * already made.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.compat.DialogParams;

/**
 * Builds a platform AlertDialog from the params filled in by the caller.
 */
public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        // Each call builds a new dialog from the current params, so one builder can produce
        // several dialogs.
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .create();
    }
}
