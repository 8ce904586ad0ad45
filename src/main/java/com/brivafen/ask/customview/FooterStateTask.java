/*
 * Runnable that applies a captured FooterState to its LoadingFooter; setStateDelayed posts it so
 * it runs later.
 */
package com.brivafen.ask.customview;

class FooterStateTask implements Runnable {
	final LoadingFooter owner;
	private final FooterState state;

	FooterStateTask(LoadingFooter loadingFooterView, FooterState state) {
		this.owner = loadingFooterView;
		this.state = state;
	}

	@Override
	public void run() {
		owner.setState(state);
	}
}
