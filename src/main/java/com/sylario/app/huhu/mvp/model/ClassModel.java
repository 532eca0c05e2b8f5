/*
 * Fetches story categories and passes the parsed lists to an AppPostListener. loadClassList
 * requests the top-level classification and splits the detail arrays of its first three entries
 * into separate lists. loadClassCateList requests one category by detail_id and returns its detail
 * map together with the cateList array. A status of "false" in either reply shows msg as a toast
 * instead of calling the listener.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.base.Utils.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ClassModel {

    private Context context;
 
    public ClassModel(Context context) {
        this.context = context;
    }

    //得到分类列表
    public void loadClassList(final AppPostListener listener) {
        // The category list request sends no parameters.
        Map<String, String> params = null;
         
        OkHttpPost.ClientPost(params, "huhuapi/stories/getClassification", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadClassList:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadClassList:" + s.toString());
                HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    ArrayList<HashMap<String, Object>> msgList = null;
                    ArrayList<HashMap<String, Object>> typeList_1 = null;
                    ArrayList<HashMap<String, Object>> typeList_2 = null;
                    ArrayList<HashMap<String, Object>> typeList_3 = null;
                    // The three detail lists come from fixed positions 0, 1 and 2 of msg. If msg
                    // has fewer entries or a detail key is missing, the exception stops parsing
                    // and the lists not yet filled stay null. onCompletion below still runs with
                    // whatever was parsed.
                    try {
                        msgList = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        typeList_1 = JSON.parseObject(msgList.get(0).get("detail").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        typeList_2 = JSON.parseObject(msgList.get(1).get("detail").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        typeList_3 = JSON.parseObject(msgList.get(2).get("detail").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }catch (Exception e){
                        L.e(e.getMessage());
                    }
                    listener.onCompletion(new TestEvent("loadClassList", msgList, typeList_1,typeList_2,typeList_3));
                }
            }
        });
    }

    //分类子系列故事
    public void loadClassCateList(final String detail_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("detail_id", detail_id);
        // Only onResponse reaches the listener: a transport error is just logged, and any parse
        // error is caught and printed without a callback.
        OkHttpPost.ClientPost(params, "huhuapi/stories/getClassificationDetail", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadClassCateList:" + e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    L.i("====loadClassCateList:" + s.toString());
                    HashMap<String, Object> map = JSON.parseObject(s, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        T.showShort(context, map.get("msg").toString());
                    } else {
                        HashMap<String, Object> detailMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                        });
                        // cateList sits inside msg as its own JSON array and is parsed separately,
                        // while detailMap keeps its raw value as well.
                        ArrayList<HashMap<String, Object>> cateList = JSON.parseObject(detailMap.get("cateList").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        listener.onCompletion(new TestEvent("loadClassCateList", detailMap, cateList));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

}
