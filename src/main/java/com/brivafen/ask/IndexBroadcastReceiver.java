/*
 * Sends app broadcasts on to the index activity's fragments, chosen by action. A new message marks
 * unread state, refreshes or flags the message list, updates the info tab icon and reveals the tab
 * bar if it is hidden. A user change flags the home and message fragments for reload and posts the
 * user sign request again. Info and subscription changes go to the person and home fragments.
 */
package com.brivafen.ask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivafen.ask.base.MessageCenterFragment;
import com.brivafen.ask.receiver.MyReceiver;

//定义广播接受者
class IndexBroadcastReceiver extends BroadcastReceiver{
	final IndexActivity activity;

	IndexBroadcastReceiver(IndexActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The flag passed to handleNotificationIntent tells whether a MessageCenterFragment is on
		// screen.
		if (action.equals(MyReceiver.ACTION_NEW_MESSAGE)) {
			if (activity.currentFragment instanceof MessageCenterFragment) {
				activity.handleNotificationIntent(true);
			} else {
				activity.handleNotificationIntent(false);
			}
			activity.hasUnread = true;
			// The list is refreshed at once if it is shown, else when it is shown next.
			activity.messageFragment.setNeedsRefresh(true);
			if (activity.currentFragment == activity.messageFragment) {
				activity.messageFragment.onResume();
			}
			activity.updateInfoTabIcon(activity.currentFragment == activity.messageFragment);
			// The tab bar is forced visible only when it is hidden and tabsShown is still false;
			// setting tabsShown stops this from happening again.
			if(!activity.tabGroup.isShown() && !activity.tabsShown){
				activity.tabGroup.setVisibility(View.VISIBLE);
				activity.tabsShown = true;
			}
		}else if (action.equals("com.brivafen.userchange.broadcast")) {
			activity.homeFragment.markNeedReload();
			activity.messageFragment.setNeedsRefresh(true);
			activity.requestPostWithSession("http://api.example/api/usersign", null,"IndexActivity");
		} else if (action.equals("com.brivafen.infochange.broadcast")) {
			activity.personFragment.markReload();
		} else if(action.equals("com.brivafen.subchange.broadcast")){
			activity.homeFragment.checkSoftFilter();
		}
	}
}
