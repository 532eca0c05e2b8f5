/*
 * Static helpers that persist Down and Listen records through the DAOs of the BaseHelper obtained
 * from BaseApp.context, and convert each record to and from a HashMap keyed by column-like names.
 * Writes go through createOrUpdate. Lookups return null rather than an empty collection when
 * nothing is found. Every SQLException is printed and swallowed, while other runtime exceptions
 * propagate to the caller. Deleting Down rows also removes the matching audio files under
 * BaseFlie's music path and posts a TestEvent naming the operation on the default EventBus; Listen
 * deletions post events without touching files.
 */
package com.sylario.app.base.Ormlite;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrmliteUtils {

    /**
     * Throwing here keeps the class static-only, even if the constructor is reached through
     * reflection.
     */
    private OrmliteUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Returns null for null input. The vip value is written twice, under "vip" and under
     * Contexts.VIP_TYPE, so that a map built here survives MapToDown, which reads vip back from
     * the Contexts.VIP_TYPE key only. Values are stored exactly as the getters return them, so a
     * null field becomes a null entry. Down maps carry no date key.
     */
    public static HashMap<String, Object> DownToMap(Down down) {
        HashMap<String, Object> map = null;
        if (down != null) {
            map = new HashMap<String, Object>();
            map.put("id", down.getId());
            map.put("cate_id", down.getCate_id());
            map.put("title", down.getTitle());
            map.put("introduction", down.getIntroduction());
            map.put(Contexts.VIP_TYPE, down.getVip());
            map.put("vip", down.getVip());
            map.put("isvideo", down.getIsvideo());
            map.put("filename", down.getFilename());
            map.put("outfilename", down.getOutfilename());
            map.put("image", down.getImage());
            map.put("content", down.getContent());
            map.put("size", down.getSize());
            map.put("view_num", down.getView_num());
            map.put("duration", down.getDuration());
            map.put("istry", down.getIstry());
            map.put("islogin", down.getIslogin());
            map.put("canbuy", down.getCanbuy());
            map.put("cate_name", down.getCate_name());
            map.put("cate_introduction", down.getCate_introduction());
            map.put("story_num", down.getStory_num());
            map.put("cate_image", down.getCate_image());
            map.put("broadcast_link", down.getBroadcast_link());
            map.put("is_put_on", down.getIs_put_on());
            map.put("listenTag", down.getListenTag());
            map.put("downTag", down.getDownTag());
            map.put(Contexts.IS_BUY, down.getIsbuy());

        }
        return map;
    }

    /**
     * Returns null for a null map. Only canbuy, is_put_on, listenTag, downTag and Contexts.IS_BUY
     * fall back to "" when absent or null. Every other key must hold a non-null value, or toString
     * throws NullPointerException, which none of the callers here catch. Each value is stored as
     * its toString, so an Integer 5 under "size" becomes "5". The plain "vip" key is never read.
     */
    public static Down MapToDown(HashMap<String, Object> down) {
        Down map = null;
        if (down != null) {
            map = new Down();
            map.setId(down.get("id").toString());
            map.setCate_id(down.get("cate_id").toString());
            map.setTitle(down.get("title").toString());
            map.setIntroduction(down.get("introduction").toString());
            map.setVip(down.get(Contexts.VIP_TYPE).toString());
            map.setIsvideo(down.get("isvideo").toString());
            map.setFilename(down.get("filename").toString());
            map.setOutfilename(down.get("outfilename").toString());
            map.setImage(down.get("image").toString());
            map.setContent(down.get("content").toString());
            map.setSize(down.get("size").toString());
            map.setView_num(down.get("view_num").toString());
            map.setDuration(down.get("duration").toString());
            map.setIstry(down.get("istry").toString());
            map.setIslogin(down.get("islogin").toString());
            map.setCanbuy(down.get("canbuy") == null ? "" : down.get("canbuy").toString());
            map.setCate_name(down.get("cate_name").toString());
            map.setCate_introduction(down.get("cate_introduction").toString());
            map.setStory_num(down.get("story_num").toString());
            map.setCate_image(down.get("cate_image").toString());
            map.setBroadcast_link(down.get("broadcast_link").toString());
            map.setIs_put_on(down.get("is_put_on") == null ? "" : down.get("is_put_on").toString());
            map.setListenTag(down.get("listenTag") == null ? "" : down.get("listenTag").toString());
            map.setDownTag(down.get("downTag") == null ? "" : down.get("downTag").toString());
            map.setIsbuy(down.get(Contexts.IS_BUY) == null ? "" : down.get(Contexts.IS_BUY).toString());


        }
        return map;
    }

    /**
     * Converts with MapToDown, then upserts: createOrUpdate updates the row with the same id or
     * inserts a new one. A null map is ignored. Only SQLException is caught, so a map missing a
     * required key throws out of this method.
     */
    public static void addDown(HashMap<String, Object> down) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (down != null) {
            try {
                Down p = MapToDown(down);
                helper.getDownDao().createOrUpdate(p);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts the object as given. A null argument is ignored, and a SQLException is printed
     * rather than thrown.
     */
    public static void addDown(Down down) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (down != null) {
            try {
                helper.getDownDao().createOrUpdate(down);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each element goes through addDown(Down) inside its own try, so a failing row is printed and
     * the loop moves on to the next one. Null elements are skipped by addDown's null check, and a
     * null or empty list does nothing.
     */
    public static void addDowns(List<Down> downs) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (downs != null && downs.size() > 0) {
            for (int i = 0; i < downs.size(); i++) {
                addDown(downs.get(i));
            }
        }
    }

    /**
     * Uses the same per-element flow through addDown(HashMap). A NullPointerException from a
     * malformed map is not caught, so it stops the loop and leaves the earlier rows already
     * written.
     */
    public static void addDownList(List<HashMap<String, Object>> downs) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (downs != null && downs.size() > 0) {
            for (int i = 0; i < downs.size(); i++) {
                addDown(downs.get(i));
            }
        }
    }

    /**
     * Deletes the row, then both file names, then posts the event. A null argument does nothing at
     * all.
     */
    public static void deleteDown(Down down) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (down != null) {
            try {
                helper.getDownDao().delete(down);
                FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + down.getTitle() + ".mp3");
                // The same download may exist under a second name: the title encrypted by AesCBC,
                // with no extension and no "/" (as DownUtils saves it). Both candidates are removed.
                // This happens only after the row delete succeeds, because a SQLException skips
                // both file deletes and the event.
                FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + AesCBC.getInstance().encrypt(down.getTitle(), "UTF-8").replace("/", ""));
                // The payload is built from the object passed in, not re-read from the table, so
                // it reflects the caller's copy of the deleted record.
                EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE", DownToMap(down)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every row and rewrites each one tagged "2" as "3", using one createOrUpdate per row;
     * all other tags are left alone. A SQLException on any update abandons the remaining rows,
     * while rows already changed stay changed. No event is posted.
     */
    public static void StopDown() {
        try {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs != null && downs.size() > 0) {
                for (int i = 0; i < downs.size(); i++) {
                    Down down = downs.get(i);
                    // A row whose downTag is null throws NullPointerException here, and the
                    // SQLException handler does not catch it.
                    if (down.getDownTag().equals("2")) {
                        down.setDownTag("3");
                        helper.getDownDao().createOrUpdate(down);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * The map must hold a non-null "cate_id". Each row's file is removed under both names, as in
     * deleteDown. The event carries the caller's map and is posted even if the query failed.
     */
    public static void deleteDownCate(HashMap<String, Object> down) {
        if (down != null) {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            try {
                // The cate_id is compared by the string form of the map value, so an Integer 7 and
                // a String "7" both match rows whose cate_id is "7".
                List<Down> downs = helper.getDownDao().queryBuilder().where().eq("cate_id", down.get("cate_id").toString()).query();
                if (downs.size() > 0) {
                    for (Down down2 : downs) {
                        // Each row is deleted before its files. A SQLException here stops the
                        // loop, leaving later rows and their files in place, yet the event below
                        // still fires.
                        helper.getDownDao().delete(down2);
                        FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + down2.getTitle() + ".mp3");
                        FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + AesCBC.getInstance().encrypt(down2.getTitle(), "UTF-8").replace("/", ""));
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE_CATE", down));
        }
    }

    /**
     * One OR query selects the rows tagged "2" or "3", which are exactly the tagged rows that
     * deleteDownAll keeps. Each record's map is captured before its row is deleted, so the event
     * lists every removed record, and the .mp3 file goes before the row. No event is posted when
     * nothing matches. A SQLException partway through skips the event, although the earlier rows
     * are already gone.
     */
    public static void deleteDownLoading() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        try {
            List<Down> downs = helper.getDownDao().queryBuilder().where().eq("downTag", "2").or().eq("downTag", "3").query();
            if (downs.size() > 0) {
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                for (Down down2 : downs) {
                    list.add(DownToMap(down2));
                    FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + down2.getTitle() + ".mp3");
                    helper.getDownDao().delete(down2);
                }
                EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE_LOADING", list));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows tagged "2" or "3" are kept. Only the other rows and their files (both names, as in
     * deleteDown) are removed. The event is posted even when the table is empty or nothing was
     * deleted.
     */
    public static void deleteDownAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        try {
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs.size() > 0) {
                for (Down down2 : downs) {
                    // A row with a null downTag throws NullPointerException here, which escapes
                    // the SQLException handler and stops the loop before the event.
                    if (!down2.getDownTag().equals("2") && !down2.getDownTag().equals("3")) {
                        FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + down2.getTitle() + ".mp3");
                        FileUtils.deleteFile(BaseFlie.getInstance().getMusicFilePath() + "/" + AesCBC.getInstance().encrypt(down2.getTitle(), "UTF-8").replace("/", ""));
                        helper.getDownDao().delete(down2);
                    }
                }
            }
            EventBus.getDefault().post(new TestEvent("UI_DOWN_DELETE_ALL"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DAO's list as it comes, or null when the table is empty or the query fails.
     * Callers must therefore null-check instead of testing isEmpty.
     */
    public static List<Down> findDownAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        List<Down> ret = null;
        try {
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs.size() > 0) {
                ret = downs;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Has the same null contract as findDownAll. Rows are converted through DownToMap and keep the
     * order queryForAll returned them in.
     */
    public static List<HashMap<String, Object>> findDownToListAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        List<HashMap<String, Object>> ret = null;
        try {
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs.size() > 0) {
                ret = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < downs.size(); i++) {
                    ret.add(DownToMap(downs.get(i)));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Matches on the string forms of both id and title and returns the first hit. It returns null
     * when nothing matches, when the map is null, or when the query fails. A missing id or title
     * key throws NullPointerException.
     */
    public static Down findDown(HashMap<String, Object> down) {
        Down ret = null;
        if (down != null) {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            try {
                List<Down> downs = helper.getDownDao().queryBuilder().where().eq("id", down.get("id").toString()).and().eq("title", down.get("title").toString()).query();
                if (downs.size() > 0) {
                    ret = downs.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Filters on each row's downTag after conversion. Flags "0" through "4" select that exact tag,
     * and "2-3", "2-4" and "2-3-4" select the union of the listed tags; any other flag selects
     * nothing. For example, rows tagged "1", "2", "4", "2" with flag "2-4" give three maps in
     * table order. A null flag, or a row with a null downTag, throws NullPointerException.
     */
    public static ArrayList<HashMap<String, Object>> findDown(String flag) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        ArrayList<HashMap<String, Object>> ret = null;
        try {
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs.size() > 0) {
                for (Down down : downs) {
                    HashMap<String, Object> down2 = DownToMap(down);
                    if (flag.equals("0")) {
                        if (down2.get("downTag").equals(flag)) {
                            if (ret == null) {
                                // The list is created lazily on the first match, which is why a
                                // call with no matches returns null instead of an empty list.
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("1")) {
                        if (down2.get("downTag").equals(flag)) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("2")) {
                        if (down2.get("downTag").equals(flag)) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("3")) {
                        if (down2.get("downTag").equals(flag)) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("4")) {
                        if (down2.get("downTag").equals(flag)) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("2-3")) {
                        if (down2.get("downTag").equals("2") || down2.get("downTag").equals("3")) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("2-4")) {
                        if (down2.get("downTag").equals("2") || down2.get("downTag").equals("4")) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    } else if (flag.equals("2-3-4")) {
                        if (down2.get("downTag").equals("2") || down2.get("downTag").equals("3") || down2.get("downTag").equals("4")) {
                            if (ret == null) {
                                ret = new ArrayList<HashMap<String, Object>>();
                            }
                            ret.add(down2);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Takes whichever row queryForAll lists last, re-queries it by its id, and maps the first
     * result. It returns null when the table is empty or a query fails.
     */
    public static HashMap<String, Object> findLastDown() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        HashMap<String, Object> ret = null;
        try {
            List<Down> downs = helper.getDownDao().queryForAll();
            if (downs.size() > 0) {
                Down last = downs.get(downs.size() - 1);
                List<Down> ret2 = helper.getDownDao().queryBuilder().where().eq("id", last.getId()).query();
                ret = DownToMap(ret2.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Uses the same keys as DownToMap, minus is_put_on and plus "date". The vip value is again
     * written under both "vip" and Contexts.VIP_TYPE for MapToListen.
     */
    public static HashMap<String, Object> ListenToMap(Listen listen) {
        HashMap<String, Object> map = null;
        if (listen != null) {
            map = new HashMap<String, Object>();
            map.put("id", listen.getId());
            map.put("cate_id", listen.getCate_id());
            map.put("title", listen.getTitle());
            map.put("introduction", listen.getIntroduction());
            map.put("vip", listen.getVip());
            map.put(Contexts.VIP_TYPE, listen.getVip());
            map.put("isvideo", listen.getIsvideo());
            map.put("filename", listen.getFilename());
            map.put("outfilename", listen.getOutfilename());
            map.put("image", listen.getImage());
            map.put("content", listen.getContent());
            map.put("size", listen.getSize());
            map.put("view_num", listen.getView_num());
            map.put("duration", listen.getDuration());
            map.put("istry", listen.getIstry());
            map.put("islogin", listen.getIslogin());
            map.put("canbuy", listen.getCanbuy());
            map.put("cate_name", listen.getCate_name());
            map.put("cate_introduction", listen.getCate_introduction());
            map.put("story_num", listen.getStory_num());
            map.put("cate_image", listen.getCate_image());
            map.put("broadcast_link", listen.getBroadcast_link());
            map.put("listenTag", listen.getListenTag());
            map.put("downTag", listen.getDownTag());
            map.put(Contexts.IS_BUY, listen.getIsbuy());
            map.put("date", listen.getDate());

        }
        return map;
    }

    /**
     * Follows the same required and optional key rules as MapToDown, except that there is no
     * is_put_on key. Any "date" in the map is ignored and replaced by
     * StringUtils.getCurrentDateNum(). As a result, every write that goes through a map restamps
     * the record with the current date, even when the map came from ListenToMap.
     */
    public static Listen MapToListen(HashMap<String, Object> listen) {
        Listen map = null;
        if (listen != null) {
            map = new Listen();
            map.setId(listen.get("id").toString());
            map.setCate_id(listen.get("cate_id").toString());
            map.setTitle(listen.get("title").toString());
            map.setIntroduction(listen.get("introduction").toString());
            map.setVip(listen.get(Contexts.VIP_TYPE).toString());
            map.setIsvideo(listen.get("isvideo").toString());
            map.setFilename(listen.get("filename").toString());
            map.setOutfilename(listen.get("outfilename").toString());
            map.setImage(listen.get("image").toString());
            map.setContent(listen.get("content").toString());
            map.setSize(listen.get("size").toString());
            map.setView_num(listen.get("view_num").toString());
            map.setDuration(listen.get("duration").toString());
            map.setIstry(listen.get("istry").toString());
            map.setIslogin(listen.get("islogin").toString());
            map.setCanbuy(listen.get("canbuy") == null ? "" : listen.get("canbuy").toString());
            map.setCate_name(listen.get("cate_name").toString());
            map.setCate_introduction(listen.get("cate_introduction").toString());
            map.setStory_num(listen.get("story_num").toString());
            map.setCate_image(listen.get("cate_image").toString());
            map.setBroadcast_link(listen.get("broadcast_link").toString());
            map.setListenTag(listen.get("listenTag") == null ? "" : listen.get("listenTag").toString());
            map.setDownTag(listen.get("downTag") == null ? "" : listen.get("downTag").toString());
            map.setIsbuy(listen.get(Contexts.IS_BUY) == null ? "" : listen.get(Contexts.IS_BUY).toString());
            map.setDate(StringUtils.getCurrentDateNum());

        }
        return map;
    }


    /**
     * Upserts the converted record. Because MapToListen stamps the current date, re-adding an
     * existing listen through a map refreshes its date. A null map is ignored, and a malformed one
     * throws NullPointerException.
     */
    public static void addListen(HashMap<String, Object> listen) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (listen != null) {
            try {
                Listen p = MapToListen(listen);
                helper.getListenDao().createOrUpdate(p);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts the object as given, keeping whatever date it already holds.
     */
    public static void addListen(Listen listen) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (listen != null) {
            try {
                helper.getListenDao().createOrUpdate(listen);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each element goes through addListen(Listen) with its own try, so one failing row does not
     * stop the rest.
     */
    public static void addListens(List<Listen> listens) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (listens != null && listens.size() > 0) {
            for (int i = 0; i < listens.size(); i++) {
                addListen(listens.get(i));
            }
        }
    }

    /**
     * Goes per element through addListen(HashMap), so every record in the list is stamped with the
     * current date.
     */
    public static void addListenList(List<HashMap<String, Object>> listens) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (listens != null && listens.size() > 0) {
            for (int i = 0; i < listens.size(); i++) {
                addListen(listens.get(i));
            }
        }
    }

    /**
     * Unlike findDown(HashMap), this has no null check, so a null map throws NullPointerException
     * before the query runs. It matches on both id and title and returns the first hit, or null.
     */
    public static Listen findListen(HashMap<String, Object> listen) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        Listen ret = null;
        try {
            List<Listen> listens = helper.getListenDao().queryBuilder().where().eq("id", listen.get("id").toString()).and().eq("title", listen.get("title").toString()).query();
            if (listens.size() > 0) {
                ret = listens.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Has the same contract as findDownAll: the DAO's list, or null when the table is empty or the
     * query fails.
     */
    public static List<Listen> findListenAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        List<Listen> ret = null;
        try {
            List<Listen> listens = helper.getListenDao().queryForAll();
            if (listens.size() > 0) {
                ret = listens;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Converts every row through ListenToMap and returns null instead of an empty list.
     */
    public static List<HashMap<String, Object>> findListenToListAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        List<HashMap<String, Object>> ret = null;
        try {
            List<Listen> listens = helper.getListenDao().queryForAll();
            if (listens.size() > 0) {
                ret = new ArrayList<HashMap<String, Object>>();
                for (Listen listen : listens) {
                    ret.add(ListenToMap(listen));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Mirrors findLastDown for the listen table: the last row from queryForAll is re-read by id
     * and mapped.
     */
    public static HashMap<String, Object> findListenLast() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        HashMap<String, Object> ret = null;
        try {
            List<Listen> listens = helper.getListenDao().queryForAll();
            if (listens.size() > 0) {
                Listen last = listens.get(listens.size() - 1);
                List<Listen> ret2 = helper.getListenDao().queryBuilder().where().eq("id", last.getId()).query();
                ret = ListenToMap(ret2.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes only the row; no file is deleted. The event carries no payload and is skipped if the
     * delete throws.
     */
    public static void deleteListen(Listen listen) {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        if (listen != null) {
            try {
                helper.getListenDao().delete(listen);
                EventBus.getDefault().post(new TestEvent("UI_LISTEN_DELETE"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes row by row instead of clearing the table. The event is posted even when the table
     * was already empty, but a SQLException stops the remaining deletes and skips the event.
     */
    public static void deleteListenAll() {
        BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
        try {
            List<Listen> listens = helper.getListenDao().queryForAll();
            if (listens.size() > 0) {
                for (Listen listen : listens) {
                    helper.getListenDao().delete(listen);
                }
            }
            EventBus.getDefault().post(new TestEvent("UI_LISTEN_DELETE_ALL"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
