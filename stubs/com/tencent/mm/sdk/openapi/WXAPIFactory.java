/*
 * Stand-in for the WeChat SDK: there is no WeChat here. The stand-in accepts every message, keeps it, and
 * replies at once by starting the app's wxapi.WXEntryActivity with a successful SendMessageToWX.Resp.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** The activity that gets WeChat's replies. */
	private static final String ENTRY_ACTIVITY = "com.brivafen.ask.wxapi.WXEntryActivity";

	private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
	private static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

	/** Every message WeChat accepted, oldest first: what its chats and Moments would show. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		/** Accepts the message and hands WXEntryActivity an ERR_OK reply for its transaction. */
		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			Intent intent = new Intent().setClassName(context, ENTRY_ACTIVITY);
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		/** Rebuilds the reply from the intent and hands it to the handler; false when the intent holds none. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
