/*
 * Lists the brands of the current category as two-line rows of Chinese and English name, queried
 * from the getInstance1 database with ParmUtil.catName. The cursor opens in onCreate and closes in
 * onDestroy, so it stays open as long as the adapter shows it.
 */
package com.ixderex.m_cutter;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.util.DBOpenHelper;
import com.ixderex.util.ParmUtil;

/**
 * 品牌页面：列出当前类别在 mj1Data1.db 中的品牌
 */
public class BrandImageActivity extends AppCompatActivity {
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(ParmUtil.catShowName);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        // rowid is aliased to _id because CursorAdapter requires that column, and the category is
        // a bound argument, so quotes in it cannot change the SQL.
        mCursor = DBOpenHelper.getInstance1(ContextHolder.get()).getReadableDatabase().rawQuery(
                "SELECT rowid AS _id,brandChName,brandEnName FROM cmf_brand WHERE catName = ?",
                new String[]{ParmUtil.catName});
        ((ListView) findViewById(R.id.list_view)).setAdapter(new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_2, mCursor, new String[]{"brandChName", "brandEnName"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCursor.close();
    }
}
