/*
 * Sets up push services. initPush registers XPush with a Huawei client and a dispatcher to
 * CustomXPushReceiver, but only on ROMs named "emui". initJPush starts JPush, stores the
 * registration ID in the session under "jg_register_id", and sets the device alias to the MD5
 * device UUID.
 */
package com.sylario.app.base.Utils;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huhu.huawei.push.HuaweiPushClient;
import com.sylario.app.BaseApp;
import com.sylario.app.huhu.receiver.CustomXPushReceiver;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.dispatcher.impl.Android26PushDispatcherImpl;

import java.util.Set;

/**
 * 推送设置
 */
public class HuHuPushUtil {

    /***
     * 初始化华为推送
     */
    public static void initPush(){
        // On any ROM name other than "emui", XPush is not set up at all.
        if (DeviceInfoUtil.getRom().getRomName().equals("emui")) {
            Log.e("Deeplink","DeviceInfoUtil.SYS_EMUI  " + new DeviceUuidUtils(BaseApp.context).md5UUID());
            //初始化组件
            XPush.init(BaseApp.getInstance(),getHuaWeiPC());
            //设置推送消息分发器
            XPush.setIPushDispatcher(new Android26PushDispatcherImpl(CustomXPushReceiver.class));
            //注册XPush
            XPush.register();
        }

    }

    /**
     * XPush配置
     * @return 华为推送
     */
    private static HuaweiPushClient getHuaWeiPC() {
        // Each call builds a new client.
        HuaweiPushClient huaweiPushClient = new HuaweiPushClient();
        return huaweiPushClient;
    }
    /**
     * 极光推送
     */
    public static void initJPush(){
        // 初始化sdk
        JPushInterface.init(BaseApp.context);
        L.i("jpush========" +     new DeviceUuidUtils(BaseApp.context).md5UUID());
        try {
            // The registration ID is read twice: once to log it and once to store it.
            L.i( "JPush:jg_register_id=" + JPushInterface.getRegistrationID(BaseApp.context));
            SessionUtil.setValueString("jg_register_id",JPushInterface.getRegistrationID(BaseApp.context));
            // The alias is the MD5 device UUID. The callback only logs the result, where code 0
            // means success and any other code is logged as a failure.
            JPushInterface.setAlias(BaseApp.context, new DeviceUuidUtils(BaseApp.context).md5UUID() ,
                    new TagAliasCallback() {

                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {

                            if (arg0 == 0) {//发送成功

                                L.i( "激光推送回调成功");
                            } else {
                                L.i( "激光推送回调失败");
                            }

                        }
                    });
        } catch (Exception e) {
            // Exceptions from the registration steps are logged and not rethrown.
            // JPushInterface.init has already run before the try.
            L.e(e.getMessage());
        }

    }
}
