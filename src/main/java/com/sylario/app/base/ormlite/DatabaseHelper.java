/*
 * Keeps one ORMLite SQLite helper for the Video table in huhu_video.db, built once by getHelper on
 * the application context. onCreate creates the table if it is missing. onUpgrade drops the table
 * and creates it again, so raising DATABASE_VERSION discards every stored row. getDao builds the
 * Dao for Video with Integer ids on first use and returns the cached one after that.
 */
package com.sylario.app.base.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sylario.app.base.Utils.L;

import java.sql.SQLException;

/**
 * 数据库：视频/节目下载表tb_video（middle version）
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "huhu_video.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private Dao<Video, Integer> dao;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 单例，使用ApplicationContext
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is used so the lasting singleton holds no Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // "IfNotExists" lets a repeat call pass without an error when the table is already
            // there.
            TableUtils.createTableIfNotExists(connectionSource, Video.class);
        } catch (SQLException e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table doesn't stop the upgrade.
            TableUtils.dropTable(connectionSource, Video.class, true);
        } catch (SQLException e) {
            L.e(e.getMessage());
        }
        // After the drop, the table is rebuilt empty through the same path as a first install.
        onCreate(database, connectionSource);
    }

    /**
     * tb_video的Dao
     */
    public synchronized Dao<Video, Integer> getDao() throws SQLException {
        // The method is synchronized, so two threads can't both build a Dao for the cache.
        if (dao == null) {
            dao = getDao(Video.class);
        }
        return dao;
    }
}
