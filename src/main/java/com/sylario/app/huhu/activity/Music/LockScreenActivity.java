/*
 * Shows a screen that appears over the lock screen and turns the display on. It swallows the back
 * key and reports every other key as unhandled without passing it to the superclass.
 */
package com.sylario.app.huhu.activity.Music;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sylario.app.base.widget.SwipleBackActivity.SwipeLeftBackActivity;
import com.sylario.app.huhu.R;

public class LockScreenActivity extends SwipeLeftBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |//锁屏时显示
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON//点亮屏幕
        );
        setContentView(R.layout.activity_lock_screen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://back键锁屏并不响应
                return true;
            default:
                break;
        }
        // Returning false without calling super also skips the superclass's default key handling.
        return false;
    }
}
