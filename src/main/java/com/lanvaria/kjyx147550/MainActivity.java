/*
 * Starts Cordova's app and exposes a WebRM bound to this activity to page scripts as WebJS.
 */
package com.lanvaria.kjyx147550;

import android.os.Bundle;
import android.webkit.WebView;

import com.brivavia.wx.WebRM;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova's launcher, with the payment bridge as WebJS.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        ((WebView) appView.getEngine().getView()).addJavascriptInterface(new WebRM(this), "WebJS");
        loadUrl(launchUrl);
    }
}
