/*
 * Hosts the settings tab as an ActivityGroup that embeds MoreListUI and shows its window's decor
 * view as the group's own content. onCreate publishes the instance in the static group field so
 * embedded screens can reach it. Back presses and activity results that reach the group are
 * forwarded to whichever embedded activity is current.
 */
package com.sylario.app.huhu.setting;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.sylario.app.huhu.tools.ConnectionManager;

public class Setting_Activity_Group extends ActivityGroup {

    public static ActivityGroup group;
    private ConnectionManager connectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = this;
        Intent intent = new Intent(this, MoreListUI.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = group.getLocalActivityManager().startActivity(
                "FriendUIActivity", intent);
        View view = w.getDecorView();
        group.setContentView(view);

    }


    public void onBackPressed() {
        group.getLocalActivityManager().getCurrentActivity().onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("0100", "00000010000000000000");

        // While ConnectionManager's isNotification flag is set, each resume starts MoreListUI
        // again under the id "MoreListUI" and its window replaces the content.
        if (connectionManager.isNotification) {
            Intent intent = new Intent(this, MoreListUI.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window w = group.getLocalActivityManager().startActivity(
                    "MoreListUI", intent);
            View view = w.getDecorView();
            group.setContentView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("01", "0000001");
        Activity subActivity = getLocalActivityManager().getCurrentActivity();
        // Results arrive at the group, not at the embedded activity that asked for them. They are
        // passed on only when that activity implements OnTabActivityResultListener.
        if (subActivity instanceof OnTabActivityResultListener) {
            // Activiyt 中接收 onTabActivityResult 消息
            OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
            listener.onTabActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public interface OnTabActivityResultListener {
        void onTabActivityResult(int requestCode, int resultCode, Intent data);
    }

}
