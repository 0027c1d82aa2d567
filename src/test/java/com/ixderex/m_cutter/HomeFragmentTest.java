/*
 * Robolectric tests for the category tiles on SplashActivity's home screen and the screens they
 * open. The tap helper clicks a tile and reads back whichever activity that click started. The
 * tests check the target intent, the category values the tile leaves in ParmUtil's static fields
 * and in shared preferences, that a second tap does nothing until the activity pauses and resumes,
 * and that the brand list is filtered by the chosen category. The static fields, preferences and
 * database are shared across tests, so each test sets the state its assertions depend on.
 */
package com.ixderex.m_cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderex.util.CommonTool;
import com.ixderex.util.DBOpenHelper;
import com.ixderex.util.ParmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Returns null when the click started nothing. getNextStartedActivity removes the intent it
     * returns, so each call sees only starts made since the previous call.
     */
    private static Intent tap(SplashActivity home, int tileId) {
        home.findViewById(tileId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void phoneTileOpensBrandsOncePerVisit() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = tap(controller.get(), R.id.layout_phone);
        assertEquals(BrandImageActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so this passes only if the tile put the extra and set it to false.
        assertFalse(intent.getBooleanExtra(CommonTool.BACK_POSITION, true));
        assertEquals("手机", ParmUtil.catName);
        assertEquals("Phone", ParmUtil.catShowName);
        // The default here is 0, so reading 100 shows the phone tap wrote this preference.
        assertEquals(100, ContextHolder.get().getSharedPreferences(ParmUtil.PREFS_NAME, 0).getInt(ParmUtil.TYPE_PRODUCT, 0));

        // A second tile tap during the same visit starts no activity.
        assertNull(tap(controller.get(), R.id.layout_watch));
        // A pause and resume begins a new visit, after which taps open screens again.
        controller.pause().resume();
        assertNotNull(tap(controller.get(), R.id.layout_watch));
        assertEquals("手表", ParmUtil.catName);
    }

    @Test
    public void customTileOpensCustomScreen() {
        Intent intent = tap(Robolectric.setupActivity(SplashActivity.class), R.id.layout_custom);
        assertEquals(CustomTypeActivity.class.getName(), intent.getComponent().getClassName());
        CustomTypeActivity custom = Robolectric.buildActivity(CustomTypeActivity.class, intent).setup().get();
        assertEquals("Custom", ((TextView) custom.findViewById(R.id.tv_title)).getText().toString());
        custom.findViewById(R.id.layout_back).performClick();
        assertTrue(custom.isFinishing());
    }

    @Test
    public void brandScreenListsOnlyTheChosenCategory() throws Exception {
        // Clearing the databases first means the list count below depends only on the two rows
        // inserted here.
        DataTest.resetDatabases();
        SQLiteDatabase db = DBOpenHelper.getInstance1(ContextHolder.get()).getWritableDatabase();
        // The two rows differ in their first value. Only the first row's value matches the
        // category name that the phone tile stores in ParmUtil.catName.
        db.execSQL("INSERT INTO cmf_brand VALUES(?,?,?)", new Object[]{"手机", "苹果", "Apple"});
        db.execSQL("INSERT INTO cmf_brand VALUES(?,?,?)", new Object[]{"手表", "华为", "Huawei"});

        Intent intent = tap(Robolectric.setupActivity(SplashActivity.class), R.id.layout_phone);
        BrandImageActivity brands = Robolectric.buildActivity(BrandImageActivity.class, intent).setup().get();
        assertEquals("Phone", ((TextView) brands.findViewById(R.id.tv_title)).getText().toString());
        ListView list = brands.findViewById(R.id.list_view);
        // One item means the watch-category row was filtered out.
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's item is a Cursor positioned on that row; columns 1 and 2 hold the second
        // and third inserted values.
        Cursor row = (Cursor) list.getAdapter().getItem(0);
        assertEquals("苹果", row.getString(1));
        assertEquals("Apple", row.getString(2));
        brands.findViewById(R.id.layout_back).performClick();
        assertTrue(brands.isFinishing());
    }
}
