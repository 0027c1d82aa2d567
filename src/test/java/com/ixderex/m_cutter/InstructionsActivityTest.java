/*
 * Robolectric tests for InstructionsActivity, driven by the status held in the AppStatusManager
 * singleton, which each test sets before creating the activity. A status of -1 makes the activity
 * finish and start SplashActivity again. With status 1 it applies the saved language, builds its
 * tip text from string resources, and uses a translucent status bar. It reacts to Bluetooth link
 * broadcasts only while started, and installs CrashHandler as the JVM-wide default handler.
 */
package com.ixderex.m_cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderex.util.AppStatusManager;
import com.ixderex.util.CrashHandler;
import com.ixderex.util.ParmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    @Test
    public void restartsFromSplashWhenTheAppWasNotStartedNormally() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The status is set after SplashActivity is already up, so the -1 is what
        // InstructionsActivity reads when it is created.
        AppStatusManager.getInstance().setAppStatus(-1);
        // Only create() runs, because the status check happens during creation.
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class).create().get();
        // Besides finishing itself, the restart also finishes the SplashActivity that was already
        // running.
        assertTrue(splash.isFinishing());
        assertTrue(instructions.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void normalStartShowsTheTextInTheSavedLanguage() {
        AppStatusManager.getInstance().setAppStatus(1);
        // commit() writes the preference synchronously, so the language is stored before the
        // activity reads it during setup.
        ContextHolder.get().getSharedPreferences(ParmUtil.PREFS_NAME, 0).edit().putString(ParmUtil.LANGUAGE, "zh").commit();
        InstructionsActivity instructions = Robolectric.setupActivity(InstructionsActivity.class);
        assertEquals("zh", instructions.getResources().getConfiguration().getLocales().get(0).getLanguage());
        String text = ((TextView) instructions.findViewById(R.id.tv_tip)).getText().toString();
        // Each resource line is followed by CRLF, including the last, so the text ends with the
        // show_state103 string plus CRLF.
        assertTrue(text.contains(instructions.getString(R.string.show_state93) + "\r\n"));
        assertTrue(text.endsWith(instructions.getString(R.string.show_state103) + "\r\n"));
        assertTrue((instructions.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // The first child of the content frame keeps room for the status bar, which now overlays
        // the layout because of the translucent flag.
        assertTrue(((ViewGroup) instructions.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
        instructions.findViewById(R.id.layout_back).performClick();
        assertTrue(instructions.isFinishing());

        InstructionsActivity second = Robolectric.setupActivity(InstructionsActivity.class);
        // A return of true means the activity consumed the back key itself rather than leaving it
        // to default handling.
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(second.isFinishing());
    }

    /**
     * sendBroadcast only queues delivery on the main looper. Idling the looper delivers the
     * broadcast before the caller's assertions run.
     */
    private static void broadcast(String action) {
        ContextHolder.get().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothBroadcastsCountOnlyWhileVisible() {
        AppStatusManager.getInstance().setAppStatus(1);
        ActivityController<InstructionsActivity> controller = Robolectric.buildActivity(InstructionsActivity.class).setup();
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
        assertTrue(ParmUtil.isConnectBle);
        assertEquals("Bluetooth connected", ShadowToast.getTextOfLatestToast());
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        assertFalse(ParmUtil.isConnectBle);
        assertEquals("Bluetooth disconnected", ShadowToast.getTextOfLatestToast());

        // After stop, the receiver no longer gets broadcasts, so the flag stays false from the
        // earlier disconnect.
        controller.pause().stop();
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
        assertFalse(ParmUtil.isConnectBle);
        controller.destroy();
        // Destroying the activity leaves no receiver registered on the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void crashIsHandedOnOnceAfterTwoInits() {
        // The default handler is global to the JVM, so the previous one is restored in finally to
        // keep it from leaking into other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        try {
            AppStatusManager.getInstance().setAppStatus(1);
            // Creating the activity twice initialises CrashHandler twice, yet one uncaught
            // exception must reach the recording handler exactly once.
            Robolectric.setupActivity(InstructionsActivity.class);
            Robolectric.setupActivity(InstructionsActivity.class);
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The list holds exactly the one crash object, passed on unchanged.
            assertEquals(List.of(crash), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
