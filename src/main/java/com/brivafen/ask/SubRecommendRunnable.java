/*
 * Runnable whose run method only calls the activity's loadRecommendations.
 */
package com.brivafen.ask;

class SubRecommendRunnable implements Runnable {

	final SubRecommendActivity activity;

	SubRecommendRunnable(SubRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadRecommendations();
	}
}
