/*
 * Binds Gift entries into fixed-size cards in one of two modes chosen at construction:
 * TYPE_WHOLE_LIST shows each gift with its remaining count and validity period, and TYPE_MY_LIST
 * shows a gift's code with a button that copies it. Sizes and margins of the card and its children
 * are built in code from design values passed through CommonFunction.getZoomX, once when a view is
 * first inflated. Each bind first sets the status label and background from is_get, then the mode
 * branch fills the other fields and may overwrite that label text.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.model.Gift;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class GiftAdapter extends BaseListAdapter {
	
	public static final int TYPE_WHOLE_LIST = 0;
	public static final int TYPE_MY_LIST = 1;
	/**
	 * Either TYPE_WHOLE_LIST or TYPE_MY_LIST; any other value binds only the status label.
	 */
	private int mType;
	
	public GiftAdapter(Context context, ArrayList list,int type) {
		super(context, list);
		mType = type;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		GiftHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_gift, null);
			// The card is 700 by 164 design units, centered, with a 10-unit gap below it; these
			// params are applied once and reused by every later bind of this view.
			FrameLayout.LayoutParams reFrame = new FrameLayout.LayoutParams(CommonFunction.getZoomX(700),
					CommonFunction.getZoomX(164));
			reFrame.gravity = Gravity.CENTER_HORIZONTAL;
			reFrame.bottomMargin = CommonFunction.getZoomX(10);
			RelativeLayout relativeLayout = (RelativeLayout)convertView.findViewById(R.id.gift_container);
			relativeLayout.setLayoutParams(reFrame);

			holder = new GiftHolder(this);
			holder.gamename = (TextView) convertView
					.findViewById(R.id.g_content);
			holder.gamename.setMaxLines(1);
            holder.gamename.setEllipsize(TextUtils.TruncateAt.END);
			
			holder.status = (TextView) convertView.findViewById(R.id.type);
			// The status button is 130 by 60 units, pinned to the right edge and centered
			// vertically.
			RelativeLayout.LayoutParams type_layoutParams = new RelativeLayout.LayoutParams(
					CommonFunction.getZoomX(130), CommonFunction.getZoomX(60));
			type_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			type_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			type_layoutParams.rightMargin = CommonFunction.getZoomX(20);
			holder.status.setLayoutParams(type_layoutParams);
			
			FrameLayout container = (FrameLayout) convertView
					.findViewById(R.id.icon_frame);
			holder.img = (ImageView) convertView
					.findViewById(R.id.list_icon);
			
			RelativeLayout.LayoutParams containerP = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(144),
					CommonFunction.getZoomX(144));
			containerP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			containerP.addRule(RelativeLayout.CENTER_VERTICAL);
			containerP.leftMargin = CommonFunction.getZoomX(10);
			container.setLayoutParams(containerP);

			LinearLayout lay = (LinearLayout) convertView
					.findViewById(R.id.info);
			RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(386),
					CommonFunction.getZoomX(140));
			// The info column is placed right of icon_frame, so that id must stay in the same
			// RelativeLayout.
			layParams.addRule(RelativeLayout.RIGHT_OF, R.id.icon_frame);
			layParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layParams.leftMargin = CommonFunction.getZoomX(10);
			lay.setLayoutParams(layParams);
			
			holder.last_num = (TextView) convertView
					.findViewById(R.id.g_last_num);
			holder.validate_time = (TextView) convertView.findViewById(R.id.validate_time);
			
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		final Gift gift = (Gift) mLists.get(i);
		// An is_get of 1 picks the first label and background; any other value picks the second
		// pair.
		if(gift.getIs_get() == 1){
			holder.status.setText("已 领");
			holder.status.setBackgroundResource(R.drawable.index_btn_book);
		}else{
			holder.status.setText("领 取");
			holder.status.setBackgroundResource(R.drawable.nav_button_bg);
		}
		if(mType == TYPE_WHOLE_LIST){
			// The first bind of a Gift passes true to the loader and then flags it, so later binds
			// of the same object pass false.
			if (gift.isLoaded()) {
				ImageLoader.loadImage(mContext,gift.getImg(),holder.img, CommonFunction.getZoomX(108),
						CommonFunction.getZoomX(108),false);
			} else {
				ImageLoader.loadImage(mContext,gift.getImg(),holder.img, CommonFunction.getZoomX(108),
						CommonFunction.getZoomX(108),true);
				gift.setLoaded(true);
			}
			holder.gamename.setText(gift.getGamename() + gift.getCard_name());
			// Replaces the label text set above with an unspaced version, keeping the background
			// chosen there.
			if (gift.getIs_get() == 0) {
				holder.status.setText("领取");
			} else {
				holder.status.setText("已领");
			}
			// Remaining count is card_count minus grant_count, so 100 and 40 show 60; the font
			// tags color the label and the number separately.
			String last_gift = "<font color='#4C4C4C'>剩余：</font>"+"<font color='#FE9D2B'>"
					+ (gift.getCard_count() - gift.getGrant_count())+"</font>";
			holder.last_num.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			holder.last_num.setText(Html.fromHtml(last_gift));
			
			String validate_time = "<font color='#4C4C4C'>有效期：</font>"
					+ "<font color='#52BEA6'>"
					+ gift.getBegin_date() + "~" + gift.getEnd_date()
					+ "</font>";
			holder.validate_time.setText(Html.fromHtml(validate_time));
		}else if(mType == TYPE_MY_LIST){
			// Always passes true to the loader, without consulting the loaded flag.
			ImageLoader.loadImage(mContext,gift.getImg(),holder.img, CommonFunction.getZoomX(108),
					CommonFunction.getZoomX(108),true);
			// Reads getGameName and getGiftName, which are other getters than the whole-list name.
			holder.gamename.setText(gift.getGameName()+gift.getGiftName());
			holder.gamename.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			holder.status.setText("复制");
			// A new listener is set on each bind and gift is final, so a click copies the code of
			// the entry this view currently shows.
			holder.status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonFunction.copy(gift.getCode(), mContext);
					Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
				}
			});
			String description = "<font color='#4C4C4C'>激活码：</font><font color='#52BEA6'>"+ gift.getCode() +"</font>";
			holder.last_num.setMaxLines(1);
			holder.last_num.setText(Html.fromHtml(description));
			holder.last_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// The validity row is hidden, leaving the code line as the only detail under the name.
			holder.validate_time.setVisibility(View.GONE);
		}
		return convertView;
	}
}
