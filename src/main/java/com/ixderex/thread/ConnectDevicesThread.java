/*
 * Opens a TCP connection to CommonParmUtil's host and port and stores the socket there for
 * SendDataThread. It then sends CONNECT_SUCCESS or CONNECT_FAIL to the handler. Any exception
 * counts as failure, including a connect still pending after 5000 ms, and failure leaves mSocket
 * as it was.
 */
package com.ixderex.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixderex.util.CommonParmUtil;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 连接设备线程：按 CommonParmUtil 中的地址打开与切割机的 WiFi 连接，结果发给 handler
 */
public class ConnectDevicesThread implements Runnable {
    public static final int CONNECT_SUCCESS = 2;
    public static final int CONNECT_FAIL = 3;
    private static final int TIMEOUT = 5000;

    private Handler mHandler;

    public ConnectDevicesThread(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(CommonParmUtil.host, CommonParmUtil.port), TIMEOUT);
            CommonParmUtil.mSocket = socket;
            msg.what = CONNECT_SUCCESS;
        } catch (Exception e) {
            Log.e("ConnectDevicesThread", "连接设备失败", e);
            msg.what = CONNECT_FAIL;
        }
        mHandler.sendMessage(msg);
    }
}
