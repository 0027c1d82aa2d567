/*
 * Static state for talking to the cutter: a cached thread pool, the target host and port, and the
 * open socket.
 */
package com.ixderex.util;

import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与切割机通信的公共参数
 */
public class CommonParmUtil {
    public static ExecutorService mExecutorService = Executors.newCachedThreadPool();
    public static String host = "";   // 切割机地址，由 WiFi 连接页面设置
    public static int port;
    public static Socket mSocket;     // 与切割机的 WiFi 连接
}
