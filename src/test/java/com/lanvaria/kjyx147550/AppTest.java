/*
 * Robolectric tests of the app as a whole. Each test gets a fresh MainActivity, reads its Cordova
 * web view by reflection and looks up the plugin registered as haikang. Playback tests run the
 * plugin's coolMethod and replay the BackPlayActivity it starts against a loopback ServerSocket
 * acting as the recorder. They then hand that activity's result code back to MainActivity to see
 * what answers the call. Payment tests call the WebJS bridge directly and check the intent sent to
 * WeChat, and they build pay entry activities from intents shaped like WeChat's replies.
 */
package com.lanvaria.kjyx147550;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.brivavia.wx.WebRM;
import com.dy.haikang.BackPlayActivity;
import com.dz.dzjp.vedio.haikang;
import com.lanvaria.kjyx147550.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity main;
    private WebView webView;
    private CordovaPlugin plugin;
    /**
     * Keeps the message of the last plugin result; JUnit makes a new instance per test, so it
     * starts null each time.
     */
    private final Answer answer = new Answer();

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // appView is not public on CordovaActivity, so it is read by reflection.
        CordovaWebView appView = ReflectionHelpers.getField(main, "appView");
        webView = (WebView) appView.getEngine().getView();
        plugin = appView.getPluginManager().getPlugin("haikang");
    }

    @Test
    public void startLoadsThePageWithTheBridgeAndThePlugin() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("MainActivity loaded " + url);
        assertEquals("file:///android_asset/www/index.html", url);
        // Opening the asset throws if cordova.js is not packaged, so this checks that it exists.
        main.getAssets().open("www/cordova.js").close();
        assertTrue(shadowOf(webView).getJavascriptInterface("WebJS") instanceof WebRM);
        assertTrue(plugin instanceof haikang);
    }

    // Playback

    static class Answer extends CallbackContext {
        String message;

        Answer() {
            // The null web view is never reached, because sendPluginResult is overridden to store
            // the message instead.
            super("haikang0", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            message = result.getStrMessage();
        }
    }

    /**
     * One recorder object as coolMethod's argument; the port goes in sdkclient, which the HCNetSDK
     * login used here parses as the port.
     */
    private static JSONArray recorder(int port) throws JSONException {
        return new JSONArray().put(new JSONObject().put("ip", "127.0.0.1")
                .put("sdkclient", String.valueOf(port)).put("username", "admin").put("password", "12345"));
    }

    /** Waits for the log-in to come back to the main thread. */
    private static BackPlayActivity open(Intent intent) throws InterruptedException {
        BackPlayActivity play = Robolectric.buildActivity(BackPlayActivity.class, intent).setup().get();
        // Login runs on a real thread, so this waits up to 500 × 10 ms = 5 s for it to post to the
        // main looper, then runs what it posted.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        return play;
    }

    @Test
    public void coolMethodPlaysTheRecorderAndAnswersDashOnBack() throws Exception {
        // With a backlog of one, the login's connect completes before accept is called.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JSONArray args = recorder(listener.getLocalPort());
            assertTrue(plugin.execute("coolMethod", args, answer));
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(BackPlayActivity.class.getName(), intent.getComponent().getClassName());
            for (String key : new String[] {"ip", "sdkclient", "username", "password"}) {
                assertEquals(args.getJSONObject(0).getString(key), intent.getStringExtra(key));
            }

            BackPlayActivity play = open(intent);
            // The 5000 ms timeout bounds the read below; a read of -1 means the peer closed its
            // socket, which logout does.
            try (Socket login = listener.accept()) {
                login.setSoTimeout(5000);
                play.onBackPressed();
                assertEquals(-1, login.getInputStream().read()); // logged out
            }
            assertTrue(play.isFinishing());
            // Hands the activity's RESULT_OK back to MainActivity as if the activity had returned,
            // so the plugin answers "-".
            shadowOf(main).receiveResult(intent, shadowOf(play).getResultCode(), null);
            assertEquals("-", answer.message);
        }
    }

    @Test
    public void playbackFailuresLeaveTheCallUnanswered() throws Exception {
        int port;
        // The port is free once the socket is closed, so the login's connect is refused and the
        // failure path runs.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        plugin.execute("coolMethod", recorder(port), answer);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        BackPlayActivity play = open(intent);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertTrue(play.isFinishing());
        // The failed play set no result, so it returns RESULT_CANCELED, which the plugin leaves
        // unanswered.
        shadowOf(main).receiveResult(intent, shadowOf(play).getResultCode(), null);
        assertNull(answer.message);

        JSONArray noPassword = recorder(port);
        noPassword.getJSONObject(0).remove("password");
        // A missing password makes execute throw rather than return false, and an unknown action
        // returns false; neither starts an activity.
        assertThrows(JSONException.class, () -> plugin.execute("coolMethod", noPassword, answer));
        assertFalse(plugin.execute("play", recorder(port), answer));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // Payment

    private static final String PAY = "{\"appId\":\"wx1\",\"partnerId\":\"p2\",\"prepayId\":\"p3\",\"nonceStr\":\"n4\","
            + "\"timeStamp\":\"t5\",\"packageValue\":\"v6\",\"sign\":\"s7\"}";

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        // The WeChat SDK here treats WeChat as installed once this package is found.
        weChat.packageName = WXAPIFactory.WX_PACKAGE;
        shadowOf(main.getPackageManager()).installPackage(weChat);
    }

    private WebRM bridge() {
        return (WebRM) shadowOf(webView).getJavascriptInterface("WebJS");
    }

    @Test
    public void payRequestGoesToWeChat() throws Exception {
        installWeChat();
        // Called directly, as the page's JavaScript would call it through WebJS.
        bridge().showInfoFromJs2(PAY);

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(WXAPIFactory.WX_PACKAGE, sent.getPackage());
        JSONObject pay = new JSONObject(PAY);
        // Every key of PAY names a PayReq field, and sendReq writes each field as an extra under
        // that name.
        pay.keys().forEachRemaining(key -> assertEquals(pay.optString(key), sent.getStringExtra(key)));
        assertEquals("js调用Android" + PAY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payRequestIsNotSentWithoutWeChatOrAppId() {
        bridge().showInfoFromJs2(PAY);
        assertTrue(ShadowToast.showedToast("微信客户端未安装，请确认"));
        assertNull(shadowOf(main).getNextStartedActivity());

        installWeChat();
        // Even with WeChat installed, renaming the appId key stops the request.
        bridge().showInfoFromJs2(PAY.replace("appId", "app"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Records which result hook fires instead of the parent's handling; it is public static so
     * that Robolectric can create it.
     */
    public static class RecordingPayEntry extends WXPayEntryActivity {
        final List<String> hooks = new ArrayList<>();

        @Override
        public void onSuccess(String respMsg) {
            hooks.add("onSuccess " + respMsg);
        }

        @Override
        public void onError(String respMsg) {
            hooks.add("onError " + respMsg);
        }

        @Override
        public void onCancel(String respMsg) {
            hooks.add("onCancel " + respMsg);
        }
    }

    private static List<String> payResult(int errCode) {
        // Shaped like WeChat's pay reply, with the pay command type and an error code.
        Intent fromWeChat = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        RecordingPayEntry entry = Robolectric.buildActivity(RecordingPayEntry.class, fromWeChat).setup().get();
        shadowOf(getMainLooper()).idle();
        return entry.hooks;
    }

    @Test
    public void payResultReachesItsHook() {
        assertEquals(List.of("onSuccess 0"), payResult(0));
        assertEquals(List.of("onError -1"), payResult(-1));
        assertEquals(List.of("onCancel -2"), payResult(-2));
        // An error code other than 0, -1 or -2 reaches no hook.
        assertEquals(List.of(), payResult(-3));
    }
}
