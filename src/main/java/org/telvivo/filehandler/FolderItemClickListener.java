/*
 * Handles a tap on an item in a picker page's list. On the album page it opens ImageActivity with
 * that album's paths under request code 24. When the send bar is already up, it also passes which
 * of those paths were picked, so ImageActivity can pre-check them. On the other pages it shows the
 * bar, toggles the tapped position in the matching selection set, redraws the page and messages
 * the activity's handler.
 */
package org.telvivo.filehandler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FilePickerPage fragment;
	private final FilePickerActivity activity;
	
	FolderItemClickListener(FilePickerPage paramFilePickerFragment, FilePickerActivity paramFilePickerActivity) {
		this.fragment = paramFilePickerFragment;
		this.activity = paramFilePickerActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		List localList;
		// Ignores taps that come before items are loaded or that fall beyond the end of the list.
		if( fragment.items == null || paramInt >= fragment.items.size() ) return;
		if( fragment.category == 0 ) {			//files in a folder
			if( activity.panelShown ) {
				// albumMap values are cast to ArrayList for the intent extra, so the map must hold
				// ArrayLists.
				localList = (List) FilePickerPage.albumMap.get(((FolderInfo) fragment.items.get(paramInt)).getName());
				ArrayList<String> checkedFiles = new ArrayList<String>();
				for( int i=0; i<localList.size(); i++ ) {
					if( activity.pickedFiles.contains(localList.get(i)) ) {
						checkedFiles.add((String) localList.get(i));
						// Moves this album's picks out of pickedFiles; onActivityResult merges
						// back whatever returns checked, so the other picks stay separate.
						activity.pickedFiles.remove(localList.get(i));
					}
				}
				Intent localIntent1 = new Intent(activity, ImageActivity.class);
				localIntent1.putStringArrayListExtra("data", (ArrayList) localList);
				localIntent1.putStringArrayListExtra("checkedData", checkedFiles);
				// Counted after the removal, so it excludes this album; for example, 5 picked
				// images, 2 of them from this album, give 3.
				localIntent1.putExtra("checkedNum", activity.countChecked());
				localIntent1.putExtra("isChecked", true);
				activity.startActivityForResult(localIntent1, 24);
			}
			else {
				localList = (List) FilePickerPage.albumMap.get(((FolderInfo) fragment.items.get(paramInt)).getName());
				Intent localIntent2 = new Intent(activity, ImageActivity.class);
				localIntent2.putStringArrayListExtra("data", (ArrayList) localList);
				activity.startActivityForResult(localIntent2, 24);
			}
		}
		else {		//files of a category
			// Shows the bar before toggling, so the first check on a page brings the bar up.
			activity.showPanel(true);
			switch( fragment.category ) {
			case 0:
				activity.checkedFolders.put(paramInt, ((FolderInfo) fragment.items.get(paramInt)).getName());
				break;
			case 1:
				// Works as a toggle: an empty position stores the item's filePath and a filled one
				// is removed, so tapping row 4 twice leaves it unchecked.
				if( activity.checkedVideos.get(paramInt) == null ) {
					activity.checkedVideos.put(paramInt, (String) ((Map) fragment.items.get(paramInt)).get("filePath"));
					break;
				} else {
					activity.checkedVideos.remove(paramInt);
					break;
				}
			case 2:
				if( activity.checkedAudios.get(paramInt) == null ) {
					activity.checkedAudios.put(paramInt, (String) ((Map) fragment.items.get(paramInt)).get("filePath"));
					break;
				} else {
					activity.checkedAudios.remove(paramInt);
					break;
				}
			case 3:
				if( activity.checkedApps.get(paramInt) == null ) {
					activity.checkedApps.put(paramInt, (String) ((Map) fragment.items.get(paramInt)).get("filePath"));
					break;
				} else {
					activity.checkedApps.remove(paramInt);
					break;
				}
			default:
				break;
			}
			fragment.adapter.notifyDataSetChanged();
			activity.uiHandler.sendEmptyMessage(1);
		}
	}
}
