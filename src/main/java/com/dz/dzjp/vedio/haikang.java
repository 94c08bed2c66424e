/*
 * Cordova plugin that opens BackPlayActivity with connection fields from the first JSON argument.
 * It answers the JavaScript callback once that activity returns. execute stores the callback in
 * context, and onActivityResult reads it later, so only the latest call's callback can be
 * answered. Only "coolMethod" returns true, and every other action returns false.
 */
package com.dz.dzjp.vedio;

import android.app.Activity;
import android.content.Intent;

import com.dy.haikang.BackPlayActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class haikang extends CordovaPlugin {

    private CallbackContext context;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
        boolean status=false;
        context=callbackContext;
		System.out.println(action+"=========="+args.length());
		if (action.equals("coolMethod")) {
			// Index 0 must be an object with ip, sdkclient, username and password, and a missing
			// key makes execute throw JSONException.
			JSONObject loginArgs = args.getJSONObject(0);

			Intent intent = new Intent();

                //设备IP
               intent.putExtra("ip",loginArgs.getString("ip"));
               //sdk端口号
                intent.putExtra("sdkclient",loginArgs.getString("sdkclient"));
                //用户名
                intent.putExtra("username",loginArgs.getString("username"));
                //密码
                intent.putExtra("password",loginArgs.getString("password"));

			intent.setClass(this.cordova.getActivity(), BackPlayActivity.class);
			// Passing this plugin routes the activity's result back to onActivityResult with
			// request code 0.
			this.cordova.startActivityForResult(this,intent, 0);
            status=true;
		}
		return status;
	}

	/**
	 * Succeeds with a non-empty message, and errors on null or empty.
	 */
	private void coolMethod(String message, CallbackContext callbackContext) {
		if (message != null && message.length() > 0) {
			callbackContext.success(message);
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any other result code leaves the JavaScript callback unanswered.
        if (resultCode == Activity.RESULT_OK) {
            // The request code is not checked, and the success value is always the fixed string
            // "-".
            context.success("-");
        }
    }

}
