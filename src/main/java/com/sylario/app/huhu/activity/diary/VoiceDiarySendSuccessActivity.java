/*
 * Success screen shown after a voice diary is saved, offering sharing to the "wxcircle" and "wx"
 * targets and a link to the diary list. On open it broadcasts the play action with an empty url
 * and id. A share click fetches share-picture data for the stored share type, builds a share link
 * from that response, the current user's sso_id, the saved diary id and the nickname, and shows
 * ShareCommonDialog.
 */
package com.sylario.app.huhu.activity.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.util.HashMap;

/**
 * 成功页
 */
public class VoiceDiarySendSuccessActivity extends BaseActivity {

	public TextView header_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_diary_send_success_layout);
		initView();
	}
	
	private void initView() {
		header_title.setText("我的日记");
		// Sends the play action with both extras empty.
		sendBroadcast("","");
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.img_share_to_circle:
			// The diary id comes from the session key "success_diary_id", for both share targets.
			toShowShareDialog(SessionUtil.getVoiceDiaryShareType(),"wxcircle",SessionUtil.getValueString("success_diary_id"));
			break;
		case R.id.img_share_to_wx:
			toShowShareDialog(SessionUtil.getVoiceDiaryShareType(),"wx",SessionUtil.getValueString("success_diary_id"));
			break;
		case R.id.img_goto_pass:
			// The diary list is started without finishing, so this screen stays on the back stack.
			gotoVoiceDiaryActivity();
			break;
		case R.id.header_back:
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * @去我的日记页
	 */
	private void gotoVoiceDiaryActivity(){
		Intent intent = new Intent(this,VoiceDiaryActivity.class);
		startActivity(intent);
	}

	/*
	 * @时时播放
	 */
	private void sendBroadcast(String url ,String id){
		Intent intent = new Intent();
		intent.setAction("com.sylario.app.widget.view.voice.diary.play");
		intent.putExtra("url",url);
		intent.putExtra("id",id);
		sendBroadcast(intent);
	}


	/**
	 *  显示分享弹窗
	 * @param type 分享类型
	 * @param wx_to 分享目标
	 * @param id 日记ID
	 */
	private void toShowShareDialog(final String type, final String wx_to, final String id){
		ShareModel model = new ShareModel(VoiceDiarySendSuccessActivity.this);
		model.getMpSharePicture(type, new AppPostListener() {
			@Override
			public void onException(String error) {}

			@Override
			public void onCompletion(TestEvent event) {
				// The response fields live in the map from getmObj1; the current user's map
				// supplies sso_id.
				HashMap obj = (HashMap) event.getmObj1();
				HashMap user = BaseApp.getUser_2();
				ShareCommonDialog dialog = new ShareCommonDialog(VoiceDiarySendSuccessActivity.this,wx_to);
				try {
					String url = obj.get("url").toString();
					// Chooses the query separator: a url already holding "?" gets "&", otherwise
					// "?" starts the query.
					String array = "&";
					if(!url.contains("?")){
						array = "?";
					}
					String fromSsoId = user.get("sso_id").toString();

					// Each field is read with get().toString(), so a missing key throws; the catch
					// logs it and no dialog appears.
					dialog.setStoryInfo(type, Contexts.SHARE_TYPES[0],obj.get("gh_username").toString()
							,obj.get("image").toString(),obj.get("name").toString(),obj.get("detail").toString()
							,url + array +"from_sso_id="+fromSsoId+"&diary_id="+id
									+"&picture_id="+obj.get("picture_id").toString()
									+"&channel_id="+obj.get("channel_id").toString()
									+"&type="+obj.get("type").toString()+"&invite_type="+obj.get("invite_type").toString()
									+"&nickname="+SessionUtil.getNickname());

					dialog.showTsDialog();
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}


	
}
