package com.sylario.app.base.Utils;

import android.util.Log;

/**
 * -对android.util.Log 进行封装
 * 1.管理多个log等级，提供隐藏日志功能
 * 2.提供静态的TAG字段。限制对日志过滤的能力
 */
public class L {
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 日志的输出开关
    public static boolean isDebug = true;

    //tag
    private static final String TAG = "====";

    /** debug日志
     * @param msg
     */
    public static void d(String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.d(TAG,msg);
            }
        }
    }

    /** 长字符串显示日志,debug
     * @param msg 需要打印的数据
     */
    public static void i2(String msg) {
        // Logs in 4000-character pieces, so 9000 characters print as 4000, 4000 and 1000. Nothing
        // is logged when isDebug is off or msg is null.
        if (!isDebug || msg == null) return;

        int segmentSize = 4 * 1000;
        long length = msg.length();
        if (length <= segmentSize) {//长度小于等于限制直接打印
            i(TAG, msg);
        } else {
            while (msg.length() > segmentSize) {//循环分段打印日志
                String logcontent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                i(TAG, logcontent);
            }
            i(TAG, msg);//打印剩余日志
        }
    }



    /**异常日志
     * @param msg
     */
    public static void e(String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.e(TAG,msg);
            }
        }
    }
    /**详细日志
     * @param msg
     */
    public static void v(String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.v(TAG,msg);
            }
        }
    }

    /** 长字符串显示日志,i
     * @param msg 需要打印的数据
     */
    public static void i(String msg) {
        // Same splitting as i2, and nothing is logged when isDebug is off; msg must not be
        // null.
        if (!isDebug) return;
        int segmentSize = 4 * 1000;//每端显示的长度
        while (msg.length() > segmentSize) {//循环分段打印日志
            String logcontent = msg.substring(0, segmentSize);
            Log.i(TAG, logcontent);
            msg = msg.substring(segmentSize);
        }
        Log.i(TAG, msg);//打印剩余日志
    }

    //以下是对Tag可定义的进行公开
    /**自定义tag日志输出
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.i(tag,msg);
            }
        }
    }

    public static void d(String tag,String msg) {

        if (isDebug) {

            if (msg != null) {
                Log.i(tag,msg);
            }
        }
    }
    public static void e(String tag,String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.i(tag,msg);
            }
        }
    }
    public static void v(String tag,String msg) {

        if (isDebug) {
            if (msg != null) {
                Log.i(tag,msg);
            }
        }
    }

}
