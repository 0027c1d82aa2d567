/*
 * Bundles helpers that act on one Activity. They queue connection, command and delay runnables on
 * the shared executor in CommonParmUtil, show toasts and a connect-device dialog, and hide the
 * soft keyboard. They also compare the installed version code with a given one and reorder and
 * de-duplicate a string list. The methods share only the Activity passed to the constructor, which
 * every UI call uses as its context.
 */
package com.ixderex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixderex.m_cutter.R;
import com.ixderex.m_cutter.SearchBleActivity;
import com.ixderex.m_cutter.WiFiConnectActivity;
import com.ixderex.thread.ConnectDevicesThread;
import com.ixderex.thread.SendDataThread;
import com.ixderex.thread.SleepThread;
import com.ixderex.view.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonTool {

    /**
     * Context for toasts, dialogs, started pages and system services; the UI helpers need it to be
     * non-null.
     */
    private Activity mActivity;

    public static final String URL_PATH = "URL_PATH";
    public static final String BACK_POSITION = "IS_BACK_MAIN_POSITION";
    public static final String ID_NAME = "ID_NAME";

    public CommonTool(Activity activity) {
        mActivity = activity;
    }

    // 启动线程连接设备
    public void connectDevice(Handler handler) {
        // Returns at once; the work runs on the shared executor, and the Handler is handed to the
        // runnable.
        CommonParmUtil.mExecutorService.execute(new ConnectDevicesThread(handler));
    }

    // 发送命令
    public void sendCmd(String cmd) {
        CommonParmUtil.mExecutorService.execute(new SendDataThread(cmd));
    }

    // 延时线程
    public void onDelay(Handler handler, boolean isQuit) {
        CommonParmUtil.mExecutorService.execute(new SleepThread(handler, isQuit));
    }

    public void showText(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }


    // 显示连接设备的或者扫描设备的对话框
    public void showConnDeviceDialog(boolean isBle) {
        // The positive button only closes the dialog. The negative button closes it and then opens
        // the BLE scan page when isBle is true, or the WiFi connect page otherwise.
        CommonDialog dialog = new CommonDialog(mActivity);
        dialog.setMessage(mActivity.getString(R.string.show_state81))
                .setTitle(mActivity.getString(R.string.tip)).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        if (isBle) {
                            // 蓝牙扫描页面
                            Intent intent = new Intent(mActivity, SearchBleActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            // WiFi 连接页面
                            Intent intent = new Intent(mActivity, WiFiConnectActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                }).show();
    }


    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet; then there is no
        // window token, and the keyboard is left alone.
        View v = mActivity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * v1     当前安装的版本号
     * v2     获取到的版本号
     * return true 表示 需要升级， false 不需要升级
     */
    public boolean isNeedUpdate(int v2, Context mContext) {
        // Stays 0 if the package lookup fails, so any positive v2 then reports that an update is
        // needed.
        int v1 = 0;
        Log.e("获取到的版本号：", v2+"");
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info;
            // 以指定包名获取指定信息，这里获取版本号
            info = pm.getPackageInfo(mContext.getPackageName(), 0);
            v1 = info.versionCode;
            Log.e("当前版本号：", v1+"");
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // Only a strictly lower installed code means an update: installed 5 with received 6 gives
        // true, while 6 and 6 gives false.
        return v1 < v2;
    }

    /**
     * 最多取前 20 项；超过 20 项时把最后一项放到首位、其余依次后移一位，
     * 然后去除重复值
     * @return 去重后的列表
     */
    public List<String> removeListLast(List<String> list) {
        List<String> list2 = new ArrayList<>();
        List<String> newList = new ArrayList<String>();
        newList.clear();
        list2.clear();
        if (list != null) {
            // Fills list2 with placeholders up to min(size, 20) slots so the set calls below have
            // valid indexes; the next loop overwrites every placeholder.
            for (int i = 0; i < list.size(); i++) {
                list2.add("1");
                if (i == 19) {
                    break;
                }
            }
            String tempStr = null;
            for (int i = 0; i < list.size(); i++) {
                // With more than 20 items, the last item goes to slot 0 and slots 1 to 19 take
                // items 0 to 18, because tempStr carries the previous item forward. For 25 items a
                // to y, the result starts y, a, b and ends with s. With 20 or fewer items the list
                // is copied unchanged.
                if (list.size() > 20) {
                    if (i == 0) {
                        tempStr = list.get(i);
                        list2.set(i, list.get(list.size()-1));
                    } else {
                        list2.set(i, tempStr);
                        tempStr = list.get(i);
                    }
                    if (i == 19) {
                        break;
                    }
                } else {
                    list2.set(i, list.get(i));
                }
            }
        } else {
            list2 = new ArrayList<>();
        }
        // 去重
        if (!list2.isEmpty()) {
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Object s = it.next();
                if (!newList.contains(s)) {
                    newList.add(s.toString());
                }
            }
        }
        return newList;
    }



}
