/*
 * Binds Soft items to grid cells that show an icon, a name and a cover image that reflects the
 * item's selected flag. New cells are sized once and cache their views in a SubGridSoftHolder, and
 * recycled cells reuse it. Tapping the cover flips the flag in mLists and swaps the cover image
 * straight away, with no confirmation.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.model.Soft;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

/**
 * 软件列表适配器
 * 
 *
 */
public class SubGridAdapter extends BaseListAdapter {

	public SubGridAdapter(Context ct,ArrayList list) {
		super(ct,list);
	}
	
	@Override
	public int getCount() {
		return mLists.size();
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubGridSoftHolder holder = null;
		
		// Only newly inflated cells get the 152-by-152 scaled icon frame, centred horizontally;
		// recycled cells keep their params.
		if(convertView == null) {
			
			holder = new SubGridSoftHolder(this);
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_subgrid, null);
			
			holder.softIcon = (ImageView) convertView.findViewById(R.id.sub_icon);
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(CommonFunction.getZoomX(152), CommonFunction.getZoomX(152));
			frameParams.gravity = Gravity.CENTER_HORIZONTAL;
			FrameLayout iconFrame = (FrameLayout) convertView.findViewById(R.id.sub_frame);
			iconFrame.setLayoutParams(frameParams);
			holder.softName = (TextView) convertView.findViewById(R.id.sub_title);
			
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			
			convertView.setTag(holder);

		}else {
			holder = (SubGridSoftHolder) convertView.getTag();
		}
		
		Soft soft = (Soft) mLists.get(position);
		
		// The cover is reset from the model on each bind so that recycled cells do not show stale
		// selection.
		if(soft.isSelected()) {
			holder.cover.setImageResource(R.drawable.book_icon_add_bg);
		}else {
			holder.cover.setImageResource(R.drawable.book_icon_add_bg_normal);
		}
		
		// Rebound on every getView with the current position; the flag is read from mLists at
		// click time.
		holder.cover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(((Soft) mLists.get(position)).isSelected()) {
					((Soft) mLists.get(position)).setSelected(false);
					ImageView cover = (ImageView) v;
					cover.setImageResource(R.drawable.book_icon_add_bg_normal);
				}else {
					((Soft) mLists.get(position)).setSelected(true);
					ImageView cover = (ImageView) v;
					cover.setImageResource(R.drawable.book_icon_add_bg);
				}
				
			}
		});
		
		holder.softName.setText(soft.getSoft_name());
		// An empty icon URL clears the image instead of leaving a recycled cell's old picture.
		if(!TextUtils.isEmpty(soft.getSoft_icon())){
			ImageLoader.loadImage(mContext, soft.getSoft_icon(), holder.softIcon, CommonFunction.getZoomX(152), CommonFunction.getZoomX(152));
		}else {
			holder.softIcon.setImageDrawable(null);
		}
		
		return convertView;
	}
	



}
