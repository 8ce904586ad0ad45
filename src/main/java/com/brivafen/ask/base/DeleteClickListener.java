/*
 * Deletes the long-pressed message: posts its id to the delete endpoint, then closes the popup,
 * and the fragment's response handler removes the row.
 */
package com.brivafen.ask.base;

import android.view.View;

import com.brivafen.model.MessageCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除
 *
 */
class DeleteClickListener implements View.OnClickListener {
	final MessageCenterFragment messageFragment;
	
	DeleteClickListener(final MessageCenterFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ((MessageCenter) messageFragment.items.get(messageFragment.selectedPosition)).getId() + "");
		// requestType 1 and a cleared isHeaderRefresh make handleResponse remove the row at
		// selectedPosition instead of clearing the list.
		messageFragment.requestType = 1;
		messageFragment.isHeaderRefresh = false;
		messageFragment.postRequest(messageFragment.getActivity(),
				"http://qaapi.example/api/messagedelete", params, null);
		messageFragment.popupWindow.dismiss();
	}

}
