/*
 * Inflates a list footer whose look follows a FooterState: Idle hides the whole view, Loading
 * shows only the progress bar and TheEnd shows only the text. setState changes the look at once,
 * and setStateDelayed posts a FooterStateTask to the footer view instead. getView hands out the
 * view.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shouyouzhuanjia.app.R;

public class LoadingFooter {

	protected View footerView;

	protected TextView textView;

	private ProgressBar progressBar;

	private long animDuration;

	protected FooterState state = FooterState.Idle;

	public LoadingFooter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so layout_ attributes on the layout's root element are ignored.
		footerView = inflater.inflate(R.layout.loading_footer, null);
		footerView.setOnClickListener(new FooterClickListener(this));

		progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
		textView = (TextView) footerView.findViewById(R.id.textView);

		animDuration = context.getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// state already starts as Idle, so this call returns at the equality check and the view
		// keeps the visibility set in the layout.
		setState(FooterState.Idle);
	}

	public View getView() {
		return footerView;
	}

	public void setState(FooterState status) {
		// Setting the current state again does nothing, so no visibility is touched.
		if (this.state == status) {
			return;
		}

		this.state = status;

		footerView.setVisibility(View.VISIBLE);

		switch (status) {
		case Loading:
			textView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;

		case TheEnd:
			textView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;

		default:
			footerView.setVisibility(View.GONE);
			break;
		}
	}

	public void setStateDelayed(FooterState status, long delayMillis) {
		footerView.postDelayed(new FooterStateTask(this, status), delayMillis);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public FooterState getState() {
		return state;
	}

	public void hideProgress() {
		// INVISIBLE keeps the bar's space, unlike the GONE used in setState.
		progressBar.setVisibility(View.INVISIBLE);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}
}
