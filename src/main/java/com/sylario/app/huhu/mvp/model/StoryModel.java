/*
 * Loads categories, story lists, single stories and advert data from server endpoints, and
 * delivers parsed results to an AppPostListener as TestEvent objects tagged with a name such as
 * "loadCate" or "loadStoryList". Every reply is a JSON object with "status" and "msg". A status of
 * "false" marks a server-side failure, and on success msg holds a further JSON string that is
 * parsed again into a HashMap or a list of maps. Some results are also stored in Data under fixed
 * keys, so other screens can read them without another request. Story maps receive listenTag and
 * downTag set to "0" before they are handed on.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StoryModel {
    private Context context;
    public static String shouming;

    public StoryModel(Context context) {
        this.context = context;
    }

    /**
     * Fetches one category's details and reports them through onCompletion, or reports failures
     * through onException.
     */
    public void loadCate(String cate_id, String is_video, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("is_video", is_video);
        OkHttpPost.ClientPost(params, "huhuapi/stories/cateDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadCate：" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====loadCate：" + string);
                // A reply that fails to parse leaves map null and is reported as
                // onException("map==null"), instead of throwing inside the callback.
                HashMap map = null;
                try {
                    map = JSON.parseObject(string, new TypeReference<HashMap>() {
                    });
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                if (map == null) {
                    listener.onException("map==null");
                    return;
                }

                // A server failure is shown to the user as a long toast built with this model's
                // context, and its message is also passed to onException.
                if (map.get("status").toString().equals("false")) {
                    T.showLong(context, map.get("msg").toString());
                    listener.onException(map.get("msg").toString());
                } else {
                    String content = map.get("msg") == null ? "" : map.get("msg").toString();
                    // An empty or "[]" msg shows a toast. It is then reported through onException
                    // without being parsed.
                    if (content.isEmpty() || content.equals("[]")) {
                        T.showLong(BaseApp.context, Contexts.ERROR_001);
                        listener.onException(content);
                        return;
                    }

                    // The parsed category is stored under two Data keys, one per screen, before
                    // the listener is notified, so both screens see the same map once the callback
                    // fires.
                    HashMap cate = JSON.parseObject(content, new TypeReference<HashMap>() {
                    });
                    Data.putData("StoryActivity-cate", cate);
                    Data.putData("PlayMusicActivity-cate", cate);
                    listener.onCompletion(new TestEvent("loadCate", cate));
                }
            }
        });
    }

    /**
     * Tells the server a category was shared. A successful reply reuses the "loadCate" tag with an
     * empty string payload, so listeners must not expect category data from it.
     */
    public void saveShareData(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/saveShareData.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only logged here; the listener is not notified.
                L.i("分享解锁成功调用====onError===saveShareData：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("分享解锁成功调用====onResponse====saveShareData：" + string);
                HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                });
                // A reply whose status is "false" is logged and then dropped.
                if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                    L.i("====msg:" + map.get("msg").toString());
                    return;
                }
                listener.onCompletion(new TestEvent("loadCate", ""));
            }
        });
    }

    /**
     * Fetches the advert to show on the play page for one story.
     */
    public void getPlayPageAdver(String story_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/getPlayPageAdver.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getPlayPageAdver：" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====getPlayPageAdver：" + string);
                try {
                    HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                        L.i("====msg:" + map.get("msg").toString());
                        return;
                    }

                    // The msg field gives three outcomes. A missing msg reports "msg=null". An
                    // empty msg or "[]" reports that string through onException. Anything else is
                    // parsed into a map and delivered with the "storyAd" tag.
                    if (map.get("msg") != null) {
                        String content = map.get("msg").toString();
                        if (content.equals("[]") || content.isEmpty())
                            listener.onException(content);
                        else {
                            HashMap data = JSON.parseObject(content, new TypeReference<HashMap>() {
                            });
                            listener.onCompletion(new TestEvent("storyAd", data));
                        }
                    } else {
                        listener.onException("msg=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks whether a category's story has already been unlocked by sharing.
     */
    public void checkShareUnlock(String cate_id, String story_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        // When cate_id is null or empty, the method returns before any request is sent, so the
        // listener is never called.
        if(cate_id==null||cate_id.isEmpty())
            return;
        OkHttpPost.ClientPost(params, "huhuapi/stories/checkShareUnlock.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("检查是否已分享解锁===onError===saveShareData：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("查是否已分享解锁===onResponse======saveShareData：" + string);
                try {
                    HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                        return;
                    }

                    String msg = map.get("msg").toString();
                    HashMap data = JSON.parseObject(msg, new TypeReference<HashMap>() {
                    });
                    // The islock value becomes the TestEvent tag, and the full data map is passed
                    // alongside it; a missing islock yields the tag "".
                    String islock = data.get("islock") == null ? "" : data.get("islock").toString();
                    listener.onCompletion(new TestEvent(islock, data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page of a category's stories and marks the trial and download flags on each story.
     */
    public void loadStoryList(final String cate_id, String is_video, String page, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("is_video", is_video);
        // is_put_on is always sent as "1". pg is added only when page is non-null, so a null page
        // leaves paging up to the server.
        params.put("is_put_on", "1");
        if (page != null)
            params.put("pg", page);
        OkHttpPost.ClientPost(params, "huhuapi/stories/cateStoryList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                try {
                    L.i("====loadStoryList:" + string);
                    HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                        // A server failure reports onException with the literal text "false", not
                        // the server's message.
                        listener.onException("false");
                        return;
                    }

                    String content = map.get("msg") == null ? "" : map.get("msg").toString();
                    // An empty msg or "[]" shows a toast but does not stop processing, so the
                    // parse below still runs on that content.
                    if (content.isEmpty() || content.equals("[]"))
                        T.showLong(BaseApp.context, Contexts.ERROR_001);

                    HashMap story_map = JSON.parseObject(content, new TypeReference<HashMap>() {
                    });

                    // The msg object holds two JSON strings: "story", parsed as a list of story
                    // maps, and "StoryCate", the category.
                    ArrayList<HashMap<String, Object>> story_list = JSON.parseObject(story_map.get("story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });

                    HashMap cate = JSON.parseObject(story_map.get("StoryCate").toString(), new TypeReference<HashMap>() {});
                    // try_num and allow_download each default to "0" when missing. A non-numeric
                    // try_num makes parseInt throw, and that exception is caught below.
                    String try_num = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();
                    String allow_download = cate.get("allow_download") == null ? "0" : cate.get("allow_download").toString();
                    int tryNum = Integer.parseInt(try_num);

                    // An empty story list returns without any listener callback, even though the
                    // request succeeded.
                    if (story_list.size() < 1)
                        return;

                    // The first tryNum stories are marked istry "1" and the rest "0". For example,
                    // try_num "2" over five stories marks indices 0 and 1 as "1" and indices 2 to
                    // 4 as "0". Every story also copies the category's allow_download value.
                    for (int i = 0; i < story_list.size(); i++) {
                        story_list.get(i).put("listenTag", "0");
                        story_list.get(i).put("downTag", "0");
                        if (tryNum > i) {
                            story_list.get(i).put("istry", "1");
                        } else {
                            story_list.get(i).put("istry", "0");
                        }

                        story_list.get(i).put("allow_download", allow_download);
                    }
                    // The marked list is stored in Data for StoryActivity before being delivered
                    // under the "loadStoryList" tag.
                    Data.putData("StoryActivity-storyList", story_list);
                    listener.onCompletion(new TestEvent("loadStoryList", story_list));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Loads one page of the daily story list for a category. A request with a null page omits pg.
     */
    public void loadDailyStoryList(String cate_id, String page, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        if (page != null)
            params.put("pg", page);
        OkHttpPost.ClientPost(params, "huhuapi/stories/getDailyStoryList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====loadStoryList:" + string);
                HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                });
                // A status of "false" returns silently, without calling the listener.
                if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                    return;
                }

                String content = map.get("msg").toString();
                HashMap story_map = JSON.parseObject(content, new TypeReference<HashMap>() {
                });
                ArrayList<HashMap<String, Object>> story_list = JSON.parseObject(story_map.get("story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
                // An empty list returns without a callback.
                if (story_list.size() < 1)
                    return;

                for (int i = 0; i < story_list.size(); i++) {
                    story_list.get(i).put("listenTag", "0");
                    story_list.get(i).put("downTag", "0");
                }
                // Uses the same "loadStoryList" tag as loadStoryList but adds the top_image string
                // as a third TestEvent argument. Stories here get no istry or allow_download
                // fields.
                listener.onCompletion(new TestEvent("loadStoryList", story_list, story_map.get("top_image").toString()));
            }
        });
    }

    /**
     * Fetches a single story's details by id.
     */
    public void loadStory(String story_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/storyDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only logged; the listener is not notified.
                L.i("====loadStory：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====loadStory：" + string);
                try {
                    HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        // A server failure shows msg in a long toast using this model's context,
                        // and no callback follows.
                        T.show(context, map.get("msg").toString(), Toast.LENGTH_LONG);
                        return;
                    }

                    String content = map.get("msg").toString();
                    HashMap story = JSON.parseObject(content, new TypeReference<HashMap>() {
                    });
                    // The single story gets the same listenTag and downTag defaults as the list
                    // entries, so it can be handled like a list item.
                    story.put("listenTag", "0");
                    story.put("downTag", "0");
                    listener.onCompletion(new TestEvent("loadStory", story));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Loads page pg of additional stories. The int is sent as its decimal string, so pg 3 sends
     * "3".
     */
    public void loadMoreStory(int pg, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pg", String.valueOf(pg));
        OkHttpPost.ClientPost(params, "huhuapi/firstnew/moreStories.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadMoreStory：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====loadMoreStory：" + string);
                HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                    return;
                }

                String content = map.get("msg").toString();
                HashMap result = JSON.parseObject(content, new TypeReference<HashMap>() {
                });
                // The stories sit under the "result" key of the parsed msg object, as a JSON
                // string that is parsed into a list of maps.
                ArrayList<HashMap<String, Object>> result_list = JSON.parseObject(result.get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
                listener.onCompletion(new TestEvent("loadMoreStory", result_list));
            }
        });
    }

    /**
     * Loads today's updated stories, with no request parameters.
     */
    public void loadEverDayNewList(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/firstnew/todayUpdate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadEverDayNewList:" + e.toString());
                // Both a transport error and a server failure report onException with an empty
                // string, so the listener cannot tell the two apart from the message.
                listener.onException("");
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====loadEverDayNewList" + string.toString());
                HashMap map = JSON.parseObject(string, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {//明确返回解析失败的错误时，不进行解析
                    listener.onException("");
                    return;
                }

                String content = map.get("msg").toString();
                // Here msg is a JSON array itself, parsed straight into the list, with no wrapping
                // object.
                ArrayList<HashMap<String, Object>> result_list = JSON.parseObject(content, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
                listener.onCompletion(new TestEvent("loadEverDayNewList", result_list));
            }
        });
    }
}
