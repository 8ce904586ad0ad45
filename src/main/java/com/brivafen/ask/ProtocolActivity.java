/*
 * Shows the usage agreement text. onCreate binds the views first and then posts the request, so
 * protocolText exists when handleResponse fills it. The text comes from data.useargeement.content
 * when status is 100. Any other status shows the same failure toast as a parse error.
 */
package com.brivafen.ask;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {
    TextView protocolText;
    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new ProtocolCloseListener(this));

        protocolText = (TextView) findViewById(R.id.protocol_content);
    }

    /**
     * A missing data or useargeement key throws a JSONException, so it ends at the failure toast
     * in the catch block, not with an empty text.
     */
    @Override
    public void handleResponse(String response) {
        super.handleResponse(response);
        try {
            JSONObject jb = new JSONObject(response);
            final int status = jb.getInt("status");
            if(status == 100) {
                JSONObject data = jb.getJSONObject("data");
                JSONObject object = data.getJSONObject("useargeement");
                protocolText.setText(object.getString("content"));
            } else {
                ToastUtil.showToast(this,"协议获取失败，请稍后再试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(this,"协议获取失败，请稍后再试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initViews();
        requestPost("http://qaapi.example/api/useargeement",null,null);
    }
}
