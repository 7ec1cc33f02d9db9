/*
 * Builds an AlertDialog with a message, an OK button and a Cancel button. OK calls the listener
 * set through setConfirmDialogListener. The listener is read at click time, so it may be set after
 * the dialog is constructed, as long as that happens before the user taps OK.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks the user to confirm one step; OK hands it to the listener, Cancel only closes. */
public class ConfirmDialog extends AlertDialog {
    public interface ConfirmDialogListener {
        void onConfirm();
    }

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, CharSequence message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
