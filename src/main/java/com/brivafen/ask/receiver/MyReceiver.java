/*
 * Dispatches the push library's broadcasts by action string. A registration stores the device id
 * in preferences, a received message or notification is re-sent as ACTION_NEW_MESSAGE for the home
 * screen, and a tapped notification opens IndexActivity. Any other action is ignored.
 */
package com.brivafen.ask.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivafen.ask.IndexActivity;
import com.brivafen.ask.util.PrefsUtil;

/**
 * Receives the push service's intents: keeps the registration id, passes new messages on to the
 * home screen and opens the messages when a notification is tapped.
 */
public class MyReceiver extends BroadcastReceiver {

	/** Broadcast sent to the home screen when a message is pushed. */
	public static final String ACTION_NEW_MESSAGE = "com.brivafen.ask.NEW_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
			String id = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");
			// A registration broadcast without the id leaves the stored value unchanged.
			if (id != null) {
				PrefsUtil.putString(context, "j_user_id", id);
			}
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)
				|| "cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
			context.sendBroadcast(new Intent(ACTION_NEW_MESSAGE));
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
			Intent open = new Intent(context, IndexActivity.class);
			open.putExtra("from_notification", true);
			// NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP with
			// SINGLE_TOP reuses an IndexActivity already on the stack instead of stacking a new
			// one.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(open);
		}
	}
}
