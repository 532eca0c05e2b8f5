package com.sylario.app.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.bean.UserBean;

/**
 * Base of the screens of the middle version.
 * - mcache is the app's file cache, static so that code without a screen reaches it too; it is set
 * when the first screen is created.
 * - dialogProgress is the screen's loading dialog, opened by the screen with DialogProgress.show and
 * closed with closeDialogProgress().
 * - userBean gives the screens the user (its members are static).
 * - Each screen is on ActivityManager's stack while it lives.
 * - The first screen sets up GlobalBeans (its cache and HTTP client), which the middle version's
 * Application did and the current one does not.
 */
public class BaseActivity extends FragmentActivity {

    public static ACache mcache;

    public DialogProgress dialogProgress;

    public UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcache = ACache.get(getApplicationContext());
        GlobalBeans.initGlobalBeans(getApplicationContext());
        ActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        closeDialogProgress();
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.remove(this);
        }
        super.onDestroy();
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
    }

    public void closeDialogProgress() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }
}
