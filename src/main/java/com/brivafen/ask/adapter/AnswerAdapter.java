/*
 * Binds the detail screen of one question as a list: row 0 is a header built from the Question,
 * and each later row shows one Answer from the inherited list, shifted by one. Answer rows reuse
 * an AnswerHolder kept as the view tag. The header is inflated anew on each bind, and its follow
 * and report views are kept in fields so setFollow and setQuestionReported can restyle them later.
 * Taps on follow, report, adopt and praise go to the hosting AskDetailActivity, and the public
 * setters restyle the views those taps involve, such as the praise count or a report icon. One
 * shared MediaPlayer and one AnimationDrawable serve all voice answers, so only one clip plays at
 * a time.
 */
package com.brivafen.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.ask.AppController;
import com.brivafen.ask.AskDetailActivity;
import com.brivafen.ask.ImageActivity;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.Answer;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnswerAdapter extends BaseListAdapter {
	/**
	 * Content-type codes compared with Answer.getContent_type(): 1 shows text and 2 shows the
	 * voice player. Any other value leaves both views as the recycled row had them.
	 */
	private static final int TYPE_ANSWER_TEXT = 1;
	/**
	 * Row view types: 0 for the header row and 1 for every answer row.
	 */
	private static final int TYPE_QUESTION = 0;
	private static final int TYPE_ANSWER = 1;
	private static final int TYPE_ANSWER_SOUND = 2;
	/**
	 * Animation of the voice icon in the row that is currently playing. It is replaced when
	 * another row starts, and it is stopped on completion and by stopAnimation.
	 */
	AnimationDrawable animation;
	/**
	 * Single player shared by all voice rows; starting a clip in another row first stops and
	 * resets whatever is playing.
	 */
	MediaPlayer mPlayer = new MediaPlayer();
	Question mQuestion;
	AskDetailActivity mContainer;
	/**
	 * Row position of the clip last started, or -1 before any has started. A tap compares against
	 * it to tell a second tap on the same row from a tap on another row.
	 */
	int mPlayerPosition = -1;
	/**
	 * Mirrors the header's follow state so the header listener knows, at tap time, whether to
	 * follow or unfollow.
	 */
	boolean mIsFollow = false;
	/**
	 * Header views captured on each header bind. setFollow and setQuestionReported draw into them,
	 * so those setters need the header to have been bound first.
	 */
	TextView mQuestionFollow;
	/**
	 * Once true, later report taps on the header are ignored.
	 */
	boolean mIsReportQuestion = false;
	TextView mQuestionReportImg;
	boolean mIsOwner = false;
	/**
	 * Set from the question's is_top flag while the header is bound. When true, every praise tap
	 * only shows a toast.
	 */
	boolean mIsTop = false;
	/**
	 * Parses the add_date strings of both the question and the answers.
	 */
	SimpleDateFormat format;

	/**
	 * The context must be an AskDetailActivity: it is cast to one and is the target of every tap
	 * action.
	 */
	public AnswerAdapter(Context c, ArrayList list, Question question) {
		super(c, list);
		mContainer = (AskDetailActivity) c;
		mQuestion = question;
		// Returns the player to its idle state when a clip ends, so that a later tap can set a new
		// data source.
		mPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mPlayer.reset();
			}
		});
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Collapsing only hides the answer image; with isImg false nothing changes.
	 */
	final void shrinkAnswer(AnswerHolder h, boolean isImg) {
		if (isImg) {
			h.answerImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the image and loads it at 30% of the screen width by getZoomX(200); tapping it opens
	 * ImageActivity with the url. Does nothing when isImg is false.
	 */
	final void spreadAnswer(AnswerHolder h, boolean isImg, final String picture) {
		if (isImg) {
			h.answerImg.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(mContext, picture, h.answerImg,
					(int) (AppController.getInstance().getScreenInfo().getWidth() * 0.3),
					CommonFunction.getZoomX(200));
			h.answerImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContainer, ImageActivity.class);
					intent.putExtra("image_url", picture);
					mContainer.startActivity(intent);
				}
			});
		}
	}

	private void startVoiceAnim() {
	}

	private void stopVoiceAnim() {
	}

	// The first row is the question itself, followed by the answers.
	@Override
	public int getCount() {
		// For example, three answers give four rows, and an empty list still yields the header
		// row.
		return mLists.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 returns -1 rather than a list entry. Answer rows map to index position - 1, so row
		// 3 reads mLists.get(2).
		if (position == 0) {
			return -1;
		}
		return mLists.get(position - 1);
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types keep header and answer views in separate recycle pools, so an answer row's
		// convertView always carries an AnswerHolder tag.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position > 0 ? TYPE_ANSWER : TYPE_QUESTION;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The header is inflated on every call and any recycled view is ignored, so the header
		// field references always point at the newest header.
		if (getItemViewType(position) == TYPE_QUESTION) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_askquestion, parent, false);
			LinearLayout container = (LinearLayout) convertView
					.findViewById(R.id.question_container);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.bottomMargin = CommonFunction.getZoomX(5);
			container.setLayoutParams(params);
			mQuestionFollow = (TextView) convertView.findViewById(R.id.q_follow);
			mQuestionReportImg = (TextView) convertView.findViewById(R.id.q_report);

	        LinearLayout followLinear = (LinearLayout) convertView.findViewById(R.id.q_follow_linear);
	        LinearLayout reportLinear = (LinearLayout) convertView.findViewById(R.id.q_report_linear);
	        
	        ImageView image = (ImageView) convertView.findViewById(R.id.ask_icon);
	        
	        // The question's flags restyle the header before the listeners are attached. The
	        // listeners read mIsFollow and mIsReportQuestion when tapped, so later setFollow calls
	        // change what a tap does.
	        if(mQuestion!=null) {
				if(mQuestion.getIs_attention() == 1) {
					setFollow(true);
				}
		        if(mQuestion.getIs_top() == 1) {
		        	mIsTop = true;
		        }
				if(mQuestion.getIs_report() == 1) {
					setQuestionReported();
				}
				
				followLinear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logged-out users get the login dialog; otherwise the current follow
						// state picks unfollow or follow.
						if(!PrefsUtil.getBoolean(mContainer, "is_login")) {
							CommonFunction.showLoginDialog(mContainer, 1);
						} else if (mIsFollow) {
							mContainer.cancelFollowQuestion();
						} else {
							mContainer.followQuestion();
						}
					}
					
				});
				
				reportLinear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!PrefsUtil.getBoolean(mContainer, "is_login")) {
							CommonFunction.showLoginDialog(mContainer, 1);
						} else if (!mIsReportQuestion) {
							mContainer.showReportDialog(false, null, null);
						}
					}					
				});
			}
			
			final TextView content = (TextView) convertView.findViewById(R.id.q_content);
			
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			content.setText(mQuestion.getContent_text());
			
			// Vertical spacing derives from the line height. For example, 40 px lines give top 24,
			// a bottom margin of 7 when a picture follows, and 14 under the bottom container.
			int top = (int) (content.getLineHeight()*0.62);
			
			if(TextUtils.isEmpty(mQuestion.getPicture())) {
				contentParams.setMargins(CommonFunction.getZoomX(40), top, CommonFunction.getZoomX(40), top);
			} else {
				contentParams.setMargins(CommonFunction.getZoomX(40), top, CommonFunction.getZoomX(40), (int)(top*0.3));
			}
			content.setLayoutParams(contentParams);
			
			content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping raises the line cap to 200; there is no tap that collapses it again.
					content.setMaxLines(200);
				}
				
			});
			// The picture is 30% of the screen width with wrap-content height, and uses the same
			// 40-unit left inset as the text.
			if (mQuestion.getPicture() != null && !mQuestion.getPicture().equals("")) {

				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(AppController.getInstance().getScreenInfo().getWidth()*0.3),
						LayoutParams.WRAP_CONTENT);
				imageParams.leftMargin=CommonFunction.getZoomX(40);
				imageParams.bottomMargin=top;
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setLayoutParams(imageParams);
				image.setVisibility(View.VISIBLE);

				ImageLoader.loadImage(mContext, mQuestion.getPicture(), image,
						(int) (AppController.getInstance().getScreenInfo().getWidth() * 0.3),
						CommonFunction.getZoomX(200));
				image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContainer, ImageActivity.class);
							intent.putExtra("image_url", mQuestion.getPicture());
							mContainer.startActivity(intent);
						}
					});
			}else{
				image.setVisibility(View.GONE);
			}
			RelativeLayout bottomContainer = (RelativeLayout) convertView.findViewById(R.id.bottom_container);
			LinearLayout.LayoutParams bottomContainerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			bottomContainerParams.setMargins(CommonFunction.getZoomX(40), 0, CommonFunction.getZoomX(40), (int)(top*0.62));
			bottomContainer.setLayoutParams(bottomContainerParams);
			final TextView supplement = (TextView) convertView.findViewById(R.id.supplement);
			if(!TextUtils.isEmpty(mQuestion.getContent_supplement())) {
				// Renders the label and the supplement in two colours, separated by a line break,
				// through HTML.
				supplement.setText(Html.fromHtml("<font color='#8F8F8F'>补充问题</font><br /><font color='#373737'>"+mQuestion.getContent_supplement()+"</font>"));
				supplement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles between full text and four lines: at four lines or fewer it
						// expands to 100, otherwise it collapses back to 4.
						if(supplement.getLineCount()<=4) {
							supplement.setMaxLines(100);
						} else {
							supplement.setMaxLines(4);
						}
						
					}
					
				});
			} else {
				supplement.setVisibility(View.GONE);
			}
			
			LinearLayout bottom = (LinearLayout) convertView.findViewById(R.id.bottom);
			
			LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(75));
			bottom.setLayoutParams(bParams);
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			
			RelativeLayout.LayoutParams avatarParams=new RelativeLayout.LayoutParams(CommonFunction.getZoomX(35), CommonFunction.getZoomX(35));
	        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        iv.setLayoutParams(avatarParams);
			
			TextView name = (TextView) convertView.findViewById(R.id.name);
			
			TextView date = (TextView) convertView.findViewById(R.id.p_date);
			TextView q_tag = (TextView) convertView.findViewById(R.id.q_tag);
			
			Date d = null;
			
			try {
				// On a parse failure d stays null, and getTimeFormatText receives null.
				d = format.parse(mQuestion.getAdd_date());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			date.setText(CommonFunction
					.getTimeFormatText(d));
			
			name.setText(mQuestion.getUser_nick());
			
			// Only the first tag is shown, so "a,b,c" gives a. With no comma, or a comma at index
			// 0, the whole string is kept.
			int index = mQuestion.getAsk_index_str().indexOf(",");
			if(index>0) {
				q_tag.setText("标签:"+mQuestion.getAsk_index_str().substring(0, index));
			} else {
				q_tag.setText("标签:"+mQuestion.getAsk_index_str());
			}
			

			// With no avatar url, the header avatar is left as the layout draws it.
			if (!TextUtils.isEmpty(mQuestion.getUser_avatar())) {
				ImageLoader.loadImage(mContext, mQuestion.getUser_avatar(),
						iv, CommonFunction.getZoomX(35),
						CommonFunction.getZoomX(35));
			}
		}
	

		else {
			final AnswerHolder viewHolder;
			// Layout sizes and view lookups happen only when a row is inflated; recycled rows
			// reuse the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_answer, parent, false);
				LinearLayout container = (LinearLayout) convertView
						.findViewById(R.id.question_container);
				// Answer cards are getZoomX(700) wide and centred horizontally.
				LayoutParams containerParams = new LayoutParams(
						CommonFunction.getZoomX(700),
						LayoutParams.WRAP_CONTENT);
				containerParams.gravity = Gravity.CENTER_HORIZONTAL;
				containerParams.bottomMargin = CommonFunction.getZoomX(5);
				container.setLayoutParams(containerParams);
				
				
				LinearLayout bottom = (LinearLayout) convertView.findViewById(R.id.bottom);				
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(74));
				bottom.setLayoutParams(bottomParams);

				RelativeLayout bottomContainer = (RelativeLayout) convertView.findViewById(R.id.bottom_container);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(76));
				layoutParams.leftMargin=CommonFunction.getZoomX(30);
				layoutParams.rightMargin=CommonFunction.getZoomX(10);
				bottomContainer.setLayoutParams(layoutParams);
				
				viewHolder = new AnswerHolder(this);
				viewHolder.userName = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.userIcon = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.point = (ImageView) convertView
						.findViewById(R.id.point);
				RelativeLayout.LayoutParams avatarParams=new RelativeLayout.LayoutParams(CommonFunction.getZoomX(35), CommonFunction.getZoomX(35));
		        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.userIcon.setLayoutParams(avatarParams);
				viewHolder.answerContent = (TextView) convertView
						.findViewById(R.id.q_content);
				// Zero height with weight 1 lets the text take the remaining height of its
				// LinearLayout.
				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 0, 1.0f);
				contentParams.leftMargin=CommonFunction.getZoomX(30);
				contentParams.rightMargin=CommonFunction.getZoomX(30);
				viewHolder.answerContent.setLayoutParams(contentParams);
				
				
				viewHolder.answerVoice = (LinearLayout) convertView
						.findViewById(R.id.q_voice);
				viewHolder.answerImg = (ImageView) convertView
						.findViewById(R.id.answer_img);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.p_date);
				
				viewHolder.praiseNum = (TextView) convertView
						.findViewById(R.id.praise);
				viewHolder.adoptImg = (ImageView) convertView
						.findViewById(R.id.adopt);
				viewHolder.imgFrame = (RelativeLayout) convertView.findViewById(R.id.answer_img_frame);

				viewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.voice_icon);
				
				viewHolder.answerReport = (TextView) convertView.findViewById(R.id.a_report);
				
				viewHolder.reportLinear = (LinearLayout) convertView.findViewById(R.id.a_report_linear);
				viewHolder.praiseLinear = (LinearLayout) convertView.findViewById(R.id.a_praise_linear);
				viewHolder.duration = (TextView) convertView.findViewById(R.id.duration);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AnswerHolder) convertView.getTag();
			}
			// Answer rows index the list at position - 1 because row 0 is the header.
			final Answer answer = (Answer) mLists.get(position - 1);
				
			// Row 1 shows the badge whenever the question has an adopted answer id, so it marks
			// whichever answer is first in the list.
			if(position == 1 && mQuestion.getAdopt_answer_id()!=0) {
				viewHolder.adoptImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.adoptImg.setVisibility(View.INVISIBLE);
			}
			
	        // While no answer is adopted, the owner sees the badge on every answer as an adopt
	        // button. A tap passes the row position, which setAdopt later maps back to position -
	        // 1.
	        if(mIsOwner) {
	        	if(mQuestion.getAdopt_answer_id()==0) {
					viewHolder.adoptImg.setVisibility(View.VISIBLE);
					if(answer.getAdopt() == 0) {
						viewHolder.adoptImg.setImageResource(R.drawable.adopt_answer);
					} else {
						viewHolder.adoptImg.setImageResource(R.drawable.content_list_tag_good);
					}
					viewHolder.adoptImg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mContainer.adoptAnswer(answer.getId(), viewHolder.adoptImg, position);
						}
					});
	        	}
			} 
	        
			final String picture = answer.getPicture();
			// Re-applies the answer's remembered spread state to the recycled holder.
			if (answer.isSpread()) {
				if (TextUtils.isEmpty(answer.getPicture())) {
					spreadAnswer(viewHolder, false, answer.getPicture());
				} else {
					spreadAnswer(viewHolder, true, answer.getPicture());
				}
			} else {
				if (TextUtils.isEmpty(answer.getPicture())) {
					shrinkAnswer(viewHolder, false);
				} else {
					shrinkAnswer(viewHolder, true);
				}
			}
			viewHolder.userName.setText(answer.getUser_nick());
			
			if (answer.getContent_type() == TYPE_ANSWER_SOUND) {
				((AnimationDrawable)viewHolder.voiceIcon.getDrawable()).stop();
				
				// The point marks a voice clip that has not yet been played in this list.
				if(answer.isRecordPlayed()) {
					viewHolder.point.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.point.setVisibility(View.VISIBLE);
				}
				viewHolder.answerContent.setVisibility(View.GONE);
				viewHolder.answerVoice.setVisibility(View.VISIBLE);

				viewHolder.answerVoice.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if(answer.getContent_sound()!=null) {
						Uri uri = Uri.parse(answer.getContent_sound());
							try {
								// A tap while playing first stops and resets. If the tap is on
								// another row, it switches the animation and starts this row's
								// clip; otherwise the tap just stops playback.
								if(mPlayer.isPlaying()) {
									mPlayer.stop();
									mPlayer.reset();
									if(position!=mPlayerPosition) {
										animation.stop();
										animation = (AnimationDrawable)viewHolder.voiceIcon.getDrawable();
										animation.start();
										mPlayerPosition=position;
										// prepareAsync returns at once: onPrepared starts
										// playback, and on completion the player is reset and the
										// animation stopped.
										mPlayer.setDataSource(mContext, uri);
										mPlayer.prepareAsync();
							
										mPlayer.setOnPreparedListener(new OnPreparedListener() {
											public void onPrepared(MediaPlayer mp) {
												mPlayer.start();
											}
										});
										mPlayer.setOnCompletionListener(new OnCompletionListener() {
											public void onCompletion(MediaPlayer mp) {
												if(mPlayer!=null) {
													mPlayer.reset();
												}
												if(animation!=null) {
													animation.stop();
												}
											}
										});

									} else {
										animation.stop();
									}
								} else {
									
									// A tap while idle marks the clip as played, hides the point,
									// and then starts the animation and async preparation.
									viewHolder.point.setVisibility(View.INVISIBLE);
									answer.setRecordPlayed(true);
									mPlayerPosition=position;
									mPlayer.setDataSource(mContext, uri);
									animation = (AnimationDrawable)viewHolder.voiceIcon.getDrawable();
									animation.start();
									mPlayer.prepareAsync();
						
									mPlayer.setOnPreparedListener(new OnPreparedListener() {
										public void onPrepared(MediaPlayer mp) {
											mPlayer.start();
										}
									});
									mPlayer.setOnCompletionListener(new OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
											if(mPlayer!=null) {
												mPlayer.reset();
											}
											if(animation!=null) {
												animation.stop();
											}
										}
									});
								}
							} catch (IllegalArgumentException e) {
								// Errors from the player calls are only printed, and the tap has
								// no further effect beyond the steps already done.
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				});
			} else if (answer.getContent_type() == TYPE_ANSWER_TEXT) {
				viewHolder.answerVoice.setVisibility(View.GONE);
				viewHolder.answerContent.setVisibility(View.VISIBLE);
				viewHolder.answerContent.setText(answer.getContent_text());
				viewHolder.answerContent
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping the text toggles spread: shrinking hides the image and
								// spreading shows and loads it. The flag is stored on the answer
								// so a rebind restores it.
								if (answer.isSpread()) {
									if (TextUtils.isEmpty(answer.getPicture())) {
										shrinkAnswer(viewHolder, false);
									} else {
										shrinkAnswer(viewHolder, true);
									}
									answer.setSpread(false);
								} else {
									if (TextUtils.isEmpty(answer.getPicture())) {
										spreadAnswer(viewHolder, false, picture);
									} else {
										spreadAnswer(viewHolder, true, picture);
									}
									answer.setSpread(true);
								}
							}
						});
			} 
			
			Date date = null;
			
			try {
				date = format.parse(answer.getAdd_date());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewHolder.date.setText(CommonFunction.getTimeFormatText(date));
			
			viewHolder.duration.setText(answer.getContent_sound_duration());
			// This runs after the spread choice above, so an answer with a picture shows its image
			// after every bind, whatever its spread flag.
			if (!TextUtils.isEmpty(answer.getPicture())) {
				spreadAnswer(viewHolder, true, picture);
			} else {
				viewHolder.answerImg.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(answer.getUser_avatar())) {
				ImageLoader.loadImage(mContext, answer.getUser_avatar(),
						viewHolder.userIcon, CommonFunction.getZoomX(35),
						CommonFunction.getZoomX(35));
			} else {
				// Clears the avatar so a recycled row doesn't keep the previous answer's picture.
				viewHolder.userIcon.setImageDrawable(null);
			}
			// Appending an empty string turns the count into text; setPraised later parses it back
			// to add one.
			viewHolder.praiseNum.setText(answer.getTop_num() + "");
			
			// An is_report value of 1 shows the reported icon, the same drawable that setReported
			// applies after a new report.
			if(answer.getIs_report() == 1) {
				Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_down);
				// setCompoundDrawables needs explicit bounds; these use the drawable's minimum
				// size.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				viewHolder.answerReport.setCompoundDrawables(d, null, null, null);
			} else {
				Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_normal);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				viewHolder.answerReport.setCompoundDrawables(d, null, null, null);
			}
			
			viewHolder.reportLinear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!PrefsUtil.getBoolean(mContainer, "is_login")) {
						CommonFunction.showLoginDialog(mContainer, 1);
					} else if(answer.getIs_report()==0){
						mContainer.showReportDialog(true, answer, viewHolder.answerReport);
					}
					
				}
				
			});
			
			if(answer.isPraised()) {
				Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_praise_down);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				viewHolder.praiseNum.setCompoundDrawables(d, null, null, null);
			} else {
				Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_praise_normal);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				viewHolder.praiseNum.setCompoundDrawables(d, null, null, null);
			}
			viewHolder.praiseLinear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!PrefsUtil.getBoolean(mContainer, "is_login")) {
						CommonFunction.showLoginDialog(mContainer, 1);
					} else {
						// Praise is refused for every answer while mIsTop is set. Otherwise the
						// answer is marked praised before the request is made, so a second tap
						// does nothing.
						if(mIsTop) {
							ToastUtil.showToast(mContainer, "已经赞过1次,不可以再赞");
						}else {
							if(!answer.isPraised()) {
								answer.setPraised(true);
								mContainer.praiseAnswer(answer.getId(), viewHolder.praiseNum);
							}
						}
					}
				}
				
			});
		}
		return convertView;
	}

	/**
	 * Switches to the pressed icon and adds one to the displayed count, so "7" becomes "8". The
	 * text must be a plain integer, or parseInt throws NumberFormatException.
	 */
	public void setPraised(TextView view) {
		Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_praise_down);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		view.setCompoundDrawables(d, null, null, null);
		view.setText((Integer.parseInt(view.getText().toString())+1)+"");
	}
	
	/**
	 * Uses the same icon that getView gives an answer with is_report 1.
	 */
	public void setReported(TextView view) {
		Drawable d = mContext.getResources().getDrawable(R.drawable.content_list_icon_down);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		view.setCompoundDrawables(d, null, null, null);
	}
	
	/**
	 * Stops only the shared animation; the player keeps running.
	 */
	public void stopAnimation() {
		if(animation!=null) {
			animation.stop();
		}
	}
	
	/**
	 * Stops and resets only while a clip is playing, so a clip that is still preparing is left
	 * alone.
	 */
	public void stopVoice() {
		if(mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.reset();
		}
	}
	
	/**
	 * Frees the player when the screen closes; a clip still preparing then never starts.
	 */
	public void releaseVoice() {
		mPlayer.release();
	}
	
	/**
	 * Sets the flag so later header report taps are ignored, and marks the icon. It needs
	 * mQuestionReportImg from a header bind.
	 */
	public void setQuestionReported() {
		mIsReportQuestion = true;
		Drawable d = mContext.getResources().getDrawable(R.drawable.content_top_icon_report_press);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		mQuestionReportImg.setCompoundDrawables(d, null, null, null);
	}
	
	/**
	 * Updates the flag, the header text and icon, and the question's is_attention, so a rebuilt
	 * header starts in the same state.
	 */
	public void setFollow(boolean isFollow) {
		mIsFollow = isFollow;
		Drawable d;
		if(mIsFollow) {
			d = mContext.getResources().getDrawable(R.drawable.content_top_icon_follow_press);
			mQuestionFollow.setText("取消");
			mQuestion.setIs_attention(1);
		} else {
			d = mContext.getResources().getDrawable(R.drawable.content_top_icon_follow);
			mQuestionFollow.setText("关注");
			mQuestion.setIs_attention(0);
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		mQuestionFollow.setCompoundDrawables(d, null, null, null);
		
	}
	
	/**
	 * pos is the row position, as passed to adoptAnswer, so the answer is at pos - 1; row 2, for
	 * example, updates mLists.get(1).
	 */
	public void setAdopt(ImageView img, int pos) {
		((Answer) mLists.get(pos-1)).setAdopt(1);
		img.setImageResource(R.drawable.content_list_tag_good);
	}
	
	/**
	 * Read only when answer rows are bound, so it affects rows bound after the call.
	 */
	public void setIsOwner(boolean isOwner) {
		mIsOwner = isOwner;
	}
}
