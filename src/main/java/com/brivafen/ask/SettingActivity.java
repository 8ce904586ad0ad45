/*
 * Shows the settings list with rows for feedback, cache clearing, the protocol and a version
 * check, plus a logout button. initViews adds up the sizes of two cache folders and gives the
 * total to SettingAdapter. The version check and logout share one response callback, so each sets
 * requestType just before sending its request, and handleResponse branches on it. Type 2 compares
 * version codes and may open the update dialog; type 1 clears stored login data and finishes with
 * result code 3.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivafen.ask.adapter.SettingAdapter;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.FileUtil;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    SettingAdapter settingAdapter;
    /**
     * Stays 0 until a request is sent; logout sets it to 1 and the version check to 2, and it is
     * never reset, so it always names the latest request.
     */
    int requestType = 0;
    /**
     * cachePath and externalCachePath are set in initViews and used again by the clear-cache row,
     * so it deletes the same folders whose sizes were shown.
     */
    private String cachePath;
    private String externalCachePath;

    private void initViews() {
        LinearLayout.LayoutParams topFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(98));
        findViewById(R.id.top_frame).setLayoutParams(topFrameParams);
        findViewById(R.id.back).setOnClickListener(this);

        ListView listView = (ListView)findViewById(R.id.listview);
        settingAdapter = new SettingAdapter(this);
        listView.setOnItemClickListener(this);

        Button button = (Button)findViewById(R.id.change_account);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(660), dpToPx(80));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = dpToPx(50);
        button.setLayoutParams(buttonParams);
        button.setOnClickListener(this);

        externalCachePath = ImageLoader.getCachePath();
        cachePath = getCacheDir().getPath() + File.separator + getPackageCodePath();
        File file = new File(cachePath);
        // Each folder is measured in its own try, so an exception on one still counts the other,
        // and a folder that throws adds nothing.
        float cacheSize = 0;
        try {
            cacheSize += FileUtil.getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        file = new File(externalCachePath);
        try {
            cacheSize += FileUtil.getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settingAdapter.setCacheSize(cacheSize);

        listView.setAdapter(settingAdapter);

        TextView versionText = (TextView) findViewById(R.id.version_txt);
        versionText.setText("当前版本号：" + CommonFunction.getCurrUserVersion(this));
    }

    /**
     * Builds a custom white toast centered on the screen, with the message set inside margins and,
     * when hasIcon is true, the box_icon drawable to the left of the text.
     */
    private void showToast(String message, boolean hasIcon) {
        LinearLayout toastView = new LinearLayout(this);
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsText.topMargin = dpToPx(65);
        paramsText.bottomMargin = dpToPx(65);
        paramsText.leftMargin = dpToPx(100);
        paramsText.rightMargin = dpToPx(100);

        TextView textview = new TextView(this);
        textview.setText(message);
        textview.setTextColor(Color.BLACK);
        if(hasIcon) {
            textview.setCompoundDrawablePadding(CommonFunction.getZoomX(12));
            Drawable icon = getResources().getDrawable(R.drawable.box_icon);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its minimum size first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textview.setCompoundDrawables(icon, null, null, null);
        }
        textview.setGravity(Gravity.CENTER);
        textview.setLayoutParams(paramsText);
        toastView.addView(textview);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        ToastUtil.showToast(SettingActivity.this, "提交失败，请稍后再试");
    }

    @Override
    public void handleResponse(String resp) {
        // Loading is hidden before parsing, so the indicator goes away on success and on a JSON
        // error alike.
        super.handleResponse(resp);
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if(requestType == 2) {
                int actualVersion = jsonObject.getJSONObject("data").getJSONObject("list").getInt("version_code");
                // The dialog opens only when the installed version code is lower: installed 5
                // against server 6 opens it, while 6 against 6 shows the up-to-date toast.
                if(CommonFunction.getCurrVersionCode(this) < actualVersion) {
                    showUpdateDialog(jsonObject.getJSONObject("data").getJSONObject("list").getString("download"),
                            jsonObject.getJSONObject("data").getJSONObject("list").getString("desc"));
                } else {
                    showToast("您当前版本已经是最新版本", false);
                }
            } else if(requestType == 1) {
                // getInt throws when status is missing, which sends the reply to the catch before
                // any stored data is cleared.
                jsonObject.getInt("status");
                // Clears the login flag, session id, search history, username and password, then
                // returns result code 3 to the caller.
                PrefsUtil.putBoolean(this, "is_login", false);
                PrefsUtil.putString(this, "session_id", "");
                PrefsUtil.putString(this, "history_record", "");
                PrefsUtil.putString(this, "user_name", "");
                PrefsUtil.putString(this, "user_pwd", "");
                setResult(3);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(SettingActivity.this, "提交失败，请稍后再试");
        }
    }

    /**
     * Both listeners receive the dialog so they can act on it, and the update listener also
     * receives the download url.
     */
    public void showUpdateDialog(final String url, String updateLog) {
        final Dialog dialog = new Dialog(this, R.style.loading_dialog_custom);
        View updateView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        TextView updateMessage = (TextView) updateView.findViewById(R.id.update_log);
        TextView updateNow = (TextView) updateView.findViewById(R.id.update_now);
        TextView cancel = (TextView) updateView.findViewById(R.id.cancel);

        updateMessage.setText(updateLog);
        updateNow.setOnClickListener(new SettingUpdateListener(this, url, dialog));
        cancel.setOnClickListener(new SettingDismissListener(this, dialog));
        dialog.setContentView(updateView);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_account:
                showLoading();
                // The type is set before the request so that the reply is handled as a logout.
                requestType = 1;
                requestPostWithSession("http://qaapi.askservice.example/api/userlogin/logout", null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The case numbers are list positions, so they must match the order of the rows
        // SettingAdapter shows.
        switch(position) {
            case 0:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case 1:
                FileUtil.deleteFolder(cachePath);
                FileUtil.deleteFolder(externalCachePath);
                // The size is set to zero directly rather than measured again after the folders
                // are deleted.
                settingAdapter.setCacheSize(0.0F);
                settingAdapter.notifyDataSetChanged();
                showToast("缓存清理完毕", true);
                break;
            case 2:
                Intent protocolIntent = new Intent(this, ProtocolActivity.class);
                startActivity(protocolIntent);
                break;
            case 3:
                // Set before requestPost so the shared callback treats the reply as a version
                // check.
                requestType = 2;
                Map<String, String> param = new HashMap<String, String>();
                param.put("system", "3");
                String versionUri = "http://qaapi.askservice.example/api/version";
                requestPost(versionUri, param, null);
                showLoading();
                break;
        }
    }
}
