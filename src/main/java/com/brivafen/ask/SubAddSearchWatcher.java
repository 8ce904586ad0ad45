/*
 * Filters the software list whenever the search box changes. Non-empty input rebuilds
 * searchResults from names containing the text, and empty input restores the full softList.
 * isSearching records which list the adapter shows.
 */
package com.brivafen.ask;

import android.text.Editable;
import android.text.TextWatcher;

class SubAddSearchWatcher implements TextWatcher {

	final SubAddActivity activity;

	SubAddSearchWatcher(final SubAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() > 0) {
			final String searchKey = activity.searchEdit.getText().toString();
			// Results are rebuilt from scratch on every change.
			activity.searchResults.clear();
			for (int i = 0; i < activity.softList.size(); i++) {
				// This is a plain case-sensitive substring match; for example, the key ab matches
				// Tab but not AB.
				if (activity.softList.get(i).getSoft_name().indexOf(searchKey) >= 0) {
					activity.searchResults.add(activity.softList.get(i));
				}
			}
			activity.isSearching = true;
			activity.adapter.setList(activity.searchResults);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.isSearching = false;
			activity.adapter.setList(activity.softList);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
