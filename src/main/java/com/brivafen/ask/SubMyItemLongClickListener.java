/*
 * A long press outside edit mode switches the grid, the flag and the adapter into draggable edit
 * mode and turns the toolbar button into a done button. Returning true consumes the press, so no
 * item click follows.
 */
package com.brivafen.ask;

import android.view.View;
import android.widget.AdapterView;

import com.shouyouzhuanjia.app.R;

class SubMyItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SubMyActivity activity;

	SubMyItemLongClickListener(final SubMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.inEditMode == false) {
			activity.gridView.setEditMode(true);
			activity.inEditMode = true;
			activity.gridAdapter.setDragable(true);
			activity.gridAdapter.notifyDataSetChanged();
			activity.doneButton.setText("完成");
			activity.doneButton
					.setBackgroundResource(R.drawable.nav_button_selector);
		}
		return true;
	}
}
