/*
 * Shows centred toasts built from toast_layout. Every show method creates a new Toast through
 * initToast and stores it in the static toast field, which keeps only the most recent one.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.R;

/**
 * 使用自定义布局居中显示消息
 */
public class T {

    private T() {

        throw new UnsupportedOperationException("cannot be instantiated");
    }

    //消息
    public static Toast toast;

    private static void initToast(Context context, int resId, int duration) {
        // The previous toast is not cancelled; the static field simply points to the newer one.
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view1 = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view1.findViewById(R.id.text_toast);
        // The int is shown as digits, not looked up as a string resource: showShort(ctx, 5)
        // displays "5".
        textView.setText(resId + "");
        toast.setDuration(duration);
        toast.setView(view1);
        toast.show();
    }

    private static void initToast(Context context, CharSequence msg, int duration) {

        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view1 = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view1.findViewById(R.id.text_toast);
        // Appending "" turns a null message into the text "null".
        textView.setText(msg + "");
        toast.setDuration(duration);
        toast.setView(view1);
        toast.show();
    }

    /** 短时间显示Toast
     * @param context
     * @param msg
     */
    public static void showShort(Context context, CharSequence msg) {
        initToast(context, msg, Toast.LENGTH_SHORT);
    }
    /** 短时间显示Toast
     * @param context
     * @param resId  显示的数字
     */
    public static void showShort(Context context, int resId) {
        initToast(context, resId, Toast.LENGTH_SHORT);
    }

    /** 长时间显示Toast
     * @param context
     * @param msg 消息
     */
    public static void showLong(Context context, CharSequence msg) {
        initToast(context, msg, Toast.LENGTH_LONG);
    }

    /** LongToast
     * @param context
     * @param resId
     */
    public static void showLong(Context context, int resId) {
        initToast(context, resId, Toast.LENGTH_LONG);
    }

    /** 显示Toast
     * @param context
     * @param msg
     * @param duration 显示时间 Toast.LENGTH_SHORT
     */
    public static void show(Context context, CharSequence msg, int duration) {
        // The duration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        initToast(context, msg, duration);
    }

    /** 显示Toast
     * @param context
     * @param resId
     * @param duration
     */
    public static void show(Context context, int resId, int duration) {
        initToast(context, resId, duration);
    }

}
