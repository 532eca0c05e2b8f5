/*
 * Creates and upgrades the "mmVideo.db" SQLite database and hands out the DAO for the DownVideo
 * table through ORMLite. onCreate builds the DownVideo table. onUpgrade drops that table and
 * rebuilds it, so stored download records are lost on a version change. Errors are logged and not
 * rethrown.
 */
package com.sylario.app.huhu.down;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库帮助类
 *
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
	// 数据库名
	private static final String DATABASE_NAME = "mmVideo.db";

	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	// 其它实体的数据访问对象
	Map<String, Dao> daoMaps = null;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		initDaoMaps();

	}

	/**
	 * Each of the three keys starts with a null value.
	 */
	private void initDaoMaps() {
		daoMaps = new HashMap<String, Dao>();
		daoMaps.put("favDao", null);
		daoMaps.put("playVideoDao", null);
		daoMaps.put("downVideoDao", null);
	}

	/**
	 * 该函数是在第一次创建数据库时执行，这里创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// 创建表
			TableUtils.createTable(connectionSource, DownVideo.class);
			Log.i(DataHelper.class.getName(), "创建数据库成功！");
		} catch (Exception e) {
			Log.i(DataHelper.class.getName(), "创建数据库失败！", e);
			e.printStackTrace();
		}
	}

	/**
	 * 该函数是在数据库版本变化时使用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// 删除表
			TableUtils.dropTable(connectionSource, DownVideo.class, true);
			// Recreates the table after the drop, using the same path as a first install.
			onCreate(db, connectionSource);
			Log.e(DataHelper.class.getName(), "更新数据库成功");
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库并清除缓存的数据访问对象
	 */
	@Override
	public void close() {
		super.close();
		// Clears the DAO map after the superclass closes the connection.
		daoMaps.clear();
	}

	/**
	 * 获取下载记录表的数据访问对象
	 */
	public Dao<DownVideo, Integer> getDownVideoDao() {
		// Looks up the map first and falls back to getDao when the entry is null; it returns null
		// if getDao throws.
		Dao<DownVideo, Integer> downVideoDao = daoMaps.get("downVideoDao");
		if (downVideoDao == null) {
			try {
				downVideoDao = getDao(DownVideo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return downVideoDao;
	}
}
