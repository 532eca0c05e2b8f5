/*
 * Decides which startup popup to show. It first compares the stored version code with the running
 * one. On a first install or a changed version, it saves the new code, sets the first-launch flags
 * in SessionUtil and stops without a request. Otherwise it posts device and app details to the
 * startup endpoint and reads "upgrade" and "bigGift" from the reply. An upgrade dialog takes
 * priority, and a gift dialog appears only when no upgrade dialog was opened. Otherwise a push
 * message cached under "JPush" is offered. Created dialogs go into static BaseActivity fields.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.DeviceUuidUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.dialog.HuhuDialog;
import com.sylario.app.huhu.dialog.JPushDialog;
import com.sylario.app.huhu.dialog.VersionDialog;
import com.sylario.app.base.Utils.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 开屏显示用户礼物 及固定弹框显示model
public class DialogModel {

    /**
     * Used for the stored version check, the version-name comparison and the dialogs; device
     * values are read from BaseApp.context instead.
     */
    private Context context;

    public DialogModel(Context context){
        this.context = context;
    }

    public void getDialog() {
        // The params are built before the version check, so they go unused whenever that check
        // returns early.
        Map<String, String> params = new HashMap<>();
        params.put("os","android");
        params.put("os_version", AppUtils.getVersionName(BaseApp.context));
        params.put("ios_version","");
        params.put("uuid",new DeviceUuidUtils(BaseApp.context).md5UUID());
        params.put("sign",BaseApp.getSign());
        // A missing or empty stored "Version" means first launch: the current version code is
        // saved, both first-launch flags are set, and no popup is requested this time.
        if(SPUtils.getParam(context,"Version","")==null||SPUtils.getParam(context,"Version","").toString().equals("")){//第一次启动
            SPUtils.setParam(context,"Version",AppUtils.getVersionCode(BaseApp.context));
            SessionUtil.setIsFirstPlayer(true);
            SessionUtil.setIsFirstLaunchWithGift(true);
            return;
        }
        // A stored code that differs from the running one gets the same treatment and early
        // return, so the popup is requested only from the second launch of a given version onward.
        if(!SPUtils.getParam(context,"Version","").toString().equals(AppUtils.getVersionCode(BaseApp.context))){//新启动时需要更新本地
            SPUtils.setParam(context,"Version",AppUtils.getVersionCode(BaseApp.context));
            SessionUtil.setIsFirstPlayer(true);
            SessionUtil.setIsFirstLaunchWithGift(true);
            return;
        }
       OkHttpPost.ClientPost(params, "huhuapi/Startup/getPopupnew.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getDialog:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getDialog:"+response);
                String status;
                String msg;
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                    // Defaults make a reply without "status" count as "false" and a missing "msg"
                    // count as empty; the check below turns either into an early return.
                    status = map.get("status") == null?"false":map.get("status").toString();
                    msg = map.get("msg") == null?"":map.get("msg").toString();
                }catch (Exception e){
                    L.e(e.getMessage());
                    return;
                }
                String gift = "",upgrade = "";

                HashMap<String, Object> map_all,map_bigif,map_upgrade;
                // 实际弹出过升级框时才不显示礼物弹框
                HashMap<String, Object> map_shown_upgrade = null;
                if(status.equals("false")||msg.isEmpty()){
                    return;
                }
                map_all = JSON.parseObject(msg,new TypeReference<HashMap<String,Object>>(){});

                // An absent entry or the text "[]", an empty array, means no upgrade offer;
                // anything else is parsed as an object map. The same rule applies to "bigGift"
                // below.
                if(map_all.get("upgrade") == null||map_all.get("upgrade").toString().equals("[]")){
                    map_upgrade = null;
                }else {
                    upgrade = map_all.get("upgrade").toString();
                    map_upgrade = JSON.parseObject(upgrade,new TypeReference<HashMap<String,Object>>(){});
                }
                if(map_all.get("bigGift") == null||map_all.get("bigGift").toString().equals("[]")){
                    map_bigif = null;
                }else {
                    gift = map_all.get("bigGift").toString();
                    map_bigif = JSON.parseObject(gift,new TypeReference<HashMap<String,Object>>(){});
                }
                if(map_upgrade!=null) {//优先显示升级
                    final HashMap<String, Object> finalMap_upgrade = map_upgrade;
                    // Without "new_version" the target defaults to "6.0.0"; the value is saved in
                    // the session under "new_version" whether or not a dialog follows.
                    String upgrade_version = finalMap_upgrade.get("new_version") == null ? "6.0.0" : finalMap_upgrade.get("new_version").toString();
                    SessionUtil.setValueString("new_version",upgrade_version);
                    // The running version name is passed first; a result of zero or more is
                    // treated as already current and shows nothing.
                    if( StringUtils.compareVersion(AppUtils.getVersionName(context),upgrade_version)>=0){
                        L.i("已是最新版本"+AppUtils.getVersionName(context)+"   "+upgrade_version);
                    }else {//升级按钮显示
                       // An is_force of "0" is an optional upgrade, limited to once per day key;
                       // any other value is a forced upgrade shown on every qualifying launch.
                       if(finalMap_upgrade.get("is_force").toString().equals("0")){
                           // Day key: Date.getYear() (years since 1900), the zero-based getMonth()
                           // and getDate() concatenated as digits with no separator. It is
                           // compared with the key cached under "upgrade_time".
                           String cur_time = ""+new Date().getYear()+ new Date().getMonth()+new Date().getDate();
                           String upgrade_time = BaseApp.cache.getAsString("upgrade_time");
                           if(upgrade_time==null){
                               L.i("普通升级显示"+1);
                               BaseActivity.versionDialog = new VersionDialog(context);
                               // The second argument is true for the optional dialog and false for
                               // the forced one below.
                               BaseActivity.versionDialog.showTsDialog(finalMap_upgrade,true);
                               BaseApp.cache.put("upgrade_time",cur_time);
                               // Recording the shown upgrade is what suppresses the gift dialog;
                               // an upgrade that was skipped, up to date or already shown today
                               // leaves this null.
                               map_shown_upgrade = finalMap_upgrade;
                           }else {
                               if(upgrade_time.equals(cur_time)){
                                   L.i("今天已提示过用户升级");
                               }else {
                                   L.i("普通升级显示"+2);
                                   BaseActivity.versionDialog = new VersionDialog(context);
                                   BaseActivity.versionDialog.showTsDialog(finalMap_upgrade,true);
                                   BaseApp.cache.put("upgrade_time",cur_time);
                                   map_shown_upgrade = finalMap_upgrade;
                               }
                           }
                       }else {//强制升级
                           BaseActivity.versionDialog = new VersionDialog(context);
                           BaseActivity.versionDialog.showTsDialog(finalMap_upgrade,false);
                           map_shown_upgrade = finalMap_upgrade;
                       }
                    }
                }
                if(map_shown_upgrade == null && map_bigif!=null){//显示礼物弹框
                    L.i("bigGift弹框");
                    BaseActivity.huhuDialog = new HuhuDialog(context);
                    BaseActivity.huhuDialog.showTsDialog(map_bigif);
                }else{
                    // This branch runs when an upgrade dialog was shown or when no gift exists. In
                    // either case a push payload cached under "JPush" is shown if present, with
                    // image defaulting to empty and show_ratio to "0.9".
                    L.i("哈哈哈哈哈哈哈");
                    final JSONObject pushObj = BaseApp.cache.getAsJSONObject("JPush");
                    if (pushObj != null) {
                        try {
                            BaseActivity.jPushDialog = new JPushDialog(context);
                            BaseActivity.jPushDialog.showTsDialog((pushObj.has("image")?pushObj.get("image").toString(): ""),
                                    (pushObj.has("show_ratio")?pushObj.get("show_ratio").toString(): "0.9"));
                            // A tap reads the dialog from the static field at tap time, closes it,
                            // and hands the cached push object to GoActivity to open the matching
                            // screen.
                            BaseActivity.jPushDialog.jpush_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BaseActivity.jPushDialog.close();
                                    GoActivity.startActivity(context, pushObj);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }







}
