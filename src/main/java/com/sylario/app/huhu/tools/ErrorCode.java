package com.sylario.app.huhu.tools;

import android.app.Activity;
import android.widget.Toast;

import com.sylario.app.huhu.bean.ParseResultBean;

/**
 * Tells the user about the error code the last answer carried (ParseResultBean.errorCode).
 */
public class ErrorCode {

    public void ErrorHelp(Activity activity) {
        Toast.makeText(activity, "出错了（" + ParseResultBean.getErrorCode() + "），请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
