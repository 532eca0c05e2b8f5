/*
 * Shows a dialog announcing a medal the user has earned: the medal image is loaded from medal_url
 * and the title appears in a fixed sentence. Both values come from the constructor, and only the
 * close button acts.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.GlideRoundTransform;

/**
 * 语音日记获得勋章弹窗
 * 
 */
public class VoiceDiaryReceiveMedalDialog {

	private Context context;
	/**
	 * Static and shared across instances; dismiss closes whichever dialog was created last.
	 */
	public static Dialog dialog = null;
	private ImageView medal,img_close;
	private TextView content;
	private String medal_url;
	private String medal_title;
	public VoiceDiaryReceiveMedalDialog(Context context, String medal_url, String medal_title) {

		super();
		this.context = context;
		this.medal_url = medal_url;
		this.medal_title = medal_title;
	}

	public void showTsDialog() {

		// Each call replaces the static dialog; initView depends on the content view set just
		// below.
		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.voice_diary_receive_medal_dialog_layout);
		try {

			initView();
			if (null != dialog && !dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {
			L.e(e.getMessage());
		}
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public void initView() {

		medal = dialog.findViewById(R.id.img_receive_medal);
		content = dialog.findViewById(R.id.text_receive_medal);
		// The load is asynchronous: the placeholder shows until the image arrives, and
		// DiskCacheStrategy.ALL caches both the source and the transformed result.
		Glide.with(context)
		.load(medal_url)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.placeholder(R.drawable.load_default_icon)
		.crossFade()
		.bitmapTransform(new GlideRoundTransform(context,0))
		.into(medal);
		
		// The title is wrapped in the quote marks of the fixed text, e.g. a title "X" shows
		// 获得“X”勋章.
		content.setText("获得“"+medal_title+"”勋章");
		
		
		img_close = dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				dismiss();
			}
		});
	}
	
	public void dismiss() {

		if (null != dialog)
			dialog.dismiss();
	}
}
