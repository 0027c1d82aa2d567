/*
 * Shows only the title bar, titled with ParmUtil.catShowName, and closes when the back area is
 * tapped.
 */
package com.ixderex.m_cutter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.util.ParmUtil;

/**
 * 定制类别页面
 */
public class CustomTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar);
        ((TextView) findViewById(R.id.tv_title)).setText(ParmUtil.catShowName);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
    }
}
