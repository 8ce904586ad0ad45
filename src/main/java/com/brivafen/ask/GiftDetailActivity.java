/*
 * Shows one gift pack. initViews lays out the views and posts the gift id from the intent, and
 * handleResponse fills the views from the reply. requestType decides how a status-100 reply is
 * read: 0 for the gift details and 1 for a claim that returns a code. Once a code is known, code
 * and isGot are set and the button turns into a copy button. Both back paths return result 1
 * carrying the list position and isGot, so the calling list can mark its row.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.model.Gift;
import com.shouyouzhuanjia.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iconView;
	private TextView titleView;
	private TextView lastNumView;
	private TextView timeView;
	private TextView contentView;
	private TextView directionView;
	TextView getGiftButton;
	/**
	 * 0 means the pending reply is the gift detail and 1 means it is a claim; handleResponse
	 * branches on this value.
	 */
	int requestType = 0;

	int giftId;
	String code;
	boolean isGot = false;

	boolean started = true;


	private Gift gift;
	
	private void initViews() {
		getGiftButton = (TextView) findViewById(R.id.get_gift);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(660), dpToPx(80));
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = CommonFunction.getZoomX(45);
		getGiftButton.setLayoutParams(params);
		getGiftButton.setOnClickListener(new GiftDetailClickListener(this));
		
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(370));
		RelativeLayout topContainer = (RelativeLayout) findViewById(R.id.top_container);
		topContainer.setLayoutParams(topParams);
		
		iconView = (ImageView) findViewById(R.id.list_icon);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dpToPx(160), dpToPx(160));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.topMargin = CommonFunction.getZoomX(32);
		iconParams.leftMargin = CommonFunction.getZoomX(30);
		iconView.setLayoutParams(iconParams);
		
		titleView = (TextView) findViewById(R.id.g_title);
		lastNumView = (TextView) findViewById(R.id.g_last_num);
		timeView = (TextView) findViewById(R.id.validate_time);
		contentView = (TextView) findViewById(R.id.g_content);
		directionView = (TextView) findViewById(R.id.g_direction);
		
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// A missing extra gives id 0, which is still posted.
		giftId = getIntent().getIntExtra("gift_id", 0);

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("id", giftId + "");
		requestParams.put("platform", "2");
		requestPostWithSession("http://qaapi.service.example/api/gift", requestParams, null);
		showLoading();
	}
	
	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 100) {
				if (requestType == 0) {
					String giftStr = json.getJSONObject("data").getString("gift");
					gift = gson.fromJson(giftStr, Gift.class);
					titleView.setText(gift.getGamename() + gift.getCard_name());
					// The remaining count is total cards minus cards granted, e.g. 100 and 37 give
					// 63.
					lastNumView.setText((gift.getCard_count() - gift.getGrant_count()) + "");
					timeView.setText(gift.getBegin_date() + " ~ " + gift.getEnd_date());
					contentView.setText(gift.getContent());
					directionView.setText(gift.getDirection());
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// The begin date parses to midnight of that day, so a gift beginning on a
					// later day sets started to false. One beginning today stays started because
					// its midnight has passed, and an unparsable date also leaves started true.
					try {
						Date beginDate = sdf.parse(gift.getBegin_date());
						if (beginDate.getTime() >= System.currentTimeMillis()) {
							started = false;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// A non-empty code in the reply switches the button to show that code instead
					// of offering a claim.
					if (!TextUtils.isEmpty(gift.getCode())) {
						getGiftButton.setText("复制：" + gift.getCode());
						getGiftButton.setBackgroundResource(R.drawable.gift_show_selector);
						code = gift.getCode();
						isGot = true;
					}

					ImageLoader.loadImage(this, gift.getImg(), iconView, CommonFunction.getZoomX(160), CommonFunction.getZoomX(160), true);
				} else if (requestType == 1) {
					CommonFunction.showToast(this, "领取成功", true);
					code = json.getJSONObject("data").getString("code");
					getGiftButton.setText("复制：" + code);
					getGiftButton.setBackgroundResource(R.drawable.gift_show_selector);
					isGot = true;
				}
			} else {
				// Failures show nothing except status 95 on a claim, which reports the pack as
				// empty.
				if (status == 95 && requestType == 1) {
					CommonFunction.showToast(this, "已被抢空", false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Echoing gift_position lets the list find its row; the default 0 applies when the extra
		// is missing.
		Intent intent = new Intent();
		intent.putExtra("gift_position", getIntent().getIntExtra("gift_position", 0));
		intent.putExtra("is_get", isGot);
		setResult(1, intent);
		super.onBackPressed();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// Mirrors onBackPressed, so the on-screen back arrow and the system back key
				// report the same result.
				Intent intent = new Intent();
				intent.putExtra("gift_position", getIntent().getIntExtra("gift_position", 0));
				intent.putExtra("is_get", isGot);
				setResult(1, intent);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftdetail);
		initViews();
	}
}
