/*
 * Lists MessageCenter entries with a title and icon chosen by message type and the message text,
 * coloring each row by whether its id appears in a comma-separated list stored in preferences
 * under message_record. That list is read once in the constructor and again only when
 * refreashMsgId is called, so callers refresh it and then redraw.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.model.MessageCenter;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseListAdapter {
	
	/**
	 * Read only at indexes 1 to 6, one per message type; index 0 is never used by getView.
	 */
	private String[] messageTypeStr = {"系统消息","系统消息","你的问题有了新的答案","你的答案被采纳","你的关注有了新的答案","你的问题被删除","你的答案被删除"};
	/**
	 * Indexed by type minus 1, so type 1 gets the first icon and type 6 the sixth.
	 */
	private int[] messageIcon={R.drawable.message_system,R.drawable.message_answer,R.drawable.message_adopt,R.drawable.message_follow,R.drawable.message_system,R.drawable.message_system};
	private String mMessageIds;

	public MessageAdapter(Context context, ArrayList list) {
		super(context, list);
		mMessageIds = PrefsUtil.getString(context,"message_record");
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		MessageHolder holder = null;
		
		MessageCenter message = (MessageCenter) mLists.get(i);
		
		if (null == convertView) {
			holder = new MessageHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_message, null);
			holder.messageContent = (TextView)convertView.findViewById(R.id.m_content);
			holder.messageIcon = (ImageView)convertView.findViewById(R.id.m_icon);
			holder.messageTitle = (TextView)convertView.findViewById(R.id.m_title);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		// A type outside 1 to 6 leaves the title untouched, which on a recycled view keeps the
		// previous row's title.
		switch(message.getType()){
		case 1:
			holder.messageTitle.setText(messageTypeStr[1]);
			break;
		case 2:
			holder.messageTitle.setText(messageTypeStr[2]);
			break;
		case 3:
			holder.messageTitle.setText(messageTypeStr[3]);
			break;
		case 4:
			holder.messageTitle.setText(messageTypeStr[4]);
			break;
		case 5:
			holder.messageTitle.setText(messageTypeStr[5]);
			break;
		case 6:
			holder.messageTitle.setText(messageTypeStr[6]);
			break;
		default:
			break;
		
		}
		
		if(!TextUtils.isEmpty(mMessageIds)){
			// Both sides are wrapped in commas so only whole ids match: with a list of 3,12, id 2
			// looks for ,2, in ,3,12, and fails, so the row gets the orange and dark colors.
			if(("," + mMessageIds + ",").indexOf("," + message.getId() + ",") < 0){
				holder.messageTitle.setTextColor(Color.parseColor("#FE9D2B"));
				holder.messageContent.setTextColor(Color.parseColor("#4C4C4C"));
			}else{
				holder.messageTitle.setTextColor(Color.parseColor("#8F8F8F"));
				holder.messageContent.setTextColor(Color.parseColor("#8F8F8F"));
			}
		}else{
			holder.messageTitle.setTextColor(Color.parseColor("#FE9D2B"));
			holder.messageContent.setTextColor(Color.parseColor("#4C4C4C"));
		}
		holder.messageIcon.setImageResource(messageIcon[message.getType()-1]);
		holder.messageContent.setText(message.getMsg());
		return convertView;
	}

	
	/**
	 * Rereads the stored list; row colors change only on the next redraw.
	 */
	public void refreashMsgId(){
		this.mMessageIds = PrefsUtil.getString(mContext,"message_record");
	}
}
