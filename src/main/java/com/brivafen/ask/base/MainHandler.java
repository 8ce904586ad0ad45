/*
 * Runs delayed UI updates for the fragment: message 1 clears the list's animating flag after a tab
 * slide, and message 2 closes the sign dialog and puts the sign-in button in its signed state.
 */
package com.brivafen.ask.base;

import android.os.Handler;
import android.os.Message;

import com.shouyouzhuanjia.app.R;

class MainHandler extends Handler
{

	final QuestionListFragment owner;

	MainHandler(QuestionListFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.questionList.setIsAnimating(false);
			break;
		case 2:
			if (owner.signDialog.isShowing()) 
			{
				owner.signDialog.dismiss();
			}
			owner.signinButton.setText("已签到");
			owner.signinButton.setEnabled(false);
			owner.signinButton.setBackgroundResource(R.drawable.nav_button_bg);
			break;
		default:
			break;
		}
	}
	
}
