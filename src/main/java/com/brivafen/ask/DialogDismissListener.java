package com.brivafen.ask;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final ImageActivity activity;
	DialogDismissListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}
