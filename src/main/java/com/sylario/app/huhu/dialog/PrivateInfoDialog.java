/*
 * Shows a non-cancelable policy consent dialog through BaseDialog.Builder, 80% of the screen width
 * wide. The exit button dismisses it and ends the process with System.exit(0). The close button
 * runs the optional listener and then dismisses. Two clickable, colored spans in the policy text
 * each open WebViewActivity with a page path appended to a base read from the huhu.server system
 * property. The dialog sits in a static field so the button lambdas, created before build returns,
 * can reach it.
 */
package com.sylario.app.huhu.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hpplay.common.utils.ScreenUtil;
import com.sylario.app.BaseApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.WebViewActivity;

public class PrivateInfoDialog {

    private static final String TAG = "PrivateInfoDialog";
    /**
     * Static so the lambdas can dismiss the instance assigned after build; a second show replaces
     * the reference.
     */
    private static BaseDialog sDialog;

    private PrivateInfoDialog() {

    }

    public static void show(Context context) {
        // Without a listener, the close button only dismisses.
        show(context, null);
    }

    public static void show(Context context, View.OnClickListener rightClickListener) {
        BaseDialog.Builder mDialog =  new BaseDialog.Builder(context);
        // setCancelable(false) means back presses and outside touches don't close it; only the two
        // buttons do.
        sDialog = mDialog.setView(R.layout.dialog_private_info)
                .setWidthPx((int) (ScreenUtil.getScreenWidth(BaseApp.context) * 0.8f))
                .setCancelable(false)
                .addViewOnClick(R.id.btn_exist, view -> {
                    // The dialog is dismissed and the reference cleared before System.exit
                    // terminates the process.
                    if (sDialog != null)
                        sDialog.dismissDialog();
                    sDialog = null;
                    System.exit(0);
                })
                .addViewOnClick(R.id.btn_close, view -> {
                    // The listener runs before dismissal, so the dialog is still on screen when it
                    // is called.
                    if (rightClickListener != null) {
                        rightClickListener.onClick(view);
                    }
                    if (sDialog != null)
                        sDialog.dismissDialog();
                    sDialog = null;
                })
                .build();
        // The view comes from the builder after build, so it holds the layout set above.
        TextView tvContent = (TextView) mDialog.getView().findViewById(R.id.app_user_policy);
        String policyText = "欢迎来到彩虹小电台。\n" +
                "\n" +
                "在使用我们的APP前,请您仔细阅读并了解《彩虹小电台用户服务协议》,《彩虹小电台用户隐私协议》\n" +
                "在使用彩虹小电台APP期间，我们会申请获取您的系统权限。为对音视频文件缓存读取等，我们会申请读写手机内存的权限；为记录您的登录设备和状态，我们会申请读取手机状态和权限。同时，在使用过程中，我们还会申请获取您的手机相册权限和通知权限等。\n" +
                "我们将严格按照上述的协议为你提供服务，保证您的信息安全，点击\"同意\"，表示您已阅读并同意全部的条款，可以继续用我们的产品和服务。";
        SpannableStringBuilder policySpan = new SpannableStringBuilder(policyText);
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "用户服务协议");
                // A default base is used when the property is unset; the page path is appended
                // directly, so the base must end with a slash.
                intent.putExtra("url", System.getProperty("huhu.server", "https://m1.radio.example/") + "simple/user");
                // 加入标记
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The NEW_TASK flag set above is what lets this start succeed when context is not
                // an activity.
                context.startActivity(intent);
            }
        };

        ClickableSpan privateInfo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "用户隐私协议");
                intent.putExtra("url", System.getProperty("huhu.server", "https://m1.radio.example/") + "simple/privacy");
                // 加入标记
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        // 注意设置的位置要与 policyText 的一致 否则会错位
        policySpan.setSpan(userAgreement, 33, 44, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both ranges are character indices into policyText, start inclusive and end exclusive;
        // the color spans below must use the same pairs.
        policySpan.setSpan(privateInfo, 47, 58, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Log.d(TAG, "show: 33  47  " + tvContent);
        // 添加字体颜色
        policySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28B6FF")), 33, 44,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28B6FF")), 47, 58,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(policySpan);
        // LinkMovementMethod is required for taps to reach the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
       // Shown only after the text and spans are set, so the links are in place when it appears.
       sDialog.show();
    }
}
