/*
 * Lets a signed-in user compose a question with an optional supplement and picture and post it to
 * a question API. onCreate restores drafts from preferences, onDestroy writes them back, and a
 * successful response clears them. A weighted character count, half for ASCII and one for other
 * characters, drives both the remaining-count label and the minimum-length checks in
 * submitQuestion and onClick. The send button opens a warning dialog when a short supplement would
 * be dropped. The picture comes from an album or camera result and is saved to
 * ImageLoader.getPicturePath(), the path that both submission and the draft read.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AskActivity extends BaseActivity implements View.OnClickListener {

	TextView lastNumText;
	/**
	 * Which input is shown, TAB_QUESTION or TAB_ADD; updateWordCount and the tab clicks in onClick
	 * branch on it.
	 */
	int currentTab;

	Button sendButton;
	TextView questionTab;
	TextView addTab;
	TextView addPicButton;
	EditText questionInput;
	EditText supplementInput;
	TextView middleTips;

	ImageView answerPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask);
		initViews();// 初始化界面
		// Drafts are restored with the cursor placed after the text; currentTab ends as
		// TAB_QUESTION whatever this branch sets, because the assignment after it is
		// unconditional.
		if (!TextUtils.isEmpty(PrefsUtil.getString(this, "qustion_supplement"))) {
			currentTab = TAB_ADD;
			supplementInput.setText(PrefsUtil.getString(this, "qustion_supplement"));
			supplementInput.setSelection(supplementInput.getText().length());
		}
		currentTab = TAB_QUESTION;
		if (!TextUtils.isEmpty(PrefsUtil.getString(this, "qustion_content"))) {
			questionInput.setText(PrefsUtil.getString(this, "qustion_content"));
			questionInput.setSelection(questionInput.getText().length());
		}

		// A saved picture path marks the picture as attached, so submitQuestion uploads it and
		// onDestroy stores the path again.
		if (!TextUtils.isEmpty(PrefsUtil.getString(this, "qustion_pic_url"))) {
			hasPicture = true;
			Bitmap mBitmap = ImageLoader.decodeFile(PrefsUtil.getString(this, "qustion_pic_url"));
			answerPic.setImageBitmap(mBitmap);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Sizes are set in code through dpToPx, replacing the layout params each view had.
		LinearLayout.LayoutParams topFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
		FrameLayout topFrame = (FrameLayout) findViewById(R.id.top_frame);
		topFrame.setLayoutParams(topFrameParams);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.send);
		FrameLayout.LayoutParams sendButtonParams = new FrameLayout.LayoutParams(dpToPx(130), dpToPx(60));
		sendButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		sendButtonParams.rightMargin = dpToPx(30);
		sendButton.setLayoutParams(sendButtonParams);
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);

		questionInput = (EditText) findViewById(R.id.question_content);
		// Both inputs share one watcher instance, so edits to either reach the same
		// AskTextWatcher.
		questionInput.addTextChangedListener(textWatcher);
		supplementInput = (EditText) findViewById(R.id.add_content);
		supplementInput.addTextChangedListener(textWatcher);

		RelativeLayout tipBar = (RelativeLayout) findViewById(R.id.tip_bar);
		LinearLayout.LayoutParams tipBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(70));
		tipBar.setLayoutParams(tipBarParams);

		FrameLayout tab = (FrameLayout) findViewById(R.id.tab_menu);
		RelativeLayout.LayoutParams tabMenuParams = new RelativeLayout.LayoutParams(dpToPx(200), dpToPx(60));
		tabMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tabMenuParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tabMenuParams.rightMargin = dpToPx(30);
		tab.setLayoutParams(tabMenuParams);

		questionTab = (TextView) findViewById(R.id.tab_question);
		FrameLayout.LayoutParams questionTabParams = new FrameLayout.LayoutParams(dpToPx(102), dpToPx(60));
		questionTabParams.gravity = Gravity.LEFT;
		questionTab.setLayoutParams(questionTabParams);
		questionTab.setOnClickListener(this);

		addTab = (TextView) findViewById(R.id.tab_add);
		FrameLayout.LayoutParams addTabParams = new FrameLayout.LayoutParams(dpToPx(102), dpToPx(60));
		addTabParams.gravity = Gravity.RIGHT;
		addTab.setLayoutParams(addTabParams);
		addTab.setOnClickListener(this);

		addPicButton = (TextView) findViewById(R.id.add_pic);
		LinearLayout.LayoutParams addPicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(95));
		addPicButton.setLayoutParams(addPicParams);
		addPicButton.setOnClickListener(this);
		addPicButton.getViewTreeObserver().addOnGlobalLayoutListener(new PopupDismissListener(this));

		lastNumText = (TextView) findViewById(R.id.last_num);
		middleTips = (TextView) findViewById(R.id.middle_tips);
		imagePreview = (ImageView) findViewById(R.id.image);

		LinearLayout.LayoutParams answerPicParams = new LinearLayout.LayoutParams(dpToPx(60), dpToPx(60));
		answerPicParams.leftMargin = dpToPx(20);
		answerPic = (ImageView) findViewById(R.id.answer_pic);
		answerPic.setLayoutParams(answerPicParams);
	}

	static final int TAB_QUESTION = 0;
	static final int TAB_ADD = 1;
	boolean submitting = false;

	/**
	 * Shows the remaining weighted count for the visible tab, out of 50 for the question and 1000
	 * for the supplement. The value is not clamped, so a question weighing 53 shows -3字. The tip
	 * is hidden once the question reaches 5 and is shown again only by switching to the question
	 * tab.
	 */
	final void updateWordCount() {
		if (currentTab == TAB_QUESTION) {
			// 描述至少输入5个字
			if (getQuestionLength() >= 5) {
				middleTips.setVisibility(View.INVISIBLE);
			}
			lastNumText.setText(50 - getQuestionLength() + "字");
		} else if (currentTab == TAB_ADD) {
			lastNumText.setText(1000 - getSupplementLength() + "字");
		}
	}

	/**
	 * ASCII 字符计半个字，其余字符计一个字
	 */
	long countWeightedLength(final CharSequence s) {
		// Weight moves in steps of 0.5, which a double holds exactly, so the equality tests below
		// are exact. Codes 1 to 126 count half; 0, 127 and everything above count one, so "ab问"
		// weighs 0.5 + 0.5 + 1 = 2.
		double weight = 0;
		for (int i = 0; i < s.length(); i++) {
			char a = s.charAt(i);
			if (a > 0 && a < 127) {
				weight = weight + 0.5;
			} else {
				weight++;
			}
			// Records an index where the running weight equals 50.5 or 51, just past the
			// question's 50. A later character can overwrite it: with 101 ASCII characters it is
			// 100, and a 102nd sets 101. Neither index is reset, so a text that never reaches
			// these weights leaves the previous value.
			if (weight == 51 || weight == 50.5) {
				questionCutIndex = i;
			}
			// Same rule for the supplement's limit of 1000.
			if (weight == 1001 || weight == 1000.5) {
				supplementCutIndex = i;
			}
		}
		// Half weights round up: "abc" weighs 1.5 and returns 2.
		return Math.round(weight);
	}

	private long getQuestionLength() {
		return countWeightedLength(questionInput.getText().toString());
	}

	private long getSupplementLength() {
		// Returns 0 before the view is bound or when it is empty.
		if (supplementInput == null) {
			return 0;
		} else if (TextUtils.isEmpty(supplementInput.getText().toString())) {
			return 0;
		}
		return countWeightedLength(supplementInput.getText().toString());
	}

	/**
	 * Written only as a side effect of countWeightedLength.
	 */
	int questionCutIndex = 0;
	int supplementCutIndex = 0;

	private void hideKeyboard() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	TextWatcher textWatcher = new AskTextWatcher(this);

	/**
	 * 选图类型
	 */
	static final int TYPE_ALBUM = 0; // 相册
	static final int TYPE_CAMERA = 1; // 相机

	ImageView imagePreview;
	/**
	 * Set when a picture comes from a draft or an activity result and cleared after a successful
	 * post; it decides whether submitQuestion uploads a file and whether onDestroy stores the
	 * picture path.
	 */
	boolean hasPicture = false;
	PopupWindow photoMenu;
	Uri picUri;

	/**
	 * 呼出选择图片类型选框
	 */
	private void showPhotoMenu() {
		// Builds a popup with two equally tall choices, each with height 0 and weight 1, split by
		// a 2dp divider.
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.parseColor("#52BEA6"));
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(0));
		itemParams.weight = 1;

		TextView galleryPick = new TextView(this);
		galleryPick.setLayoutParams(itemParams);
		galleryPick.setText("手机相册");
		galleryPick.setGravity(Gravity.CENTER);
		galleryPick.setTextColor(Color.WHITE);
		galleryPick.setBackgroundResource(R.drawable.btn_grey_selector);
		galleryPick.setOnClickListener(new AlbumClickListener(this));

		View line = new View(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2)));
		line.setBackgroundColor(Color.parseColor("#359D82"));

		TextView cameraPick = new TextView(this);
		cameraPick.setLayoutParams(itemParams);
		cameraPick.setText("相机拍摄");
		cameraPick.setGravity(Gravity.CENTER);
		cameraPick.setTextColor(Color.WHITE);
		cameraPick.setBackgroundResource(R.drawable.btn_grey_selector);
		cameraPick.setOnClickListener(new CameraCaptureListener(this));

		container.addView(galleryPick);
		container.addView(line);
		container.addView(cameraPick);

		photoMenu = new PopupWindow(container, dpToPx(218), dpToPx(195));

		// Focusable, outside-touchable and given a background so that a touch outside the popup
		// dismisses it.
		photoMenu.setFocusable(true);
		photoMenu.setOutsideTouchable(true);
		photoMenu.setBackgroundDrawable(new BitmapDrawable());
		int[] position = new int[2];
		answerPic.getLocationOnScreen(position);
		// Places the popup at answerPic's screen x and at its screen y minus the 195dp popup
		// height, so the menu's bottom edge meets the top of the picture.
		photoMenu.showAtLocation(line, Gravity.NO_GRAVITY, position[0], position[1] - photoMenu.getHeight());
	}

	final void submitQuestion() {
		// Without the login flag only the login dialog is shown and nothing is sent.
		if (!PrefsUtil.getBoolean(this, "is_login")) {
			CommonFunction.showLoginDialog(this, 1);
			return;
		}

		HashMap<String, String> pictures = new HashMap<String, String>();
		HashMap<String, String> contents = new HashMap<String, String>();

		// Two checks apply: a weighted length of at least 5, then a trimmed raw length of at least
		// 5. Five leading spaces plus four Chinese characters weigh 6.5, rounded to 7, yet trim to
		// 4 characters and fail the second.
		if (getQuestionLength() >= 5) {
			// 题目长度大于5才可以提交
			contents.put("content_text", questionInput.getText().toString());

			if (questionInput.getText().toString().trim().length() < 5) {
				ToastUtil.showToast(this, "除空格外的问题字数需大于5，请重新填写");
			} else {
				// A supplement weighing under 5 is left out of the request, matching the warning
				// shown in onClick.
				if (getSupplementLength() < 5) {
					// 补充描述少于5个字时不提交
				} else {
					contents.put("content_supplement", supplementInput.getText().toString());
				}

				if (hasPicture) {
					pictures.put("picture", ImageLoader.getPicturePath());
				}
				// With a picture the multipart sendRequest carries the file; otherwise only the
				// text goes through requestPostWithSession.
				if (pictures.size() > 0) {
					sendRequest("http://qaapi.questions.example/api/questionadd", pictures, contents, null);
				} else {
					requestPostWithSession("http://qaapi.questions.example/api/questionadd", contents, null);
				}
				// The loading indicator appears only after a request has been issued.
				showLoading();
			}
		} else {
			ToastUtil.showToast(this, "问题长度需大于5，请重新输入！");
		}
	}

	@Override
	public void handleResponse(String result) {
		super.handleResponse(result);
		try {
			JSONObject json = new JSONObject(result);
			// Status 100 is success, 90 a duplicate and 91 the question limit; any other status
			// gets a generic failure toast.
			if (json.getInt("status") == 100) {
				CommonFunction.showToast(this, "问题发布成功", true);
				int id = json.getJSONObject("data").getInt("id");
				// Clearing the three draft keys keeps onCreate from restoring the posted question
				// next time.
				PrefsUtil.putString(this, "qustion_content", "");
				PrefsUtil.putString(this, "qustion_supplement", "");
				PrefsUtil.putString(this, "qustion_pic_url", "");
				// 发送信息变更广播
				Intent intent = new Intent();
				intent.setAction("com.brivafen.infochange.broadcast");
				sendBroadcast(intent);

				// OpenDetailRunnable runs 500 ms later with the new question's id.
				new Handler().postDelayed(new OpenDetailRunnable(this, id), 500);
				// With the inputs and the flag emptied, onDestroy later stores empty drafts and no
				// picture path.
				questionInput.setText("");
				supplementInput.setText("");
				hasPicture = false;
			} else if (json.getInt("status") == 90) {
				CommonFunction.showToast(this, "重复提交", false);
			} else if (json.getInt("status") == 91) {
				CommonFunction.showToast(this, "超过提问数量限制", false);
			} else {
				CommonFunction.showToast(this, "提交失败，请稍后再试", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			hideKeyboard();
			finish();
			break;
		case R.id.send:
			// A supplement weighing 1 to 4 would be dropped by submitQuestion, so the user is
			// asked first; an empty one, or one of 5 or more, is sent at once. Even the single
			// letter "a" weighs 0.5, rounds to 1 and triggers the dialog.
			if (getSupplementLength() >= 1 && getSupplementLength() < 5) {
				// 补充描述少于5个字时提示将被忽略
				Dialog dialog = new Dialog(this, R.style.loading_dialog_custom);
				dialog.setContentView(R.layout.frame_dialog_dbtn);
				TextView message = (TextView) dialog.findViewById(R.id.top_frame);
				message.setText("补充内容少于5个字会被忽略");
				Button confirm = (Button) dialog.findViewById(R.id.confirm);
				confirm.setText("继续发送");
				confirm.setOnClickListener(new ConfirmDialogListener(this, dialog));
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setText("返回修改");
				cancel.setOnClickListener(new SupplementDialogCancelListener(this, dialog));
				dialog.show();
			} else {
				submitQuestion();
			}
			break;
		case R.id.add_pic:
			showPhotoMenu();
			break;
		case R.id.tab_question:
			// Switching acts only when the tab changes; it swaps which input is visible and moves
			// the highlight background.
			if (currentTab != TAB_QUESTION) {
				questionInput.setVisibility(View.VISIBLE);
				supplementInput.setVisibility(View.INVISIBLE);
				questionTab.setBackgroundResource(R.drawable.ask_switch_button);
				addTab.setBackgroundDrawable(null);
				currentTab = TAB_QUESTION;
				lastNumText.setVisibility(View.VISIBLE);
				middleTips.setVisibility(View.VISIBLE);
				updateWordCount();
			}
			break;
		case R.id.tab_add:
			// 当前不是补充描述
			if (currentTab != TAB_ADD) {
				supplementInput.setVisibility(View.VISIBLE);
				questionInput.setVisibility(View.INVISIBLE);
				addTab.setBackgroundResource(R.drawable.ask_switch_button);
				questionTab.setBackgroundDrawable(null);
				currentTab = TAB_ADD;
				// The count label and tip are hidden on the supplement tab, though updateWordCount
				// still sets the label's text.
				lastNumText.setVisibility(View.INVISIBLE);
				middleTips.setVisibility(View.INVISIBLE);
				updateWordCount();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled pick or capture changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case TYPE_ALBUM:
			// The album image is decoded from its content URI and written to the shared picture
			// path, the same file that submitQuestion uploads and onDestroy records.
			picUri = data.getData();
			Bitmap mBitmap = ImageLoader.decodeUri(getApplicationContext(), picUri);
			ImageLoader.saveBitmap(mBitmap, new File(ImageLoader.getPicturePath()));
			answerPic.setImageBitmap(mBitmap);
			hasPicture = true;
			break;
		case TYPE_CAMERA:
			// The camera branch reads the image from the shared picture path and writes the
			// decoded bitmap back to that same file.
			Bitmap mBitmapCamera = ImageLoader.decodeFile(ImageLoader.getPicturePath());
			ImageLoader.saveBitmap(mBitmapCamera, new File(ImageLoader.getPicturePath()));
			answerPic.setImageBitmap(mBitmapCamera);
			hasPicture = true;
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fields are stored as drafts, an emptied one as empty, which clears its draft; an
		// attached picture is stored too.
		PrefsUtil.putString(this, "qustion_content", questionInput.getText().toString());
		PrefsUtil.putString(this, "qustion_supplement", supplementInput.getText().toString());
		// Without a picture the stored path is left as it was.
		if (hasPicture) {
			PrefsUtil.putString(this, "qustion_pic_url", ImageLoader.getPicturePath());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Every network error gets the same toast after the base class has handled it.
		ToastUtil.showToast(this, "你的网络异常，请稍后重试");
	}
}
