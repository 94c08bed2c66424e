/*
 * JavaScript bridge whose showInfoFromJs2 takes payment JSON from a web page. It stores the JSON's
 * appId for EntryActivity and passes the JSON to a new WxService, registering the app id before
 * starting the payment.
 */
package com.brivavia.wx;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRM {

    private static final String TAG = "WebJS";


    private Context mContext;


    /**
     * Static so EntryActivity can read the id when WeChat reopens the app; it holds the most recent
     * payment's value.
     */
    public static String appId = "";

    public WebRM(Context context) {
        this.mContext = context;
    }


    @JavascriptInterface
    public void showInfoFromJs2(String payInfo) {
        System.out.println("获取到的参数:"+payInfo);
        try {
            JSONObject json = new JSONObject(payInfo);

            System.out.println("是json数据吗"+json.toString());
            // A missing appId throws JSONException here, which skips the payment, but the toast
            // below still shows.
            appId = json.getString("appId");
            System.out.println("aapid:"+appId);

            WxService wxPay = new WxService(mContext);
            wxPay.wxRegister(json.getString("appId"));
            wxPay.wxPay(json.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        Toast.makeText(mContext, "js调用Android" + payInfo, Toast.LENGTH_SHORT).show();

    }


}
