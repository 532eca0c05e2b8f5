/*
 * Runs three search requests: a keyword search, the search landing page and the listing for one
 * category. Each parsed reply goes to the AppPostListener as a TestEvent. A reply has a status
 * field, where the text "false" means failure with the reason in msg, and a msg field whose string
 * form is parsed again into a map or a list. Keyword search and the landing page share the success
 * tag "loadSearchData", so a listener that takes both must tell them apart by the data the event
 * carries.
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

/**
 * Search endpoints. Network errors are logged; only loadSearchList also passes them to the
 * listener. Toasts use the context passed to the constructor.
 */
public class SearchModel {

    private Context context;

    public SearchModel(Context context) {
        this.context = context;
    }

    /* 加载搜索数据 */
    public void loadSearchList(String keyword, final AppPostListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The keyword is sent as given, with no trimming or empty check.
        params.put("keyword", keyword);
        OkHttpPost.ClientPost(params, "huhuapi/stories/searchStoryCateList.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadSearchData:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====loadSearchData" + s.toString());
                // All response handling is wrapped here, so a body that fails to parse only prints
                // a stack trace and no event is sent.
                try {
                    HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                    });

                    if (hashMap.get("status").toString().equals("false")) {
                        T.showShort(context, hashMap.get("msg").toString());
                        listener.onException(hashMap.get("msg").toString());
                    } else {
                        // On success msg is parsed as a single map and passed on as it is.
                        HashMap<String, Object> msg = JSON.parseObject(hashMap.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        listener.onCompletion(new TestEvent("loadSearchData", msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 获取搜索页数据 */
    public void getSearchPage(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/stories/getSearchPage.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getSearchPage:" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====getSearchPage" + s.toString());
                // This parse is not wrapped in a try. A failed status only toasts, and the
                // listener receives no event for it.
                HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });

                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                } else {
                    //获取推荐和标签数据
                    HashMap<String, Object> msg = null;
                    // The three results start as null and are filled in order inside the try, so a
                    // parse failure leaves the later ones null while the event is still sent.
                    ArrayList<HashMap<String, Object>> videos = null;
                    ArrayList<HashMap<String, Object>> tag_keys = null;
                    try {
                        msg = JSON.parseObject(hashMap.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        ArrayList<HashMap<String, Object>> hot_recommends = JSON.parseObject(msg.get("hot_recommend").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });//热门推荐

                        // The videos come only from the first hot_recommend entry's detail list.
                        // An empty hot_recommend list throws here, which leaves msg set but videos
                        // and tag_keys null.
                        videos = JSON.parseObject(hot_recommends.get(0).get("detail").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });

                        tag_keys = JSON.parseObject(msg.get("search_tag").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }

                    // The event carries msg, videos and tag_keys, and any of them may be null, so
                    // the listener must check each.
                    listener.onCompletion(new TestEvent("loadSearchData", msg, videos, tag_keys));
                }
            }
        });
    }

    /* 获取搜索分类 */
    public void loadClassCate(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cate_id", cate_id);
        // This path has no .html suffix, unlike the other two search endpoints.
        OkHttpPost.ClientPost(params, "huhuapi/stories/getKeywordSpecList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadClassCate:" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====loadClassCate:" + s.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                });

                // A failure here both toasts and calls onException, as in loadSearchList, unlike
                // getSearchPage, which only toasts.
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                    listener.onException(hashMap.get("msg").toString());
                } else {
                    //获取各类数据
                    ArrayList<HashMap<String, Object>> msg = JSON.parseObject(hashMap.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    // Here msg is parsed as a list of maps rather than a single map, and it is
                    // sent with the tag "loadClassList".
                    listener.onCompletion(new TestEvent("loadClassList", msg));
                }

            }
        });
    }
}
