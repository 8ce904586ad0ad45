/*
 * Stops and releases an active recorder, clears isRecording and sends message 2 to the handler.
 * The recorder field is then nulled, so a repeated run does nothing.
 */
package com.brivafen.ask;

class AnswerAddStopRunnable implements Runnable {

	final AnswerAddActivity activity;

	AnswerAddStopRunnable(AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.recorder != null) {
			activity.recorder.setState(2);
			activity.recorder.stopRecording();
			activity.recorder.setState(1);
			activity.recorder.release();
			activity.recorder = null;
			activity.isRecording = false;
			activity.handler.sendEmptyMessage(2);
		}
	}
}
