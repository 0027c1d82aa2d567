/*
 * Writes brand and model rows into mj1Data2.db on a small thread pool, one transaction per call,
 * and counts finished calls in the shared getNum. When the 13th call finishes, whether it
 * committed or not, it closes that database, copies its file over mj1Data1.db and deletes the
 * source. It then clears the two sync flags through ParmUtil. Callers must therefore submit 13
 * insert calls per sync round for the copy to happen.
 */
package com.ixderex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ixderex.m_cutter.ContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库批量插入管理类
 */
public class DatabaseInsertManager {

    /**
     * Shared across threads and changed only under the class lock; reset to 0 when it reaches 13.
     */
    public static int getNum = 0;
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final long KEEP_ALIVE_SECONDS = 30L;

    // 单例实例
    private static DatabaseInsertManager instance;
    /**
     * Attempts per bind or execute before giving up.
     */
    private static final int MAX_RETRIES = 3;

    private ParmUtil getParam = new ParmUtil();

    private void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            File oldFile = new File(oldPath);
            // A missing, non-regular or unreadable source is logged and skipped, and the target is
            // left untouched.
            if (!oldFile.exists()) {
                Log.e("copyFile", "copyFile:  oldFile not exist.");
                return;
            } else if (!oldFile.isFile()) {
                Log.e("copyFile", "copyFile:  oldFile not file.");
                return;
            } else if (!oldFile.canRead()) {
                Log.e("copyFile", "copyFile:  oldFile cannot read.");
                return;
            }

            inStream = new FileInputStream(oldPath);
            outStream = new FileOutputStream(newPath);
            // Copies in 1 KB chunks; the source file is deleted only after the copy completes
            // without an exception.
            byte[] buffer = new byte[1024];

            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.flush();
            outStream.close();

            // 删除旧文件
            oldFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here does no harm after a normal run, and it releases the streams when
            // copying threw.
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    // 线程池
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100) // 有界队列
    );

    /**
     * With core 2, max 4 and a queue of 100, extra threads start only once the queue is full. With
     * 4 busy threads and 100 queued tasks, execute throws RejectedExecutionException. Allowing
     * core timeout lets all threads end after 30 idle seconds.
     */
    private DatabaseInsertManager() {
        // 私有构造函数，防止外部实例化
        executor.allowCoreThreadTimeOut(true); // 允许核心线程超时
    }

    /**
     * The context argument is not used here.
     */
    public static synchronized DatabaseInsertManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseInsertManager();
        }
        return instance;
    }

    // 批量插入品牌和型号数据
    public void insertDataOptimized(Context context,List<List<String>> brandData, Map<String, List<List<String>>> modelData, String catName) {

        // The caller returns at once; the database is opened through ContextHolder, while closing
        // and copying below use the context passed in.
        executor.execute(() -> {
            SQLiteDatabase db = DBOpenHelper.getInstance2(ContextHolder.get()).getWritableDatabase();
            // All brands and models from one call commit together; an exception reaching the catch
            // leaves the transaction unmarked, so endTransaction rolls the whole batch back.
            db.beginTransaction();

            try {

                // 预编译所有语句
                SQLiteStatement brandStmt = db.compileStatement(
                        "INSERT OR IGNORE INTO cmf_brand(catName,brandChName,brandEnName) VALUES(?,?,?)");

                SQLiteStatement modelStmt = db.compileStatement(
                        "INSERT OR IGNORE INTO cmf_model(catName,brandChName,brandEnName,modelChName,modelEnName,modelTime,sizeX,sizeY,sort,grade,actualSize) VALUES(?,?,?,?,?,?,?,?,?,?,?)");

                // 批量处理品牌数据
                for (List<String> brand : brandData) {

                    bindWithRetry(brandStmt, 1, catName);
                    bindWithRetry(brandStmt, 2, brand.get(0));
                    bindWithRetry(brandStmt, 3, brand.get(1));
                    executeWithRetry(brandStmt);
                    brandStmt.clearBindings();

                    // 批量处理该品牌下的型号
                    List<List<String>> models = modelData.get(brand.get(0));
                    if (models != null) {
                        for (List<String> model : models) {
                            modelStmt.clearBindings();

                            modelStmt.bindString(1, catName);
                            modelStmt.bindString(2, brand.get(0));
                            modelStmt.bindString(3, brand.get(1));
                            // 动态绑定参数，去除 .plt 文件后缀
                            for (int i = 0; i < model.size(); i++) {
                                String str = model.get(i);
                                modelStmt.bindString(i + 4,str.replace(".plt",""));
                            }
                            executeWithRetry(modelStmt);
                        }
                    }
                }
                brandStmt.close();
                modelStmt.close();

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("DBInsert", "批量插入异常", e);
            } finally {
                db.endTransaction();
                // The count is taken whatever the outcome, so a failed batch still counts toward
                // 13.
                synchronized (DatabaseInsertManager.class) {
                    getNum++;
                    // 第 13 次插入结束后，关闭数据库 2 并用它覆盖数据库 1
                    if (getNum == 13) {
                        getNum = 0;
                        // Closing first releases mj1Data2.db before its file is copied and
                        // deleted.
                        DBOpenHelper.getInstance2(context).closeDatabase();
                        String oldDbPath = context.getDatabasePath("mj1Data2.db").getPath();
                        String newDbPath = context.getDatabasePath("mj1Data1.db").getPath();

                        copyFile(oldDbPath, newDbPath);
                        Log.e("成功","复制完毕");

                        getParam.setIsSynchronizeing(false);
                        getParam.setNeedSynchronizeData(false);
                    }
                }
            }
        });
    }

    /**
     * Tries up to three times, sleeping 100, 200 and then 400 ms after each failure; after the
     * third failure it returns without binding that parameter.
     */
    private void bindWithRetry(SQLiteStatement stmt, int index, String value) {
        for (int i = 0; i < MAX_RETRIES; i++) {
            try {
                stmt.bindString(index, value);
                return;
            } catch (Exception e) {
                // 重试前等待
                sleepBackoff(i+1);
            }
        }
    }

    /**
     * Rethrows the third failure so the outer catch rolls the batch back; earlier failures wait
     * 100 ms and then 200 ms.
     */
    private void executeWithRetry(SQLiteStatement stmt) {
        for (int i = 0; i < MAX_RETRIES; i++) {
            try {
                stmt.execute();
                return;
            } catch (Exception e) {
                if (i == MAX_RETRIES - 1) throw e;
                // 重试前等待
                sleepBackoff(i+1);
            }
        }
    }

    private void sleepBackoff(int attempt) {
        try {
            // The wait doubles per attempt: attempt 1 gives 100 ms, 2 gives 200 ms and 3 gives 400
            // ms; an interrupt just ends the wait early.
            Thread.sleep((1L << (attempt - 1)) * 100L);
        } catch (InterruptedException ignored) {
        }
    }

}
