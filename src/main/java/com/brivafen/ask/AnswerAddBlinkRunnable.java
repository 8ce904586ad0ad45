package com.brivafen.ask;

class AnswerAddBlinkRunnable implements Runnable {

	final AnswerAddActivity activity;

	AnswerAddBlinkRunnable(AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < 3; i++) {
			activity.voiceBars[i].startAnimation(activity.fadeIns[i]);
		}
		// Reposts itself every 1.5 s until removed from the handler. voiceBars needs at least three
		// entries.
		activity.handler.postDelayed(this, 1500L);
	}
}
