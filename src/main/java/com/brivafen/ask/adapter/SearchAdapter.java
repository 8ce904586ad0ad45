/*
 * Lists SearchItem texts from the inherited mLists, each with an icon picked for the whole list by
 * mIsHistory: the history icon when set, the normal search icon otherwise.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.model.SearchItem;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseListAdapter {
	/**
	 * Shared by every row; setIsHistory does not refresh, so call notifyDataSetChanged after
	 * changing it.
	 */
	private boolean mIsHistory = false;

	class SearchHolder {
		TextView content;
		ImageView icon;
	}

	public SearchAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	public boolean getIsHistory() {
		return mIsHistory;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SearchItem item = (SearchItem) mLists.get(position);
		SearchHolder holder;
		if (view == null) {
			holder = new SearchHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_search_history, null);
			// The icon size is set only when a row is inflated; recycled rows keep it.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					CommonFunction.getZoomX(110),
					CommonFunction.getZoomX(110));
			holder.content = (TextView) view.findViewById(R.id.history);
			holder.icon = (ImageView) view
					.findViewById(R.id.search_icon);
			holder.icon.setLayoutParams(layoutParams);
			view.setTag(holder);
		} else {
			holder = (SearchHolder) view.getTag();
		}
		// The icon is reassigned on each bind so recycled rows follow the current flag.
		if (mIsHistory) {
			holder.icon.setImageResource(R.drawable.search_icon_history);
		} else {
			holder.icon.setImageResource(R.drawable.search_icon_normal);
		}
		holder.content.setText(item.getContent_text());
		return view;
	}

	public void setIsHistory(boolean isHistory) {
		this.mIsHistory = isHistory;
	}
}
