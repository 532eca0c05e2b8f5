/*
 * Client for egg-card, audio-upload, audio-reply, red-packet and subscription endpoints. Form
 * requests go through OkHttpPost.ClientPost, with null when no fields are sent, and file uploads
 * go through ClientPostMediaFile. Each callback reads a "status"/"msg" envelope: "false" goes to
 * onException with the "msg" text. Otherwise a value taken from "msg" is wrapped in a "Completion"
 * TestEvent whose payload type differs per method, so each listener must know what to expect.
 * Audio replies depend on session state: uploadAudio saves the file URL under "audio_file_url",
 * and postAudioReply later sends it with "audio_id" and "audio_file_second".
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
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

public class EggModel {
    /**
     * Only sendRed and withdraw use it, to show the server message as a long toast.
     */
    private Context context;

    public EggModel(Context context){
        this.context = context;
    }

    //get我的扭蛋卡
    public void getMyEggCount(AppPostListener listener){

        OkHttpPost.ClientPost(null, "huhushare/Fissionegg/getMyEggCount.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMyEggCount:" + e.toString());
                // Transport errors pass e.toString(), which includes the exception class name as
                // well as its message.
                listener.onException(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMyEggCount:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }
                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });

                // The count reaches the listener as a String, "0" when the reply has no "count"
                // key.
                listener.onCompletion(new TestEvent("Completion",result_map.get("count") == null ? "0" : result_map.get("count").toString()));
            }
        });
    }

    /**
     * Claims a fission egg; success carries an empty string, so the listener learns only that the
     * claim went through.
     */
    public void getObtainFissionEgg(AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhushare/Fissionegg/obtainFissionEgg.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getObtainFissionEgg:" + e.toString());
                listener.onException(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getObtainFissionEgg:" + response.toString());

                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }

                listener.onCompletion(new TestEvent("Completion",""));
            }
        });
    }

    /**
     * Uploads an audio file under the form key given by key; on success the listener gets the
     * returned "file_url" as a String.
     */
    public void uploadAudio(File file,String key,AppPostListener listener){
        OkHttpPost.ClientPostMediaFile("huhuapi/files/upload_audio.html", file, key,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====uploadAudio:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====uploadAudio:" + string.toString());
                Map<String, Object> map = JSON.parseObject(string, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }

                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });

                // The session write happens before the listener is told, so a listener that calls
                // postAudioReply straight away already sends the new URL.
                SessionUtil.setValueString("audio_file_url",result_map.get("file_url").toString());
                listener.onCompletion(new TestEvent("Completion",result_map.get("file_url").toString()));
            }
        });
    }

    /**
     * Uploads to a second audio endpoint and, unlike uploadAudio, stores nothing; the listener
     * gets the raw "msg" text, still JSON text when "msg" is an object.
     */
    public void fileUploadAudio(File file,String key,AppPostListener listener){
        OkHttpPost.ClientPostMediaFile("huhuapi/Fileupload/upload_audio_post.html", file, key,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====fileUploadAudio:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====fileUploadAudio:" + string.toString());
                Map<String, Object> map = JSON.parseObject(string, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }

                listener.onCompletion(new TestEvent("Completion",map.get("msg").toString()));
               }
        });
    }

    /**
     * Builds the reply entirely from session values, so "audio_id", "audio_file_url" and
     * "audio_file_second" must be set before this is called; this class writes only
     * "audio_file_url".
     */
    public void postAudioReply(AppPostListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", SessionUtil.getValueString("audio_id"));
        params.put("mp3", SessionUtil.getValueString("audio_file_url"));
        params.put("second", SessionUtil.getValueString("audio_file_second"));

        OkHttpPost.ClientPost(params, "huhushare/Audio/postAudioReply.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAudioReply:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====postAudioReply:" + response.toString());

                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }
                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });

                // The "reply_id" is saved in the session, as an empty string when the reply lacks
                // it.
                SessionUtil.setValueString("reply_id",result_map.get("reply_id") == null ? "" : result_map.get("reply_id").toString());
                // The "medal" entry is read as an object map; its "alert_image" is saved under
                // "alert_image", empty when the medal has none.
                HashMap <String,Object>medal_map = JSON.parseObject(result_map.get("medal").toString(), new TypeReference<HashMap>() {
                });

                SessionUtil.setValueString("alert_image",medal_map.get("alert_image") != null ? medal_map.get("alert_image").toString() : "");


                // The listener gets the whole "msg" text rather than the parsed map, so it must
                // parse it again to read fields.
                listener.onCompletion(new TestEvent("Completion",map.get("msg").toString()));

            }
        });
    }

    /**
     * Loads default red-packet data; the event carries both the full "msg" map and its "list"
     * entry parsed into a list of maps.
     */
    public void getRedDefault(AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhushare/red/getRedDefault.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRedDefault:" + e.toString());
                listener.onException(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getRedDefault:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }
                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });

                // The "list" value is turned back into JSON text and read as a list, so an empty
                // array gives an empty list.
                ArrayList<HashMap<String,Object>> array = JSON.parseObject(result_map.get("list").toString(), new TypeReference<ArrayList<HashMap<String,Object>>>() {
                });
                listener.onCompletion(new TestEvent("Completion",result_map,array));
            }
        });
    }

    /**
     * Returns the red-packet rules as the parsed "msg" map.
     */
    public void getRedRole(AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhushare/red/getRedRole.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRedRole:" + e.toString());
                listener.onException(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getRedRole:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }
                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });

                listener.onCompletion(new TestEvent("Completion",result_map));
            }
        });
    }

    /**
     * Every argument becomes a form field of the same name, sent as given.
     */
    public void sendRed(String is_own_mp3,String title,String image,String image_send,String image_receive,String image_withdraw,String mp3,String second,AppPostListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("is_own_mp3",is_own_mp3);
        params.put("title", title);
        params.put("image",image);
        params.put("image_send",image_send);
        params.put("image_receive",image_receive);
        params.put("image_withdraw",image_withdraw);
        params.put("mp3",mp3);
        params.put("second",second);
        OkHttpPost.ClientPost(params, "huhushare/red/sendRed.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====sendRed:" + e.toString());
                listener.onException(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====sendRed:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    // A failed send is both shown as a toast and reported to the listener.
                    T.showLong(context,map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                    return;
                }

                HashMap<String,Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                // On success the listener gets "red_id" as a String, or "1" when the key is
                // missing.
                listener.onCompletion(new TestEvent("Completion",result_map.get("red_id") == null ? "1" : result_map.get("red_id").toString()));
            }
        });
    }

    /**
     * Withdraws the red packet named by red.
     */
    public void withdraw(String red,AppPostListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("red", red);
        OkHttpPost.ClientPost(params, "huhushare/red/withdraw.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====withdraw:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====withdraw:" + response.toString());
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                // The toast comes before the status check, so the server message appears on
                // success and failure alike.
                T.showLong(context,map.get("msg").toString());
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }
                // Success always reports the fixed text "0.00"; nothing from the reply body is
                // passed on.
                listener.onCompletion(new TestEvent("Completion","0.00"));
            }
        });
    }

    /**
     * Queries subscription state; the listener gets "is_subscribe" as a String, "0" when the key
     * is missing.
     */
    public void wxSubscribe(AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhushare/Fission/wxSubscribe.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====wxSubscribe:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====wxSubscribe:" + response.toString());

                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                    return;
                }

                HashMap<String, Object> result_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                listener.onCompletion(new TestEvent("Completion",result_map.get("is_subscribe") == null ? "0" : result_map.get("is_subscribe").toString()));
            }
        });
    }
}
