/*
 * Handles the gift detail action button, which has three outcomes: copy a code already claimed,
 * ask the user to log in, or request the gift.
 */
package com.brivafen.ask;

import android.text.TextUtils;
import android.view.View;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;

import java.util.HashMap;

class GiftDetailClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	GiftDetailClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// Once the gift is claimed, a click only copies the code to the clipboard and shows a
		// toast; an empty code does nothing.
		if (activity.isGot) {
			if (!TextUtils.isEmpty(activity.code)) {
				CommonFunction.copy(activity.code,activity.getApplicationContext());
				ToastUtil.showToast(activity, "已复制到粘贴板");
			}
		} else {
			if (!PrefsUtil.getBoolean(activity,"is_login")) {
				CommonFunction.showLoginDialog(activity, 1);
			} else {
				// requestType is set to 1 before the claim POST, which carries the gift id and
				// platform 2; a gift that has not started only shows a toast and sends nothing.
				if(activity.started){
		        	//开始领取
		        	activity.requestType = 1;
		    		HashMap params = new HashMap<>();
		    		params.put("id", activity.giftId+"");
		    		params.put("platform", "2");
		    		activity.requestPostWithSession("http://api.example/api/giftget",params,null);
		        }else {
					ToastUtil.showToast(activity, "礼包尚未开启，请耐心等待");
				}
			}
		}
	}
}
