/*
 * Binds each Question in the inherited mLists to a card row showing its text, picture and resolved
 * indicators, a two-color answer count, a relative time, the author nick, the first tag and an
 * avatar. getView inflates and sizes the row only when no recycled view is given, keeps its child
 * views in a QuestionHolder tag, and rebinds every field on each call so recycled rows show none
 * of their previous item's data.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuestionAdapter extends BaseListAdapter {

	class QuestionHolder {
		TextView txtName;
		TextView txtAnswerNum;
		TextView txtDate;
		TextView txtContext;
		TextView txtLabel;// 标签
		private ImageView imgUser;// 头像
		ImageView imgResolve;// 是否解决了
		ImageView imgHasPic;
		RelativeLayout tag_frame;
	}

	public QuestionAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// One row per question, with no header row.
		return mLists.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Question item = (Question) mLists.get(position);
		QuestionHolder question;
		// Fixed sizes and margins are applied only when a new row is inflated; recycled rows keep
		// them.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_question, null);
			question = new QuestionHolder();
			LinearLayout linear = (LinearLayout) view
					.findViewById(R.id.question_container);
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
					CommonFunction.getZoomX(700),
					LayoutParams.WRAP_CONTENT);
			containerParams.gravity = Gravity.CENTER_HORIZONTAL;
			containerParams.bottomMargin = CommonFunction.getZoomX(5);
			linear.setLayoutParams(containerParams);
			ImageView resolved = (ImageView) view.findViewById(R.id.resolved);
			FrameLayout.LayoutParams resolvedParams = new FrameLayout.LayoutParams(
					CommonFunction.getZoomX(89), CommonFunction.getZoomX(89));
			resolvedParams.gravity = Gravity.TOP | Gravity.RIGHT;
			resolvedParams.rightMargin = CommonFunction.getZoomX(10);
			resolved.setLayoutParams(resolvedParams);
			RelativeLayout content = (RelativeLayout) view
					.findViewById(R.id.bottom_container);
			LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(75));
			bottomParams.leftMargin = CommonFunction.getZoomX(25);
			bottomParams.rightMargin = CommonFunction.getZoomX(25);
			content.setLayoutParams(bottomParams);
			question.tag_frame = (RelativeLayout) view
					.findViewById(R.id.tag_container);
			question.txtContext = (TextView) view.findViewById(R.id.q_content);
			question.imgHasPic = (ImageView) view.findViewById(R.id.list_icon);
			question.txtAnswerNum = (TextView) view
					.findViewById(R.id.answer_num);
			question.txtDate = (TextView) view.findViewById(R.id.p_date);
			question.txtName = (TextView) view.findViewById(R.id.p_name);
			question.txtLabel = (TextView) view.findViewById(R.id.q_tag);
			question.imgUser = (ImageView) view.findViewById(R.id.image);
			question.imgResolve = (ImageView) view.findViewById(R.id.resolved);
			RelativeLayout.LayoutParams userAvatarParams = new RelativeLayout.LayoutParams(
					CommonFunction.getZoomX(35),
					CommonFunction.getZoomX(35));
			userAvatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			userAvatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
			question.imgUser.setLayoutParams(userAvatarParams);

			view.setTag(question);
		} else {
			question = (QuestionHolder) view.getTag();
		}
		question.txtContext.setText(item.getContent_text());
		// 62% of the text's line height, truncated: a 40 px line gives a 24 px margin above and
		// below the text.
		int contentPadding = (int) (question.txtContext.getLineHeight() * 0.62);
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CommonFunction.getZoomX(25),
				contentPadding, CommonFunction.getZoomX(25), contentPadding);
		question.txtContext.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The tag area gets no top margin, only the same bottom margin as the text.
		tagParams.setMargins(CommonFunction.getZoomX(25), 0,
				CommonFunction.getZoomX(25), contentPadding);
		question.tag_frame.setLayoutParams(tagParams);
		if (TextUtils.isEmpty(item.getPicture())) {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			question.imgHasPic.setVisibility(View.INVISIBLE);
		} else {
			question.imgHasPic.setVisibility(View.VISIBLE);
		}
		// A zero adopt_answer_id hides the resolved badge; any other value shows it.
		if (item.getAdopt_answer_id() == 0) {
			question.imgResolve.setVisibility(View.INVISIBLE);
		} else {
			question.imgResolve.setVisibility(View.VISIBLE);
		}

		// HTML markup colors the number and the word after it differently inside one TextView.
		String text = "<font color='#52BEA6'>" + item.getAnswer_num()
				+ "</font><font color='#8F8F8F'>回答</font>";
		question.txtAnswerNum.setText(Html.fromHtml(text));
		// add_date must match this pattern; on a parse failure the stack trace is printed and a
		// null date is passed to getTimeFormatText.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(item.getAdd_date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		question.txtDate.setText(CommonFunction.getTimeFormatText(date));
		question.txtName.setText(item.getUser_nick());
		// Only the text before the first comma is shown: "a,b" gives "a". With no comma, or one at
		// index 0, the whole string is shown.
		int index = item.getAsk_index_str().indexOf(",");
		if (index > 0) {
			question.txtLabel.setText("标签:"
					+ item.getAsk_index_str().substring(0, index));
		} else {
			question.txtLabel.setText("标签:" + item.getAsk_index_str());
		}
		if (!TextUtils.isEmpty(item.getUser_avatar())) {
			ImageLoader.loadImage(mContext, item.getUser_avatar(),
					question.imgUser, CommonFunction.getZoomX(24),
					CommonFunction.getZoomX(24), false);
		} else {
			// Clearing the image keeps a recycled row from showing the previous author's avatar.
			question.imgUser.setImageDrawable(null);
		}
		return view;
	}

}
