/*
 * Writes one command as UTF-8 bytes to the socket ConnectDevicesThread stored. It logs instead of
 * throwing when no socket exists or the write fails.
 */
package com.ixderex.thread;

import android.util.Log;

import com.ixderex.util.CommonParmUtil;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 发送命令线程：把命令写到与切割机的连接
 */
public class SendDataThread implements Runnable {
    private String mCmd;

    public SendDataThread(String cmd) {
        mCmd = cmd;
    }

    @Override
    public void run() {
        Socket socket = CommonParmUtil.mSocket;
        // Without a prior successful connect, mSocket is null and the command is dropped, not
        // queued.
        if (socket == null) {
            Log.e("SendDataThread", "未连接设备，命令未发送：" + mCmd);
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(mCmd.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            Log.e("SendDataThread", "发送命令失败：" + mCmd, e);
        }
    }
}
