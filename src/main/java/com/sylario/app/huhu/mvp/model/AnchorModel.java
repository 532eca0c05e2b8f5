/*
 * Wraps server calls for anchor pages, story lists, audio recording settings, file upload and
 * unread information. Each method posts its parameters through OkHttpPost and parses the reply
 * with fastjson. When the status is not "false", it unpacks the data field and calls
 * listener.onCompletion with a TestEvent. Network errors call onException. Some results travel
 * through shared stores instead of the event: Data keys for story lists and SessionUtil values for
 * recording limits. A reply with status "false", or one whose parsing throws, calls neither
 * listener method.
 */
package com.sylario.app.huhu.mvp.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AnchorModel {

	/**
	 * The event carries the anchorInfo map. The storyCateList array is stored in Data under
	 * "HostActivity-storyCateList" before the callback, so a listener can read it on completion.
	 */
	public void loadAnchorInfo(String anchor_id, final AppPostListener listener) {
		Map<String, String> map = new HashMap<>();
		map.put("anchor_id", anchor_id);
		OkHttpPost.ClientPost(map, "huhuapi/Anchor/index.html", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====loadAnchorInfo：" + e.toString());
				listener.onException("loadAnchorInfo");
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====loadAnchorInfo：" + s);
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					// A missing status key throws and lands in the catch; a status of "false"
					// returns silently, and the caller gets no callback at all.
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					String dataArray = "";
					if (result.get("data") != null) {
						dataArray = result.get("data").toString();
					}

					// Empty data only triggers the error text; parsing still continues afterwards
					// inside the same try.
					if ((dataArray == null) || (dataArray.isEmpty()) || (dataArray.equals("[]"))) {
						T.showLong(BaseApp.context, Contexts.ERROR_001);
					}
					HashMap<String, Object> dic = JSON.parseObject(dataArray, new TypeReference<HashMap<String, Object>>() {});
					HashMap<String, Object> anchorInfo = JSON.parseObject(dic.get("anchorInfo").toString(), new TypeReference<HashMap<String, Object>>() {});
					ArrayList<HashMap<String, Object>> storyCateList = JSON.parseObject(dic.get("storyCateList").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
					Data.putData("HostActivity-storyCateList", storyCateList);
					listener.onCompletion(new TestEvent("loadAnchorInfo", anchorInfo));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}
	/**
	 * Only the storyList array is kept, in Data under "HostActivity-storyList"; the event holds
	 * just a name, so listeners must read Data for the page of results.
	 */
	public void anchorStoryList(String anchor_id, String page, final AppPostListener listener) {
		Map<String, String> map = new HashMap<>();
		map.put("anchor_id", anchor_id);
		map.put("page", page);

		OkHttpPost.ClientPost(map, "huhuapi/Anchor/storyList.html", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====anchorStoryList：" + e.toString());
				listener.onException("anchorStoryList");
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====anchorStoryList：" + s);
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					String dataArray = "";
					if (result.get("data") != null) {
						dataArray = result.get("data").toString();
					}

					if ((dataArray == null) || (dataArray.isEmpty()) || (dataArray.equals("[]"))) {
						T.showLong(BaseApp.context, Contexts.ERROR_001);
					}
					HashMap<String, Object> dicData = JSON.parseObject(dataArray, new TypeReference<HashMap<String, Object>>() {});
					ArrayList<HashMap<String, Object>> storyList = JSON.parseObject(dicData.get("storyList").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
					Data.putData("HostActivity-storyList", storyList);
					listener.onCompletion(new TestEvent("anchorStoryList"));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}

	/**
	 * max_dur and min_dur fall back to "60" and "3" when absent. They are written to SessionUtil
	 * before content is read, so a missing content key still leaves the new limits stored but
	 * skips onCompletion.
	 */
	public void getAudioRecordConfig(String config_id, final AppPostListener listener) {
		Map<String, String> map = new HashMap<>();
		map.put("config_id", config_id);
		OkHttpPost.ClientPost(map, "huhushare/Audio/getAudioRecordConfig.html", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====getAudioRecordConfig：" + e.toString());
				listener.onException("getAudioRecordConfig");
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====getAudioRecordConfig：" + s);
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					HashMap<String, Object> dic = JSON.parseObject(result.get("data").toString(), new TypeReference<HashMap<String, Object>>() {
					});
					HashMap<String, Object> audioRecordConfig = JSON.parseObject(dic.get("audioRecordConfig").toString(), new TypeReference<HashMap<String, Object>>() {});
					ArrayList<HashMap<String, Object>> backgroundAudioData = JSON.parseObject(dic.get("backgroundAudioData").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});
					String max_dur = audioRecordConfig.get("max_dur") == null ? "60" : audioRecordConfig.get("max_dur").toString();
					String min_dur = audioRecordConfig.get("min_dur") == null ? "3" : audioRecordConfig.get("min_dur").toString();
					SessionUtil.setValueString("common_record_max_dur", max_dur);
					SessionUtil.setValueString("common_record_min_dur", min_dur);
					SessionUtil.setValueString("common_record_content", audioRecordConfig.get("content").toString());
					// The event carries backgroundAudioData; the config values are available only
					// through SessionUtil.
					listener.onCompletion(new TestEvent("anchorStoryList", backgroundAudioData));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}
	/**
	 * Sends type_id and json_data as given and returns the entrance_config map inside the event.
	 */
	public void getAudioRecordEntrance(String type_id, String json_data, final AppPostListener listener) {
		Map<String, String> map = new HashMap<>();
		map.put("type_id", type_id);
		map.put("json_data", json_data);
		OkHttpPost.ClientPost(map, "huhushare/Audio/getAudioRecordEntrance.html", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====getAudioRecordEntrance：" + e.toString());
				listener.onException("getAudioRecordEntrance");
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====getAudioRecordEntrance：" + s);
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					HashMap<String, Object> dic = JSON.parseObject(result.get("data").toString(), new TypeReference<HashMap<String, Object>>() {
					});
					HashMap<String, Object> entranceConfig = JSON.parseObject(dic.get("entrance_config").toString(), new TypeReference<HashMap<String, Object>>() {});
					listener.onCompletion(new TestEvent("anchorStoryList", entranceConfig));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}
	/**
	 * Unlike the other calls, onException receives the exception text rather than the method name.
	 * On success, the data field's string is passed as the event's only argument.
	 */
	public void upload(File file, String json_data, final AppPostListener listener) {
		L.i("====file.toString:", file.toString());
		OkHttpPost.ClientPostMediaFile("huhuapi/Fileupload/upload.html", file, json_data, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====upload:" + e.toString());
				listener.onException(e.toString());
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====upload:" + s.toString());
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					listener.onCompletion(new TestEvent(result.get("data").toString()));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}
	public void getUnreadInformation(final AppPostListener listener) {
		// No parameters are sent; the null map is passed straight to OkHttpPost.ClientPost.
		OkHttpPost.ClientPost(null, "huhuapi/Information/getUnreadInformation.html", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				L.i("====getUnreadInformation：" + e.toString());
				listener.onException("getUnreadInformation");
			}

			@Override
			public void onResponse(String s, int i) {
				L.i("====getUnreadInformation：" + s);
				try {
					HashMap<String, Object> result = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
					});
					if (result.get("status").toString().equals("false"))
					{
						return;
					}
					HashMap<String, Object> dic = JSON.parseObject(result.get("data").toString(), new TypeReference<HashMap<String, Object>>() {
					});
					listener.onCompletion(new TestEvent("getUnreadInformation", dic));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});
	}

}
