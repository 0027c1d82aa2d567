/*
 * Waits 500 ms on its own thread, then posts SLEEP_DONE to the handler with the constructor's
 * isQuit flag boxed as a Boolean in obj.
 */
package com.ixderex.thread;

import android.os.Handler;
import android.os.Message;

/**
 * 延时线程：等待一段时间后发给 handler 一条带 isQuit 的消息
 */
public class SleepThread implements Runnable {
    public static final int SLEEP_DONE = 4;
    private static final long DELAY = 500;

    private Handler mHandler;
    private boolean isQuit;

    public SleepThread(Handler handler, boolean isQuit) {
        mHandler = handler;
        this.isQuit = isQuit;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = SLEEP_DONE;
        msg.obj = isQuit;
        mHandler.sendMessage(msg);
    }
}
