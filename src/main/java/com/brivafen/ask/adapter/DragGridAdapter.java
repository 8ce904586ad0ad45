/*
 * Binds Soft entries into grid cells for a SubMyActivity, each with a square icon, a name and a
 * delete icon. The activity drives two pieces of state before redrawing: setDragable shows or
 * hides the delete icon on every drawn cell, and setPosition hides one cell. A released touch on a
 * delete icon removes that entry from the list and redraws the grid, with the activity's edit mode
 * turned off around the change.
 */
package com.brivafen.ask.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.ask.SubMyActivity;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class DragGridAdapter extends BaseListAdapter {
	/**
	 * Index of the cell to hide; the default -1 matches no position, so every cell is drawn.
	 */
	private int mCurCoverPosition = -1;
	private boolean mIsDragable = false;
	/**
	 * The same object as the base context, kept with its concrete type so the delete handler can
	 * call setEditMode.
	 */
	SubMyActivity mContainer;

	public DragGridAdapter(SubMyActivity context, ArrayList lists) {
		super(context, lists);
		mContainer = context;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList getList() {
		return mLists;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		SoftHolder holder = null;
		if (null == convertView) {
			holder = new SoftHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_submygrid, parent, false);
			FrameLayout container = (FrameLayout) convertView
					.findViewById(R.id.sub_frame);
			holder.softIcon = (ImageView) convertView
					.findViewById(R.id.sub_icon);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonFunction.getZoomX(152),
					CommonFunction.getZoomX(152));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			container.setLayoutParams(params);
			holder.softName = (TextView) convertView.findViewById(R.id.sub_title);
			holder.deleteIcon = (ImageView)convertView.findViewById(R.id.delete_icon);
			convertView.setTag(holder);
		} else {
			holder = (SoftHolder) convertView.getTag();
		}
		Soft soft = (Soft) mLists.get(i);
		
		// The listener is replaced on every bind, so i always refers to the position this cell
		// currently shows.
		holder.deleteIcon.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// Only the release removes the entry, while returning true consumes every touch
				// event so it does not reach the cell beneath.
				case MotionEvent.ACTION_UP:
					// Edit mode is switched off before the removal and back on after
					// notifyDataSetChanged, so the activity rebuilds its edit state around the
					// shortened list.
					mContainer.setEditMode(false);
					mLists.remove(i);
					notifyDataSetChanged();
					mContainer.setEditMode(true);
					break;
				}
				return true;
			}
		});
		
		// The hidden cell keeps its space in the grid, and its name, icon and delete icon are not
		// rebound.
		if (mCurCoverPosition == i) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.softName.setText(soft.getSoft_name());
			if (mIsDragable) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.INVISIBLE);
			}
			// An empty icon string clears the image so a recycled cell does not keep the previous
			// entry's icon.
			if (!TextUtils.isEmpty(soft.getSoft_icon())) {
				ImageLoader.loadImage(mContext, soft.getSoft_icon(),
						holder.softIcon, CommonFunction.getZoomX(152),
						CommonFunction.getZoomX(152), false);
			} else {
				holder.softIcon.setImageDrawable(null);
			}
		}
		return convertView;
	}

	public void setDragable(boolean dragable) {
		this.mIsDragable = dragable;
	}

	/**
	 * Only swaps the reference; nothing is redrawn until the caller calls notifyDataSetChanged.
	 */
	public void setList(ArrayList lists) {
		this.mLists = lists;
	}

	public void setPosition(int pos) {
		this.mCurCoverPosition = pos;
	}
}
