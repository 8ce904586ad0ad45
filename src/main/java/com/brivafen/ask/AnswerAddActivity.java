/*
 * Screen for answering one question, either as text or as a recording made while record_btn is
 * held, with an optional picture and an anonymous flag. onCreate reads question_id, wires the
 * views in initViews and shows the keyboard. A nav_voice click flips answerType between 0 (text)
 * and 1 (voice) and swaps which views are visible. Touching record_btn drives startRecording and
 * stopRecording through onTouch, with the bar blink and a delayed handler message running
 * alongside; the handler, runnables and listeners are separate classes given this activity, and
 * the non-private members are the ones they can reach. Send calls submitAnswer, which builds the
 * form from answerType, anonymous and hasPicture, and handleResponse reacts to the status code in
 * the reply.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.Mp3Recorder;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *回答 界面
 */
public class AnswerAddActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	/*文本Edit*/
	EditText answerContent; 
	/*切换文本和语音*/
	ImageView navVoice;   
	/*发送*/
	Button sendButton;
	TextView anonymousView;
	/*语音邀请框*/
	FrameLayout voiceBottom;
	FrameLayout voiceFrame;
	TextView recordTimeView;
	ImageView answerPic ;
	ImageView recordBtn;
	/**
	 * Filled from voiceBarIds in the same order, so index 0 is voice_bgc; onCreate allocates the
	 * array before initViews writes into it.
	 */
	ImageView[] voiceBars; 
	PopupWindow popupWindow;
	TextView middleTips;
	InputMethodManager inputMethodManager;
	int questionId;

	int[] voiceBarIds = new int[] {R.id.voice_bgc, R.id.voice_bgb, R.id.voice_bga};

	/**
	 * Raw capture and MP3 output both sit under askapp on external storage; submitAnswer uploads
	 * whatever file is at RECORD_MP3_PATH.
	 */
	private static final String RECORD_RAW_PATH = 
		Environment.getExternalStorageDirectory() + File.separator + "askapp/record.raw";
	//录音保存为MP3文件的路径
	static final String RECORD_MP3_PATH = 
		Environment.getExternalStorageDirectory() + File.separator + "askapp/record.mp3";

	/**判断录音还是文字输入*/
	//0文本输入，1语音输入，
	private int answerType = 0;     
	Uri photoUri;
	Mp3Recorder recorder = null;
	/**
	 * recording is set true by startRecording, while isRecording is the flag onTouch tests and
	 * that the too-short path and ACTION_CANCEL clear.
	 */
	private boolean recording = false;
	//播放器
	MediaPlayer player = new MediaPlayer();
	//判断是正在录音
	boolean isRecording = false; 
	boolean anonymous = false;   //匿名
	boolean hasPicture = false;
	/**
	 * Whole seconds computed in stopRecording, sent as content_sound_duration and clamped to 60 by
	 * createRecordTimeView.
	 */
	int recordSeconds = 0;
	//录音结束时间
	long recordEndTime;
	//录音开始时间
	long recordStartTime;

	AnimationDrawable voiceAnimation;
	//语音动画开关
	ImageView voiceAnimView;
	
	/**
	 * One fade-in per voice bar; initFadeAnimations gives them staggered start offsets.
	 */
	AlphaAnimation fadeIn1 = new AlphaAnimation(0.0f,1.0f);
	AlphaAnimation fadeIn2 = new AlphaAnimation(0, 1);
	AlphaAnimation fadeIn3 = new AlphaAnimation(0, 1);
	AlphaAnimation[] fadeIns = {fadeIn1,fadeIn2,fadeIn3};
	/**
	 * Receives message 1, which startRecording schedules 60 s after a recording starts, and runs
	 * blinkRunnable when postBlink posts it.
	 */
	Handler handler = new AnswerAddHandler(this);
	
	Runnable blinkRunnable = new AnswerAddBlinkRunnable(this);
	//监听文字
	TextWatcher textWatcher = new AnswerAddTextWatcher(this);
	/**
	 * 
	 * @param sequence
	 * @return 字符长度，ASCII字符按半个计算
	 */
	//计算字符的个数
	long countChars(CharSequence sequence){
		// Characters 1..126 count as a half and everything else, including 0 and 127, as one;
		// Math.round rounds .5 up, so "abc" gives 1.5 → 2 and "ab中" gives 2. An empty sequence
		// gives 0.
		double number = 0;
		for (int i=0;i<sequence.length();i++){
			char c = sequence.charAt(i);
			
			if (c > 0 && c < 127){
				number += 0.5;
			}
			else {
				number++;
			}
		}
		
		return Math.round(number);
	}
	/**
	 * 顶部view，回复问题，分割框
	 * 输入Edit，切换到录音，匿名，图片
	 * 下部框，录音栏目
	 */
	private void initViews(){
		//顶部view，回复问题
		FrameLayout topFrame = (FrameLayout)findViewById(R.id.top_frame);
		int topHeight = dpToPx(98);
		LinearLayout.LayoutParams topParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight);
		topFrame.setLayoutParams(topParams);
		ImageView backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);

		//回答栏目, 回复问题
		sendButton = (Button)findViewById(R.id.send);
		//初始不可点击
		sendButton.setEnabled(false);
		// Send starts disabled; this class never calls setEnabled(true) itself, and textWatcher,
		// attached at the end of this method, sees every edit.
		sendButton.setText("");
		sendButton.setOnClickListener(this);
		
		//匿名
		anonymousView = (TextView)findViewById(R.id.anonymous);
		anonymousView.setOnClickListener(this);
		
		//输入图片，给回答配图
		answerPic = (ImageView)findViewById(R.id.answer_pic);
		RelativeLayout.LayoutParams answerPicParams = new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60));
		answerPicParams.leftMargin = dpToPx(20);
		answerPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
		answerPic.setLayoutParams(answerPicParams);
		answerPic.setOnClickListener(this);
		ViewTreeObserver viewTreeObserver = answerPic.getViewTreeObserver();
		// A global layout listener is called on every later layout pass of the tree, not once,
		// unless it removes itself.
		viewTreeObserver.addOnGlobalLayoutListener(new AnswerAddLayoutListener(this));
		//添加图片
		TextView addPicView = (TextView)findViewById(R.id.add_pic);
		addPicView.setOnClickListener(this);

		//分割线
		RelativeLayout tipRelativeLayout = (RelativeLayout)findViewById(R.id.tip_bar);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(80));
		tipLayoutParams.rightMargin = dpToPx(27);
		tipRelativeLayout.setLayoutParams(tipLayoutParams);

		//语音邀请框
		//整个底部部分
		voiceBottom = (FrameLayout)findViewById(R.id.voice_bottom);
		LinearLayout.LayoutParams voiceBottomParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(615));
		voiceBottom.setLayoutParams(voiceBottomParams);
		//切换到音频图标按钮
		navVoice = (ImageView)findViewById(R.id.nav_voice);
		RelativeLayout.LayoutParams navVoiceParams = 
			new RelativeLayout.LayoutParams(dpToPx(80), dpToPx(80));
		navVoiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navVoiceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		navVoiceParams.bottomMargin = dpToPx(27);
		//录音
		voiceFrame = (FrameLayout)findViewById(R.id.voice_frame);
		navVoice.setLayoutParams(navVoiceParams);
		navVoice.setOnClickListener(this);
		//录音
		recordBtn = (ImageView)findViewById(R.id.record_btn);
		recordBtn.setOnTouchListener(this);
		//录音时，音量显示
		for (int i=0; i<3; i++){
			voiceBars[i] = (ImageView)findViewById(voiceBarIds[i]);
		}

		answerContent = (EditText)findViewById(R.id.answer_content);    //answer edit
		middleTips = (TextView)findViewById(R.id.middle_tips);          //背景字
		answerContent.addTextChangedListener(textWatcher);              //edit监听
	}
	/**
	 * 录好的音创建时间和语音图标
	 * @return
	 */
	//创建录音时间,长度和时间为比例
	final TextView createRecordTimeView(){
		// Zeroes both time stamps, clamps the duration to 60 s and sizes the bubble as 191 plus 10
		// per second, capped at 566 before getZoomX scaling: 10 s gives 291, 37 s gives 561 and
		// anything from 38 s gives 566.
		recordEndTime = 0;
		recordStartTime = 0;
		recordSeconds = recordSeconds <= 60 ? recordSeconds : 60;
		int width = Math.min(566, recordSeconds * 10 + 191);
		recordTimeView = new TextView(AnswerAddActivity.this);

		FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(
				CommonFunction.getZoomX(width),
				CommonFunction.getZoomX(66)
		);
		timeParams.gravity = Gravity.LEFT | Gravity.TOP;
		timeParams.leftMargin = CommonFunction.getZoomX(30);
		timeParams.topMargin = CommonFunction.getZoomX(30);

		recordTimeView.setText(recordSeconds + "″");
		recordTimeView.setGravity(Gravity.CENTER);
		recordTimeView.setTextColor(Color.WHITE);
		recordTimeView.setBackgroundResource(R.drawable.record_bg);
		//设置长度和时间
		recordTimeView.setLayoutParams(timeParams);
		//设置监听
		recordTimeView.setOnClickListener(new AnswerAddVoiceClickListener(this));
		recordTimeView.setOnLongClickListener(new AnswerAddLongClickListener(this));

		return recordTimeView;
	}
	//创建录音图标
	final ImageView createVoiceAnimView(){
		voiceAnimView = new ImageView(AnswerAddActivity.this);

		FrameLayout.LayoutParams voiceAnimParams = new FrameLayout.LayoutParams(
				CommonFunction.getZoomX(30),
				CommonFunction.getZoomX(30)
		);
		voiceAnimParams.gravity = Gravity.LEFT | Gravity.TOP;
		voiceAnimParams.topMargin = CommonFunction.getZoomX(46);
		voiceAnimParams.leftMargin = CommonFunction.getZoomX(45);
		//录音框，初始化
		voiceAnimView.setLayoutParams(voiceAnimParams);
		// The voice_anim drawable is cast to AnimationDrawable and stopped, so the icon starts out
		// still.
		voiceAnimView.setImageResource(R.drawable.voice_anim);
		//图标停止
		if (voiceAnimView != null){
			AnimationDrawable voiceAnim = (AnimationDrawable)voiceAnimView.getDrawable();
			voiceAnim.stop();
		}

		return voiceAnimView;
	}

	/**按下键时，开始录音*/
	private void startRecording(){
		// isRecording is set before the recorder starts; the recorder is created on first use and
		// reused until a path sets it back to null.
		isRecording = true;
		
		if (recorder == null){
			recorder = new Mp3Recorder(null, RECORD_RAW_PATH, RECORD_MP3_PATH);
		}
		
		// System.nanoTime is monotonic, so the measured duration is unaffected by changes to the
		// wall clock.
		recorder.start();
		//开始时间
		recordStartTime = System.nanoTime();
		
		//开始录音，加入计时器
		handler.removeMessages(1);
		// removeMessages(1) drops any message left from an earlier press, so at most one 60-second
		// message 1 is pending.
		handler.sendEmptyMessageDelayed(1, 60000);
		
		recording = true;
	}
	/**松开键时，停止录音*/
	final void stopRecording(){
		//录音结束时间
		recordEndTime = System.nanoTime();
		//计算录音时间和
		recordSeconds = (int)((recordEndTime - recordStartTime) / 1000000000.0f);
		//录音时间不足一秒，隐藏等待条
		if (recordSeconds == 0) {
			// Reaching here means the press lasted under a second: (end - start) / 1e9 is
			// truncated, so 0.9 s gives 0, while 2.7 s gives 2 and takes the else branch. The
			// recorder is stopped, released and dropped, so the next startRecording builds a new
			// one.
			hideLoading();
			ToastUtil.showToast(AnswerAddActivity.this, "录音时间过短");
			if (recorder != null) {
				//录音停止
				recorder.stop();
				//设置录音状态
				recorder.setState(1);
				//释放录音器
				recorder.release();
				recorder = null;
				isRecording = false;
			}
		} else {
			// Longer recordings are finished off the UI thread by AnswerAddStopRunnable;
			// isRecording is not cleared by this method on this path.
			new Thread(new AnswerAddStopRunnable(this)).start();
		}
	}
	/** 显示键盘* 焦点和软键盘，切换方式*/
	private void showKeyboard(){
		// Relies on inputMethodManager, which onCreate assigns after initViews; focus is requested
		// first so the soft input has a target.
		answerContent.requestFocus();
		inputMethodManager.showSoftInput(answerContent, 0);
	}
	/**隐藏软键盘，焦点切换*/
	private void hideKeyboard(){
		answerContent.requestFocus();
		inputMethodManager.hideSoftInputFromWindow(answerContent.getWindowToken(), 0);
	}
	
	/**初始化图标栏的音量动画  （渐变色）*/
	private void initFadeAnimations(){
		// Each bar fades in over 500 ms and keeps its final alpha; offsets of 0, 500 and 1000 ms
		// make the three bars light one after another.
		fadeIn1.setDuration(500);
		fadeIn1.setFillAfter(true);
		fadeIn1.setRepeatMode(Animation.RESTART);
		fadeIn2.setDuration(500);
		fadeIn2.setFillAfter(true);
		fadeIn2.setRepeatMode(Animation.RESTART);
		fadeIn2.setStartOffset(500);
		fadeIn3.setDuration(500);
		fadeIn3.setFillAfter(true);
		fadeIn3.setRepeatMode(Animation.RESTART);
		fadeIn3.setStartOffset(1000);
	}
	/**录音提示条，发送到息队列*/
	private void postBlink(){
		handler.post(blinkRunnable);
	}
	/**
	 * 录音提示条停止接口
	 * 1.移除回调
	 * 2.移除动画
	 */
	final void stopBlink(){
		// Removes any still-queued blinkRunnable and clears all three bar animations; both
		// ACTION_UP and ACTION_CANCEL call this when recording ends.
		handler.removeCallbacks(blinkRunnable);
		for (int i=0; i<3; i++){
			voiceBars[i].clearAnimation();
		}
	}
	/**清空已提交的回答：文本、图片和录音*/
	final void resetForm(){
		// Clears the text, the picture flag and the recording bubble in voiceFrame and sets text
		// mode, without changing any view's visibility.
		answerContent.setText("");
		hasPicture = false;
		voiceFrame.removeAllViews();
		answerType = 0;
	}
	
	/**获取回答文本的长度*/
	private long getAnswerLength(){
		// Length is in countChars units, the measure submitAnswer checks against 5.
		return countChars(answerContent.getText().toString());
	}
	/**回复图标栏创建*/
	private void showPhotoPopup(){
		LinearLayout popupLayout = new LinearLayout(this);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		popupLayout.setBackgroundColor(Color.parseColor("#52BEA6"));
		// One params object is shared by both options: height 0 with weight 1 splits the 195 dp
		// popup between them, about 96.5 dp each after the 2 dp divider.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0));
		params.weight = 1.0f;

		//从相册获取
		TextView photoAlbumView = new TextView(this);
		photoAlbumView.setLayoutParams(params);
		photoAlbumView.setText("手机相册");
		photoAlbumView.setGravity(Gravity.CENTER);
		photoAlbumView.setTextColor(Color.WHITE);
		photoAlbumView.setBackgroundResource(R.drawable.btn_grey_selector);
		photoAlbumView.setOnClickListener(new AnswerAddAlbumListener(this));

		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(2));
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor("#359D82"));

		//照相
		TextView photoCameraView = new TextView(this);
		photoCameraView.setLayoutParams(params);
		photoCameraView.setText("相机拍摄");
		photoCameraView.setGravity(Gravity.CENTER);
		photoCameraView.setTextColor(Color.WHITE);
		photoCameraView.setBackgroundResource(R.drawable.btn_grey_selector);
		photoCameraView.setOnClickListener(new AnswerAddCameraListener(this));

		popupLayout.addView(photoAlbumView);
		popupLayout.addView(divider);
		popupLayout.addView(photoCameraView);

		// Focusable with a background drawable, so a touch outside or the back key dismisses it;
		// popupWindow holds whichever popup was shown last.
		popupWindow = new PopupWindow(popupLayout, dpToPx(218), dpToPx(195));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Placed at answerPic's screen x and one popup height above its top, so the menu sits just
		// over the picture; divider only supplies the window token for showAtLocation.
		int location[] = new int[2];
		answerPic.getLocationOnScreen(location);

		popupWindow.showAtLocation(divider, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
	}
	/** Record popup *
	 */
	final void showRecordPopup(){
		LinearLayout popupLayout = new LinearLayout(this);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		popupLayout.setBackgroundColor(Color.parseColor("#52BEA6"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0));
		params.weight = 1.0f;
		//删除
		TextView resetVoiceView = new TextView(this);
		resetVoiceView.setLayoutParams(params);
		resetVoiceView.setText("删除");
		resetVoiceView.setGravity(Gravity.CENTER);
		resetVoiceView.setTextColor(Color.WHITE);
		resetVoiceView.setBackgroundResource(R.drawable.btn_grey_selector);
		resetVoiceView.setOnClickListener(new AnswerResetClickListener(this));

		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(2));
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor("#359D82"));
		//取消
		TextView cancelVoiceView = new TextView(this);
		cancelVoiceView.setLayoutParams(params);
		cancelVoiceView.setText("取消");
		cancelVoiceView.setGravity(Gravity.CENTER);
		cancelVoiceView.setTextColor(Color.WHITE);
		cancelVoiceView.setBackgroundResource(R.drawable.btn_grey_selector);
		cancelVoiceView.setOnClickListener(new AnswerAddDismissListener(this));

		popupLayout.addView(resetVoiceView);
		popupLayout.addView(divider);
		popupLayout.addView(cancelVoiceView);

		popupWindow = new PopupWindow(popupLayout, dpToPx(218), dpToPx(195));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// An x offset equal to the bubble's width puts the menu below recordTimeView starting at
		// its right edge; recordTimeView must already exist or this call throws.
		popupWindow.showAsDropDown(recordTimeView, recordTimeView.getWidth(), 0);
	}
	/**
	 * 提交回复内容，向服务器传送
	 */
	private void submitAnswer(){
		// files maps form field names to local file paths and params holds plain fields;
		// question_id is 0 when the launching intent lacked it.
		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", questionId + "");

		//文字回复
		if (answerType == 0) {
			// Text needs more than 5 countChars units: 11 ASCII letters (5.5 → 6) pass, 10
			// (exactly 5) do not, and the method returns before any request.
			if (getAnswerLength() <= 5) {
				ToastUtil.showToast(AnswerAddActivity.this, "答案长度需大于5，请重新输入！");
				return;
			}
			params.put("content_text", answerContent.getText().toString());
		//语音回复
		} else if (answerType == 1) {
			// Voice mode always attaches the MP3 file, so a voice answer is always sent as
			// multipart.
			files.put("content_sound", RECORD_MP3_PATH);
			params.put("content_sound_duration", recordSeconds + "");
		}
		//判断是不是匿名回复
		if (anonymous) {
			//0为非匿名，1为匿名
			params.put("anonymous", "1");
		} else {
			params.put("anonymous", "0");
		}
		//上传图片
		if (hasPicture) {
			// The picture is read from ImageLoader.getPicturePath(), the path onActivityResult
			// saved it to.
			files.put("picture", ImageLoader.getPicturePath());
		}
		// Any attached file switches to the multipart sendRequest; text-only answers use
		// requestPostWithSession.
		if (files.size() > 0){
			sendRequest("http://api.qa-app.example/api/answeradd",
					files,
					params,
					null);
		} else {
			requestPostWithSession("http://api.qa-app.example/api/answeradd",
					params,
					null);
		}
	}
	/**回复请求， 处理回应信息*/
	@Override
	public void handleResponse(String response){
		try {
			JSONObject responseObj = new JSONObject(response);
			
			// Status 100 runs AnswerAddSuccessRunnable after 500 ms, 92 reports an expired login,
			// 94 runs AnswerAddDoneRunnable after a delay, 91 reports the limit and closes, 88
			// reports too few points; any other status does nothing, so the loading view stays up.
			// A missing or non-numeric status throws into the catch.
			if (responseObj.getInt("status") == 100){
				//延时执行
				new Handler().postDelayed(new AnswerAddSuccessRunnable(this), 500);
			}
			//过期，重新登录
			else if (responseObj.getInt("status") == 92){
				hideLoading();
				ToastUtil.showToast(AnswerAddActivity.this, "用户登录过期，请重新登录");
			}
			else if (responseObj.getInt("status") == 94){
				// 1500 ms for a text-only answer, 2000 ms when a picture or voice file was
				// uploaded.
				long delay = 1500;
				if (hasPicture || answerType == 1) {
					delay = 2000;
				}
				
				new Handler().postDelayed(new AnswerAddDoneRunnable(this), delay);
			}
			//超过限制数量，关闭
			else if (responseObj.getInt("status") == 91){
				hideLoading();
				ToastUtil.showToast(AnswerAddActivity.this, "回答超过限制数量");
				finish();
			}
			else if (responseObj.getInt("status") == 88){
				hideLoading();
				ToastUtil.showToast(AnswerAddActivity.this, "积分不足");
			}
		} catch (JSONException e){
			e.printStackTrace();
			hideLoading();
			ToastUtil.showToast(AnswerAddActivity.this, "数据格式错误，请稍后再试");
		}
	}
	/**
	 * 选择图片，重写 获取图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		//取消时不处理
		if (resultCode == RESULT_CANCELED)
			return;
		// Only RESULT_CANCELED is skipped; request codes other than 0 and 1 fall through
		// unhandled.
		switch (requestCode){
		//相册选择
		case 0:
			// Album result: data must carry the image Uri, which is decoded and re-saved to the
			// picture path so submitAnswer uploads that file.
			photoUri = data.getData();//选择相册，获取图片路径
			Bitmap bmp = ImageLoader.decodeUri(getApplicationContext(), photoUri);
			ImageLoader.saveBitmap(bmp, new File(ImageLoader.getPicturePath()));
			answerPic.setImageBitmap(bmp);
			hasPicture = true;
			break;
		//相机选择
		case 1:
			// Camera result: the photo is read from the picture path and written back to the same
			// path.
			Bitmap photoBmp = ImageLoader.decodeFile(ImageLoader.getPicturePath());//照相获取
			ImageLoader.saveBitmap(photoBmp, new File(ImageLoader.getPicturePath()));
			answerPic.setImageBitmap(photoBmp);
			hasPicture = true;
			break;
		}
	}
	/**
	 * 事件及状态切换
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		//返回
		case R.id.back:
			finish();
			break;
		//回复
		case R.id.send:
			showLoading();
			submitAnswer();
			break;
		//打开语音
		case R.id.nav_voice:
			// Text to voice hides the editor and hint, shows the recording area and hides the
			// keyboard; the reverse sets voiceBottom GONE so it takes no space, but voiceFrame
			// only INVISIBLE.
			if (answerType == 0) {
				//切换到语音模式
				answerType = 1;   
				answerContent.setVisibility(View.INVISIBLE);
				navVoice.setImageResource(R.drawable.answer_icon_text);
				middleTips.setVisibility(View.INVISIBLE);
				voiceBottom.setVisibility(View.VISIBLE);
				voiceFrame.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			else {
				answerType = 0;
				answerContent.setVisibility(View.VISIBLE);
				navVoice.setImageResource(R.drawable.answer_icon_voice);
				middleTips.setVisibility(View.VISIBLE);
				voiceBottom.setVisibility(View.GONE);
				voiceFrame.setVisibility(View.INVISIBLE);
				showKeyboard();
			}
			break;
		case R.id.answer_pic:
			showPhotoPopup();
			break;
		case R.id.add_pic:
			showPhotoPopup();
			break;
		//匿名回复添加
		case R.id.anonymous:
			anonymous = !anonymous;
			Drawable drawable = null;
			if (anonymous)
				drawable = getResources().getDrawable(R.drawable.answer_icon_choose_down);
			else 
				drawable = getResources().getDrawable(R.drawable.answer_icon_choose_normal);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			anonymousView.setCompoundDrawables(drawable, null, null, null);
			break;                    
		default:
			break;
		}
	}
	/**创建并加载图标，获取问题id*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout comes before initViews looks up views, voiceBars is allocated
		// before initViews fills it, and inputMethodManager is fetched before showKeyboard uses
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answeradd);
		voiceBars = new ImageView[3];
		//获取问题
		Intent intent = getIntent();
		questionId = intent.getIntExtra("question_id", 0);
		initViews();
		initFadeAnimations();
		//获取输入法管理
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		showKeyboard();
	}
	/**
	 * 销毁音频播放动画，播放器
	 */
	@Override
	protected void onDestroy(){
		// Stopped and reset only while playing, along with voiceAnimation; release always runs,
		// after which player can no longer be used.
		if (player.isPlaying()){
			player.stop();
			player.reset();
			if (voiceAnimation != null)
				voiceAnimation.stop();
		}
		player.release();
		super.onDestroy();
	}
	/**
	 * 网络异常响应
	 */
	@Override
	public void onErrorResponse(VolleyError error){
		// Base handling runs first, then the network error toast.
		super.onErrorResponse(error);
		ToastUtil.showToast(AnswerAddActivity.this, "你的网络异常，请稍后重试");
	}
	/**
	 * 录音事件监听动画，录音状态改变
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()){
		case R.id.record_btn:
			switch (event.getAction()){
			//按下
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN stops any playback in progress, starts the bar blink and begins
				// recording.
				if (player != null && player.isPlaying()){
					player.stop();
					player.reset();
					if (voiceAnimation != null)
						voiceAnimation.stop();
				}
				postBlink();
				startRecording();
				break;
			//抬起
			case MotionEvent.ACTION_UP:
				// ACTION_UP acts only while isRecording is set; showLoading is followed by
				// stopRecording, which hides it again on the too-short path.
				if (isRecording){
					showLoading();
					stopBlink();
					stopRecording();
				}
				break;
			//动画事件取消
			case MotionEvent.ACTION_CANCEL:     
				// ACTION_CANCEL discards the take: the recorder is flagged, released and dropped
				// without AnswerAddStopRunnable, and both time stamps are zeroed while
				// recordSeconds is left as it was.
				if (isRecording){
					stopBlink();
					if (recorder != null) {
						recorder.setState(1);
						recorder.release();
						recorder = null;
						isRecording = false;
					}
					recordStartTime = 0;  
					recordEndTime = 0;  
				}
				break;
			default:
				break;
			}
			break;
		}
		
		// Returning true consumes every event, which is what lets record_btn receive ACTION_UP and
		// ACTION_CANCEL after ACTION_DOWN.
		return true;
	}
}
