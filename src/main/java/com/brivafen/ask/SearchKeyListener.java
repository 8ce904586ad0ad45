/*
 * Starts a search when Enter is pressed down in the search field. Empty input only shows a toast.
 * Otherwise paging resets, history is saved, any pending delayed search (message 1) is cancelled,
 * loading is shown and page 1 loads.
 */
package com.brivafen.ask;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.brivafen.ask.util.ToastUtil;

class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;
	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		//搜索的时候点击键盘上的回车的响应
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (TextUtils.isEmpty(activity.searchText.getText())) {
				ToastUtil.showToast(activity, "请输入搜索内容后搜索");
			} else {
				activity.immediate = false;
				activity.showingSearchItems = false;
				activity.hideKeyboard();
				activity.currentPage = 1;
				activity.totalPages = 1;
				activity.searchAdapter.setIsHistory(false);
				activity.saveSearchHistory();
				activity.handler.removeMessages(1);
				activity.showLoading();
				activity.loadPage(1);
				// Returning true consumes the Enter key; empty input and all other keys return
				// false.
				return true;
			}
		}
		return false;
	}
}
