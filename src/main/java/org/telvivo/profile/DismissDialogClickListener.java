/*
 * Closes the given SizedDialog on click; the isShowing check makes a second click, or a click
 * after the dialog was already dismissed, do nothing.
 */
package org.telvivo.profile;

import android.view.View;

import org.telvivo.util.SizedDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final InboxActivity activity;
    private final SizedDialog dialog;
    DismissDialogClickListener(InboxActivity activity,SizedDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
