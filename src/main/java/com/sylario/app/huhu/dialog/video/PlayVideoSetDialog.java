/*
 * Shows a right-docked dialog with an introduction text and a close button. showTsDialog builds it
 * on the activity from getLastActivity, initView sizes and fills it, and dismiss closes it. The
 * Dialog is a static field, so each new showTsDialog replaces the previous one, and any instance's
 * dismiss closes the latest.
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

public class PlayVideoSetDialog
{
    private Context    mContext;
    private String     mIntroduce;
    public static  Dialog dialog;
    private TextView        text_introduction;
    private ImageView       img_close;
    private RelativeLayout  rl_right_dialog_layout;


    public PlayVideoSetDialog(Context context,String introduce)
    {
        mContext = context;
        mIntroduce = introduce;
    }

    public void showTsDialog()
    {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog3);
        dialog.setContentView(R.layout.dialog_play_video_set);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // If a view lookup or layout step throws, L.e logs the error and the dialog stays hidden.
        try {
            initView();
            if (dialog!=null && !dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView()
    {
        // Example for a 1080-pixel-wide screen: width = 1080*12/25 = 518 and attr.x = 1080*13/25 =
        // 561. So the panel starts just past the middle and ends at pixel 1079.
        int height = ScreenUtils.getScreenHeight(mContext);//高
        int width  = ScreenUtils.getScreenWidth(mContext)*12/25;//宽
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = ScreenUtils.getScreenWidth(mContext)*13/25;
        attr.y = 0;
        window
                .getDecorView()
                .setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        window.setAttributes(layoutParams);
        window.setAttributes(attr);

        // Forces the root layout to the computed width and the full screen height, whatever sizes
        // the layout file sets.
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


    public void dismiss() {
        if (dialog!=null) dialog.dismiss();
    }
}
