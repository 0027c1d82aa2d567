/*
 * Robolectric tests of the connection flow: the connect-device dialog, BLE scanning, WiFi
 * connection and command sending over a real loopback socket, and the delay thread. Background
 * work is awaited with waitFor, which alternates sleeps with draining the main looper so handler
 * messages get delivered. Tests that assert on the static flags in ParmUtil and CommonParmUtil set
 * those flags first.
 */
package com.ixderex.m_cutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderex.thread.SleepThread;
import com.ixderex.util.CommonParmUtil;
import com.ixderex.util.CommonTool;
import com.ixderex.util.ParmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 100 rounds of 50 ms, about 5 seconds, before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Robolectric's main looper handles queued messages only when idled, so without this
            // call, messages posted from worker threads would never run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void dialogClosesOrOpensTheConnectPage() {
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        CommonTool tool = new CommonTool(activity);
        // Both choices are checked: the positive button only closes the dialog, and the negative
        // one opens the matching connect page.
        for (boolean isBle : new boolean[]{true, false}) {
            tool.showConnDeviceDialog(isBle);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Tip", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(activity.getString(R.string.show_state81), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            dialog.findViewById(R.id.btn_positive).performClick();
            assertFalse(dialog.isShowing());
            // getNextStartedActivity consumes the intent it returns, so the later check sees only
            // activities started after this point.
            assertNull(shadowOf(activity).getNextStartedActivity());

            tool.showConnDeviceDialog(isBle);
            dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_negtive).performClick();
            assertFalse(dialog.isShowing());
            assertEquals((isBle ? SearchBleActivity.class : WiFiConnectActivity.class).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void scanListsEachDeviceOnceAndNeedsBluetoothOn() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // With Bluetooth disabled, the page must show its tip and return before registering any
        // scan callback.
        shadowOf(adapter).setEnabled(false);
        Robolectric.setupActivity(SearchBleActivity.class);
        assertEquals("Bluetooth is off", ShadowToast.getTextOfLatestToast());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());

        shadowOf(adapter).setEnabled(true);
        // These match PERMISSIONS on SDK S and later, where onCreate starts the scan directly
        // instead of requesting permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<SearchBleActivity> controller = Robolectric.buildActivity(SearchBleActivity.class).setup();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -50, 0);
        // The same result is delivered twice, and the list must still hold only one row.
        shadowOf(scanner).getScanCallbacks().iterator().next().onScanResult(1, result);
        shadowOf(scanner).getScanCallbacks().iterator().next().onScanResult(1, result);
        ListView list = controller.get().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("00:11:22:33:44:55"));
        // Destroying the page must stop the scan and leave no callback registered.
        controller.destroy();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
    }

    /**
     * Opens a fresh connect page, fills both fields and taps connect; callers wait for the outcome
     * with waitFor.
     */
    private static WiFiConnectActivity connect(String host, String port) {
        WiFiConnectActivity page = Robolectric.setupActivity(WiFiConnectActivity.class);
        ((EditText) page.findViewById(R.id.et_host)).setText(host);
        ((EditText) page.findViewById(R.id.et_port)).setText(port);
        page.findViewById(R.id.btn_connect).performClick();
        return page;
    }

    @Test
    public void connectsAndSendsCommandsToTheCutter() throws Exception {
        ParmUtil.isConnectWifi = false;
        // Port 0 lets the system pick a free port, and a backlog of 1 suffices for the page's
        // single connection.
        try (ServerSocket cutter = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WiFiConnectActivity page = connect(InetAddress.getLoopbackAddress().getHostName(), String.valueOf(cutter.getLocalPort()));
            try (Socket accepted = cutter.accept()) {
                // The handler sets isConnectWifi only after ConnectDevicesThread has stored the
                // socket, so once the flag is true, sendCmd has a socket to write to.
                waitFor(() -> ParmUtil.isConnectWifi);
                assertEquals("Cutter connected", ShadowToast.getTextOfLatestToast());
                new CommonTool(page).sendCmd("CUT;");
                // Bounds the read, so a command that never arrives fails after 5 seconds instead
                // of hanging.
                accepted.setSoTimeout(5000);
                InputStream in = accepted.getInputStream();
                // readNBytes waits until all four bytes of "CUT;" have arrived, even across
                // partial reads.
                assertArrayEquals("CUT;".getBytes(StandardCharsets.UTF_8), in.readNBytes(4));
            }
        }
    }

    @Test
    public void refusedOrEmptyAddressConnectsNothing() throws Exception {
        // Resetting host lets the next assertion show that empty input leaves the stored address
        // untouched.
        CommonParmUtil.host = "";
        connect("", "9100");
        assertEquals("Enter the cutter's address and port", ShadowToast.getTextOfLatestToast());
        assertEquals("", CommonParmUtil.host);

        int closedPort;
        // Binding and then closing a server socket yields a port nothing listens on, so the
        // connect is refused quickly rather than timing out.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        // The flag starts true, so the assertion below proves that the failure path cleared it.
        ParmUtil.isConnectWifi = true;
        connect(InetAddress.getLoopbackAddress().getHostName(), String.valueOf(closedPort));
        waitFor(() -> "Could not connect to the cutter".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ParmUtil.isConnectWifi);
    }

    @Test
    public void onDelaySendsIsQuit() throws Exception {
        List<Message> received = new ArrayList<>();
        // Records a copy of each message, because the original is recycled once handleMessage
        // returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        new CommonTool(Robolectric.setupActivity(SplashActivity.class)).onDelay(handler, true);
        waitFor(() -> !received.isEmpty());
        assertEquals(SleepThread.SLEEP_DONE, received.get(0).what);
        // The isQuit value passed to onDelay comes back as msg.obj.
        assertEquals(true, received.get(0).obj);
    }
}
