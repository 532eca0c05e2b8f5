/*
 * Keeps a static key-value store shared across the whole process, used to pass values between
 * screens. Keys are expected to carry a prefix before a "-". putData creates the map on first use.
 * Under the key "StoryActivity-storyList", the list is filtered both on put and on getList,
 * keeping only entries whose "is_put_on" is "1". The typed getters cast stored objects without
 * checking them, and remove drops every key whose prefix matches.
 */
package com.sylario.app.base.Bean;

import com.sylario.app.base.Utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  数据，使用map,存取key-value
 *  对应activity跳转传值的Intent(putExtra()方法.)
 *  可以传多个对象，传字符串，整型数等数据
 *
 */

public class Data {

    /**
     * Stays null until the first putData call, so before that every getter returns null and hasTag
     * returns false.
     */
    public static Map<String, Object> intentData;

    /**
     * 向Data中放入数据
     *
     * @param key   关键字
     * @param value 值
     */
    public static void putData(String key, Object value) {

        if (intentData == null) intentData = new HashMap<>();

        // The stored value is a new list holding only the entries that are up for display. The
        // entry maps themselves are not copied.
        if (key.equals("StoryActivity-storyList")) {//筛选需要上架的列表
            intentData.put(key, checkStoryList(value));
        } else {
            intentData.put(key, value);
        }

    }

    public static ArrayList<HashMap<String, Object>> checkStoryList(Object storyListObj) {

        if (storyListObj == null) return null;

        // An unchecked cast: a value that is not an ArrayList throws ClassCastException.
        ArrayList<HashMap<String, Object>> storyList = (ArrayList<HashMap<String, Object>>) storyListObj;
        ArrayList<HashMap<String, Object>> newStoryList = new ArrayList<>();

        for (int i = 0; i < storyList.size(); i++) {
            HashMap<String, Object> storyInfo = storyList.get(i);

            // A missing flag counts as "0". The value 1 or "1" passes, but 1.0 gives "1.0" and is
            // dropped.
            String isPutOn = storyInfo.get("is_put_on") == null ? "0" : storyInfo.get("is_put_on").toString();
            if (isPutOn.equals("1")) newStoryList.add(storyInfo);
        }

        return newStoryList;
    }

    /**
     * 判断有没有改tag
     *
     * @param tag 关键字
     * @return true or false
     */
    public static boolean hasTag(String tag) {
        boolean hasTag = false;
        if (intentData != null) hasTag = intentData.containsKey(tag);
        return hasTag;
    }

    /**
     * 返回指定对象（String）
     *
     * @param tag 关键字
     * @return 值
     */
    public static String getString(String tag) {
        // Returns null for an absent key and throws ClassCastException if the stored value is not
        // a String.
        if (intentData != null) return (String) intentData.get(tag);
        return null;
    }

    /**
     * 返回指定对象（StringMap）
     *
     * @param tag 关键字
     * @return 值
     */
    public static HashMap<String, String> getStringMap(String tag) {
        if (intentData != null) return (HashMap<String, String>) intentData.get(tag);
        return null;
    }

    /**
     * 返回指定对象（Map<String,Object>）
     *
     * @param tag 关键字
     * @return 值
     */
    public static HashMap<String, Object> getObjectMap(String tag) {
        if (intentData != null) return (HashMap<String, Object>) intentData.get(tag);
        return null;
    }


    /**
     * 返回指定对象（List）
     *
     * @param tag 关键字
     * @return 值
     */

    public static List<HashMap<String, Object>> getList(String tag) {

        List<HashMap<String, Object>> list = null;
        if (intentData != null) list = (List<HashMap<String, Object>>) intentData.get(tag);

        // The story list is filtered again on read. A null list, from an empty store or an absent
        // key, gives null.
        if (tag.equals("StoryActivity-storyList")) return checkStoryList(list);
        else return list;
    }


    /**
     * 从Data容器中删除，指定对象
     *
     * @param name 关键字
     */
    public static void remove(String name) {
        if (intentData != null) {
            Iterator<String> iterator = intentData.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The prefix is the text before the first "-", so "StoryActivity-storyList"
                // matches "StoryActivity". Every key must contain a "-", or substring receives -1
                // and throws.
                String type = key.substring(0, key.indexOf("-"));
                if (type.equals(name)) {
                    // Removing through the iterator lets the loop keep going over the key set
                    // without a ConcurrentModificationException.
                    iterator.remove();
                    L.i("-----------删除Intent成功");
                }
            }
        }
    }
}
