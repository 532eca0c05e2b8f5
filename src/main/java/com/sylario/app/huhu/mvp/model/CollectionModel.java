/*
 * Manages the user's story favourites through four server calls: add, delete, check and list. Each
 * posts form parameters through OkHttpPost.ClientPost and parses the JSON reply with fastjson; the
 * status field decides between a toast and a TestEvent sent to the AppPostListener. Of these
 * calls, only loadCollectionList reports transport errors to onException; the other three only log
 * them. loadCollectionList turns the reply into MultipleItem rows: an optional advert row first,
 * then one row per result, built according to is_class.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.MultipleItem;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectionModel {
    private Context context;

    public CollectionModel(Context context) {
        this.context = context;
    }

    /**
     * Success and failure both toast the server's msg; only success also sends it in an
     * addCollection event.
     */
    public void addCollection(final String cate_id, final String story_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/collection.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====addCollection:" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====addCollection:" + s);
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    T.showShort(context, map.get("msg").toString());
                    listener.onCompletion(new TestEvent("addCollection", map.get("msg").toString()));
                }
            }
        });
    }

    /**
     * ids are sent as one JSON array string under the key ids, built from List.toString(). For
     * example, ids "3" and "7" give "[3, 7]", which JSONArray re-emits as [3,7].
     */
    public void deleteCollection(List<String> ids, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        // If the list text does not parse, the ids key is left out and the request is still sent.
        try {
            JSONArray jsonArray = new JSONArray(ids.toString());
            params.put("ids", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpPost.ClientPost(params, "huhuapi/center/delCollection.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====deleteCollection:" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====deleteCollection:" + s);
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    // A failed delete shows a fixed "delete failed" text rather than the server's
                    // msg.
                    T.showShort(context, "删除失败");
                } else {
                    listener.onCompletion(new TestEvent("deleteCollection"));
                }
            }
        });
    }

    /**
     * Answers through onCompletion with an event named "false" when status is "false", and "true"
     * otherwise. A parse error is only printed, with no callback.
     */
    public void isCollection(String cate_id, String story_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        OkHttpPost.ClientPost(params, "huhuapi/stories/isFavorite.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====isCollection:" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====isCollection:" + s);
                try {
                    HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onCompletion(new TestEvent("false"));
                    } else {
                        listener.onCompletion(new TestEvent("true"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param pg       分页
     * @param is_class 1 按照分类查看 2。按照时间排序
     */
    public void loadCollectionList(String pg, final String is_class, final AppPostListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("pg", pg);
        params.put("is_class", is_class);
        OkHttpPost.ClientPost(params, "huhuapi/center/homeCollection.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadCollectionList:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    L.i("====loadCollectionList", s);
                    if (is_class.equals("2"))
                        L.i("====loadCollectionList:" + s);
                    HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                    });

                    // A status of "false" produces no callback and no toast.
                    if (map.get("status").toString().equals("false")) {
                    } else {
                        HashMap<String, Object> detailMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                        });
                        // advert may be absent, empty or "[]"; only a value other than those is
                        // parsed and added as the first row, MultipleItem(1, 2, advert).
                        String advertString = null == detailMap.get("advert") ? "" : detailMap.get("advert").toString();
                        List<MultipleItem> multipleItem = new ArrayList<>();
                        if (!advertString.equals("[]") && !advertString.equals("")) {
                            HashMap<String, Object> advert = JSON.parseObject(advertString, new TypeReference<HashMap>() {
                            });
                            multipleItem.add(new MultipleItem(1, 2, advert));
                        }
                        if (!detailMap.get("result").toString().equals("[]") && !detailMap.get("result").toString().equals("")) {
                            ArrayList<HashMap<String, Object>> resultMap = JSON.parseObject(detailMap.get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });
                            // An is_class of "1" (by category) builds rows as MultipleItem(2, 1,
                            // …), and "2" (by time) builds them as MultipleItem(3, 2, …). Any
                            // other value adds no result rows.
                            for (int i = 0; i < resultMap.size(); i++) {//遍历
                                if (is_class.equals("1"))
                                    multipleItem.add(new MultipleItem(2, 1, resultMap.get(i)));
                                if (is_class.equals("2"))
                                    multipleItem.add(new MultipleItem(3, 2, resultMap.get(i)));
                            }
                        }
                        // When there is neither an advert nor any results, onException is called
                        // with an empty message instead of onCompletion.
                        if (multipleItem.size() > 0)
                            listener.onCompletion(new TestEvent("loadCollectionList", multipleItem));
                        else
                            listener.onException("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
