/*
 * Shows a ranking list, handed in by the caller, in a RecyclerView inside a dialog that has a
 * close button. No request is made here; the rows come only from the constructor list.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.VoiceDiaryRankAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音日记排行弹框
 * 
 */
public class VoiceDiaryRankDialog {

	private Context context;
	private RecyclerView recyclerView;
	private ImageView img_close;
	public VoiceDiaryRankAdapter myAdapter;
	/**
	 * Static and shared, so the most recently shown instance owns it and any instance's dismiss
	 * closes that one.
	 */
	public static Dialog dialog = null;
	private TextView text_time;
	/**
	 * Held by reference and passed to the adapter unchanged.
	 */
	private ArrayList<HashMap<String, Object>> list;
	
	public VoiceDiaryRankDialog(Context context, ArrayList<HashMap<String, Object>> list) {

		super();
		this.context = context;
		this.list = list;
	}

	public void showTsDialog() {

		// Built again on every call; setContentView must run before initView looks up views.
		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.voice_diary_rank_dialog_layout);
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

		text_time = dialog.findViewById(R.id.text_time);
		
		img_close = dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				dismiss();
			}
		});
	
		// With a null or empty list, the RecyclerView gets no layout manager or adapter and
		// myAdapter stays null.
		if(list != null && list.size() >0) {
			myAdapter = new VoiceDiaryRankAdapter(list);
			recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			// Tells RecyclerView that its own size does not depend on the adapter contents, so
			// changes to the rows do not trigger a layout of its parent.
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(myAdapter);
		}
	}
	
	
	public void dismiss() {

		if (null != dialog)
			dialog.dismiss();
	}
}
