/*
 * Formats dates and durations, derives ages from yyyy-MM-dd birthdays, compares dotted version
 * strings, detects emoji, hex-encodes text and converts between JSON text and HashMap with
 * fastjson. The three duration getters all end in formatSeconds. The two age methods share
 * parseBirthday, whose null result for empty or unparseable input they turn into -1 or "". No
 * state is kept between calls; each date call builds its own SimpleDateFormat in the default
 * locale.
 */
package com.sylario.app.base.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 字符串、日期、时间格式
 */
public class StringUtils {

    /**
     * Throwing here keeps the class static-only, even if the constructor is reached through
     * reflection.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 当前日期，如"2019-05-10"
     */
    public static String getCurrentDate() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe, so one
        // shared instance would need locking.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前日期数字，如"20190510"
     */
    public static String getCurrentDateNum() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * 毫秒转为"分:秒"，如 83000 → "01:23"；超过一小时为"时:分:秒"
     */
    public static String getTime(int milliseconds) {
        // Integer division drops the leftover milliseconds, so 83999 gives 83 seconds and "01:23".
        return formatSeconds(milliseconds / 1000);
    }

    /**
     * 倒计时的毫秒转为"分:秒"
     */
    public static String getTimeFen(int milliseconds) {
        // This does the same conversion as getTime, so a countdown with 999 ms left already shows
        // "00:00".
        return formatSeconds(milliseconds / 1000);
    }

    /**
     * 秒转为"分:秒"，如 83 → "01:23"
     */
    public static String getTimeFenMiao(int seconds) {
        return formatSeconds(seconds);
    }

    private static String formatSeconds(int totalSeconds) {
        // Negative input is clamped, so it shows "00:00" rather than negative fields.
        if (totalSeconds < 0) totalSeconds = 0;
        // For 3725 seconds this gives 1 hour, 2 minutes and 5 seconds, which formats as
        // "01:02:05".
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // Hours don't wrap and %02d only sets a minimum width, so 100 hours shows as
            // "100:00:00".
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Returns null for null, empty or unparseable text. The default SimpleDateFormat is lenient,
     * so an out-of-range field such as month 13 rolls over instead of failing.
     */
    private static Calendar parseBirthday(String birthday) {
        if (birthday == null || birthday.isEmpty()) return null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            // The parse error is only passed to L.e; the caller just sees null.
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 由生日（yyyy-MM-dd）算周岁，生日为空或无法解析时为-1
     */
    public static int getIntAgeFromBirthTime(String birthday) {
        Calendar birth = parseBirthday(birthday);
        if (birth == null) return -1;
        Calendar now = Calendar.getInstance();
        // Example: born 2015-06-20, today 2019-06-10 gives 4, and because the month is the same
        // and day 10 < 20, the age drops to 3.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 由生日（yyyy-MM-dd）得到年龄文字，如"3岁2个月"、"3岁"、"5个月"；生日为空或无法解析时为""
     */
    public static String getAgeFromBirthTime(String birthday) {
        Calendar birth = parseBirthday(birthday);
        if (birth == null) return "";
        Calendar now = Calendar.getInstance();
        // Example: born 2016-03-15, today 2019-05-10 gives 3*12+2 = 38 months, and day 10 < 15
        // lowers it to 37, which is "3岁1个月".
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // A birthday in the future makes months negative, and that case gets "".
        if (months < 0) return "";
        int years = months / 12;
        int restMonths = months % 12;
        // A birth earlier this month gives "0个月".
        if (years == 0) return restMonths + "个月";
        if (restMonths == 0) return years + "岁";
        return years + "岁" + restMonths + "个月";
    }

    /**
     * 比较版本号（以"."分隔，逐段按数字比较）
     *
     * @return version1大于version2为1，相等为0，小于为-1
     */
    public static int compareVersion(String version1, String version2) {
        // A null version becomes "", which splits to one empty part that toInt turns into 0, so
        // null compares equal to "0".
        String[] parts1 = (version1 == null ? "" : version1).split("\\.");
        String[] parts2 = (version2 == null ? "" : version2).split("\\.");
        // A missing part counts as 0, so "1.2" equals "1.2.0". Parts are compared as numbers, so
        // "1.10" is greater than "1.9".
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < parts1.length ? toInt(parts1[i]) : 0;
            int v2 = i < parts2.length ? toInt(parts2[i]) : 0;
            if (v1 != v2) return v1 > v2 ? 1 : -1;
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // A part that isn't a number, or overflows int, counts as 0, so "1.a" equals "1.0".
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否包含表情符号
     */
    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        // The loop steps by code point, so an emoji above U+FFFF is checked as one value rather
        // than as two surrogate halves.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) return true;
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // A lone joiner or variation selector is enough to count as emoji, and so is any
        // private-use character.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   //表情、符号、交通等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)     //杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)     //杂项技术符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)     //箭头等
                || codePoint == 0x200D || codePoint == 0xFE0F       //连接符、变体选择符
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF);    //私用区
    }

    /**
     * 字符串转为十六进制（UTF-8字节，小写）
     */
    public static String strTo16(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        try {
            // The mask turns negative bytes into 0 to 255, so each byte gives exactly two digits.
            // "A" becomes "41", and a three-byte UTF-8 character gives six digits.
            for (byte b : s.getBytes("UTF-8")) {
                sb.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            // On failure, whatever digits were appended before it are returned.
            L.e(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * JSON对象文本转为HashMap，无法解析时为null
     */
    public static HashMap<String, Object> getMapForJson(String json) {
        // Null or empty text, and any text fastjson rejects, all give null.
        if (json == null || json.isEmpty()) return null;
        try {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
            // HashMap<String, Object>.
            return JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * HashMap转为JSON文本
     */
    public static String hashMapToJson(HashMap map) {
        return JSON.toJSONString(map);
    }

    /**
     * 倒序后的新列表，原列表不变
     */
    public static ArrayList<HashMap<String, Object>> invertOrderList(ArrayList<HashMap<String, Object>> list) {
        if (list == null) return null;
        // Only the list is copied. The maps inside are the same objects, so a change to one map
        // shows in both lists.
        ArrayList<HashMap<String, Object>> inverted = new ArrayList<>(list);
        Collections.reverse(inverted);
        return inverted;
    }
}
