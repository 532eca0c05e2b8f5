/*
 * Shows a web page in a ProgressWebView and lets the page drive the native header, footer bar and
 * four footer action buttons. onResume reads the "url" and "title" extras, enables JavaScript and
 * registers WebAppInterface under the name "Android". It loads the url only if the view has no
 * page yet. Page scripts call the interface's methods, which run on a WebView background thread.
 * So each method packs its request into a Message whose what code picks the change: 1 for footer
 * visibility, 2 to blank both nav icons, 3 to blank the forward icon, 4 to set the action buttons.
 * mhandler then applies the change on the main thread. Action buttons call back into the page
 * through clickNavButton('button1') to clickNavButton('button4').
 */
package com.sylario.app.huhu.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.R;

public class WebSubActivity extends ConnectionManager {

	private TextView hdText;
	private RelativeLayout footerbar;
	private ImageView icon_foot_left;
	private ImageView icon_foot_right;
	
	private ImageView icon_foot_action1;
	private ImageView icon_foot_action2;
	private ImageView icon_foot_action3;
	private ImageView icon_foot_action4;
	
	private ProgressWebView webview;
	private String url;
	private String title;
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==1){
				String show=(String) msg.obj;
				// Only the exact text "show" makes the bar visible; any other value hides it.
				if(show.equals("show")){
					footerbar.setVisibility(View.VISIBLE);
				}else{
					footerbar.setVisibility(View.GONE);
				}
			}else if(msg.what==2){
				icon_foot_left.setImageResource(R.drawable.blank);
				icon_foot_right.setImageResource(R.drawable.blank);
			}else if(msg.what==3){
				icon_foot_right.setImageResource(R.drawable.blank);
			}else if(msg.what==4){
				String btns=(String) msg.obj;
				// Comma-separated drawable names in slot order. For example, "home,share" sets
				// action1 to the "home" drawable and action2 to "share". Names past the fourth are
				// ignored, and slots not named keep their earlier image and listener.
				String[] btnarr=btns.split(",");
				for(int i=0;i<btnarr.length;i++){
					if(i==0){
						Resources res=getResources();
						icon_foot_action1.setImageResource(res.getIdentifier(btnarr[i],"drawable",getPackageName()));//判断id，解析成id对象。
						
						icon_foot_action1.setOnClickListener(new View.OnClickListener() {
							 
							@Override
							public void onClick(View v) {
								// Tells the page which slot was tapped; webview is set in
								// onResume, before any such click.
								webview.loadUrl("javascript:clickNavButton('button1')");
							}
						});
					}else if(i==1){
						Resources res=getResources();
						icon_foot_action2.setImageResource(res.getIdentifier(btnarr[i],"drawable",getPackageName()));//判断id，解析成id对象。
						
						icon_foot_action2.setOnClickListener(new View.OnClickListener() {
							 
							@Override
							public void onClick(View v) {
								webview.loadUrl("javascript:clickNavButton('button2')");
							}
						});
						
					}else if(i==2){
						Resources res=getResources();
						icon_foot_action3.setImageResource(res.getIdentifier(btnarr[i],"drawable",getPackageName()));//判断id，解析成id对象。
						
						icon_foot_action3.setOnClickListener(new View.OnClickListener() {
							 
							@Override
							public void onClick(View v) {
								webview.loadUrl("javascript:clickNavButton('button3')");
							}
						});
					}else if(i==3){
						Resources res=getResources();
						icon_foot_action4.setImageResource(res.getIdentifier(btnarr[i],"drawable",getPackageName()));//判断id，解析成id对象。
						
						icon_foot_action4.setOnClickListener(new View.OnClickListener() {
							 
							@Override
							public void onClick(View v) {
								webview.loadUrl("javascript:clickNavButton('button4')");
							}
						});
					}
				}
			}
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		hdText = (TextView) findViewById(R.id.header_title);
		
		ImageButton hdlbtn0 = (ImageButton) findViewById(R.id.header_left_btn);
		hdlbtn0.setImageResource(R.drawable.top_nav_left_btn_back);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The footer views are cached in fields because mhandler changes them long after onCreate
		// returns.
		footerbar=(RelativeLayout)findViewById(R.id.footerbar);
		
		icon_foot_left=(ImageView)findViewById(R.id.icon_foot_left);
		icon_foot_right=(ImageView)findViewById(R.id.icon_foot_right);
		
		icon_foot_action1=(ImageView)findViewById(R.id.icon_foot_action1);
		icon_foot_action2=(ImageView)findViewById(R.id.icon_foot_action2);
		icon_foot_action3=(ImageView)findViewById(R.id.icon_foot_action3);
		icon_foot_action4=(ImageView)findViewById(R.id.icon_foot_action4);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

 

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read again on every resume, so the title is reset each time the screen
		// returns.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		hdText.setText(title);
		webview = (ProgressWebView) findViewById(R.id.webview);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new WebAppInterface(this), "Android");//添加js调用接口
		webview.setBackgroundColor(0);
		// getUrl is null only before the first load, so coming back to the screen keeps the
		// current page and its history instead of reloading.
		if (webview.getUrl() == null) {
			webview.loadUrl(url);
		}
		// The back and forward icons are greyed when there is no history in that direction; they
		// are only recomputed when the screen resumes.
		if (webview.canGoBack()) {
			icon_foot_left.setImageResource(R.drawable.icon_foot_left);
		} else {
			icon_foot_left.setImageResource(R.drawable.icon_foot_left_gray);
		}
		if (webview.canGoForward()) {
			icon_foot_right.setImageResource(R.drawable.icon_foot_right);
		} else {
			icon_foot_right.setImageResource(R.drawable.icon_foot_right_gray);
		}
		
	}

	public class WebAppInterface {
		Context mContext;
		
		/** 实例化时保持 a reference to the Context from the main Android app */
		WebAppInterface(Context c) {
			mContext = c;
		}
 
		/** Show or hide the footer bar from the web page */
		@JavascriptInterface
		public void Toolbar(String show) {
			// Sends the text from the page unchanged; the handler decides visibility from it.
			Message msg=new Message();
			msg.what=1;
			msg.obj=show;
			mhandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void HideNavBack() {
			Message msg=new Message();
			msg.what=2;
			mhandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void HideNavForward() {
			Message msg=new Message();
			msg.what=3;
			mhandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void button(String btns) {
			Message msg=new Message();
			msg.what=4;
			msg.obj=btns;
			mhandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void showToast(String toast) {
			// Unlike the other methods, this one shows the toast directly with the stored context
			// instead of posting to mhandler.
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}
}
