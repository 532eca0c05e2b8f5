/*
 * Shows the About screen: sets the header title, writes the installed package's versionName into
 * textView1, and makes the header's left button call onBackPressed, which finishes the activity.
 */
package com.sylario.app.huhu.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.tools.ConnectionManager;

public class AboutView extends ConnectionManager{
	private Button header_left;
	private Button header_btn;
	private TextView msp_tv, shake_tv, shake_link;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_view);

		TextView title  = (TextView) findViewById(R.id.header_title);
		title.setText("关于我们");

		// The literal is shown only when looking up this app's own package throws
		// NameNotFoundException; otherwise the installed versionName replaces it.
		String versionName = "2.0.2";
		try { //获取版本号
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("版本号："+versionName);

		Button header_left = (Button) findViewById(R.id.header_left_btn);
		header_left.setVisibility(View.VISIBLE);
		header_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void onPause() {
		super.onPause();
		// Inherited flag that is true between onPause and the next onResume, the same as on the
		// other screens.
		isActivityOut = true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		isActivityOut = false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
