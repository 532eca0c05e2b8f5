/*
 * First-run guide made of swipeable full-screen pages in a SwitchLayout, with a row of indicator
 * images below. The indicator for the current page is disabled, and the others stay enabled. Page
 * changes reported by SwitchLayout and taps on indicators both go through setCurPoint to move that
 * marker. Each creation increments the "start_count" preference that AdActivity checks. A start
 * button appears only on the last page and opens HomeActivity.
 */
package com.sylario.app.huhu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylario.app.huhu.tools.OnViewChangeListener;
import com.sylario.app.huhu.tools.SwitchLayout;
import com.sylario.app.huhu.activity.HomeActivity;

public class GuideActivity extends Activity {
	
	ImageView imageView ;
	int mViewCount ;
	int mCurSel ;
	Button start_btn;
	LinearLayout linearLayout;
	SwitchLayout switchLayout;
	ImageView[] mImageView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.guide_view);
		init();
		// Bumps the count, for example from 0 to 1, so AdActivity sends later launches to home
		// instead.
		final SharedPreferences user_sharepre = getSharedPreferences("start_count", Activity.MODE_WORLD_READABLE);
		int  start_count = user_sharepre.getInt("start_count", 0);
		SharedPreferences.Editor editor = user_sharepre.edit();
		editor.putInt("start_count", start_count+1);
		editor.commit();
		
	}
	private void init(){
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);  
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);     
		start_btn = (Button) findViewById(R.id.start_btn);
		// The indicator count comes from the page count. linearLayout must therefore hold at least
		// that many children, each of them an ImageView.
		mViewCount = switchLayout.getChildCount();  
		mImageView = new ImageView[mViewCount];
        for(int i=0; i < mViewCount; i++){    
            mImageView[i] = (ImageView) linearLayout.getChildAt(i);
            mImageView[i].setEnabled(true);    
            mImageView[i].setOnClickListener(new MOnClickListener());    
            // Stores the page index for MOnClickListener to read back.
            mImageView[i].setTag(i);    
        } 
        mCurSel = 0;
        // A disabled indicator marks the current page, and page 0 is current at start.
        mImageView[mCurSel].setEnabled(false);
        switchLayout.setOnViewChangeListener(new MOnViewChangeListener()); 
  
        
	}
	private class MOnViewChangeListener implements OnViewChangeListener{
        
		public void onViewChange(int view) {
			Log.d("view:", String.valueOf(view)+String.valueOf(mViewCount)+String.valueOf(mCurSel));
			// The button visibility is updated before the early return below, so it also changes
			// when the page is unchanged. The click listener is set again each time the last page
			// is reached.
			if(view < mViewCount -1){
				start_btn.setVisibility(View.GONE);
			}
			if(view == mViewCount -1){
				start_btn.setVisibility(View.VISIBLE);
				start_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {     
						Intent intent = new Intent();
						intent.setClass(GuideActivity.this, HomeActivity.class);
						GuideActivity.this.startActivity(intent);
						finish();

					}
					
				});
			}
			
        	if(view < 0 || mCurSel == view)
        		return ;
        	// An index beyond the last page closes the guide. setCurPoint then ignores that index
        	// through its range check.
        	if(view>mViewCount-1){
        		System.out.println("finish activity");
        		GuideActivity.this.finish();
        	}
        	setCurPoint(view);
		}
    
    }
    
    private class MOnClickListener implements View.OnClickListener{ 
        public void onClick(View v) {
        	int pos = (Integer)v.getTag();  
        	System.out.println("pos:--"+pos);
        	setCurPoint(pos);
        	// Moves the pager to the tapped indicator's page after the marker has already moved.
        	switchLayout.snapToScreen(pos);        	     
        }
    }
  
    private void setCurPoint(int pos){      
        // Rejects out-of-range or unchanged positions. With 4 pages, for example, a pos of 4 or -1
        // returns without change.
        if(pos < 0 || pos > mViewCount - 1 || mCurSel == pos) return;
        mImageView[mCurSel].setEnabled(true);      
        mImageView[pos].setEnabled(false);      
        mCurSel = pos;      
    }
}
