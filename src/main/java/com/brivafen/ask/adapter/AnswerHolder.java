/*
 * Caches the views of one answer row, so AnswerAdapter.getView can rebind a recycled row through
 * its tag instead of looking each view up again.
 */
package com.brivafen.ask.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AnswerHolder {
	ImageView userIcon;
	ImageView answerImg;
	ImageView point;
	LinearLayout answerVoice;
	ImageView adoptImg;
	ImageView voiceIcon;
	TextView date;
	TextView answerContent;
	TextView praiseNum;
	TextView userName;
	RelativeLayout imgFrame;
	TextView answerReport;
	LinearLayout reportLinear;
	LinearLayout praiseLinear;
	TextView duration;
	final AnswerAdapter adapter;
	AnswerHolder(AnswerAdapter answeradapter) {
		adapter = answeradapter;
	}
}
