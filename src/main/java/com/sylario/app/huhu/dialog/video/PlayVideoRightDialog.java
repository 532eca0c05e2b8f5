/*
 * Shows a dialog docked on the right side of the screen with the introduction text given to the
 * constructor and a close button. showTsDialog builds the dialog on the activity returned by
 * getLastActivity. initView then keeps the system bars hidden, sizes and places the window, and
 * fills in the text before the dialog is shown. The Dialog is a static field, so every
 * showTsDialog call replaces it, and dismiss on any instance closes the most recent one.
 */
package com.sylario.app.huhu.dialog.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class PlayVideoRightDialog
{
    public static Dialog dialog;
    private Context         mContext;
    private String          mIntroduce;
    private TextView        text_introduction;
    private ImageView       img_close;
    private RelativeLayout  rl_right_dialog_layout;


    public PlayVideoRightDialog(Context context, String introduce)
    {
        mContext = context;
        mIntroduce = introduce;
    }

    public void showTsDialog()
    {
        // The dialog is attached to the activity from getLastActivity; mContext is used only to
        // measure the screen.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog3);
        dialog.setContentView(R.layout.dialog_play_video_right);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // If a view lookup or layout step throws, L.e logs the error and the dialog is not shown.
        try
        {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            L.e(e.getMessage());
        }
    }

    private void initView()
    {
        // The navigation bar is hidden at once. The listener below reapplies the full immersive
        // flag set on every system UI visibility change, so bars revealed by a swipe are hidden
        // again.
        dialog.getWindow()
              .getDecorView()
              .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.getWindow()
              .getDecorView()
              .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
              {
                  @Override
                  public void onSystemUiVisibilityChange(int visibility)
                  {

                      dialog.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                          | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                  }
              });

        // Example for a 1920-pixel-wide screen: width = 1920*12/25 = 921 and attr.x = 1920*13/25 =
        // 998 after integer truncation, so the panel starts at pixel 998 and is 921 pixels wide.
        int   height = ScreenUtils.getScreenHeight(mContext);//高
        int   width  = ScreenUtils.getScreenWidth(mContext) * 12 / 25;//宽
        Window window   = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = ScreenUtils.getScreenWidth(mContext) * 13 / 25;
        attr.y = 0;
        window
                .getDecorView()
                .setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        window.setAttributes(layoutParams);
        window.setAttributes(attr);

        // The content root is forced to the computed width and the full screen height, whatever
        // sizes the layout file sets.
        RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(width, height);
        rl_right_dialog_layout = (RelativeLayout) dialog.findViewById(R.id.rl_right_dialog_layout);
        rl_right_dialog_layout.setLayoutParams(relayoutParams);

        text_introduction = (TextView) dialog.findViewById(R.id.text_introduction);
        text_introduction.setText(mIntroduce);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public void dismiss()
    {
        if (dialog != null) dialog.dismiss();
    }
}
