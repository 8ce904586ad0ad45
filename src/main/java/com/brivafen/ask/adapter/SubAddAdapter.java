/*
 * Binds a list of Soft items to rows showing an icon, a name, a description and a toggle for the
 * item's selected flag. On first inflation, getView sizes the row's views and caches them in a
 * SubAddSoftHolder; recycled rows reuse that holder. Tapping the toggle frame selects an item at
 * once, but deselecting goes through a confirmation dialog. Both paths write the flag back into
 * the Soft object in mLists, which is what later binds read.
 */
package com.brivafen.ask.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
public class SubAddAdapter extends BaseListAdapter {

	public SubAddAdapter(Context ct,ArrayList list) {
		super(ct,list);
	}
	
	@Override
	public int getCount() {
		return mLists.size();
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubAddSoftHolder holder = null;
		
		// Sizing and lookups run only when a row is first inflated; a recycled view keeps its
		// layout params and gets its holder back from the tag.
		if(convertView == null) {
			
			holder = new SubAddSoftHolder(this);
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_subadd, null);
			
			// Row container is 700 by 182 before scaling, centred horizontally in the FrameLayout
			// root.
			FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(CommonFunction.getZoomX(700), CommonFunction.getZoomX(182));
			rl.gravity = Gravity.CENTER_HORIZONTAL;
			RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.gift_container);
			container.setLayoutParams(rl);
			
			holder.softIcon = (ImageView) convertView.findViewById(R.id.list_icon);
			RelativeLayout.LayoutParams il = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(152), CommonFunction.getZoomX(152));
			il.addRule(RelativeLayout.CENTER_VERTICAL);
			il.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			il.leftMargin = CommonFunction.getZoomX(10);
			FrameLayout iconFrame = (FrameLayout) convertView.findViewById(R.id.icon_frame);
			iconFrame.setLayoutParams(il);
			
			holder.softName = (TextView) convertView.findViewById(R.id.g_content);
			// The name sits top-aligned to the right of the icon frame, and the description below
			// is placed against it by id, so these rules depend on each other.
			RelativeLayout.LayoutParams nl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			nl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			nl.addRule(RelativeLayout.RIGHT_OF , R.id.icon_frame);
			nl.topMargin = CommonFunction.getZoomX(25);
			nl.leftMargin = CommonFunction.getZoomX(20);
			holder.softName.setLayoutParams(nl);
			
			holder.softDesc = (TextView) convertView.findViewById(R.id.validate_label);
			RelativeLayout.LayoutParams tl = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(435), LayoutParams.WRAP_CONTENT);
			tl.addRule(RelativeLayout.ALIGN_LEFT,R.id.g_content);
			tl.addRule(RelativeLayout.BELOW,R.id.g_content);
			tl.topMargin = CommonFunction.getZoomX(15);
			holder.softDesc.setLayoutParams(tl);
			
			holder.chooseFrame = (FrameLayout) convertView.findViewById(R.id.choose_frame);
			
			holder.isSelect = (ImageView) convertView.findViewById(R.id.choose);
			FrameLayout.LayoutParams cl = new FrameLayout.LayoutParams(CommonFunction.getZoomX(53), CommonFunction.getZoomX(53));
			cl.gravity = Gravity.CENTER_VERTICAL;
			holder.isSelect.setLayoutParams(cl);
			
			// The tag carries the holder, so the else branch can skip the findViewById calls.
			convertView.setTag(holder);

		}else {
			holder = (SubAddSoftHolder) convertView.getTag();
		}
		
		Soft soft = (Soft) mLists.get(position);
		
		// The icon is cleared when there is no URL, so a recycled row does not keep the previous
		// item's image.
		if(!TextUtils.isEmpty(soft.getSoft_icon())){
			ImageLoader.loadImage(mContext, soft.getSoft_icon(), holder.softIcon, CommonFunction.getZoomX(152), CommonFunction.getZoomX(152));
		}else {
			holder.softIcon.setImageDrawable(null);
		}
		holder.softName.setText(soft.getSoft_name());
		
		holder.softDesc.setText(soft.getSoft_desc());
		
		// The toggle image is reset from the model on every bind, because recycled rows may still
		// show another item's state.
		if(soft.isSelected()) {
			
			holder.isSelect.setImageResource(R.drawable.book_icon_add_ok);
			
		}else {
			
			holder.isSelect.setImageResource(R.drawable.book_icon_add);
		}
		
		// A new listener replaces the old one on each bind, capturing this position; it rereads
		// mLists at click time so it sees the current flag.
		holder.chooseFrame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(((Soft) mLists.get(position)).isSelected()) {
					
					// deselecting asks for confirmation first
					final ImageView chooseIcon = (ImageView) v.findViewById(R.id.choose);
					final Dialog dialog = new Dialog(mContext,R.style.loading_dialog_custom);
					dialog.setContentView(R.layout.frame_dialog);
					
					// Only the confirm button gets a listener; the flag and icon change only when
					// it is pressed.
					Button confirm = (Button) dialog.findViewById(R.id.confirm);
					confirm.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							chooseIcon.setImageResource(R.drawable.book_icon_add);
							((Soft) mLists.get(position)).setSelected(false);
							dialog.dismiss();
						}
					});
					
					dialog.show();
					
				}else {
					// Selecting needs no confirmation: the icon and model flag update immediately.
					ImageView chooseIcon = (ImageView) v.findViewById(R.id.choose);
					chooseIcon.setImageResource(R.drawable.book_icon_add_ok);
					((Soft) mLists.get(position)).setSelected(true);
					
				}
				
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Replaces the backing list without notifying observers, so the caller must trigger a refresh
	 * for the rows to change.
	 */
	public void setList(ArrayList list) {
		mLists = list;
	}
	
	
	




}
