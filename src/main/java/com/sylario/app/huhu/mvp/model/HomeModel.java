/*
 * Loads the home screen data for an age group and spreads the results over BaseApp.cache and
 * SessionUtil, then signals the listener with a completion event that carries no data. The
 * response is unwrapped in stages: the envelope's status and msg, then msg as a JSON object whose
 * list fields are parsed one by one. The app_index sections are flattened into row maps, each
 * tagged with a layout id under "View" and a grid width under "SpanSize", where 20 fills a row and
 * 10 fills half of one. Callers read "home_list", "index_tag", "banner_list", "app_index" and
 * "search_tag" from the cache after onCompletion.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HomeModel {
    /**
     * Stored but not read by the shown code; the toasts here use BaseApp.context instead.
     */
    private Context context;

    public HomeModel(Context context) {
        this.context = context;
    }

    public void loadHomeIndex(String age_id,final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("age_id", age_id);

        OkHttpPost.ClientPost(map, "huhuapi/firstnew/indexnew.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadHomeIndex:" + e.toString());
                // The listener receives e.toString(), which includes the exception class name as
                // well as its message.
                listener.onException(e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====loadHomeIndex" + s.toString());
                String status = "false", msg = "";
                String banner_list = "",app_index="",index_tag="",search_tag="";
                ArrayList<HashMap<String, Object>> indexs = null;
                ArrayList<HashMap<String, Object>> indextags = null;
                ArrayList<HashMap<String, Object>> banner = null;
                ArrayList<HashMap<String, Object>> searchtags = null;
                HashMap<String, Object> map = null;
                // If the envelope is not valid JSON, the listener gets onException and the null
                // check below ends the callback.
                try {
                    map = JSON.parseObject(s, new TypeReference<HashMap<String, Object>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onException(e.toString());
                }
                if (map==null) return;
                // A missing status counts as a failure, and a failure with no msg is reported as
                // "error".
                status = map.get("status") == null ? "false" : map.get("status").toString();
                if (status.equals("false")) {
                    msg = map.get("msg") == null ? "error" : map.get("msg").toString();
                    listener.onException(msg);
                    return;
                }
                msg = map.get("msg") == null ? "" : map.get("msg").toString();
                // Shows ERROR_001 and reports msg through onException without parsing it.
                if (msg.isEmpty() || msg.equals("[]")){
                    T.showLong(BaseApp.context, Contexts.ERROR_001);
                    listener.onException(msg);
                    return;
                }
                // msg is expected to be a JSON object holding banner_list, index_tag, app_index,
                // search_tag, twistedeggConfig and popularize.
                HashMap<String, Object> data=null;
                data = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                });

                L.i("====banner_list"+data.get("banner_list"));
                L.i("====app_index"+data.get("app_index"));
                banner_list = data.get("banner_list") == null ? "" : data.get("banner_list").toString();
                index_tag = data.get("index_tag") == null ? "" : data.get("index_tag").toString();
                app_index = data.get("app_index") == null ? "" : data.get("app_index").toString();
                search_tag = data.get("search_tag") == null ? "" : data.get("search_tag").toString();
                // Both session values are saved as raw strings, "" when absent, before any list is
                // parsed, so they are kept even if a later parse fails.
                SessionUtil.setTwistedEggConfig(data.get("twistedeggConfig")==null?"":data.get("twistedeggConfig").toString());
                SessionUtil.setHomeUserRenew(data.get("popularize")==null?"":data.get("popularize").toString());
                // Each list is parsed only when its text is neither empty nor "[]"; otherwise it
                // stays null.
                try {
                    if (!banner_list.isEmpty() && !banner_list.equals("[]")) {
                        banner = JSON.parseObject(banner_list, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    if (!index_tag.isEmpty() && !index_tag.equals("[]")) {
                        indextags = JSON.parseObject(index_tag, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    if (!app_index.isEmpty() && !app_index.equals("[]")) {
                        indexs = JSON.parseObject(app_index, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    if (!search_tag.isEmpty() && !search_tag.equals("[]")){
                        searchtags = JSON.parseObject(search_tag,new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        // Only the first search tag's "name" becomes the search hint keyword; the
                        // full list is cached below.
                        HashMap<String, Object> search_info = searchtags.get(0);
                        String keyword = search_info.get("name") == null ? "" : search_info.get("name").toString();
                        SessionUtil.setHintKeyWord(keyword);
                    }
                } catch (Exception e) {
                    // Execution continues after this catch: lists parsed before the failure are
                    // still cached and onCompletion still fires, so the listener can receive both
                    // onException and onCompletion for one response.
                    T.showLong(BaseApp.context,Contexts.ERROR_002);
                    e.printStackTrace();
                    listener.onException(e.toString());
                }

                // Lists that stayed null are passed to the cache as null.
                BaseApp.cache.put("banner_list", banner);
                BaseApp.cache.put("app_index", indexs);
                BaseApp.cache.put("search_tag",searchtags);

                // ChangelogItems collects the flattened rows cached as "home_list"; indexTagitems
                // collects the tag rows cached as "index_tag".
                ArrayList<HashMap<String, Object>> ChangelogItems = new ArrayList<HashMap<String, Object>>();
                ArrayList<HashMap<String, Object>> indexTagitems = new ArrayList<HashMap<String, Object>>();

                // Each section adds one title row followed either by a single carousel row or by
                // one row per detail item.
                if (indexs != null) {
                    for (int i = 0; i < indexs.size(); i++) {
                        HashMap<String, Object> temp = indexs.get(i);
                        // The title row spans the full width; id, name, image and introduction are
                        // read without null checks, while islogin, opentype and openvar default to
                        // "".
                        HashMap<String, Object> map_title = new HashMap<String, Object>();
                        map_title.put("View", R.layout.home_app_index_title);
                        map_title.put("SpanSize", "20");
                        String pic_type = "";
                        map_title.put("id", temp.get("id").toString());
                        map_title.put("name", temp.get("name").toString());
                        map_title.put("image", temp.get("image").toString());
                        map_title.put("introduction", temp.get("introduction").toString());
                        map_title.put("islogin", temp.get("islogin") == null ? "" : temp.get("islogin").toString());
                        map_title.put("opentype", temp.get("opentype") == null ? "" : temp.get("opentype").toString());
                        map_title.put("openvar", temp.get("openvar") == null ? "" : temp.get("openvar").toString());
                        if (temp.containsKey("isvideo")) {
                            map_title.put("isvideo", temp.get("isvideo").toString());
                        }
                        ChangelogItems.add(map_title);

                        // Each section's app_index_detail is itself an array of item maps.
                        ArrayList<HashMap<String, Object>> slides = JSON.parseObject(temp.get("app_index_detail").toString(),
                                new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                });
                        String slide = temp.get("slide") == null ? "" : temp.get("slide").toString();
                        pic_type = temp.get("pic_type") == null ? "" : temp.get("pic_type").toString();
                        // With slide "1", the whole detail list goes into one full row under
                        // "slideList" together with pic_type, and the items get no "View" of their
                        // own.
                        if (slide.equals("1")) {
                            HashMap<String, Object> mapslide = new HashMap<String, Object>();
                            mapslide.put("slide", slide);
                            mapslide.put("pic_type", pic_type);
                            mapslide.put("View", R.layout.home_app_index_slide);
                            mapslide.put("slideList", slides);
                            ChangelogItems.add(mapslide);
                        } else {
                            for (int j = 0; j < slides.size(); j++) {
                                // A shownum of 1 or less gives each item its own full-width row
                                // (span 20); higher values use span 10, so two items share a row.
                                // For example, shownum "2" with four items gives four half-width
                                // cells on two rows. "position" is the item's index within its
                                // section.
                                if (Integer.valueOf(temp.get("shownum").toString()) <=1) {
                                    slides.get(j).put("View", R.layout.home_app_index_one);
                                    slides.get(j).put("SpanSize", "20");
                                } else {
                                    slides.get(j).put("View", R.layout.home_app_index_two);
                                    slides.get(j).put("SpanSize", "10");
                                }
                                slides.get(j).put("position", j);
                                slides.get(j).put("shownum", temp.get("shownum").toString());
                                slides.get(j).put("show_ratio", temp.get("show_ratio").toString());
                                ChangelogItems.add(slides.get(j));
                            }
                        }
                        // The check runs after section i is added, so without
                        // SHOULD_LOAD_ALL_HOME_DATA at most ten sections, indexes 0 to 9, are
                        // processed.
                        if (i>8 && !BaseApp.SHOULD_LOAD_ALL_HOME_DATA){
                            break;
                        }
                    }
                    // "home_list" is written only when app_index parsed to a list.
                    BaseApp.cache.put("home_list", ChangelogItems);
                }

                if (indextags != null) {
                    int tagsize = indextags.size();
                    for (int i = 0; i < tagsize; i++) {
                        indextags.get(i).put("View", R.layout.home_indext_tag);
                        indextags.get(i).put("SpanSize", "20");
                        // Each tag gets an integer share of 20, for example 3 tags give 20 / 3 = 6
                        // each; the division sits inside the loop, so an empty list never divides
                        // by zero.
                        indextags.get(i).put("index_tag", 20 / tagsize);
                        indexTagitems.add(indextags.get(i));
                    }
                    BaseApp.cache.put("index_tag", indexTagitems);
                }

                // The event carries no payload; consumers read the cached lists instead.
                listener.onCompletion(new TestEvent("Completion"));

            }
        });
    }

}
