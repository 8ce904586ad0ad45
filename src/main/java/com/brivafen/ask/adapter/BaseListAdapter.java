/*
 * Supplies count, item and id for adapters over a raw ArrayList, so subclasses only build the row
 * views.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的基类，数据放在 mLists 中
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList mLists;

	public BaseListAdapter(Context context, ArrayList list) {
		mContext = context;
		mLists = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list view shows no rows instead of failing.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items shift.
		return position;
	}
}
