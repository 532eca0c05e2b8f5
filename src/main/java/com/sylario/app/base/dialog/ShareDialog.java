/*
 * A full-width dialog at the bottom of the screen that lists share targets. Each icon dismisses
 * the dialog and hands the story map to ShareManager, together with a tag that names the target.
 * setStoryInfo fills that map with title, content, image and targetUrl, and the map is read when
 * an icon is tapped, so it should be filled before then. Any key never set is simply missing from
 * the map. onCreate inflates the layout and wires the five icons, and show() then sets the window
 * layout after super.show().
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylario.app.huhu.R;
import com.tencent.open.utils.ThreadManager;

import java.util.HashMap;

public class ShareDialog extends Dialog {
    private ShareDialogListener listener;

    private Context context;

    /**
     * The same map instance goes to every share call, and each setStoryInfo call overwrites the
     * same four keys.
     */
    HashMap<String, Object> story_info = new HashMap<String, Object>();

    public interface ShareDialogListener {
        public void onClickQQ(View view);

        public void onClickQZone(View view);

        public void onClickWX(View view);

        public void onClickWXCircle(View view);

    }

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    /**
     * This constructor assigns both listener and context.
     */
    public ShareDialog(Context context, ShareDialogListener listener) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null arguments are stored as null values, which HashMap allows.
     */
    public void setStoryInfo(String title, String content, String image, String url) {
        story_info.put("title", title);
        story_info.put("content", content);
        story_info.put("image", image);
        story_info.put("targetUrl", url);
    }

    private ImageView qq;

    private ImageView qzone;
    private ImageView wechat;
    private ImageView wxcircle;
    private ImageView xinlang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        qq = (ImageView) getWindow().findViewById(R.id.share_qq);
        qzone = (ImageView) getWindow().findViewById(R.id.share_qzone);
        wechat = (ImageView) getWindow().findViewById(R.id.share_wechat);
        wxcircle = (ImageView) getWindow().findViewById(R.id.share_wxcircle);
        xinlang = (ImageView) findViewById(R.id.share_xinlang);

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts closing before the share call is made.
                ShareDialog.this.dismiss();
                // Both constructors set context, so it is null only if a caller passed null; in
                // that case a tap just closes the dialog.
                if (context != null) {
                    // Passes the main handler from ThreadManager and the "qq" tag. The next icon
                    // makes the same call and differs only in its "qzone" tag.
                    ShareManager.getInstance.getShareManager(context).shareToQQ(story_info, ThreadManager.getMainHandler(), "qq");
                }
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                if (context != null) {
                    ShareManager.getInstance.getShareManager(context).shareToQQ(story_info, ThreadManager.getMainHandler(), "qzone");
                }
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                if (context != null) {
                    // Unlike shareToQQ, shareToWX takes no handler; the tag "wx" or "wxcircle"
                    // chooses the target.
                    ShareManager.getInstance.getShareManager(context).shareToWX(story_info, "wx");
                }
            }
        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                if (context != null) {
                    ShareManager.getInstance.getShareManager(context).shareToWX(story_info, "wxcircle");
                }
            }
        });

        xinlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                if (context != null) {
                    // Passes only the story map, with no handler and no tag.
                    ShareManager.getShareManager(context).shareToXinLang(story_info);
                }
            }
        });

    }

    @Override
    public void show() {
        // The window attributes are changed after super.show() and set again on every call: bottom
        // gravity, full width and a height that fits the content.
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;						//设置dialog的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; 	//设置dialog的宽度为当前手机屏幕的宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 	//设置dialog的高度为自适应内容
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);	//消除边距
        this.getWindow().setAttributes(lp);
    }

    /**
     * Behaves the same as calling dismiss().
     */
    public void close() {
        dismiss();
    }

}
