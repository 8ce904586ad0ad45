/*
 * Registers a new account from a username field and two password fields, then sends the user
 * onward. onCreate reads the is_first_start extra before initViews sizes and wires the form. The
 * register button calls attemptRegister, which checks the fields and posts the form; the reply
 * arrives in handleResponse or onErrorResponse. The isFirstStart flag is shared by the reply
 * handler, the back button and the system back key: when it is true every exit opens
 * SubRecommendActivity, and otherwise the activity just finishes, after a successful registration
 * also broadcasting a user-change action and returning result code 2.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the launching intent; it stays false when the is_first_start extra
     * is absent.
     */
    boolean isFirstStart = false;
    EditText usernameInput;
    EditText passwordInput;
    EditText repeatPasswordInput;

    /**
     * Sizes the header, the three input rows and the register button in code rather than leaving
     * it to the layout, and routes taps on the back, register and protocol views to onClick.
     */
    private void initViews() {
        findViewById(R.id.top_frame).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98)));
        findViewById(R.id.back).setOnClickListener(this);

        FrameLayout frameUser = (FrameLayout) findViewById(R.id.username_bg);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        frameParams.topMargin = dpToPx(80);
        frameParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameUser.setLayoutParams(frameParams);

        ImageView iconUser = (ImageView) findViewById(R.id.username_icon);
        ImageView iconPwd = (ImageView) findViewById(R.id.pwd_icon);
        ImageView iconPwdRepeat = (ImageView) findViewById(R.id.pwd_repeat_icon);
        // One LayoutParams instance is shared by all three icons, so a later change to it moves
        // all three; inputParams and frameParamsPwd below are shared the same way.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dpToPx(61), dpToPx(61));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconParams.topMargin = dpToPx(20);
        iconParams.leftMargin = dpToPx(20);
        iconUser.setLayoutParams(iconParams);
        iconPwd.setLayoutParams(iconParams);
        iconPwdRepeat.setLayoutParams(iconParams);

        usernameInput = (EditText) findViewById(R.id.username_txt);
        passwordInput = (EditText) findViewById(R.id.pwd_txt);
        repeatPasswordInput = (EditText) findViewById(R.id.pwd_repeat_txt);
        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(dpToPx(480), dpToPx(100));
        inputParams.gravity = Gravity.LEFT | Gravity.TOP;
        inputParams.leftMargin = dpToPx(100);
        usernameInput.setLayoutParams(inputParams);
        passwordInput.setLayoutParams(inputParams);
        repeatPasswordInput.setLayoutParams(inputParams);

        FrameLayout framePwd = (FrameLayout) findViewById(R.id.pwd_bg);
        FrameLayout framePwdRepeat = (FrameLayout) findViewById(R.id.pwd_repeat_bg);
        LinearLayout.LayoutParams frameParamsPwd = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        frameParamsPwd.topMargin = dpToPx(30);
        frameParamsPwd.gravity = Gravity.CENTER_HORIZONTAL;
        framePwd.setLayoutParams(frameParamsPwd);
        framePwdRepeat.setLayoutParams(frameParamsPwd);

        Button registerButton = (Button) findViewById(R.id.register_btn);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(580), dpToPx(100));
        buttonParams.topMargin = dpToPx(30);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        registerButton.setLayoutParams(buttonParams);
        registerButton.setOnClickListener(this);

        TextView textProtocol = (TextView) findViewById(R.id.protocol);
        // setFlags replaces the paint's existing flags with the underline flag rather than adding
        // to them.
        textProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textProtocol.setOnClickListener(this);
    }

    /**
     * Any empty field stops the request with one toast, and unequal passwords stop it with
     * another; only when both checks pass is the form built and posted.
     */
    private void attemptRegister() {
        if(TextUtils.isEmpty(usernameInput.getText().toString()) ||
                TextUtils.isEmpty(passwordInput.getText().toString()) ||
                    TextUtils.isEmpty(repeatPasswordInput.getText().toString())) {
            ToastUtil.showToast(this, "用户名或密码为空，请输入后再试");
        } else {
            // The check is exact string equality, so "abc" and "abc " count as different
            // passwords.
            if(!repeatPasswordInput.getText().toString().equals(passwordInput.getText().toString()))
                ToastUtil.showToast(this, "两次密码不一致，请重新输入");
            else {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_name", usernameInput.getText().toString());
                param.put("user_pass", passwordInput.getText().toString());
                // Besides the credentials, the post carries the device MAC address from
                // CommonFunction and the token stored under the j_user_id preference key.
                param.put("mac", CommonFunction.getMacAddress(this));
                param.put("token", PrefsUtil.getString(this, "j_user_id"));
                showLoading();
                String registerUri = "http://qaapi.askservice.example/api/userreg";
                requestPostSaveCookie(registerUri, param, null);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        ToastUtil.showToast(RegisterActivity.this, "网络异常，请稍后重试");
    }

    /**
     * Dispatches on the integer status field of the JSON reply. Status 100 saves the login flag,
     * the username and the Base64-encoded password, then leaves the screen. Statuses 90, 93, 94
     * and 95 each only show their toast, and any other status does nothing. A reply that is not
     * JSON or has no status goes to the catch and shows the network-error toast.
     */
    @Override
    public void handleResponse(String resp) {
        super.handleResponse(resp);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            switch (jsonObject.getInt("status")) {
                case 100:
                    ToastUtil.showToast(RegisterActivity.this, "注册成功");
                    PrefsUtil.putBoolean(this, "is_login", true);
                    // Username and password are read from the input fields when the reply arrives,
                    // not when the request was sent.
                    PrefsUtil.putString(this, "user_name", usernameInput.getText().toString());
                    PrefsUtil.putString(this, "user_pwd", Base64.encodeToString(passwordInput.getText().toString().getBytes(), Base64.DEFAULT));
                    // A first-start user goes on to SubRecommendActivity. Otherwise the
                    // user-change broadcast is sent and result code 2 is set before finish, so the
                    // caller receives that code.
                    if(isFirstStart) {
                        Intent intent = new Intent(this, SubRecommendActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.brivafen.userchange.broadcast");
                        sendBroadcast(intent);
                        setResult(2);
                        finish();
                    }
                    break;
                case 90:
                    ToastUtil.showToast(RegisterActivity.this, "用户名重复");
                    break;
                case 95:
                    ToastUtil.showToast(RegisterActivity.this, "用户名或密码错误");
                    break;
                case 93:
                    ToastUtil.showToast(RegisterActivity.this, "用户名或密码长度不符合要求");
                    break;
                case 94:
                    ToastUtil.showToast(RegisterActivity.this, "参数错误");
                    break;
            }
        } catch(JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(RegisterActivity.this, "网络异常，请稍后重试");
        }
    }

    @Override
    public void onBackPressed() {
        if(isFirstStart) {
            Intent intent = new Intent(this, SubRecommendActivity.class);
            startActivity(intent);
            finish();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                if(isFirstStart) {
                    Intent intent = new Intent(this, SubRecommendActivity.class);
                    startActivity(intent);
                    finish();
                } else finish();
                break;

            case R.id.register_btn:
                attemptRegister();
                break;

            case R.id.protocol:
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must be read before any exit path runs, because onClick, onBackPressed and
        // handleResponse all branch on it.
        isFirstStart = getIntent().getBooleanExtra("is_first_start", false);
        initViews();
    }
}
