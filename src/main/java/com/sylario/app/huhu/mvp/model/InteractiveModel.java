/*
 * Wraps the server's interactive-story requests. Each public method builds a string parameter map
 * and hands it to OkHttpPost.ClientPost with a relative path. It then handles the reply
 * asynchronously in a StringCallback. Replies are parsed with fastjson into HashMaps, and a
 * top-level "status" of "false" stops processing. Results reach the caller's AppPostListener
 * wrapped in a TestEvent whose first argument is a tag string. Exceptions thrown while parsing
 * inside onResponse are caught and only logged, so in that case the listener hears nothing.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.InteractiveQuestionAnswerBean;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps no per-request state: each call is independent, and its outcome arrives only through the
 * listener passed to that call.
 */
public class InteractiveModel {

    private Context context;
    public static String shouming;

    public InteractiveModel(Context context) {
        this.context = context;
    }

    /**
     * Requests the stories of category cate_id with is_put_on set to "1". On success it delivers
     * the story list under tag "loadStoryList", with each entry given listenTag, downTag and istry
     * fields.
     */
    public void loadStoryList(String cate_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("is_put_on", "1");
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/cateStoryList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    L.i("====loadStoryList:" + response);
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    // Status is compared through toString, so a JSON boolean false and the text
                    // "false" both lead to onException("false"). A reply without a status key
                    // throws NullPointerException, which the catch below only logs.
                    if (map.get("status").toString().equals("false")) {
                        listener.onException("false");
                        return;
                    }
                    // Each nested value is turned back into JSON text with toString and parsed
                    // again into the wanted type. For this, data.story must be a JSON array and
                    // data.StoryCate a JSON object.
                    HashMap<String, Object> data = JSON.parseObject(map.get("data").toString(), new TypeReference<HashMap>() {
                    });
                    ArrayList<HashMap<String, Object>> storyList = JSON.parseObject(data.get("story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    HashMap<String, Object> StoryCate = JSON.parseObject(data.get("StoryCate").toString(), new TypeReference<HashMap>() {
                    });
                    // A missing try_num counts as 0, so no story is marked istry "1". A
                    // non-numeric value throws NumberFormatException and ends in the catch.
                    String try_num = StoryCate.get("try_num") == null ? "0" : StoryCate.get("try_num").toString();
                    int TestNum = Integer.parseInt(try_num);
                    // An empty story list returns here, so the listener gets neither onCompletion
                    // nor onException.
                    if (storyList.size() < 1) return;
                    // the first try_num stories are marked as free to try
                    for (int i = 0; i < storyList.size(); i++) {
                        // These fields are added to the parsed maps themselves, so the delivered
                        // list carries them.
                        storyList.get(i).put("listenTag", "0");
                        storyList.get(i).put("downTag", "0");
                        // Example: try_num 2 with four stories gives istry "1", "1", "0", "0" for
                        // indexes 0 to 3.
                        if (TestNum > i) {
                            storyList.get(i).put("istry", "1");
                        } else {
                            storyList.get(i).put("istry", "0");
                        }
                    }
                    listener.onCompletion(
                            new TestEvent("loadStoryList", storyList)
                    );
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the answer records for story_id and delivers data.list converted into
     * InteractiveQuestionAnswerBean objects.
     */
    public void questionAnswerRecord(String story_id, final AppPostListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/questionAnswerRecord.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    L.i("====questionAnswerRecord:" + response);
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException("false");
                        return;
                    }
                    HashMap<String, Object> data = JSON.parseObject(map.get("data").toString(), new TypeReference<HashMap>() {
                    });
                    // data.list must be a JSON array whose items fastjson can map onto
                    // InteractiveQuestionAnswerBean.
                    ArrayList<InteractiveQuestionAnswerBean> list = JSON.parseObject(data.get("list").toString(), new TypeReference<ArrayList<InteractiveQuestionAnswerBean>>() {
                    });
                    listener.onCompletion(
                            new TestEvent("loadStoryList", list)
                    );
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }


    /**
     * Fetches the details of category cate_id with is_put_on set to "1", and delivers the whole
     * data object as a map under tag "cateDetail".
     */
    public void cateDetail(String cate_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("is_put_on", "1");
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/cateDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    L.i("====cateDetail:" + response);
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException("false");
                        return;
                    }
                    // The raw TypeReference makes the String value type unchecked, so the values
                    // are whatever fastjson produced and may not be strings.
                    HashMap<String, String> data = JSON.parseObject(map.get("data").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(
                            new TestEvent("cateDetail", data)
                    );
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }


    /**
     * Posts to the same endpoint as cateDetail but sends only cate_id, without is_put_on, and
     * delivers the data map.
     */
    public void loadCateDetail(String cate_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/cateDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    L.i("====loadStoryList:" + response);
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException("false");
                        return;
                    }
                    HashMap<String, String> data = JSON.parseObject(map.get("data").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(
                            new TestEvent("loadStoryList", data)
                    );
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches a story's detail. On success it stores the story's component list in Data, then
     * passes the story map, its lesson_menu list and the full data map to the listener. A failed
     * request is only logged and a false status simply returns, so the listener is called only on
     * success.
     */
    public void loadStory(String story_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/storyDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadStory：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadStory：" + response);
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        return;
                    }

                    String data = map.get("data").toString();
                    HashMap<String, Object> dataJson = JSON.parseObject(data, new TypeReference<HashMap>() {
                    });
                    String story = dataJson.get("story").toString();
                    HashMap<String, Object> storyJson = JSON.parseObject(story, new TypeReference<HashMap>() {
                    });
                    // Stored before the listener is notified, so code handling the "loadStory"
                    // event can already read the component list from Data under this key.
                    // story.component must be a JSON array.
                    Data.putData("InteractiveVideo-story-component",
                            JSON.parseObject(storyJson.get("component").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            }));

                    // lesson_menu must be present and be a JSON array. If it is absent, toString
                    // on null throws and nothing is delivered, although the component list has
                    // already been stored.
                    ArrayList<HashMap<String, Object>> dir = JSON.parseObject(storyJson.get("lesson_menu").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });

                    listener.onCompletion(
                            new TestEvent("loadStory",
                                    storyJson
                                    , dir
                                    , dataJson
                            ));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends story_id, item_id, filename and step_id to the complete endpoint. On success it
     * delivers the parsed memberInteractive object and the full data map under tag "complete". As
     * in loadStory, errors and a false status never reach the listener.
     */
    public void complete(String story_id, String item_id, String filename, String step_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("story_id", story_id);
        params.put("item_id", item_id);
        params.put("filename", filename);
        params.put("step_id", step_id);
        OkHttpPost.ClientPost(params, "huhuapi/Interactive/complete.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====complete：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====complete：" + response);
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        return;
                    }

                    String data = map.get("data").toString();
                    HashMap<String, String> dataJson = JSON.parseObject(data, new TypeReference<HashMap>() {
                    });
                    // data.memberInteractive must be present and be a JSON object. Otherwise the
                    // call throws and is only logged.
                    HashMap<String, Object> storyJson = JSON.parseObject(dataJson.get("memberInteractive").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(
                            new TestEvent("complete", storyJson
                                    , dataJson
                            ));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }
}
