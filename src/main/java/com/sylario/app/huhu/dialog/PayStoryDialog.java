/*
 * Guards access to a paid album. showTsDialog sends users without a sign to the login dialog; for
 * everyone else it shows a buy prompt and logs click actions both when the prompt is shown and
 * when buy is pressed. Pressing buy calls payClickCheckSpellOrder, which opens PayStoryActivity
 * directly unless group buying applies. In that case it first asks SpellOrderModel for the
 * group-buy status. The album map reaches PayStoryActivity through Data under a fixed key, not
 * through the Intent.
 */
package com.sylario.app.huhu.dialog;

import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.SpellOrderModel;

import java.util.HashMap;

public class PayStoryDialog {

    private Context context;

    public PayStoryDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(HashMap<String, Object> cate) {

        // An empty sign is treated as not logged in.
        if (BaseApp.getSign().equals("")) {
            new LoginDialog(ActivityManager.getAppManager().getLastActivity())
                    .showTsDialog("listen_trigger_login");
        } else {
            CommonDialogTypeOne commonDialogTypeOne = new CommonDialogTypeOne(context, "提示",
                    "购买专辑才能收听哦", "关闭", "去购买", false,
                    new CommonDialogTypeOne.DialogListener() {
                        @Override
                        public void onClick(int code) {
                            if (code == 1) {
                                payClickCheckSpellOrder(cate);
                                ClickActionUtils.newClickAction(
                                        "100057",
                                        "100016"
                                );
                            }
                        }

                    });
            commonDialogTypeOne.showTsDialog();
            ClickActionUtils.newClickAction(
                    "100056",
                    "100016"
            );

        }

    }


    private void payClickCheckSpellOrder(HashMap<String, Object> cate) {

        String isgroupbuy = "";
        try {
            // A missing flag counts as "0", which never triggers the group-buy check.
            isgroupbuy = (cate.get("isgroupbuycate") == null) ? "0" : cate.get("isgroupbuycate").toString();
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // The group-buy check runs only when signed in, the session allows spell orders and the
        // album flag is "1"; any other combination goes straight to purchase.
        if (BaseApp.getSign().equals("") || !SessionUtil.getIsShowSpellOrder() || isgroupbuy == null || !isgroupbuy.equals("1")) {

            gotoPayStoryActivity(cate);
        } else {
            String cate_id = "";
            // Without an id, the check is sent with an empty cate_id.
            if (cate.get("id") != null) {
                cate_id = cate.get("id").toString();
            }
            new SpellOrderModel(BaseApp.context).checkGroupbuy(cate_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                    String status = (map.get("status") == null) ? "" : map.get("status").toString();
                    // Status "0" or "1" does nothing, "2" shows a toast and "3" opens purchase;
                    // any other value, including a missing one, also does nothing.
                    if (status.equals("0") || status.equals("1")) {
                        return;
                    } else if (status.equals("2")) {
                        T.showShort(BaseApp.context, "拼团中");
                    } else if (status.equals("3")) {
                        gotoPayStoryActivity(cate);
                    }
                }

                @Override
                public void onException(String msg) {

                }
            });
        }
    }




    private void gotoPayStoryActivity(HashMap<String, Object> cate) {

        Intent payStoryIntent = new Intent(ActivityManager.getAppManager().getLastActivity(),
                PayStoryActivity.class);
        // The map is stored before startActivity so the new activity can read it under this key.
        Data.putData("PayStoryActivity-cate", cate);
        ActivityManager.getAppManager().getLastActivity().startActivity(payStoryIntent);
    }

}
