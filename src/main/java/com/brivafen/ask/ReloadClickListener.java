/*
 * Retries a failed list load: hides the retry layout, resets paging to page 1, shows the loading
 * layout and requests page 1 again with refreshing off.
 */
package com.brivafen.ask;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final PagedListActivity list;
	ReloadClickListener(PagedListActivity list) {
		this.list = list;
	}
	@Override
	public void onClick(View view) {
		list.responseLayout.setVisibility(View.INVISIBLE);
		list.currentPage = 1;
		list.totalPages = 1;
		list.refreshing = false;
		list.loadLayout.setVisibility(View.VISIBLE);
		list.loadPage(list.currentPage);
	}
}
