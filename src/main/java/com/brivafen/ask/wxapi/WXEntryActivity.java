/*
 * Transparent activity that receives share callbacks through IWXAPI. onCreate and onNewIntent pass
 * the incoming intent to the API, which then calls onReq or onResp. A successful share is reported
 * to the server, and the activity stays open until handleResponse or onErrorResponse closes it.
 * Every other result code closes the activity at once.
 */
package com.brivafen.ask.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.brivafen.ask.BaseActivity;
import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    
    private IWXAPI api;
    
    @Override
    public void handleResponse(String response) {
    	super.handleResponse(response);
    	
    	ToastUtil.showToast(WXEntryActivity.this, "分享成功");
        WXEntryActivity.this.finish();
        overridePendingTransition(R.anim.change_in, R.anim.change_out);
    }

    /**
     * A failed report closes the activity too, with the same transition.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    	super.onErrorResponse(error);
        WXEntryActivity.this.finish();
        overridePendingTransition(R.anim.change_in, R.anim.change_out);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // An empty transparent view keeps the activity invisible while it only dispatches the
        // callback.
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
         
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
        	// Only ERR_OK sends the share report; closing is left to the response or error
        	// callback of that request.
        	requestPostWithSession("http://api.example/api/share", null, null);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:  //用户拒绝授权
	        WXEntryActivity.this.finish();
	        overridePendingTransition(R.anim.change_in, R.anim.change_out);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:  //用户点击取消并返回
	        WXEntryActivity.this.finish();
	        overridePendingTransition(R.anim.change_in, R.anim.change_out);
			break;
		// Any other code, such as a failed send, closes the activity the same way as a denial or a
		// cancel.
		default:
	        WXEntryActivity.this.finish();
	        overridePendingTransition(R.anim.change_in, R.anim.change_out);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent when this instance is reused for a
		// later callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
