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
		final String path = AnswerAddActivity.MP3_PATH;
		try {
			// Each click toggles playback. A playing clip is stopped and reset so the next click
			// can set the data source again.
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.stop();
				activity.mediaPlayer.reset();
				if (activity.animationDrawable != null) {
					activity.animationDrawable.stop();
				}
			} else {
				// setDataSource needs an idle player; the resets here and in the completion
				// listener return it to that state.
				activity.mediaPlayer.setDataSource(path);
				activity.animationDrawable = (AnimationDrawable) activity.voiceIcon
						.getDrawable();
				activity.animationDrawable.start();
				// Prepares without blocking. Playback starts in the prepared listener.
				activity.mediaPlayer.prepareAsync();
				activity.mediaPlayer
						.setOnPreparedListener(new AnswerAddPreparedListener(
								this));
				activity.mediaPlayer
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
