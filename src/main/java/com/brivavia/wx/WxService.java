/*
 * Wraps the WeChat SDK to register an app id and send one payment request. wxRegister creates the
 * IWXAPI, and it must run first, because wxPay and the install check both use that api. wxPay
 * copies seven string fields from the JSON into a PayReq and sends it, and the outcome arrives
 * later through EntryActivity.onResp.
 */
package com.brivavia.wx;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxService {

	private IWXAPI api;

	private Context context;

	public WxService(Context ctx) {
		this.context = ctx;
	}

	// 将APP_ID注册到微信
	public void wxRegister(String appid) {
		System.out.println("appid:"+appid);
		api = WXAPIFactory.createWXAPI(context, appid, false);
		api.registerApp(appid);
	}

	// 发起微信支付
	public void wxPay(String wxPayInfo) {
		// If WeChat is missing or does not support the API, the check shows a toast and no request
		// is sent.
		if (isWXAppInstalledAndSupported()) {
			try {
				JSONObject json = new JSONObject(wxPayInfo);

				PayReq req = new PayReq();

				// Any missing key throws JSONException before sendReq, so nothing is sent and the
				// error is only printed.
				req.appId = json.getString("appId");
				req.timeStamp = json.getString("timeStamp");
				req.nonceStr = json.getString("nonceStr");
				req.packageValue = json.getString("packageValue");
				req.sign = json.getString("sign");

				req.partnerId = json.getString("partnerId");
				req.prepayId = json.getString("prepayId");

				Log.i("wx", req.appId);
				api.sendReq(req);

				System.out.println("微信参数:"+req.appId+"\n"+req.timeStamp+"\n"+req.nonceStr+"\n"
						+req.packageValue+"\n"+req.sign+"\n"+req.partnerId+"\n"
						+req.prepayId);


			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	// 判断用户是否安装了微信客户端且支持所需接口
	private boolean isWXAppInstalledAndSupported() {
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();

		if (!sIsWXAppInstalledAndSupported) {
			Toast.makeText(this.context, "微信客户端未安装，请确认", Toast.LENGTH_SHORT)
					.show();
		}

		return sIsWXAppInstalledAndSupported;
	}


}
