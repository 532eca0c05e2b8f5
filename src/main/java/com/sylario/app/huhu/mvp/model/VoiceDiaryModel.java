/*
 * Wraps the voice-diary server endpoints, and every public method posts through OkHttpPost to one
 * path and answers through the caller's AppPostListener, with onCompletion carrying a TestEvent or
 * onException carrying a message. All replies share one envelope. The top-level "status" field,
 * compared as text with "false", picks the failure branch, and "msg" holds either an error text or
 * a nested JSON object that is parsed a second time. Lists and objects inside msg are parsed a
 * third time, and an empty string or "[]" leaves an empty collection in place of null. uploadAudio
 * saves the returned file URL through SessionUtil, and postAudioReply reads it back as its mp3
 * value together with other stored recording choices, so the upload has to finish before the diary
 * is submitted.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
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

/**
 * 我的语音
 */
public class VoiceDiaryModel {
    /**
     * Passed to T.showShort only by goRecord, getDiaryRank and getMedalData; the other methods use
     * BaseApp.context or call no T method.
     */
    private Context context;

    public VoiceDiaryModel(Context context) {
        this.context = context;
    }


    /**
     *准备录音
     * @param listener
     */
    public void goRecord(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // Posts with no form parameters. On success the nested msg object supplies canRecord,
        // noselectImage, backgroundAudioData, userData and type.
        OkHttpPost.ClientPost(null, "huhushare/diary/goRecord.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or transport failure gives the listener the exception's toString()
                // text, which includes the exception class name, and does not call T.
                L.i("====goRecord:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====goRecord:" + response.toString());
                Map<String, Object> map1 = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                // The check compares the field's text, so both a JSON boolean false and the string
                // "false" take this branch. Any other value, including "true", counts as success.
                if (map1.get("status").toString().equals("false")) {
                    T.showShort(context, map1.get("msg").toString());
                    // On failure the listener gets only the server's msg text, after that same
                    // text was passed to T.showShort.
                    listener.onException(map1.get("msg").toString());
                } else {
                    // msg is itself a JSON object. toString() turns it back into JSON text, and
                    // that text is reparsed into a plain HashMap for key lookups.
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    // Missing keys become empty strings, so the parsing steps below can test
                    // isEmpty() instead of null.
                    String canRecord = msgMap.get("canRecord") == null ? "" : msgMap.get("canRecord").toString();
                    String noselectImage = msgMap.get("noselectImage") == null ? "" : msgMap.get("noselectImage").toString();
                    String backgroundAudioData = msgMap.get("backgroundAudioData") == null ? "" : msgMap.get("backgroundAudioData").toString();
                    String userData = msgMap.get("userData") == null ? "" : msgMap.get("userData").toString();

                    // Stored through SessionUtil so code running after this call can read it. A
                    // missing type stores an empty string.
                    SessionUtil.setVoiceDiaryShareType(msgMap.get("type") == null ? "" : msgMap.get("type").toString());

                    ArrayList<HashMap<String, Object>> palysArray_backgroundAudioData = new ArrayList<>();
                    // Parsing is skipped for "" and for "[]", and both leave the empty list, so
                    // the event never carries null. For example, a value of [{"id":1}] becomes a
                    // one-element list holding a map whose id is 1.
                    if (!backgroundAudioData.isEmpty() && !backgroundAudioData.equals("[]")) {
                        palysArray_backgroundAudioData = JSON.parseObject(backgroundAudioData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    HashMap<String, Object> userData_map = new HashMap<>();
                    // Only emptiness is checked here, so the text "{}" still parses, to an empty
                    // map.
                    if (!userData.isEmpty()) {
                        userData_map = JSON.parseObject(userData, new TypeReference<HashMap<String, Object>>() {
                        });
                    }

                    // Delivers canRecord, noselectImage, the background-audio list and the user
                    // map together in one event.
                    listener.onCompletion(new TestEvent(canRecord, noselectImage, palysArray_backgroundAudioData, userData_map));
                }
            }
        });
    }

