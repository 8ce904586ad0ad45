/*
 * Provides the username and password sign-in screen. initViews sizes the inputs and buttons in
 * code through dpToPx and prefills a cached username. attemptLogin posts the form, and
 * handleResponse turns the status code into a toast. On success it saves is_login, the username
 * and a Base64 copy of the password, which IndexActivity.autoLogin later decodes. The
 * is_first_start extra changes every exit path: back, register and success all lead to
 * SubRecommendActivity instead of returning a result to the caller.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText usernameInput;
    EditText passwordInput;
    /**
     * Read once in onCreate from the is_first_start intent extra; it decides whether leaving goes
     * forward to the recommendation screen or back to the caller.
     */
    boolean isFirstStart = false;

    private void initViews() {
        FrameLayout topFrame = (FrameLayout) findViewById(R.id.top_frame);
        // Every size here goes through dpToPx, so the fixed numbers scale with screen density
        // instead of being raw pixels.
        topFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98)));

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        FrameLayout usernameBg = (FrameLayout) findViewById(R.id.username_bg);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        bgParams.topMargin = dpToPx(80);
        bgParams.gravity = Gravity.CENTER_HORIZONTAL;
        usernameBg.setLayoutParams(bgParams);

        ImageView usernameIcon = (ImageView) findViewById(R.id.username_icon);
        ImageView pwdIcon = (ImageView) findViewById(R.id.pwd_icon);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dpToPx(61), dpToPx(61));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconParams.topMargin = dpToPx(20);
        iconParams.leftMargin = dpToPx(20);
        usernameIcon.setLayoutParams(iconParams);
        // The same LayoutParams object is given to both icons, so changing it later changes both.
        pwdIcon.setLayoutParams(iconParams);

        usernameInput = (EditText) findViewById(R.id.username_txt);
        // Prefilled from user_name_cache and fully selected on focus, so typing replaces the old
        // name in one step.
        String cachedName = PrefsUtil.getString(this, "user_name_cache");
        if (!TextUtils.isEmpty(cachedName)) {
            usernameInput.setText(cachedName);
            usernameInput.setSelectAllOnFocus(true);
        }
        passwordInput = (EditText) findViewById(R.id.pwd_txt);
        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(dpToPx(480), dpToPx(100));
        inputParams.gravity = Gravity.LEFT | Gravity.TOP;
        inputParams.leftMargin = dpToPx(100);
        usernameInput.setLayoutParams(inputParams);
        // Both inputs share one params object, placed 100 units from the left so they sit to the
        // right of the 61-unit icons.
        passwordInput.setLayoutParams(inputParams);

        FrameLayout pwdBg = (FrameLayout) findViewById(R.id.pwd_bg);
        LinearLayout.LayoutParams pwdBgParams = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        pwdBgParams.topMargin = dpToPx(30);
        pwdBgParams.gravity = Gravity.CENTER_HORIZONTAL;
        pwdBg.setLayoutParams(pwdBgParams);

        Button loginBtn = (Button) findViewById(R.id.login_btn);
        LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        loginBtnParams.topMargin = dpToPx(30);
        loginBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginBtn.setLayoutParams(loginBtnParams);
        loginBtn.setOnClickListener(this);

        Button registerButton = (Button) findViewById(R.id.register);
        registerButton.setOnClickListener(this);
    }

    /**
     * Sends nothing when either field is empty and shows a toast instead. Otherwise it shows the
     * loading indicator and posts the name, the password and the j_user_id token, and the reply
     * goes to handleResponse.
     */
    private void attemptLogin() {
        if (!TextUtils.isEmpty(usernameInput.getText().toString())
                && !TextUtils.isEmpty(passwordInput.getText().toString())) {
            Map<String, String> nameValues = new HashMap<String, String>();
            nameValues.put("user_name", usernameInput.getText().toString());
            nameValues.put("user_pass", passwordInput.getText().toString());
            nameValues.put("token", PrefsUtil.getString(this, "j_user_id"));
            showLoading();
            requestPostSaveCookie("http://qaapi.example/api/userlogin", nameValues, null);
        } else {
            ToastUtil.showToast(this, "用户名或密码为空，请输入后再试");
        }
    }

    @Override
    public void handleResponse(String response) {
        // Status 95, 94 and 99 each show their own error toast. Any other status apart from 100
        // does nothing, so the user stays on this screen.
        super.handleResponse(response);
        try {
            JSONObject jb = new JSONObject(response);
            int status = jb.getInt("status");
            switch (status) {
                case 95:
                    ToastUtil.showToast(this, "用户名或密码错误");
                    break;
                case 94:
                    ToastUtil.showToast(this, "用户名或密码为空");
                    break;
                case 99:
                    ToastUtil.showToast(this, "服务器异常，请稍后再试");
                    break;
                case 100:
                    ToastUtil.showToast(this, "登录成功");
                    PrefsUtil.putBoolean(this, "is_login", true);
                    PrefsUtil.putString(this, "user_name", usernameInput.getText().toString());
                    // The password is stored Base64-encoded, not as typed; autoLogin in
                    // IndexActivity decodes it with the same Base64 flags.
                    PrefsUtil.putString(this, "user_pwd", android.util.Base64.encodeToString(passwordInput.getText().toString().getBytes(), android.util.Base64.DEFAULT));
                    // After a first-start login the user goes straight to recommendations.
                    // Otherwise the userchange broadcast tells listeners the user changed, and
                    // result 1 reaches IndexActivity, where request 1 maps it to the person tab.
                    if (isFirstStart) {
                        startActivity(new Intent(this, SubRecommendActivity.class));
                        finish();
                    } else {
                        Intent i = new Intent();
                        i.setAction("com.brivafen.userchange.broadcast");
                        sendBroadcast(i);
                        setResult(1);
                        finish();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "网络异常，请稍后再试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Register is started for a result only on the non-first-start path; any non-cancelled
        // result from it closes this screen with result 1, the same as a direct login.
        if (resultCode != RESULT_CANCELED) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the on-screen back arrow.
        if (isFirstStart) {
            startActivity(new Intent(this, SubRecommendActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (isFirstStart) {
                    startActivity(new Intent(this, SubRecommendActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.register:
                if (isFirstStart) {
                    // On first start, registration replaces this screen and carries the flag
                    // forward instead of waiting for a result.
                    Intent i = new Intent(this, RegisterActivity.class);
                    i.putExtra("is_first_start", true);
                    startActivity(i);
                    finish();
                } else {
                    startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                }
                break;
            case R.id.login_btn:
                attemptLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before initViews, so setup is done before the cached username is read.
        CommonFunction.initBrivafenApplication(this);
        isFirstStart = getIntent().getBooleanExtra("is_first_start", false);
        initViews();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        ToastUtil.showToast(this, "网络异常，请稍后再试");
    }
}
