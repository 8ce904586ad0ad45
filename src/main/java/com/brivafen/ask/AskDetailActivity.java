/*
 * Shows one question with its answers and lets the user follow it, report it, and like, adopt or
 * report answers. onCreate reads the question id from the launching Intent and posts a detail
 * request. handleResponse then parses the JSON into a Question and the shared answerList, and
 * hands both to an AnswerAdapter. The adapter's action methods (followQuestion, praiseAnswer,
 * adoptAnswer and the rest) each set the shared requestType before posting. handleResponse
 * switches on requestType, so a response is read as whichever request type was set last; only one
 * action can be in flight at a time for its result to be handled correctly.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.AnswerAdapter;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.brivafen.model.Answer;
import com.brivafen.model.Question;
import com.shouyouzhuanjia.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDetailActivity extends BaseActivity implements View.OnClickListener {

	// 当前请求的类型
	private static final int REQUEST_QUESTION_DETAIL = 0;
	private static final int REQUEST_FOLLOW = 1;
	private static final int REQUEST_CANCEL_FOLLOW = 2;
	private static final int REQUEST_REPORT_QUESTION = 3;
	private static final int REQUEST_REPORT_RESPONSE = 4;
	private static final int REQUEST_PRAISE_RESPONSE = 5;
	private static final int REQUEST_ADOPT = 6;

	ListView listView ;
	/**
	 * Holds the adopted answer first, if any, followed by the answer_list items in server order;
	 * the AnswerAdapter built in showQuestion displays this same list.
	 */
	ArrayList answerList;
	Answer adoptAnswer;
	
	Button shareButton;
	
	AnswerAdapter answerAdapter;
	/**
	 * Row position passed to adoptAnswer, kept so REQUEST_ADOPT can mark that row once the server
	 * confirms.
	 */
	private int adoptIndex;
	Question question;

	TextView navTitle ;
	TextView navAnswer ;  // 我来回答
	int questionId;  // 从上一activity获取
	
	/**
	 * Reassigned by every request method just before posting; starts at REQUEST_QUESTION_DETAIL
	 * for the load in onCreate.
	 */
	int requestType = 0;
	private TextView praisedView;
	private ImageView adoptView;
	IWXAPI wxApi ;
	PopupWindow sharePopup ;
	
	/**
	 * Filled from the detail response's report_reason object and used by showReportDialog to build
	 * one row per reason; it stays null until a detail load succeeds.
	 */
	ArrayList reportReasons;
	String reportReason; // 保存获取到的举报理由
	
	private TextView reportedView;

	private Answer reportedAnswer;

	private int reportedAnswerId = -1;
	
	
	/**
	 * responseLayout is the retry panel shown when the detail load fails, loadLayout the progress
	 * panel, and noAnswerLayout the prompt shown when nobody has answered yet.
	 */
	LinearLayout responseLayout ;
	LinearLayout loadLayout ;
	LinearLayout noAnswerLayout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askdetail);
		// Global app setup is done here if it has not happened yet, for example when this screen
		// is the first one created.
		if(AppController.getInstance().getScreenInfo() == null){
			CommonFunction.initBrivafenApplication(this);
		}
		
		answerList = new ArrayList();
		// Defaults to 0 when the extra is missing; with 0 no detail request is sent and the screen
		// stays empty.
		questionId = getIntent().getIntExtra("question_id", 0);
		initViews();  // 初始化所有的控件,并绑定事件
		
		if(questionId != 0){ // 如果不为0,请求该问题的数据
			loadLayout.setVisibility(View.VISIBLE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", questionId + "");
			requestPostWithSession("http://qaapi.askservice.example/api/question",params, "AskDetailActivity");
		}
		// The API object is registered with the app id at creation, so the share listeners can use
		// it later.
		wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
	}
	
	
	/**
	 * Sizes are set in code through dpToPx so the header, the empty-state image and the arrow
	 * scale with screen density.
	 */
	private void initViews() {
		//设置topFrame的高度
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		FrameLayout topFrame = (FrameLayout) findViewById(R.id.top_frame);
		topFrame.setLayoutParams(tp);
		findViewById(R.id.back).setOnClickListener(this);
		
		noAnswerLayout = (LinearLayout) findViewById(R.id.no_answer);
		ImageView answerImage = (ImageView) findViewById(R.id.answer_come);
		LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(dpToPx(220), dpToPx(220));
		ap.gravity = Gravity.CENTER_HORIZONTAL;
		ap.leftMargin = dpToPx(10);
		answerImage.setLayoutParams(ap);
		
		ImageView arrow = (ImageView)findViewById(R.id.answer_arrow);
		LinearLayout.LayoutParams arp = new LinearLayout.LayoutParams(dpToPx(38), dpToPx(56));
		arp.gravity = Gravity.CENTER_HORIZONTAL;
		arp.bottomMargin = dpToPx(20);
		arrow.setLayoutParams(arp);
		
		navTitle = (TextView) findViewById(R.id.nav_title);
		listView = (ListView) findViewById(R.id.listview);
		navAnswer = (TextView) findViewById(R.id.nav_answer);
		navAnswer.setOnClickListener(this);
		
		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		// Stays disabled until a detail response has been shown, so the share menu never opens
		// without a loaded question.
		shareButton.setEnabled(false);
		
		responseLayout = (LinearLayout) findViewById(R.id.response_linear);
		// Tapping the error panel reloads the question through RetryLoadListener.
		responseLayout.setOnClickListener(new RetryLoadListener(this));
		loadLayout = (LinearLayout) findViewById(R.id.load_linear);
		
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.share:
			showShareMenu();
			break;
		case R.id.nav_answer : //我来回答
			// Answering requires a login; otherwise the login dialog is shown with code 1.
			if(PrefsUtil.getBoolean(this, "is_login")){
				Intent intent = new Intent(AskDetailActivity.this, AnswerAddActivity.class);
				intent.putExtra("question_id", questionId);
				startActivityForResult(intent, 1);
			}else {
				CommonFunction.showLoginDialog(this, 1);
			}
			break;
		}
	}
	
	// 返回时的刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 comes back from AnswerAdapter's screen after an answer was added, and the
		// whole question is reloaded.
		if(resultCode == 2){ // 添加回答成功
			// 刷新该activiy
			navAnswer.setVisibility(View.GONE);
			noAnswerLayout.setVisibility(View.INVISIBLE);
			responseLayout.setVisibility(View.INVISIBLE);
			loadLayout.setVisibility(View.VISIBLE);
			requestType = REQUEST_QUESTION_DETAIL;
			// handleResponse appends to answerList instead of replacing it, so without this clear
			// every reload would duplicate all answers.
			if(answerList != null){
				answerList.clear();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", questionId + "");
			requestPostWithSession("http://qaapi.askservice.example/api/question",params, "AskDetailActivity");
		}
		
	}
	
	
	/**
	 * A new vertical PopupWindow is built on every tap, with three share targets separated by thin
	 * dividers, and dropped below the share button.
	 */
	private void showShareMenu() { // 显示分享popupWindow
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(dpToPx(98), dpToPx(112));
		TextView shareSinaView = new TextView(this);
		shareSinaView.setLayoutParams(shareLp);
		shareSinaView.setText("新浪微博");
		shareSinaView.setBackgroundResource(R.drawable.content_share_button_xinlang);
		shareSinaView.setOnClickListener(new ShareSinaClickListener(this));
		
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2)) );
		divider.setBackgroundColor(Color.parseColor("#359D82"));
		
		shareLp = new LinearLayout.LayoutParams(dpToPx(98), dpToPx(98));
		TextView shareQQView = new TextView(this);
		shareQQView.setLayoutParams(shareLp);
		shareQQView.setText("腾讯微博");
		shareQQView.setBackgroundResource(R.drawable.content_share_button_tengxun);
		shareQQView.setOnClickListener(new ShareQqClickListener(this));
		
		View divider1 = new View(this);
		divider1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2)) );
		divider1.setBackgroundColor(Color.parseColor("#359D82"));
		
		TextView shareWeChatView = new TextView(this);
		shareWeChatView.setLayoutParams(shareLp);
		shareWeChatView.setText("微信朋友圈");
		shareWeChatView.setBackgroundResource(R.drawable.content_share_button_pengyouquan);
		shareWeChatView.setOnClickListener(new ShareWeChatClickListener(this));
		
		linearLayout.addView(shareSinaView);
		linearLayout.addView(divider);
		linearLayout.addView(shareQQView);
		linearLayout.addView(divider1);
		linearLayout.addView(shareWeChatView);
		
		sharePopup = new PopupWindow(linearLayout, dpToPx(98), dpToPx(308));
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.setBackgroundDrawable(new BitmapDrawable()); // 这两句不加点击其他区域popupwindow不消失
		sharePopup.showAsDropDown(shareButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// answerAdapter exists only after a successful detail load, hence the null checks here and
		// in onPause.
		if(answerAdapter != null){
			answerAdapter.stopVoice();
			answerAdapter.releaseVoice();
		}

	}
	
	@Override
	protected void onPause() { // 暂停时中断录音播放
		super.onPause();
		if(answerAdapter != null){
			answerAdapter.stopVoice();
			answerAdapter.stopAnimation();
		}

	}

	/**
	 * The nickname is cut to 10 characters before the suffix is added; a 12-character nick keeps
	 * its first 10 characters, followed by "的提问".
	 */
	private void showQuestion() { // 将相应的数据显示出来
		String titleString = question.getUser_nick() ;
		if(titleString.length() > 10){
			titleString = question.getUser_nick().substring(0, 10) ;
		}
		navTitle.setText(titleString + "的提问");
		
		// A fresh adapter is built on every successful load and wraps the same answerList, so a
		// reload after adding an answer shows the rebuilt list.
		answerAdapter = new AnswerAdapter(this,answerList, question);
		if(question.getIs_owner() == 1){
			answerAdapter.setIsOwner(true);
		}
		listView.setAdapter(answerAdapter);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Only a failed detail load shows the retry panel; failed actions such as follow or praise
		// leave the screen as it is.
		if(requestType == REQUEST_QUESTION_DETAIL){
			responseLayout.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void handleResponse(String response) { //对返回的数据进行处理
		super.handleResponse(response);
		JSONObject jo; 
		try {
			// The progress panel is hidden before parsing, so it also disappears when parsing
			// fails.
			loadLayout.setVisibility(View.INVISIBLE);
			jo = new JSONObject(response);
			
			switch (requestType) {
			case REQUEST_QUESTION_DETAIL:
				// Status 95 (deleted) and 99 (failed review) close the screen; only 100 goes on to
				// fill the view.
				if(jo != null && jo.getInt("status") == 95){
					ToastUtil.showToast(AskDetailActivity.this, "问题已被删除");
					AskDetailActivity.this.finish();
				}else if(jo!= null && jo.getInt("status") == 99){
					ToastUtil.showToast(AskDetailActivity.this, "问题未通过审核");
					AskDetailActivity.this.finish();
				}
				if(jo != null && jo.getInt("status") == 100){ // 请求问题详细
					String questionJson = jo.getJSONObject("data").getString("question");
					String adoptJson = jo.getJSONObject("data").getString("adopt");
					JSONArray ja = jo.getJSONObject("data").getJSONArray("answer_list");
					JSONObject reasonJson = jo.getJSONObject("data").getJSONObject("report_reason");
					question = GsonUtil.fromJson(questionJson, Question.class);
					question.setIs_attention(jo.getJSONObject("data").getInt("is_attention"));
					question.setIs_top(jo.getJSONObject("data").getInt("is_top"));
					question.setIs_owner(jo.getJSONObject("data").getInt("is_owner"));
					question.setIs_report(jo.getJSONObject("data").getInt("is_report"));
					
					// The server sends an empty string or "[]" for adopt when no answer has been
					// adopted, and only then is answering offered.
					if(adoptJson == null || adoptJson.equals("") || adoptJson.equals("[]")){ // 如果没有被采纳，显示“我来回答”
						navAnswer.setVisibility(View.VISIBLE);
					}else { // 如果被采纳,显示采纳的response
						adoptAnswer = GsonUtil.fromJson(adoptJson, Answer.class);
						// The adopted answer is added before the loop below, so it is always the
						// first row.
						answerList.add(adoptAnswer);
						navAnswer.setVisibility(View.GONE); // 被采纳之后,隐藏"我来回答"按钮
					}
					
					if(ja != null && ja.length() > 0){ // 表示已经回答过了，显示回答的列表
						for(int i=0; i<ja.length(); i++){
							String answer = ja.getString(i);
							answerList.add( GsonUtil.fromJson(answer, Answer.class) );
						}
					}else { // 没有回答列表
						// The empty-state prompt is considered only when there is no answer list,
						// no adopted answer, the user has not answered and does not own the
						// question.
						if ( (adoptJson.equals("") || adoptJson == null || adoptJson.equals("[]")) 
						&& jo.getJSONObject("data").getInt("is_answer") != 1 && question.getIs_owner() != 1){
							
							// With a supplement present, the prompt fades from opaque to
							// transparent over 1000 ms and fillAfter keeps it hidden; otherwise it
							// stays visible.
							if (!TextUtils.isEmpty(question.getContent_supplement())) {
								noAnswerLayout.setVisibility(View.VISIBLE);
								AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
								aa.setDuration(1000);
								aa.setFillAfter(true);
								noAnswerLayout.startAnimation(aa);
								
								noAnswerLayout.setVisibility(View.INVISIBLE);
							} else {
								noAnswerLayout.setVisibility(View.VISIBLE);
							}
						}
					}
					// 如果是本人/已经回答过，隐藏"我来回答"按钮
					if(jo.getJSONObject("data").getInt("is_answer") == 1 || question.getIs_owner() == 1){
						// Owners and users who have already answered never see the answer button
						// or the empty-state prompt, whatever the checks above decided.
						navAnswer.setVisibility(View.GONE);
						noAnswerLayout.setVisibility(View.INVISIBLE);
					}
					
					if(reasonJson != null){ // 将举报原因加入到reportReasons中
						reportReasons = new ArrayList();
						// Reasons are keyed "1" to "n" and read in that order; with three keys the
						// list becomes the values of "1", "2" and "3".
						for(int i=0; i<reasonJson.length(); i++){
							String index = (i + 1) + "";
							reportReasons.add(reasonJson.getString(index));
						}
					}

					// 只有显示了问题详情后分享按钮才起作用
					showQuestion();
					// Enabled only after showQuestion, so sharing always refers to a loaded
					// question.
					shareButton.setEnabled(true);
				}
				break;
			
			case REQUEST_FOLLOW:
				if(jo.getInt("status") == 100){
					ToastUtil.showToast(AskDetailActivity.this, "关注成功");
					// On success the adapter's follow state is flipped and a broadcast with this
					// action tells listeners that the followed questions changed.
					answerAdapter.setFollow(true);
					Intent intent = new Intent();
					intent.setAction("com.brivafen.infochange.broadcast");
					sendBroadcast(intent);
				}else if(jo.getInt("status") == 99){
					ToastUtil.showToast(AskDetailActivity.this, "不能关注自己的问题");
				}else {
					ToastUtil.showToast(AskDetailActivity.this, "提交失败，请稍后重试");
				}
				break;
			case REQUEST_CANCEL_FOLLOW:
				if(jo.getInt("status") == 100){
					ToastUtil.showToast(AskDetailActivity.this, "取消关注成功");
					answerAdapter.setFollow(false);
				}else{
					ToastUtil.showToast(AskDetailActivity.this, "提交失败，请稍后重试");
				}
				break;

			case REQUEST_REPORT_QUESTION:
				if(jo.getInt("status") == 100){
					ToastUtil.showToast(AskDetailActivity.this, "举报问题成功");
					answerAdapter.setQuestionReported();
				}else if(jo.getInt("status") == 90){
					ToastUtil.showToast(AskDetailActivity.this, "已经举报过");
					// Status 90 means an earlier report exists, so the question is marked as
					// reported just as on success.
					answerAdapter.setQuestionReported();
				}else {
					ToastUtil.showToast(AskDetailActivity.this, "不能举报自己的问题");
				}
				break;

			case REQUEST_REPORT_RESPONSE:
				if(jo.getInt("status") == 100){
					// reportedView and reportedAnswer were stored by showReportDialog and are
					// updated only after the server accepts the report.
					if(reportedView != null){
						answerAdapter.setReported(reportedView);
					}
					if(reportedAnswer != null){
						reportedAnswer.setIs_report(1);
					}
					ToastUtil.showToast(AskDetailActivity.this, "举报答案成功");
				}else{
					ToastUtil.showToast(AskDetailActivity.this, "不能举报自己的答案");
				}
				break;

			case REQUEST_PRAISE_RESPONSE:
				if(jo.getInt("status") == 100){
					if(praisedView != null){
						answerAdapter.setPraised(praisedView);
					}
					ToastUtil.showToast(AskDetailActivity.this, "成功点赞");
				}else{
					ToastUtil.showToast(AskDetailActivity.this, "已经赞过");
				}
				break;

			case REQUEST_ADOPT:
				if(jo.getInt("status") == 100){
					if(adoptView != null){
						// Uses the view and row position saved by adoptAnswer so the adapter can
						// mark the right row.
						answerAdapter.setAdopt(adoptView,adoptIndex);
					}
					ToastUtil.showToast(AskDetailActivity.this, "采纳成功");
				}else {
					ToastUtil.showToast(AskDetailActivity.this, "采纳失败");
				}
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed detail response shows the retry panel, while malformed action responses
			// are only logged.
			if(requestType == REQUEST_QUESTION_DETAIL){
				responseLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs on every path, including after a JSON failure, because the catch does not return.
		hideLoading();
	}

	
	//点击关注
	public void followQuestion(){
		// The follow and cancel-follow requests send only the question id; the outcome is applied
		// in handleResponse.
		requestType = REQUEST_FOLLOW;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id" , questionId +"");
		requestPostWithSession("http://qaapi.askservice.example/api/questionattention", params, null);
	}
	
	// 取消关注
	public void cancelFollowQuestion(){
		requestType = REQUEST_CANCEL_FOLLOW;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id" , questionId +"");
		requestPostWithSession("http://qaapi.askservice.example/api/questionattentioncancel", params, null);
	}
	
	// 点击的举报证问题
	public void reportQuestion(){
		requestType = REQUEST_REPORT_QUESTION;
		Map<String, String> params = new  HashMap<String, String>();
		params.put("external_id",questionId+"");
		params.put("type","1");
		// reportReason must be set before this call, which happens through the dialog built in
		// showReportDialog.
		params.put("reason",reportReason);
		requestPostWithSession("http://qaapi.askservice.example/api/report", params, null);
	}
	
	// 点击的举报答案
	public void reportAnswer(int id){ //传答案ID
		requestType = REQUEST_REPORT_RESPONSE;
		Map<String, String> params = new  HashMap<String, String>();
		params.put("external_id",id+"");
		params.put("type","2");
		params.put("reason",reportReason);
		requestPostWithSession("http://qaapi.askservice.example/api/report", params, null);
	}
	
	// 点击采纳答案
	public void adoptAnswer(int answerID , ImageView adopt , int index){
		// The target view and row are saved before posting because the response handler needs them
		// and receives only the reply text.
		adoptView = adopt;
		adoptIndex = index;
		requestType = REQUEST_ADOPT;
		Map<String, String> params = new  HashMap<String, String>();
		params.put("id",answerID+"");
		requestPostWithSession("http://qaapi.askservice.example/api/answeradopt", params, null);
	}
	
	// 点击赞答案
	public void praiseAnswer(int answerID, TextView praise){
		// The view is kept so that a status-100 reply can show the like on this exact row.
		praisedView = praise;
		requestType = REQUEST_PRAISE_RESPONSE;
		Map<String, String> params = new  HashMap<String, String>();
		params.put("id",answerID+"");
		requestPostWithSession("http://qaapi.askservice.example/api/answertop", params, null);
	}

	/**
	 * The view and answer are stored for handleResponse before the dialog is built; a null answer
	 * means the question itself is reported.
	 */
	public void showReportDialog(boolean isAnswer,final Answer answer, TextView report) {
		reportedView = report;
		final Dialog dialog = new Dialog(this, R.style.loading_dialog_custom);
		// reportedAnswerId keeps its earlier value when answer is null.
		if(answer != null)
			reportedAnswerId = answer.getId();
		reportedAnswer = answer;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		//线性布局中添加标签内容栏
		LinearLayout.LayoutParams reParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(100));
		TextView reTitle = new TextView(this);
		reTitle.setText("举报");
		reTitle.setTextColor(Color.BLACK);
		reTitle.setGravity(Gravity.CENTER);
		reTitle.setLayoutParams(reParms);
		
		LinearLayout.LayoutParams reLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(4));
		View line = new View(this);
		line.setBackgroundColor(Color.parseColor("#51BFA6"));
		line.setLayoutParams(reLine);
		
		layout.addView(reTitle);
		layout.addView(line);
		//线性布局中添加分割线和按钮
		LinearLayout.LayoutParams reParms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(2));
		// Each reason becomes a tappable row; AskOptionClickListener receives the dialog, the
		// answer and whether an answer is the target.
		for(int i=0; i < reportReasons.size(); i++){
			
			TextView reItem = new TextView(this);
			reItem.setText((CharSequence) reportReasons.get(i));
			reItem.setTextColor(Color.BLACK);
			reItem.setGravity(Gravity.CENTER);
			reItem.setLayoutParams(reParms);
			reItem.setBackgroundResource(R.drawable.btn_white_selector);
			reItem.setOnClickListener(new AskOptionClickListener(this,isAnswer, answer,dialog));
			
			View line1 = new View(this);
			line1.setBackgroundColor(Color.parseColor("#F2F2F2"));
			line1.setLayoutParams(reParms1);
			
			layout.addView(reItem);
			layout.addView(line1);
		}
		//添加取消栏
		TextView cancel = new TextView(this);
		cancel.setText("取消");
		cancel.setTextColor(Color.parseColor("#8F8F8F"));
		cancel.setGravity(Gravity.CENTER);
		cancel.setLayoutParams(reParms);
		cancel.setBackgroundResource(R.drawable.btn_white_selector);
		// Cancel only closes the dialog and sends no request.
		cancel.setOnClickListener(new DismissDialogListener(this,dialog));
		
		layout.addView(cancel);
		
		dialog.setContentView(layout);
		dialog.show();
	}
	
	
	
}
