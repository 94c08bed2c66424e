/*
 * Receives WeChat SDK callbacks and turns payment responses into calls on three hook methods.
 * onCreate builds an IWXAPI with the app id that WebRM stored, and both onCreate and onNewIntent
 * pass the current intent to handleIntent, which calls back into onResp. onResp stores a code
 * string in respMsg and posts a message to the handler, which then calls onSuccess, onError or
 * onCancel. Those hooks do nothing here, so subclasses can override them.
 */
package com.brivavia.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class EntryActivity extends Activity implements IWXAPIEventHandler {
	
	/** 调起微信 **/ 
	private IWXAPI api;

	private String respMsg;
	/**
	 * Posts the callbacks to the handler's thread; respMsg is read when the message runs, so a
	 * later response may overwrite it first.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == 0){
				onSuccess(respMsg);
			}else if(msg.what == 1){
				onError(respMsg);
			}else if(msg.what == 2){
				onCancel(respMsg);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("这个是appid:"+WebRM.appId);
		// The id is whatever WebRM parsed from the last payment JSON in this process.
		api = WXAPIFactory.createWXAPI(this, WebRM.appId);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are handled, and other response types are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			
			int code=resp.errCode;
			
			System.out.println("微信返回多少:"+code);
			
			// For example, errCode -2 stores "-2" and sends what 2, so onCancel receives "-2". Any
			// other code sends nothing, and no hook runs.
			switch (code) {
			case 0:
				respMsg = "0";
				handler.sendEmptyMessage(0);
				break;
			case -1:
				respMsg = "-1";
				handler.sendEmptyMessage(1);
				break;
			case -2:
				respMsg = "-2";
				handler.sendEmptyMessage(2);
				break;

			default:
				break;
			}
		}
	}

	public void onSuccess(String respMsg) {
		
	}
	
	public void onError(String respMsg) {
		
	}
	
	public void onCancel(String respMsg) {
		
	}

	
}
