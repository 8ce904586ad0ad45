/*
 * Backs a profile list whose row 0 is a header with the user's details, a settings icon and three
 * radio tabs, and whose other rows come from one of three lists picked by mType: 1 reads Question
 * objects from the inherited mLists, 2 reads Answer objects from mAnswerList, 3 reads Follow
 * objects from mFollowList. getCount, getItem and getView all branch on the same mType, so the
 * type and its list must be set together before the adapter is refreshed. Header tab changes and
 * settings clicks are only forwarded to the PersonalAdapterListener; mType itself changes solely
 * through setType. setAdapterListener must be called before the header can react to taps.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.model.Answer;
import com.brivafen.model.Follow;
import com.brivafen.model.PersonInfo;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;

public class PersonalAdapter extends BaseListAdapter {
	/**
	 * May be null; the header then keeps the layout's own name, level, score and praise texts.
	 */
	private PersonInfo mPersonalInfo;
	/**
	 * Rows for mode 2; getCount treats null as empty, but getView and getItem read it directly
	 * once mType is 2.
	 */
	private ArrayList mAnswerList;
	/**
	 * Rows for mode 3, with the same null handling as mAnswerList.
	 */
	private ArrayList mFollowList;
	/**
	 * Selects the row source: 1 questions (the default), 2 answers, 3 follows; any other value
	 * leaves only the header row.
	 */
	private int mType = 1;

	/**
	 * Header and data rows use separate view types so ListView never hands a header view to a data
	 * row or the reverse; both stay below getViewTypeCount().
	 */
	private static final int TYPE_TOP = 0;
	private static final int TYPE_QUESTION = 1;

	/**
	 * Caches the child views of a data row in its tag so recycled rows skip findViewById.
	 */
	class QuestionHolder {
		LinearLayout followLinear;
		TextView txtName;
		TextView txtAnswerNum;
		TextView txtFollowNum;
		TextView txtDate;
		TextView txtContext;
		LinearLayout voiceLinear;
		TextView duration;
		private ImageView imgUser;
	}

	/**
	 * Callbacks fired from the header: one per tab and one for the settings icon.
	 */
	public interface PersonalAdapterListener {
		void onAskClick();

		void onAnswerClick();

		void onFollowClick();

		void onSettingClick();
	}

	PersonalAdapterListener mListener;

	/**
	 * The list goes to the base adapter; mode 1 reads its questions from the inherited mLists.
	 */
	public PersonalAdapter(Context context, ArrayList list,
			PersonInfo personalInfo) {
		super(context, list);
		this.mPersonalInfo = personalInfo;
	}

	@Override
	public int getCount() {
		// Starts at 1 for the header row; with mType 2 and four answers the count is 5, and with a
		// null list it stays 1.
		int count = 1;
		if (mType == 2) {
			if (mAnswerList != null) {
				count = count + mAnswerList.size();
			}
		} else if (mType == 1) {
			if (mLists != null) {
				count = count + mLists.size();
			}
		}else if(mType == 3){
			if(mFollowList != null){
				count = count + mFollowList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields the Integer -1 as a header placeholder; data positions shift by one,
		// so position 3 in mode 2 is mAnswerList.get(2). An mType outside 1–3 returns null.
		Object obj = null;
		if (position == 0) {
			obj = -1;
		} else if (mType == 2) {
			obj = mAnswerList.get(position - 1);
		} else if (mType == 1) {
			obj = mLists.get(position - 1);
		} else if(mType == 3){
			obj = mFollowList.get(position - 1);
		}
		return obj;
	}

	/**
	 * 获取现在view的类型
	 */
	@Override
	public int getItemViewType(int position) {
		return position > 0 ? TYPE_QUESTION : TYPE_TOP;
	}

	/**
	 * 获取view的类型总数
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_TOP) {
			// The header ignores the recycled view and is inflated fresh on every call, so its
			// listeners and tab colors are rebuilt from the current mType each time.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_personal_top, parent, false);
			FrameLayout top = (FrameLayout) view.findViewById(R.id.top_frame);
			top.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(445)));
			RadioGroup tabContainer = (RadioGroup) view
					.findViewById(R.id.tab_container);
			LinearLayout.LayoutParams tab_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(112));
			tab_layoutParams.bottomMargin = CommonFunction.getZoomX(10);
			tabContainer.setLayoutParams(tab_layoutParams);
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(
					CommonFunction.getZoomX(211),
					CommonFunction.getZoomX(211));
			avatarParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			avatarParams.topMargin = CommonFunction.getZoomX(96);
			avatar.setLayoutParams(avatarParams);

			final RadioButton askTab = (RadioButton) view
					.findViewById(R.id.tab_myask);
			final RadioButton answerTab = (RadioButton) view
					.findViewById(R.id.tab_myanswer);
			final RadioButton followTab = (RadioButton) view
					.findViewById(R.id.tab_myfollow);
			// Gives the checked tab the highlight color and the other two the plain color, then
			// tells the listener which tab was chosen.
			tabContainer.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.tab_myask:
						askTab.setTextColor(Color.parseColor("#FE9D2B"));
						answerTab.setTextColor(Color.parseColor("#52BEA6"));
						followTab.setTextColor(Color.parseColor("#52BEA6"));
						mListener.onAskClick();
						break;
					case R.id.tab_myanswer:
						askTab.setTextColor(Color.parseColor("#52BEA6"));
						answerTab.setTextColor(Color.parseColor("#FE9D2B"));
						followTab.setTextColor(Color.parseColor("#52BEA6"));
						mListener.onAnswerClick();
						break;
					case R.id.tab_myfollow:
						askTab.setTextColor(Color.parseColor("#52BEA6"));
						answerTab.setTextColor(Color.parseColor("#52BEA6"));
						followTab.setTextColor(Color.parseColor("#FE9D2B"));
						mListener.onFollowClick();
						break;
					default:
						break;
					}
				}
			});
			RelativeLayout infoLayout = (RelativeLayout) view
					.findViewById(R.id.u_info);
			TextView name = (TextView) view.findViewById(R.id.u_name);
			TextView level = (TextView) view.findViewById(R.id.u_level);
			TextView score = (TextView) view.findViewById(R.id.u_score);
			FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			infoLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			infoLayoutParams.topMargin = CommonFunction.getZoomX(332);
			infoLayout.setLayoutParams(infoLayoutParams);
			RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			scoreParams.addRule(RelativeLayout.BELOW, R.id.u_name);
			scoreParams.topMargin = CommonFunction.getZoomX(20);
			score.setLayoutParams(scoreParams);
			TextView praiseNum = (TextView) view.findViewById(R.id.praise);
			// With no person info the header texts are left as inflated.
			if (mPersonalInfo != null) {
				praiseNum.setText(mPersonalInfo.getAnswer_top_num() + "");
				name.setText(mPersonalInfo.getUser_name());

				// Level is optional; when absent the level text keeps its layout value.
				if (mPersonalInfo.getLevel() != null) {
					level.setText(mPersonalInfo.getLevel().getLevel() + "级");
				}
				score.setText("积分值:" + mPersonalInfo.getIntegral());
			}
			ImageView nav_setting = (ImageView) view
					.findViewById(R.id.nav_setting);
			nav_setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onSettingClick();
				}
			});
			// Because the header is rebuilt on each bind, the highlight is restored from mType;
			// only text colors are set here, not the RadioGroup's checked state.
			if (mType == 1) {
				askTab.setTextColor(Color.parseColor("#FE9D2B"));
				answerTab.setTextColor(Color.parseColor("#52BEA6"));
				followTab.setTextColor(Color.parseColor("#52BEA6"));
			} else if (mType == 2) {
				askTab.setTextColor(Color.parseColor("#52BEA6"));
				answerTab.setTextColor(Color.parseColor("#FE9D2B"));
				followTab.setTextColor(Color.parseColor("#52BEA6"));
			}else if(mType == 3){
				askTab.setTextColor(Color.parseColor("#52BEA6"));
				answerTab.setTextColor(Color.parseColor("#52BEA6"));
				followTab.setTextColor(Color.parseColor("#FE9D2B"));
			}
		} else {
			QuestionHolder question;
			if (view == null) {
				// Inflated without a parent; the layout params set below define the sizes instead.
				view = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_personal, null);
				LinearLayout linear = (LinearLayout) view
						.findViewById(R.id.question_container);
				FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
						CommonFunction.getZoomX(700),
						LayoutParams.WRAP_CONTENT);
				containerParams.gravity = Gravity.CENTER_HORIZONTAL;
				containerParams.bottomMargin = CommonFunction.getZoomX(5);
				linear.setLayoutParams(containerParams);
				RelativeLayout content = (RelativeLayout) view
						.findViewById(R.id.bottom_container);
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(75));
				bottomParams.leftMargin = CommonFunction.getZoomX(25);
				bottomParams.rightMargin = CommonFunction.getZoomX(25);
				content.setLayoutParams(bottomParams);
				question = new QuestionHolder();
				question.txtContext = (TextView) view
						.findViewById(R.id.q_content);
				question.txtAnswerNum = (TextView) view
						.findViewById(R.id.p_answer_num);
				question.txtFollowNum = (TextView) view
						.findViewById(R.id.p_follow_num);
				question.txtDate = (TextView) view.findViewById(R.id.p_date);
				question.txtName = (TextView) view.findViewById(R.id.p_name);
				question.followLinear = (LinearLayout) view
						.findViewById(R.id.follow_linear);
				question.voiceLinear = (LinearLayout) view
						.findViewById(R.id.q_voice);
				question.duration = (TextView) view.findViewById(R.id.duration);
				view.setTag(question);
			} else {
				question = (QuestionHolder) view.getTag();
			}
			// Visibility is reset on each bind because a recycled row may last have shown a voice
			// answer or a follow row.
			question.voiceLinear.setVisibility(View.GONE);
			question.txtContext.setVisibility(View.VISIBLE);
			// Stays 0 for voice answers, so the hidden text view gets no vertical margins.
			int textPadding = 0;
			// Follow rows show answer and follow counts and hide the date and status texts.
			if (mType == 3) {
				Follow item = (Follow) mFollowList.get(position - 1);
				question.txtContext.setText(item.getContent_text());
				// Vertical margin is 62% of one text line, truncated: a 40 px line height gives 24
				// px above and below.
				textPadding = (int) (question.txtContext.getLineHeight() * 0.62);
				question.followLinear.setVisibility(View.VISIBLE);
				question.txtDate.setVisibility(View.GONE);
				question.txtName.setVisibility(View.GONE);
				
				question.txtAnswerNum.setText(item.getAnswer_num() + "答案");
				question.txtFollowNum.setText(item.getAttention_num() + "关注");
			} else {
				question.followLinear.setVisibility(View.GONE);
				question.txtDate.setVisibility(View.VISIBLE);
				question.txtName.setVisibility(View.VISIBLE);
				if (mType == 1) {
					Question item = (Question) mLists.get(position - 1);
					question.txtContext.setText(item.getContent_text());
					textPadding = (int) (question.txtContext.getLineHeight() * 0.62);
					// A zero adopt_answer_id shows one status text; any other value shows the
					// other.
					if (item.getAdopt_answer_id() == 0) {
						question.txtName.setText("未解决");
					} else {
						question.txtName.setText("已解决");
					}
					question.txtDate.setText(item.getAdd_date());
				} else if (mType == 2) {
					Answer item = (Answer) mAnswerList.get(position - 1);
					// content_type 2 marks a voice answer: the text is hidden and the voice block
					// with its duration is shown with fixed margins.
					if (item.getContent_type() == 2) {
						question.txtContext.setVisibility(View.GONE);
						question.voiceLinear.setVisibility(View.VISIBLE);
						question.duration.setText(item
								.getContent_sound_duration());
						LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						voiceParams.setMargins(
								CommonFunction.getZoomX(25),
								CommonFunction.getZoomX(20),
								CommonFunction.getZoomX(25),
								CommonFunction.getZoomX(20));
						question.voiceLinear.setLayoutParams(voiceParams);
					} else {
						question.txtContext.setText(item.getContent_text());
						textPadding = (int) (question.txtContext
								.getLineHeight() * 0.62);
					}
					// adopt equal to 1 selects one status text; every other value selects the
					// other.
					if (item.getAdopt() == 1) {
						question.txtName.setText("已采纳");
					} else {
						question.txtName.setText("未采纳");
					}
					question.txtDate.setText(item.getAdd_date());
				}
			}
			// Margins are applied on each bind so a recycled row never keeps the padding of its
			// previous item.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(CommonFunction.getZoomX(25), textPadding,
					CommonFunction.getZoomX(25), textPadding);
			question.txtContext.setLayoutParams(layoutParams);
		}

		return view;
	}

	public void setPersonInfo(PersonInfo personInfo) {
		this.mPersonalInfo = personInfo;
		// Refreshes the list so the header picks up the new details.
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list; set the matching list too, then call notifyDataSetChanged.
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * No refresh here either; changes show on the next notifyDataSetChanged.
	 */
	public void setAnswerList(ArrayList answerList) {
		this.mAnswerList = answerList;
	}

	public void setAdapterListener(PersonalAdapterListener listener) {
		this.mListener = listener;
	}
	
	public void setFollowList(ArrayList followList){
		this.mFollowList = followList;
	}
}
