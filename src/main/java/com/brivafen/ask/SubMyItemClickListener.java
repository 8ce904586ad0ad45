/*
 * Outside edit mode, a tap opens SubOpenActivity with the tapped entry's soft_id and soft_name; in
 * edit mode, taps do nothing.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SubMyItemClickListener implements AdapterView.OnItemClickListener {

	final SubMyActivity activity;

	SubMyItemClickListener(final SubMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.inEditMode == false) {
			final Intent intent = new Intent(activity, SubOpenActivity.class);
			// position indexes subList directly, so the grid must show subList in the same order.
			intent.putExtra("soft_id", activity.subList.get(position)
					.getSoft_id());
			intent.putExtra("soft_name", activity.subList.get(position)
					.getSoft_name());
			activity.startActivity(intent);
		}
	}
}
