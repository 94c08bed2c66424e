/* Stand-in for Hikvision's HCNetSDK, which no registry serves: log-in opens a TCP connection; no video. */
package com.hikvision.netsdk;

import android.view.Surface;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class HCNetSDK {

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Map<Integer, Socket> logins = new HashMap<>();
    private int nextUserId;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public int login(String ip, String port, String username, String password) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 3000);
        synchronized (this) {
            logins.put(nextUserId, socket);
            return nextUserId++;
        }
    }

    public synchronized boolean startPlay(int userId, Surface surface) {
        return logins.containsKey(userId);
    }

    public void stopPlay(int userId) {
        // Nothing is decoded or drawn, so there is nothing to stop.
    }

    public synchronized void logout(int userId) {
        Socket socket = logins.remove(userId);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
