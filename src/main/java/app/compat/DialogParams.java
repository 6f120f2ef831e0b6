/*
 * Mutable settings a DialogBuilder copies into its AlertDialog when create is called; every field
 * starts null except cancelable, which defaults to true.
 */
package app.compat;

import android.content.DialogInterface;

/**
 * What a DialogBuilder's dialog shows: title, message, whether it can be cancelled, and its two
 * buttons.
 */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
