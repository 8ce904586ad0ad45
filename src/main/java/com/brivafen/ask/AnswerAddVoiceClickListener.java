/*
 * Toggles playback of the clip at RECORD_MP3_PATH on the activity's shared player. A click while
 * playing stops and resets the player; otherwise the click loads the file, starts the speaker
 * animation and prepares the player asynchronously. Player exceptions are printed and swallowed.
 */
package com.brivafen.ask;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import java.io.IOException;

class AnswerAddVoiceClickListener implements View.OnClickListener {

	final AnswerAddActivity activity;

	AnswerAddVoiceClickListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String path = AnswerAddActivity.RECORD_MP3_PATH;
		try {
			if (activity.player.isPlaying()) {
				activity.player.stop();
				activity.player.reset();
				if (activity.voiceAnimation != null) {
					activity.voiceAnimation.stop();
				}
			} else {
				// setDataSource needs the player in its idle state, which the stop branch and the
				// completion listener restore through reset().
				activity.player.setDataSource(path);
				activity.voiceAnimation = (AnimationDrawable) activity.voiceAnimView
						.getDrawable();
				activity.voiceAnimation.start();
				activity.player.prepareAsync();
				activity.player
						.setOnPreparedListener(new AnswerAddPreparedListener(
								this));
				activity.player
						.setOnCompletionListener(new AnswerAddCompletionListener(
								this));
			}
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final SecurityException e) {
			e.printStackTrace();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