    /**
     * 获取用户分享的语音
     * @param listener
     */
    public void getDiaryRank(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // Handles the envelope the same way as goRecord, but reads only diaryData from msg.
        OkHttpPost.ClientPost(null, "huhushare/diary/getDiaryRank.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getDiaryRank:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getDiaryRank:" + response.toString());
                Map<String, Object> map1 = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showShort(context, map1.get("msg").toString());
                    listener.onException(map1.get("msg").toString());
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    String diaryData = msgMap.get("diaryData") == null ? "" : msgMap.get("diaryData").toString();


                    ArrayList<HashMap<String, Object>> palysArray_diaryData = new ArrayList<>();
                    // An absent or "[]" diaryData reaches the listener as an empty list rather
                    // than as a parse attempt.
                    if (!diaryData.isEmpty() && !diaryData.equals("[]")) {
                        palysArray_diaryData = JSON.parseObject(diaryData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    // The event's first argument is an empty string, and the parsed list is the
                    // payload.
                    listener.onCompletion(new TestEvent("", palysArray_diaryData));
                }
            }
        });
    }


    /**
     * 勋章列表
     * @param listener
     */
    public void getMedalData(final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        // Mirrors getDiaryRank, reading the medalData key instead.
        OkHttpPost.ClientPost(null, "huhushare/diary/getMedalData.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMedalData:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMedalData:" + response.toString());
                Map<String, Object> map1 = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showShort(context, map1.get("msg").toString());
                    listener.onException(map1.get("msg").toString());
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    String medalData = msgMap.get("medalData") == null ? "" : msgMap.get("medalData").toString();


                    ArrayList<HashMap<String, Object>> palysArray_medalData = new ArrayList<>();
                    // The same empty and "[]" guard as the other list fields, so an account with
                    // no medals still completes with an empty list.
                    if (!medalData.isEmpty() && !medalData.equals("[]")) {
                        palysArray_medalData = JSON.parseObject(medalData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    listener.onCompletion(new TestEvent("", palysArray_medalData));
                }
            }
        });
    }

    /**
     * 广场列表数据
     * @param listener
     */
    public void getPiazzaData(final AppPostListener listener) {

        // From here on, error paths pass e.getMessage() rather than toString() to the listener.
        // They also call T.showLong with BaseApp.context and a fixed prefix before the message.
        OkHttpPost.ClientPost(null, "huhushare/diary/getPiazzaData.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getPiazzaData:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络设置:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getPiazzaData:" + response.toString());

                HashMap<String, Object> map1 = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, map1.get("msg").toString());
                    // On failure the listener receives the whole raw response text, not only msg
                    // as goRecord passes.
                    listener.onException(response);
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    String userData = msgMap.get("userData") == null ? "" : msgMap.get("userData").toString();

                    String mydiaryData = msgMap.get("mydiaryData") == null ? "" : msgMap.get("mydiaryData").toString();
                    String diaryHotData = msgMap.get("diaryHotData") == null ? "" : msgMap.get("diaryHotData").toString();
                    String diaryData = msgMap.get("diaryData") == null ? "" : msgMap.get("diaryData").toString();


                    HashMap<String, Object> userDataMap = new HashMap<>();
                    ArrayList<HashMap<String, Object>> palysArray_mydiaryData = new ArrayList<>();
                    ArrayList<HashMap<String, Object>> palysArray_diaryHotData = new ArrayList<>();
                    ArrayList<HashMap<String, Object>> palysArray_diaryData = new ArrayList<>();

                    // The four payloads are parsed independently, so one absent or "[]" field
                    // leaves only its own collection empty.
                    if (!userData.isEmpty()) {
                        userDataMap = JSON.parseObject(userData, new TypeReference<HashMap<String, Object>>() {
                        });
                    }

                    if (!mydiaryData.isEmpty() && !mydiaryData.equals("[]")) {
                        palysArray_mydiaryData = JSON.parseObject(mydiaryData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    if (!diaryHotData.isEmpty() && !diaryHotData.equals("[]")) {
                        palysArray_diaryHotData = JSON.parseObject(diaryHotData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    if (!diaryData.isEmpty() && !diaryData.equals("[]")) {
                        palysArray_diaryData = JSON.parseObject(diaryData, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }

                    // diaryRule and nodataRemind are plain text fields and are passed on without
                    // further parsing; missing ones become empty strings.
                    String diaryRule = msgMap.get("diaryRule") == null ? "" : msgMap.get("diaryRule").toString();
                    String nodataRemind = msgMap.get("nodataRemind") == null ? "" : msgMap.get("nodataRemind").toString();

                    // goRecord records type in the same place, so whichever of the two replies
                    // arrived last decides the stored value.
                    SessionUtil.setVoiceDiaryShareType(msgMap.get("type") == null ? "" : msgMap.get("type").toString());

                    // Six-argument event, in this order: rule text, reminder text, user map, then
                    // the user's own list, the hot list and the general list.
                    listener.onCompletion(new TestEvent(diaryRule, nodataRemind, userDataMap, palysArray_mydiaryData, palysArray_diaryHotData, palysArray_diaryData));
                }
            }
        });
    }


    /**
     * 点赞
     * @param diary_id
     * @param listener
     */
    public void addPraise(String diary_id, final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        // diary_id is the only form value. toPiazza and delDiary send the same single key.
        map.put("diary_id", diary_id);

        OkHttpPost.ClientPost(map, "huhushare/diary/addPraise.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====addPraise:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络设置:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====addPraise:" + response.toString());
                HashMap<String, Object> map1 = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, map1.get("msg").toString());
                    listener.onException(response);
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });

                    // Success forwards the whole parsed msg map, so the caller sees every field
                    // the server returned.
                    listener.onCompletion(new TestEvent("Completion", msgMap));
                }
            }
        });
    }


    /**
     * 设置语音在广场显示
     * @param diary_id
     * @param listener
     */
    public void toPiazza(String diary_id, final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("diary_id", diary_id);

        OkHttpPost.ClientPost(map, "huhushare/diary/toPiazza.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====toPiazza:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络设置:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====toPiazza:" + response.toString());


                HashMap<String, Object> map1 = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, map1.get("msg").toString());
                    listener.onException(response);
                } else {
                    // msg is forwarded as text without being reparsed. delDiary and addReport do
                    // the same.
                    listener.onCompletion(new TestEvent("Completion", map1.get("msg").toString()));
                }
            }
        });
    }


    /**
     * 删除语音
     * @param diary_id
     * @param listener
     */
    public void delDiary(String diary_id, final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("diary_id", diary_id);

        OkHttpPost.ClientPost(map, "huhushare/diary/delDiary.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====delDiary:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络设置:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====delDiary:" + response.toString());


                HashMap<String, Object> map1 = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, map1.get("msg").toString());
                    listener.onException(response);
                } else {
                    listener.onCompletion(new TestEvent("Completion", map1.get("msg").toString()));
                }
            }
        });
    }


    /**
     * 举报语音
     * @param diary_id
     * @param content
     * @param listener
     */
    public void addReport(String diary_id, String content, final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("diary_id", diary_id);
        // Both values go into one form. content holds the report text the caller supplies.
        map.put("content", content);

        OkHttpPost.ClientPost(map, "huhushare/diary/addReport.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====addReport:" + e.toString());
                listener.onException(e.getMessage());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络设置:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====addReport:" + response.toString());


                HashMap<String, Object> map1 = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, map1.get("msg").toString());
                    listener.onException(response);
                } else {
                    listener.onCompletion(new TestEvent("Completion", map1.get("msg").toString()));
                }
            }
        });
    }


    /**
     * 上传语音返回链接
     * @param file
     * @param file_type
     * @param listener
     */
    public void uploadAudio(File file, String file_type, final AppPostListener listener) {
        // Uses the media-file variant of OkHttpPost with the given file and file_type, under the
        // huhuapi path rather than huhushare.
        OkHttpPost.ClientPostMediaFile("huhuapi/files/upload_audio.html", file, file_type, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====uploadAudio:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====uploadAudio:" + response.toString());
                Map<String, Object> map1 = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                // This failure branch calls no T method, so only the listener receives msg.
                if (map1.get("status").toString().equals("false")) {
                    listener.onException(map1.get("msg").toString());
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    String file_url = msgMap.get("file_url") == null ? "" : msgMap.get("file_url").toString();
                    // Saving the URL is what lets postAudioReply send it as mp3. A missing
                    // file_url saves an empty string, which postAudioReply would then send.
                    SessionUtil.setVoiceDiaryUrl(file_url);
                    listener.onCompletion(new TestEvent("Completion", file_url));
                }

            }
        });
    }


    /**
     * 提交录音(参数从缓存中获取)
     * @param listener
     */
    public void postAudioReply(final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        // All four values are read from SessionUtil at call time. The medal, duration and
        // background must already be stored, and uploadAudio must already have saved the mp3 URL.
        map.put("medal_id", SessionUtil.getVoiceDiaryRecordMedalId());
        map.put("mp3", SessionUtil.getVoiceDiaryUrl());
        map.put("second", SessionUtil.getVoiceDiaryRecordDuration());
        map.put("background_id", SessionUtil.getVoiceDiaryRecordBackgroundId());

        OkHttpPost.ClientPost(map, "huhushare/diary/postDiary.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAudioReply:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====postAudioReply:" + response.toString());
                Map<String, Object> map1 = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                if (map1.get("status").toString().equals("false")) {
                    // Neither this branch nor onError calls T, and both leave any message display
                    // to the listener.
                    listener.onException(map1.get("msg").toString());
                } else {
                    HashMap<String, Object> msgMap = JSON.parseObject(map1.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });


                    // The new diary's id is stored under the key success_diary_id. A missing id
                    // stores an empty string.
                    SessionUtil.setValueString("success_diary_id", msgMap.get("diary_id") == null ? "" : msgMap.get("diary_id").toString());

                    // Success forwards the full parsed msg map, diary_id included.
                    listener.onCompletion(new TestEvent("Completion", msgMap));
                }

            }
        });
    }
}
