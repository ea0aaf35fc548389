/*
 * Opens the record menu for a tapped inbox row, taking the record from activity.records by
 * position.
 */
package org.telvivo.profile;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class InboxItemClickListener implements AdapterView.OnItemClickListener {
    final InboxActivity activity;
    InboxItemClickListener(InboxActivity activity){this.activity = activity;}
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Ignores rows whose vertical midpoint lies outside the list; e.g. top -50 and height 80
        // give a midpoint of -10, so a mostly scrolled-off row opens no menu.
        if(view.getTop()+(view.getHeight()/2)>0 && view.getTop()+(view.getHeight()/2)<parent.getHeight()){
            Map item = (Map)(activity.records.get(position));
            activity.showRecordMenu(view, item, position);
        }
    }
}
