/*
 * Finishes the InboxActivity it was built with when the clicked view is tapped, which closes that
 * screen.
 */
package org.telvivo.profile;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    final InboxActivity activity;
    CloseActivityClickListener(InboxActivity activity){this.activity = activity;}
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
