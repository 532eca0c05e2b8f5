/*
 * Loads, adds and deletes story comments and likes them, each through one POST request that is
 * answered in a StringCallback. The context given to the constructor is used for short toasts that
 * show the server's msg. Network errors are only logged and never reach the listener, so a caller
 * waiting for an event gets none when the request fails. A success is reported as a TestEvent
 * tagged with the action's name.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReplyModel {

    private Context context;

    public ReplyModel(Context context) {
        this.context = context;
    }

    //加载评论信息
    public void loadReplyList(String cate_id, String story_id, String pg, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        // pg is optional; when it is null the key is left out of the request entirely.
        if (pg != null) {
            params.put("pg", pg);
        }
        OkHttpPost.ClientPost(params, "huhuapi/stories/reviewList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadReplyList" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====loadReplyList" + s);

                // A body that is not valid JSON leaves hashMap null, and the check below then
                // skips all further work without telling the listener.
                HashMap<String, Object> hashMap = null;
                try {
                    hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                    });
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                // Status is compared as text, so a boolean false and the string "false" both mean
                // failure. On success msg holds an object whose result field is the comment list.
                if (hashMap != null && !hashMap.get("status").toString().equals("false")) {
                    HashMap<String, Object> msg = JSON.parseObject(hashMap.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    ArrayList<HashMap<String, Object>> replyGroup = JSON.parseObject(msg.get("result").toString(),
                            new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });
                    // Only a non-empty list is passed on. An empty page, like a failed status,
                    // produces no callback, so the listener cannot tell the end of the list from
                    // an error.
                    if (replyGroup != null && replyGroup.size() > 0 && !replyGroup.toString().equals("[]")) {
                        listener.onCompletion(new TestEvent("loadReplyList", replyGroup));
                    }
                }

            }
        });
    }

    //添加评论
    public void addReply(String cate_id, String story_id, String content, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        params.put("content", content);
        OkHttpPost.ClientPost(params, "huhuapi/stories/review.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====addReply" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====addReply" + s);
                HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });
                // Both branches toast the server's msg, and only a success also notifies the
                // listener, with the tag "addReply".
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                } else {
                    T.showShort(context, hashMap.get("msg").toString());
                    listener.onCompletion(new TestEvent("addReply"));
                }
            }
        });
    }

    //删除评论
    public void deleteReply(String review_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", review_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/deleteReview.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====deleteReply" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====deleteReply" + s);
                HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });
                // Same pattern as addReply: the msg is always toasted, and "deleteReply" is sent
                // only on success.
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                } else {
                    T.showShort(context, hashMap.get("msg").toString());
                    listener.onCompletion(new TestEvent("deleteReply"));
                }
            }
        });
    }

    //点赞
    public void addPraise(String review_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", review_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/isPraise.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====addPraise" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====addPraise" + s);
                HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });
                // Same pattern again: the msg is toasted either way, and "addPraise" reaches the
                // listener only when status is not "false".
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                } else {
                    T.showShort(context, hashMap.get("msg").toString());
                    listener.onCompletion(new TestEvent("addPraise"));
                }
            }
        });
    }
}
