/*
 * Wraps the DownVideo DAO with simple create, read, update and delete calls, keyed on the "Id"
 * column. Every method catches SQLException, prints it and returns a default value: null for
 * lookups and lists, 0 from remove, and a failure message from insert. Async calls load, savePath
 * and saveFinish while a download runs.
 */
package com.sylario.app.huhu.down;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录的数据服务类
 *
 */
public class DownVideoService {

	private Dao<DownVideo, Integer> downVideoDao = null;

	public DownVideoService(Dao<DownVideo, Integer> downVideoDao) {
		this.downVideoDao = downVideoDao;

	}

	/**
	 * Returns one of two fixed Chinese messages that show whether the create succeeded.
	 */
	public String insert(DownVideo downVideo) {
		boolean result = false;
		String msg = "注册失败";

		try {
			// 保存下载记录
			downVideoDao.create(downVideo);
			result = true;

		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (result)
			return "注册客户成功！";
		else
			return msg;
	}

	/**
	 * 根据Id查找下载记录
	 * 
	 * @param Id
	 * @return
	 */
	public DownVideo load(int Id) {
		DownVideo downVideo = null;
		Map<String, Object> downVideoMap = new HashMap<String, Object>();
		downVideoMap.put("Id", Id);

		try {
			List<DownVideo> list = downVideoDao.queryForFieldValues(downVideoMap);
			// A record is returned only when exactly one row matches; no rows, several rows or an
			// error all give null.
			if (list != null && list.size() == 1) {
				downVideo = list.get(0);
			} else {
				downVideo = null;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return downVideo;
	}

	public int remove(int Id) {
		int delfig = 0;
		Map<String, Object> downVideoMap = new HashMap<String, Object>();
		downVideoMap.put("Id", Id);
		try {
			// 删除下载记录
			DeleteBuilder<DownVideo, Integer> deleteBuilder = downVideoDao.deleteBuilder();
			// Deletes all rows whose Id equals the id given as a string; the method always returns
			// 0, whatever was deleted.
			deleteBuilder.where().eq("Id", String.valueOf(Id));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return delfig;
	}

	public void saveFinish(int Id, int finish) {
		Map<String, Object> downVideoMap = new HashMap<String, Object>();
		downVideoMap.put("Id", Id);

		try {
			// A raw SQL update on the downVideo table; Async passes 1 when a download completes.
			downVideoDao.updateRaw( "update downVideo set finish=? where Id=?",
					String.valueOf(finish),String.valueOf(Id));
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	public void savePath(int Id, String path){//保存下载视频的路径
		Map<String, Object> downVideoMap = new HashMap<String, Object>();
		downVideoMap.put("Id", Id);
		try {
			downVideoDao.updateRaw( "update downVideo set path=? where Id=?",
					path,String.valueOf(Id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	public List<DownVideo> select() {
		List<DownVideo> list = null;
		try {
			 list=downVideoDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the records whose finish column equals the argument, for example 1 for the ones
	 * Async has marked complete.
	 */
	public List<DownVideo> getListFromFinish(int finish) {
		List<DownVideo> list = null;
		Map<String, Object> downVideoMap = new HashMap<String, Object>();
		downVideoMap.put("finish", finish);
		try {
			list = downVideoDao.queryForFieldValues(downVideoMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
