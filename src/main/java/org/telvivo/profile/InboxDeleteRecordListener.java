/*
 * Handles the delete choice in a record's menu dialog: it closes the dialog if it is open, then
 * asks InboxActivity to remove the record, keyed by the item's filePath and time strings, at the
 * given list position.
 */
package org.telvivo.profile;

import android.view.View;

import java.util.Map;

import org.telvivo.util.SizedDialog;

final class InboxDeleteRecordListener implements View.OnClickListener {
    final InboxActivity activity;
    private final Map item;
    private final int position;
    private final SizedDialog dialog;
    InboxDeleteRecordListener(InboxActivity activity,SizedDialog dialog,Map item,int position){
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // deleteFileChecked is read at click time, so the checkbox state the user set while the
        // dialog was open is the one passed.
        activity.removeRecord((String)item.get("filePath"),(String)item.get("time"),position,activity.deleteFileChecked);
    }
}
