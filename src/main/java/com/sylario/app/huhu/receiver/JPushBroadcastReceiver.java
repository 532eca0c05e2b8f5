/*
 * Filters and acts on push broadcasts. onReceive parses the JSON extra, drops the push when its
 * optional version rule excludes the installed version code, and caches the accepted JSON in
 * BaseApp.cache under "JPush". That cached object is shared state: getJump, the click listener on
 * the dialog and NotificationClickReceiver all read it back, so it must be stored before the
 * action is handled. A received notification is re-posted to the status bar, an opened one sends a
 * click broadcast when jump is "1", and a custom message shows a JPushDialog over the top activity
 * unless that activity is MainActivity.
 */
package com.sylario.app.huhu.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.JPushDialog;
import com.sylario.app.base.Utils.L;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive so showNotification can reach system services.
     */
    private Context mContext;
    /**
     * Title and alert text are filled only for a received notification, then read by
     * showNotification.
     */
    private String mTitle;
    private String mContent;
    /**
     * Key looked up in the cached push map; only the value "1" enables click navigation.
     */
    private String JUMP = "jump";
    private String pushStr = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }

        // Without extras or the push extra key there is nothing to filter or cache, so the
        // broadcast is ignored entirely.
        if (intent.getExtras().get("cn.jpush.android.EXTRA") == null) {
            return;
        }
        try {
            pushStr = intent.getExtras().getString("cn.jpush.android.EXTRA");
            JSONObject pushObj = new JSONObject(pushStr);
            L.i("====" + "pushObj:" + pushObj.toString());
            // The version field is optional; without it, no version filtering is applied.
            if (pushObj.has("version")) {
                String param = pushObj.getString("version");
                // A rule needs at least its two-character operator, so a shorter value drops the
                // push.
                if (param.isEmpty() || param.length()<2) {
                    return;
                }
                // The first two characters choose the comparison, and the remainder is parsed as
                // the bound against the installed version code. Example: "<=120" keeps the push on
                // version code 118 or 120 and drops it on 121. A prefix matching none of the
                // branches keeps the push.
                if (param.substring(0,2).equals("<=")){
                    if (Integer.valueOf(AppUtils.getVersionCode(BaseApp.context))>Integer.valueOf(pushObj.getString("version").substring(2))){
                        return;
                    }
                    L.i("版本对比 "+"  当前版本"+AppUtils.getVersionCode(BaseApp.context)+"   最新版本"+pushObj.getString("version").substring(2));
                }else if (param.substring(0,2).equals(">=")){
                    // Example: ">=120" drops the push on version code 119 and keeps it on 120 or
                    // above.
                    if (Integer.valueOf(AppUtils.getVersionCode(BaseApp.context))<Integer.valueOf(pushObj.getString("version").substring(2))){
                        return;
                    }
                    L.i("版本对比 "+"  当前版本"+AppUtils.getVersionCode(BaseApp.context)+"   最新版本"+pushObj.getString("version").substring(2));
                }else if (param.substring(0,2).equals("==")){
                    // Integer.equals compares values, so "==57" keeps the push only on version
                    // code 57.
                    if (!Integer.valueOf(AppUtils.getVersionCode(BaseApp.context)).equals(Integer.valueOf(pushObj.getString("version").substring(2)))){
                        return;
                    }
                    L.i("版本对比 "+"  当前版本"+AppUtils.getVersionCode(BaseApp.context)+"   最新版本"+pushObj.getString("version").substring(2));
                }
            }

            // Caching happens only after the version filter passes, so later readers never see a
            // filtered-out push.
            BaseApp.cache.put("JPush", pushObj);
        } catch (JSONException e) {
            // A parse failure is logged and handling continues below, where the cache still holds
            // whatever push was stored before.
            L.e( "JPushBroadcastReceiver error");
        } catch (NumberFormatException e) {
            // A version value without a numeric code after the operator drops the push.
            L.e( "JPushBroadcastReceiver error");
            return;
        }


        // Dispatches on the SDK action string: a received notification is re-posted locally with
        // the pushed title and alert text.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            L.i("JPush:-------------ACTION_NOTIFICATION_RECEIVED");

            mTitle = intent.getExtras().getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

            mContent = intent.getExtras().getString("cn.jpush.android.ALERT");

            intent.getExtras().getString("cn.jpush.android.EXTRA");

            showNotification();

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            L.i("JPush:-------------ACTION_NOTIFICATION_OPENED");

            // When the cached push has jump "1", opening the notification sends a broadcast whose
            // action is named after NotificationClickReceiver.
            if (getJump()){
                Intent intentSend = new Intent();
                intentSend.setAction("com.sylario.app.huhu.receiver.NotificationClickReceiver");
                BaseApp.context.sendBroadcast(intentSend);
                L.i("JPush:-------------sendBroadcast");
            }

        } else {
            L.i("JPush:-------------else:" + intent.getAction());
        }

        // This check stands apart from the chain above, so a custom message also reaches that
        // chain's else log first.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            L.i("JPush:-------------ACTION_MESSAGE_RECEIVED");
            Activity activity = ActivityManager.getAppManager().getLastActivity();
            // Takes the class name after the last dot of the top tracked activity. The dialog is
            // skipped when no activity is tracked or when that activity is MainActivity.
            if (activity!=null && ! activity.getLocalClassName().toString().substring(activity.getLocalClassName().toString().lastIndexOf(".")+1,activity.getLocalClassName().toString().length()).equals("MainActivity")){
                // Reads the cached copy, because the pushObj parsed in the try block is out of
                // scope here.
                JSONObject pushObj = BaseApp.cache.getAsJSONObject("JPush");
                if (pushObj!=null ){
                    try {
                        // The dialog is held in a static field on BaseActivity, which the click
                        // listener reads back to close it.
                        BaseActivity.jPushDialog = new JPushDialog(activity);
                        // A missing image defaults to an empty string and a missing show_ratio to
                        // "0.9".
                        BaseActivity.jPushDialog.showTsDialog(!pushObj.has("image") ? "" : pushObj.get("image").toString(),!pushObj.has("show_ratio") ? "0.9" : pushObj.get("show_ratio").toString());

                        // Tapping the image closes the dialog and hands the whole push object to
                        // GoActivity for navigation.
                        BaseActivity.jPushDialog.jpush_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseActivity.jPushDialog.close();
                                GoActivity.startActivity(activity,pushObj);
                            }
                        });
                    } catch (JSONException e) {
                        L.e( "JPushBroadcastReceiver error");
                    }
                }
            }

        }

    }

    /**
     * 状态栏显示通知
     */
    private void showNotification() {
        L.i( "JPushBroadcastReceiver showNotification");
        // Math.random() * 100 cast to int gives 0 to 99. The value is both the notification id and
        // the PendingIntent request code, so a new push that draws an equal id replaces the
        // earlier notification.
        int id = (int) (Math.random() * 100);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent= null;
        // Without jump "1", the content intent stays null and the notification has no tap action.
        if(getJump()){
            L.i( "JPushBroadcastReceiver jump");
            // Explicit intent targets NotificationClickReceiver. FLAG_UPDATE_CURRENT updates any
            // existing PendingIntent that has the same request code.
            Intent intent = new Intent(mContext, NotificationClickReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Posting happens only on API 26 and above, where a channel is required. The platform
        // allows the same channel to be created again on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_01", "呼呼后台", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(mContext)
                    .setChannelId("channel_01")
                    .setContentTitle(mTitle)
                    .setContentText(mContent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(mContent)
                    .setAutoCancel(true)                                //点击后是否自动消除
                    .setOnlyAlertOnce(true)                             //setOnlyAlertOnce(true)能够让通知只在第一次出现时响铃/震动，而不是每次都响铃/震动
                    .setContentIntent(pendingIntent)
                    .build();
            manager.notify(id, notification);
        }
    }

    /**
     * Copies the cached push JSON into a string map and reports whether its jump value is "1". A
     * missing cache, a missing key or any error yields false.
     */
    private boolean getJump() {
        L.i( "JPushBroadcastReceiver getJump");
        JSONObject pushObj = BaseApp.cache.getAsJSONObject("JPush");
        HashMap<String,Object> pushMap = new HashMap<>();
        if (pushObj!=null ) {
            try {
                Iterator<String> sIterator = pushObj.keys();
                while(sIterator.hasNext()){
                    String key = sIterator.next();
                    // getString coerces non-string values, so a numeric jump of 1 becomes "1" and
                    // still matches.
                    String value = pushObj.getString(key);
                    pushMap.put(key,value);
                }
            } catch (JSONException e) {
                L.e( "JPushBroadcastReceiver error");
            }
        }


        try {
            // A missing jump key makes get return null, and the resulting exception from toString
            // is caught and yields false.
            if(pushMap.get(JUMP).toString().equals("1")){
                return true;
            }
        }catch (Exception e){
            L.e( "JPushBroadcastReceiver error");
        }
        return false;
    }
}
