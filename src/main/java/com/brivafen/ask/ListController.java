package com.brivafen.ask;

/**
 * The parts of a paged list that PagedListActivity asks its screen to set up.
 */
public interface ListController {
	/** Sets the list's request url. */
	void initRequest();
	/** Finds the list view and sets its item click. */
	void initListView();
	/** Finds the pull-to-refresh view. */
	void initRefreshView();
	/** Creates the adapter over the items. */
	void initAdapter();
	/** Adds the fixed request params. */
	void initExtra();
	/** Parses the loaded page's data list into the items. */
	void onDataLoaded();
}
