/*
 * One OrmLite helper over huhu.db, made once from the application context. onCreate makes the Down
 * and Listen tables if they are missing, and the DAOs for them are made on first request and
 * reused after that.
 */
package com.sylario.app.base.Ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sylario.app.base.Utils.L;

import java.sql.SQLException;

/**
 * 数据库：下载表tb_down、收听历史表tb_listen
 */
public class BaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "huhu.db";
    /**
     * Raising this number runs onUpgrade, which drops both tables and their rows before making
     * them again.
     */
    private static final int DATABASE_VERSION = 1;

    private static BaseHelper instance;

    private Dao<Down, Integer> downDao;
    private Dao<Listen, Integer> listenDao;

    private BaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 单例，使用ApplicationContext
     */
    public static synchronized BaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new BaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A SQLException is only logged, not rethrown, so the open goes on even if a table was
            // not made.
            TableUtils.createTableIfNotExists(connectionSource, Down.class);
            TableUtils.createTableIfNotExists(connectionSource, Listen.class);
        } catch (SQLException e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors such as a missing table, so the upgrade always reaches
            // onCreate.
            TableUtils.dropTable(connectionSource, Down.class, true);
            TableUtils.dropTable(connectionSource, Listen.class, true);
        } catch (SQLException e) {
            L.e(e.getMessage());
        }
        onCreate(database, connectionSource);
    }

    /**
     * Synchronized, so callers racing on the first call share one DAO; a SQLException from getDao
     * reaches the caller.
     */
    public synchronized Dao<Down, Integer> getDownDao() throws SQLException {
        if (downDao == null) {
            downDao = getDao(Down.class);
        }
        return downDao;
    }

    public synchronized Dao<Listen, Integer> getListenDao() throws SQLException {
        if (listenDao == null) {
            listenDao = getDao(Listen.class);
        }
        return listenDao;
    }
}
