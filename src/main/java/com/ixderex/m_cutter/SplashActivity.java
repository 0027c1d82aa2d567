/*
 * Marks the app as started normally with status 1, registers itself with AppManager, hosts
 * HomeFragment, and removes itself from AppManager when destroyed.
 */
package com.ixderex.m_cutter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.util.AppManager;
import com.ixderex.util.AppStatusManager;

/**
 * 启动页：标记应用正常启动，并显示首页
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        AppStatusManager.getInstance().setAppStatus(1);
        setContentView(R.layout.activity_splash);
        // After recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, new HomeFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
