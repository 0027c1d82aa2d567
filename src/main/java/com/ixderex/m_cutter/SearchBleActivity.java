/*
 * Scans for BLE devices while the page is open and lists each address once, as name and address on
 * two lines. onCreate stops with a tip when there is no adapter or Bluetooth is off. Otherwise it
 * starts the scan at once if the first needed permission is granted, or it requests the
 * permissions and starts the scan from onRequestPermissionsResult. The callback, address list and
 * adapter are shared by both paths. onDestroy stops the scan only if a scanner was obtained.
 */
package com.ixderex.m_cutter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.util.CommonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描页面：页面打开时扫描 BLE 设备，每个设备只列出一次
 */
public class SearchBleActivity extends AppCompatActivity {
    /**
     * SDK S and later need the scan and connect permissions, while older versions need fine
     * location. Only index 0 is checked before scanning.
     */
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private CommonTool getComm;
    private BluetoothLeScanner mScanner;
    private ArrayAdapter<String> mAdapter;
    /**
     * Addresses already listed; the adapter holds only display text, so duplicates are detected
     * here by address.
     */
    private List<String> mAddressList = new ArrayList<>();

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // One scan can report the same device many times. Only its first report adds a row,
            // and a null name shows as the text null.
            if (!mAddressList.contains(device.getAddress())) {
                mAddressList.add(device.getAddress());
                mAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
        getComm = new CommonTool(this);
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            getComm.showText(getString(R.string.tip_ble_off));
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        if (checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            mScanner.startScan(mScanCallback);
        } else {
            requestPermissions(PERMISSIONS, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mScanner.startScan(mScanCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
        }
    }
}
