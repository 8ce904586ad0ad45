/*
 * Runs when playback finishes: resets the activity's shared MediaPlayer so the next play click can
 * call setDataSource again, and stops the voice animation if one exists.
 */
package com.brivafen.ask;

import android.media.MediaPlayer;

class AnswerAddCompletionListener implements MediaPlayer.OnCompletionListener {

	final AnswerAddVoiceClickListener owner;

	AnswerAddCompletionListener(final AnswerAddVoiceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		if (owner.activity.player != null) {
			owner.activity.player.reset();
		}
		if (owner.activity.voiceAnimation != null) {
			owner.activity.voiceAnimation.stop();
		}
	}
}
