/*
 * Shows a static, portrait-only help page and reports Bluetooth link changes while the page is
 * visible. onCreate checks the app status, which may restart the app from SplashActivity, then
 * fills tv_tip from string resources and registers a receiver for ACL connect and disconnect
 * broadcasts. The receiver posts message codes 1 and 0 to a static Handler that holds the activity
 * through a weak reference. The handler updates ParmUtil.isConnectBle and shows a message through
 * CommonTool, but only while isInpage is true, between onResume and onStop. onDestroy drops
 * pending messages and unregisters the receiver.
 */
package com.ixderex.m_cutter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.util.AppManager;
import com.ixderex.util.AppStatusManager;
import com.ixderex.util.CommonTool;
import com.ixderex.util.CrashHandler;
import com.ixderex.util.ParmUtil;
import com.ixderex.util.StatusBarUtil;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.internal.CustomAdapt;

public class InstructionsActivity extends AppCompatActivity implements CustomAdapt, OnClickListener {

    private CommonTool getComm;
    private MyHandler mHandler;
    /**
     * Starts as true, so broadcasts that arrive between onCreate and the first onResume are still
     * handled.
     */
    private boolean isInpage = true;
    private TextView tv_tip;
    private LinearLayout layout_back;
    /**
     * Created by the field initializer, so it already exists when validateAppStatus uses it inside
     * onCreate.
     */
    private ParmUtil getParam = new ParmUtil();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must be called before setContentView, or Android throws; that is
        // why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        // When the status forces protectApp, finish() does not return from onCreate, so the
        // layout, views and receiver are still set up and are then torn down in onDestroy.
        validateAppStatus();// 启动应用前验证状态
        setContentView(R.layout.activity_instructions);
        initParm();
        initView();
        initTipText();
        // Registered last, after initParm has created mHandler, so an early broadcast never meets
        // a null handler.
        registerBoradcastReceiver();
    }

    /** 方法描述：初始化参数*/
    private void initParm() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext(),InstructionsActivity.this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        this.getComm = new CommonTool(this);
        // The handler is built on the main thread here, so its messages run on the UI thread,
        // where showText is called.
        mHandler = new MyHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isInpage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInpage = false;
    }

    /** 方法描述：初始化提示文字 */
    private void initTipText() {
        // The text is built by concatenation, with CRLF line endings. Dashed lines split it into
        // four groups: show_state93 to 97, 98 to 100, 101, and 102 to 103.
        String text ="";
        text += "------------------------------------------------"+"\r\n";
        text += getString(R.string.show_state93)+"\r\n";
        text += getString(R.string.show_state94)+"\r\n";
        text += getString(R.string.show_state95)+"\r\n";
        text += getString(R.string.show_state96)+"\r\n";
        text += getString(R.string.show_state97)+"\r\n";
        text += "------------------------------------------------"+"\r\n";
        text += getString(R.string.show_state98)+"\r\n";
        text += getString(R.string.show_state99)+"\r\n";
        text += getString(R.string.show_state100)+"\r\n";
        text += "------------------------------------------------"+"\r\n";
        text += getString(R.string.show_state101)+"\r\n";
        text += "------------------------------------------------"+"\r\n";
        text += getString(R.string.show_state102)+"\r\n";
        text += getString(R.string.show_state103)+"\r\n";
        // tv_tip is assigned in initView, which onCreate calls before this method.
        tv_tip.setText(text);
    }

    /**
     * 方法描述：初始化UI
     */
    private void initView() {
        tv_tip = findViewById(R.id.tv_tip);
        layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);

    }

    /**
     * 方法描述：控件事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the requested value and always passes portrait, so any call to this method, from
        // any caller, locks the screen to portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after finishing, so the default handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Disconnect maps to code 0 and connect maps to code 1; any other action is ignored.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            } else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter();
        stateChangeFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        stateChangeFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(stateChangeReceiver, stateChangeFilter);// 注册广播
    }

    /**
     * Static, with only a weak reference to the activity, so messages still in the queue do not
     * keep a destroyed activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<InstructionsActivity> mWeakReference;

        public MyHandler(InstructionsActivity activity) {
            this.mWeakReference = new WeakReference<InstructionsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference.get() == null)
                return;
            InstructionsActivity mActivity = mWeakReference.get();
            // Messages that arrive after onStop are dropped, so isConnectBle is not updated while
            // the page is hidden.
            if (mActivity == null
                    || mActivity.isInpage == false)
                return;
            switch (msg.what) {
                case 1:
                    ParmUtil.isConnectBle = true;
                    mActivity.getComm.showText(mActivity.getString(R.string.tip_ble_connected));
                    break;
                case 0:
                    ParmUtil.isConnectBle = false;
                    mActivity.getComm.showText(mActivity.getString(R.string.tip_ble_close));
                    break;
                // Code 6 expects obj to be a String and acts only on the exact value "BREAK;", by
                // clearing isConnectWifi.
                case 6:
                    String str = (String) msg.obj;
                    if (str.equals("BREAK;")) {
                        ParmUtil.isConnectWifi = false;
                        mActivity.getComm.showText(mActivity.getString(R.string.tip_wifi_close));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A missing manager or a status of -1 restarts the app through protectApp; a status of 1
     * applies the saved language; any other status does nothing.
     */
    private void validateAppStatus() {
        if (AppStatusManager.getInstance() != null) {
            int appStatus = AppStatusManager.getInstance().getAppStatus();
            if (appStatus == -1) {
                protectApp();
            } else if (appStatus == 1) {
                getParam.initLanguageState(InstructionsActivity.this);// 初始化语言设置
            }
        } else {
            protectApp();
        }
    }

    // 关闭所有页面并从启动页重新启动
    private void protectApp() {
        // Closes every activity tracked by AppManager, starts SplashActivity, and then finishes
        // this activity.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so AppManager stops tracking this instance.
        AppManager.getAppManager().finishActivity(this);
        isInpage = false;
        // Passing null removes every pending message and callback, not just one token.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(stateChangeReceiver);// 解除广播接收器
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }
}
