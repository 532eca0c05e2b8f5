/*
 * Shows a title and a text body, passed as the a_title and a_content intent extras, in a header
 * and a scrollable TextView. A missing extra leaves an empty string. Both the header's left button
 * and the back key finish the activity. The isActivityOut flag inherited from ConnectionManager is
 * set on pause and cleared on resume.
 */
package com.sylario.app.huhu.intro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;

public class TextDetailView extends ConnectionManager {
	private Button header_btn;
	private Button header_left;
	private UserBean userBean;
	private ParseResultBean resultBean;
	private ErrorCode errorCode;
	private ProgressDialog progressDialog;
	private WebView mWebView;	
	private String a_title = "";
	private String a_content = "";
	boolean blockLoadingNetworkImage = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_detail_view);		
		
		TextView txt_content = (TextView) findViewById(R.id.txt_content);		
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("a_title")) {					
					a_title = b.getString("a_title");
				}				
				if (b.containsKey("a_content")) {
					a_content = b.getString("a_content");					
				}	
			}
		}
		
		TextView hdText = (TextView)findViewById(R.id.header_title);
		hdText.setText(a_title);
		header_left = (Button)findViewById(R.id.header_left_btn);
		header_left.setVisibility(View.VISIBLE);
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the button and the back key take the same path.
				onBackPressed();				
			}
		});
		
		try {
			// ScrollingMovementMethod lets the TextView scroll long content by itself, without a
			// ScrollView around it.
			txt_content.setMovementMethod(ScrollingMovementMethod.getInstance()); 
			txt_content.setText(a_content);
		} catch (Exception e) {				
			e.printStackTrace();
		}
				
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.isActivityOut = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isActivityOut = false;
	}
	
	@Override
	public void onBackPressed() {
		finish();		
	}
	
}
