/*
 * Keeps small values on disk, one file per key, in an ACache folder inside the app cache
 * directory. Every put turns its value into bytes (UTF-8 text, Java serialization or PNG) and
 * hands them to write. Every get fetches bytes through read and turns them back, giving null when
 * the entry is absent or expired or the bytes cannot be decoded. A timed put adds a second file
 * whose modification time is the expiry instant, and read checks it before returning data.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存
 * 每个键一个文件，放在应用缓存目录下的ACache目录；文本按UTF-8保存，对象按Java序列化保存。
 */
public class ACache {

    /**
     * Holds one instance per absolute cache directory path, so all callers in the process share
     * one object and therefore the same lock in write, read and remove.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Locks the map so that two threads asking at once cannot build two instances for the same
        // directory.
        synchronized (instances) {
            ACache cache = instances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                instances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File file(String key) {
        // The file is named by the key's hashCode in decimal: key "a" (hash 97) is stored in the
        // file "97", with "97.deadline" beside it when the entry expires.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Holds the time (ms) after which a value put with a save time is gone.
     */
    private File deadlineFile(String key) {
        return new File(cacheDir, key.hashCode() + ".deadline");
    }

    private synchronized void write(String key, byte[] data) {
        // Any earlier expiry is dropped first, so a plain put makes the value permanent; the timed
        // put relies on this order by creating its deadline only after write has returned.
        deadlineFile(key).delete();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            L.e("ACache put " + key + ": " + e.getMessage());
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        File deadline = deadlineFile(key);
        // The deadline file's lastModified time is the expiry instant in ms; once the clock passes
        // it, both files are deleted and the entry reads as absent. Calling the synchronized
        // remove from here works because the monitor is reentrant.
        if (deadline.exists() && System.currentTimeMillis() > deadline.lastModified()) {
            remove(key);
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            L.e("ACache get " + key + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 保存文本
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 保存JSONObject（按文本保存）
     */
    public void put(String key, JSONObject value) {
        put(key, value == null ? null : value.toString());
    }

    /**
     * 保存可序列化对象
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (Exception e) {
            L.e("ACache put " + key + ": " + e.getMessage());
        }
    }

    /**
     * 保存可序列化对象，saveTime秒后失效
     */
    public void put(String key, Serializable value, int saveTime) {
        // Passing value as Serializable selects the serializing overload even for a String, so a
        // String stored with a time reads back through getAsObject or getAsLong, not getAsString.
        put(key, value);
        if (value != null) {
            File deadline = deadlineFile(key);
            try {
                deadline.createNewFile();
                // Multiplying by 1000L keeps the product in long, where an int product would
                // overflow for large times; saveTime 86400 gives an expiry 86,400,000 ms after
                // now.
                deadline.setLastModified(System.currentTimeMillis() + saveTime * 1000L);
            } catch (Exception e) {
                L.e("ACache put " + key + ": " + e.getMessage());
            }
        }
    }

    /**
     * 读取文本，没有时为null
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取JSONObject，没有或无法解析时为null
     */
    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 读取对象，没有或不是序列化对象时为null
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除
     */
    public synchronized boolean remove(String key) {
        deadlineFile(key).delete();
        // Returns whether the data file was deleted, so it is false for a key with no entry.
        return file(key).delete();
    }

    /**
     * 保存图片（PNG）
     */
    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray());
    }

    /**
     * 读取图片，没有时为null
     */
    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        // decodeByteArray gives null when the bytes are not an image, such as a key that holds
        // text.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 读取整数（按对象或文本保存的），没有时为null
     */
    public Integer getAsInt(String key) {
        Long value = getAsLong(key);
        // intValue keeps only the low 32 bits, so a stored 4294967297 reads as 1.
        return value == null ? null : value.intValue();
    }

    /**
     * 读取长整数（按对象或文本保存的），没有时为null
     */
    public Long getAsLong(String key) {
        Object value = getAsObject(key);
        // The serialized form is tried first; text written by put(String) fails deserialization,
        // so value is null and the raw text is parsed instead. Text " 42 ", a serialized Integer
        // 42 and a serialized String "42" all give 42, while text "abc" gives null.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value == null ? getAsString(key) : value.toString();
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
