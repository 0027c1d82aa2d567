/*
 * Robolectric tests of the data layer: parsing the product JSON two ways, filling the product
 * databases through DatabaseInsertManager, EasyAES decryption, GlideUtil image loading, and two
 * CommonTool helpers. The database test resets the DBOpenHelper singletons by reflection and waits
 * on background inserts with ConnectionTest.waitFor. Expected values come from the JSON constant,
 * which holds one brand with two names and one model row of eight strings under that brand's
 * Chinese name.
 */
package com.ixderex.m_cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixderex.data.ClassDataJsonParser;
import com.ixderex.data.ResponseData;
import com.ixderex.util.CommonTool;
import com.ixderex.util.DBOpenHelper;
import com.ixderex.util.DatabaseInsertManager;
import com.ixderex.util.EasyAES;
import com.ixderex.util.GlideUtil;
import com.ixderex.util.ParmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * brandList rows follow the order in filed.brand, so index 1 is the English name. The model
     * row's fifth string, "150", is what later appears as sizeY.
     */
    private static final String JSON = "{\"code\":200,\"count\":1,\"filed\":{\"brand\":[\"brandChName\",\"brandEnName\"],"
            + "\"model\":[\"modelChName\"]},\"brandList\":[[\"苹果\",\"Apple\"]],"
            + "\"data\":{\"苹果\":[[\"iPhone 15.plt\",\"iPhone 15\",\"1700000000\",\"70\",\"150\",\"1\",\"2\",\"0\"]]}}";

    /** The database helpers are singletons; each test's app has its own files. */
    static void resetDatabases() throws Exception {
        // Nulls both static helper instances, so the next getInstance call builds helpers on this
        // test's files instead of reusing an earlier app's.
        for (String name : new String[]{"uniqueInstance1", "uniqueInstance2"}) {
            Field field = DBOpenHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void parsesTheDataJsonAndRefusesWhatDoesNotFit() throws Exception {
        ClassDataJsonParser.ProductData data = ClassDataJsonParser.parse(JSON);
        assertEquals(200, data.getCode());
        assertEquals("Apple", data.getBrandList().get(0).get(1));
        assertEquals("iPhone 15.plt", data.getData().get("苹果").get(0).get(0));
        assertEquals("modelChName", data.getFiled().get("model").get(0));

        ResponseData response = new ObjectMapper().readValue(JSON, ResponseData.class);
        assertEquals(1, response.getCount());
        assertEquals("brandEnName", response.getFiled().getBrand().get(1));
        assertEquals("150", response.getData().get("苹果").get(0).get(4));

        // Malformed text and a non-numeric code must both surface as IOException.
        assertThrows(IOException.class, () -> ClassDataJsonParser.parse("not json"));
        assertThrows(IOException.class, () -> ClassDataJsonParser.parse("{\"code\":\"many\"}"));
    }

    @Test
    public void insertsIntoDatabase2AndThe13thCopiesItOverDatabase1() throws Exception {
        resetDatabases();
        Context context = ContextHolder.get();
        SharedPreferences prefs = context.getSharedPreferences(ParmUtil.PREFS_NAME, 0);
        // commit writes synchronously, so both flags are stored before the manager runs.
        prefs.edit().putBoolean(ParmUtil.IS_SYNCHRONIZEING, true).putBoolean(ParmUtil.NEED_SYNCHRONIZE_DATA, true).commit();
        ClassDataJsonParser.ProductData phones = ClassDataJsonParser.parse(JSON);
        List<List<String>> models = new ArrayList<>();
        // The parser yields rows of Object while insertDataOptimized takes strings, so each cell
        // is converted with toString.
        for (List<Object> row : phones.getData().get("苹果")) {
            models.add(row.stream().map(Object::toString).collect(Collectors.toList()));
        }
        DatabaseInsertManager manager = DatabaseInsertManager.getInstance(context);
        // Setting the counter to 11 makes this the 12th call. The test then expects the 13th call
        // to copy database 2 over mj1Data1.db and clear both sync flags.
        DatabaseInsertManager.getNum = 11;
        manager.insertDataOptimized(context, phones.getBrandList(), Map.of("苹果", models), "手机");
        ConnectionTest.waitFor(() -> DatabaseInsertManager.getNum == 12);
        try (Cursor cursor = DBOpenHelper.getInstance2(context).getReadableDatabase()
                .rawQuery("SELECT catName,brandEnName,modelChName,sizeY FROM cmf_model", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("手机", cursor.getString(0));
            assertEquals("Apple", cursor.getString(1));
            assertEquals("iPhone 15", cursor.getString(2));
            assertEquals("150", cursor.getString(3));
        }
        // After the 12th call nothing has been copied yet, so mj1Data1.db must not exist and a
        // sync is still pending.
        assertFalse(context.getDatabasePath("mj1Data1.db").exists());
        assertTrue(prefs.getBoolean(ParmUtil.NEED_SYNCHRONIZE_DATA, false));

        manager.insertDataOptimized(context, List.of(List.of("华为", "Huawei")), Map.of(), "手表");
        ConnectionTest.waitFor(() -> !prefs.getBoolean(ParmUtil.NEED_SYNCHRONIZE_DATA, true));
        assertFalse(prefs.getBoolean(ParmUtil.IS_SYNCHRONIZEING, true));
        try (SQLiteDatabase db1 = SQLiteDatabase.openDatabase(context.getDatabasePath("mj1Data1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db1.rawQuery("SELECT brandEnName FROM cmf_brand ORDER BY brandEnName", null)) {
            // One brand from each of the two calls is present, which shows the copy carries
            // everything inserted before it.
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToLast());
            assertEquals("Huawei", cursor.getString(0));
        }

        // a second sync in the same process builds database 2 afresh and copies it over again
        prefs.edit().putBoolean(ParmUtil.NEED_SYNCHRONIZE_DATA, true).commit();
        // Each call inserts one uniquely named brand, so the copy made in this round must hold all
        // 13.
        for (int i = 0; i < 13; i++) {
            manager.insertDataOptimized(context, List.of(List.of("小米", "Xiaomi " + i)), Map.of(), "手机");
        }
        ConnectionTest.waitFor(() -> !prefs.getBoolean(ParmUtil.NEED_SYNCHRONIZE_DATA, true));
        try (SQLiteDatabase db1 = SQLiteDatabase.openDatabase(context.getDatabasePath("mj1Data1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db1.rawQuery("SELECT brandEnName FROM cmf_brand WHERE brandEnName LIKE ?", new String[]{"Xiaomi%"})) {
            assertEquals(13, cursor.getCount());
        }
    }

    /**
     * Builds ciphertext the way EasyAES is expected to read it. AES/CBC/PKCS5 uses a key and IV
     * that are each the 16-byte MD5 digest of the given string, and the result is Base64 encoded.
     */
    private static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(MessageDigest.getInstance("MD5").digest(iv.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsWithEachKeyAndGivesNullForAWrongPassword() throws Exception {
        String secret = encrypt("切割数据", "pass", "YOUR_USER_IV");
        assertEquals("切割数据", EasyAES.dencryptStringUser(secret, "pass"));
        // A wrong password derives a different key, and the call must then return null instead of
        // throwing.
        assertNull(EasyAES.dencryptStringUser(secret, "wrong"));
        // The ciphertext is made with the password followed by a further string, while the call
        // passes only the password, so dencryptStringUser2 must append that string itself.
        assertEquals("切割数据", EasyAES.dencryptStringUser2(encrypt("切割数据", "passYOUR_PASSWORD_SUFFIX", "YOUR_USER_IV"), "pass"));
        // dencryptStringNew takes no key, so the text is encrypted with the fixed key and IV
        // strings it must use internally.
        assertEquals("切割数据", EasyAES.dencryptStringNew(encrypt("切割数据", "YOUR_AES_KEY", "YOUR_AES_IV")));
    }

    @Test
    public void glideShowsThePlaceholderThenTheImage() throws Exception {
        Context context = ContextHolder.get();
        // An 8 by 8 red PNG on disk gives Glide a real file whose decoded width can be checked.
        File file = new File(context.getCacheDir(), "film.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView other = new ImageView(context);
        // The flag selects the placeholder: false shows no_preview2 and true shows no_preview. The
        // missing file is used only to check the placeholder.
        GlideUtil.GlideWithPlaceHolder(context, new File(context.getCacheDir(), "missing.png"), false).into(other);
        assertEquals(R.mipmap.no_preview2, shadowOf(other.getDrawable()).getCreatedFromResId());

        ImageView view = new ImageView(context);
        // Glide waits for a target size before decoding, and fixed 8 by 8 layout params supply one
        // without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
        GlideUtil.GlideWithPlaceHolder(context, file, true).into(view);
        assertEquals(R.mipmap.no_preview, shadowOf(view.getDrawable()).getCreatedFromResId());
        // The placeholder shows at once, and the decoded bitmap later replaces it, recognised by
        // its intrinsic width of 8.
        ConnectionTest.waitFor(() -> view.getDrawable().getIntrinsicWidth() == 8);
    }

    @Test
    public void removeListLastRotatesPast20AndDropsRepeats() {
        CommonTool tool = new CommonTool(null);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            list.add("item" + i);
        }
        // Tracing the asserts: 25 items give 20, led by the last item, item24, then item0 up to
        // item18, so item19 to item23 are dropped.
        List<String> result = tool.removeListLast(list);
        assertEquals(20, result.size());
        assertEquals("item24", result.get(0));
        assertEquals("item0", result.get(1));
        assertEquals("item18", result.get(19));
        // A four-item list is not rotated: the repeated a is dropped, first occurrences keep their
        // order, and null gives an empty list.
        assertEquals(List.of("a", "b", "c"), tool.removeListLast(new ArrayList<>(List.of("a", "b", "a", "c"))));
        assertTrue(tool.removeListLast(null).isEmpty());
    }

    @Test
    public void isNeedUpdateComparesWithTheInstalledVersion() {
        CommonTool tool = new CommonTool(null);
        // Version 2 must count as newer than the installed app, and version 1 must not.
        assertTrue(tool.isNeedUpdate(2, ContextHolder.get()));
        assertFalse(tool.isNeedUpdate(1, ContextHolder.get()));
    }
}
