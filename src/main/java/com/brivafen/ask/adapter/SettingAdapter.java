/*
 * Backs a fixed four-row settings list: each row pairs an icon from one static array with a label
 * from a parallel array, and getView inflates a fresh row for each call. setCacheSize formats a
 * megabyte figure that getView appends only to the second row's label, so it has to be called
 * before the list renders for that text to show.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shouyouzhuanjia.app.R;

import java.text.DecimalFormat;

public class SettingAdapter extends BaseAdapter {
	
	private Context mContext;
	
	/**
	 * Indexed in step with sTxt, and getCount reads this array's length, so both arrays must keep
	 * the same size and order.
	 */
	private static final int[] sIconRes = new int[] {
		R.drawable.setting_icon_feedback,
		R.drawable.setting_icon_clear,
		R.drawable.setting_icon_protocol,
		R.drawable.setting_icon_update
	};
	
	private static final String[] sTxt = new String[] {
		"意见反馈","清理缓存","使用协议","检测新版本",
	};
	
	/**
	 * Suffix appended to row 1's label; set only by setCacheSize.
	 */
	private String mCacheSize;
	
	public SettingAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return sIconRes.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_setting, null);

		ImageView sIcon = (ImageView) view.findViewById(R.id.s_icon);
		sIcon.setImageResource(sIconRes[position]);

		TextView sText = (TextView) view.findViewById(R.id.s_txt);
		// Row 1 is the cache-clearing entry, the only row whose label carries the size suffix.
		if(position == 1) sText.setText(sTxt[position] + mCacheSize);
		else sText.setText(sTxt[position]);
		
		return view;
	}
	
	public void setCacheSize(float size) {
		
		// Sizes at or below 0.01 show no suffix; for example, 2.5 formats as "(2.50M)" and 0.005
		// as "".
		if(size <= 0.01) {
			mCacheSize = "";
		}else {
			DecimalFormat fnum = new DecimalFormat("##0.00");
			mCacheSize = "(" + fnum.format(size) + "M)"; 
		}

	}
	
	
}
