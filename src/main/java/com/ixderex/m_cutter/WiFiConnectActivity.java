/*
 * Reads the cutter's host and port, stores them in CommonParmUtil, and asks CommonTool to connect
 * with this page's handler. The handler receives ConnectDevicesThread's result codes, sets
 * ParmUtil.isConnectWifi, and shows a success or failure tip. Because the handler holds the page
 * only weakly and onDestroy clears its queue, a result that arrives after the page is gone changes
 * nothing.
 */
package com.ixderex.m_cutter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.thread.ConnectDevicesThread;
import com.ixderex.util.CommonParmUtil;
import com.ixderex.util.CommonTool;
import com.ixderex.util.ParmUtil;

import java.lang.ref.WeakReference;

/**
 * WiFi 连接页面：输入切割机的地址和端口并连接
 */
public class WiFiConnectActivity extends AppCompatActivity implements View.OnClickListener {
    private CommonTool getComm;
    private MyHandler mHandler;
    private EditText et_host;
    private EditText et_port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);
        et_host = findViewById(R.id.et_host);
        et_port = findViewById(R.id.et_port);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.btn_connect).setOnClickListener(this);
        getComm = new CommonTool(this);
        mHandler = new MyHandler(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_connect:
                String host = et_host.getText().toString().trim();
                String port = et_port.getText().toString().trim();
                // Both fields are trimmed first, so blank input counts as empty and leaves the
                // shared host and port unchanged.
                if (host.isEmpty() || port.isEmpty()) {
                    getComm.showText(getString(R.string.tip_address_empty));
                    break;
                }
                CommonParmUtil.host = host;
                // The port text must parse as an int; for text such as "91x", parseInt throws
                // NumberFormatException.
                CommonParmUtil.port = Integer.parseInt(port);
                getComm.hideInput();
                getComm.connectDevice(mHandler);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is static so it holds no implicit reference to the page, and the WeakReference
     * lets the page be collected while messages are still queued.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WiFiConnectActivity> mWeakReference;

        public MyHandler(WiFiConnectActivity activity) {
            this.mWeakReference = new WeakReference<WiFiConnectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WiFiConnectActivity mActivity = mWeakReference.get();
            // A result that arrives after the page was collected is ignored, and isConnectWifi
            // keeps its previous value.
            if (mActivity == null)
                return;
            switch (msg.what) {
                case ConnectDevicesThread.CONNECT_SUCCESS:
                    ParmUtil.isConnectWifi = true;
                    mActivity.getComm.showText(mActivity.getString(R.string.tip_wifi_connected));
                    break;
                case ConnectDevicesThread.CONNECT_FAIL:
                    ParmUtil.isConnectWifi = false;
                    mActivity.getComm.showText(mActivity.getString(R.string.tip_wifi_failed));
                    break;
                default:
                    break;
            }
        }
    }
}
