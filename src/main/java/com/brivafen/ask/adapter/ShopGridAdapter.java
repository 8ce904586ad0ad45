/*
 * Lays out a grid of shop cells. getCount always reports ten cells, regardless of the list passed
 * to the constructor. getView inflates a new cell on every call and resizes its wealth icon and
 * count text with dimensions passed through CommonFunction.getZoomX, positioning both relative to
 * the cell's title and icon.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class ShopGridAdapter extends BaseListAdapter {

	public ShopGridAdapter(Context ct,ArrayList l) {
		super(ct, l);
	}
	
	@Override
	public int getCount() {
		// Constant count; the list given to the constructor does not affect how many cells appear.
		return 10;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No convertView reuse, so every call builds and sizes a new view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopgrid, null);
		
		ImageView wealthIcon = (ImageView) view.findViewById(R.id.wealth_icon);
		RelativeLayout.LayoutParams wl = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(38), CommonFunction.getZoomX(38));
		// The icon sits below the title and lines up with the left edge of the shop icon.
		wl.addRule(RelativeLayout.BELOW,R.id.shop_title);
		wl.addRule(RelativeLayout.ALIGN_LEFT, R.id.shop_icon);
		wl.topMargin = CommonFunction.getZoomX(40);
		wealthIcon.setLayoutParams(wl);
		
		TextView numText = (TextView) view.findViewById(R.id.type_text);
		RelativeLayout.LayoutParams nl = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(110), CommonFunction.getZoomX(40));
		// The count text shares its bottom edge with the wealth icon and its right edge with the
		// shop icon.
		nl.addRule(RelativeLayout.ALIGN_BOTTOM , R.id.wealth_icon);
		nl.addRule(RelativeLayout.ALIGN_RIGHT,R.id.shop_icon);
		numText.setLayoutParams(nl);

		
		return view;
	}
	
	




}
