/*
 * Builds the feedback screen. It sizes the header and submit button, hands the submit click to
 * FeedbackSubmitListener, and reads the server reply in handleResponse, closing the screen only
 * when the reply's status is 100.
 */
package com.brivafen.ask;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	
	EditText feedbackText;

	private void initViews() {
		FrameLayout topFrame = (FrameLayout) findViewById(R.id.top_frame);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		topFrame.setLayoutParams(topParams);
		feedbackText = (EditText) findViewById(R.id.feedback_txt);
		
		Button submitButton = (Button) findViewById(R.id.submit_btn);
		// Sizes go through dpToPx, so this 580 by 100 button and its 30 top margin scale with the
		// device, like the 98 header height above.
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(dpToPx(580) ,dpToPx(100));
		
		submitParams.topMargin = dpToPx(30);
		submitParams.gravity = Gravity.CENTER_HORIZONTAL;
		submitButton.setLayoutParams(submitParams);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new FinishClickListener(this));		
	}
	
	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 100) {
				ToastUtil.showToast(FeedbackActivity.this, "感谢您的反馈，我们会努力完善的！");
				finish();
			} else {
				ToastUtil.showToast(FeedbackActivity.this, "提交失败，请稍后再试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

}
