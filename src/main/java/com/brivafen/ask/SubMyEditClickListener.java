/*
 * Toolbar button with two roles. In edit mode it saves the grid's order to the database, leaves
 * edit mode, restores the add look and broadcasts the subchange action. Otherwise it opens
 * SubAddActivity with request code 1.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.view.View;

import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

class SubMyEditClickListener implements View.OnClickListener {

	final SubMyActivity activity;

	SubMyEditClickListener(final SubMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.gridView.getEditMode()) {
			final ArrayList<Soft> newSofts = (ArrayList<Soft>) activity.gridAdapter
					.getList();
			// Stored softs are cleared first and the adapter's list is then saved whole, so an
			// empty list leaves nothing stored.
			activity.database.clearSofts();
			if (newSofts != null && newSofts.size() > 0) {
				activity.database.saveSofts(newSofts);
			}
			activity.gridView.setEditMode(false);
			activity.inEditMode = false;
			activity.gridAdapter.setDragable(false);
			activity.gridAdapter.notifyDataSetChanged();
			activity.doneButton.setText("");
			activity.doneButton
					.setBackgroundResource(R.drawable.nav_button_add_normal);
			final Intent intent = new Intent();
			intent.setAction("com.brivafen.subchange.broadcast");
			activity.sendBroadcast(intent);
		} else {
			final Intent intent = new Intent(activity, SubAddActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
