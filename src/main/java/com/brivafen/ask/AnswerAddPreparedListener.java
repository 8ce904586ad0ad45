/*
 * Starts the activity's shared player once its prepareAsync finishes, reaching the player through
 * the voice click listener.
 */
package com.brivafen.ask;

import android.media.MediaPlayer;

class AnswerAddPreparedListener implements MediaPlayer.OnPreparedListener {

	final AnswerAddVoiceClickListener owner;

	AnswerAddPreparedListener(final AnswerAddVoiceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		owner.activity.player.start();
	}
}
