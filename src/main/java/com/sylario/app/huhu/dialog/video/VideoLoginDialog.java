/*
 * Asks the user to log in before watching, with one button that opens WXLoginActivity and a close
 * icon. showTsDialog inflates the layout, looks up the views and sets the message. initButton then
 * wires the clicks before the dialog is shown. The dialog lives in a static field that every
 * instance shares, so dismiss closes whichever dialog was created last.
 */
package com.sylario.app.huhu.dialog.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;

public class VideoLoginDialog
{
    /**
     * 一个按钮的 layout
     */
    private LinearLayout    ll_one_btn_layout;
    private Context         context;
    /**
     * 弹出框
     */
    public static Dialog dialog;
    private TextView      text_btn;
    private TextView      text_description;
    private ImageView     img_close;

    public VideoLoginDialog(Context context)
    {
        this.context = context;
    }

    public void showTsDialog()
    {
        dialog =
                new Dialog(ActivityManager.getAppManager()
                        .getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_video_unlock_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // These lookups and the setText call sit outside the try below, so a failure here reaches
        // the caller instead of being logged.
        ll_one_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_one_btn_layout);
        text_btn = (TextView) dialog.findViewById(R.id.text_video_btn);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        text_description = (TextView) dialog.findViewById(R.id.text_description);
        text_description.setText("登录后才能收看哦~");

        try
        {
            initButton();
            if (dialog != null && !dialog.isShowing())
            {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            L.e(e.getMessage());
        }

    }

    private void initButton()
    {
        // Makes the single-button row visible. Both the row and its label open the login screen,
        // so a tap on either one works.
        ll_one_btn_layout.setVisibility(View.VISIBLE);
        text_btn.setText("去登录");
        ll_one_btn_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoWXLoginActivity();
            }
        });
        text_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoWXLoginActivity();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Starts the login screen from the activity that getLastActivity reports, then closes this
     * dialog.
     */
    private void gotoWXLoginActivity()
    {
        Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), WXLoginActivity.class);
        ActivityManager.getAppManager().getLastActivity().startActivity(intent);
        dismiss();
    }

    public void dismiss()
    {
        if (dialog != null) dialog.dismiss();
    }

}
