package com.brivafen.ask;

import android.view.View;

//Click listeners
class ProtocolCloseListener implements View.OnClickListener {
	final ProtocolActivity activity;
	ProtocolCloseListener(ProtocolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
};
