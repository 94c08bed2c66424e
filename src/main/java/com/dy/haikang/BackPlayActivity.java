/*
 * Logs in to the recorder named by the ip, sdkclient, username and password extras on a worker
 * thread, then plays it onto the player surface. Playback needs both the login id and a live
 * surface, and these arrive in either order, so each arrival calls play(). Back stops playback,
 * logs out and returns RESULT_OK. A failed login shows a toast and finishes with no result set, so
 * the caller sees RESULT_CANCELED.
 */
package com.dy.haikang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.hikvision.netsdk.HCNetSDK;
import com.lanvaria.kjyx147550.R;

/**
 * Plays the recorder that the extras name; back logs out and returns RESULT_OK.
 */
public class BackPlayActivity extends Activity implements SurfaceHolder.Callback {

    private final HCNetSDK sdk = HCNetSDK.getInstance();
    /**
     * -1 means not logged in yet; play() waits for an id of zero or more.
     */
    private int userId = -1;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backplay);
        ((SurfaceView) findViewById(R.id.Sur_Player)).getHolder().addCallback(this);

        Intent intent = getIntent();
        // 登录在后台线程，网络不能在主线程
        new Thread(() -> {
            try {
                int id = sdk.login(intent.getStringExtra("ip"), intent.getStringExtra("sdkclient"),
                        intent.getStringExtra("username"), intent.getStringExtra("password"));
                // The id is stored on the main thread, where the surface callbacks also run, so
                // neither field needs locking.
                runOnUiThread(() -> {
                    userId = id;
                    play();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(this, "登录失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                });
            }
        }).start();
    }

    private void play() {
        if (userId >= 0 && holder != null) {
            sdk.startPlay(userId, holder.getSurface());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a login finishing after this does not play onto a dead surface.
        this.holder = null;
        sdk.stopPlay(userId);
    }

    @Override
    public void onBackPressed() {
        sdk.stopPlay(userId);
        sdk.logout(userId);
        setResult(RESULT_OK);
        finish();
    }
}
