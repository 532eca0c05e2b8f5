/*
 * Requests the new-user free album list and shows it in a grid dialog only when the list is
 * non-empty. showTsDialog builds the dialog, finds the grid and wires the close icon first, then
 * starts getNewcomerRecommend. The completion callback parses the "msg" JSON, attaches
 * NewUserFreeCateListAdapter and shows the static dialog. A failed request, a missing or empty
 * msg, or a parse error leaves the built dialog unshown.
 */
package com.sylario.app.huhu.dialog.newuser;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.adapter.NewUserFreeCateListAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Free albums recommended to a new user who closed the VIP gift (getNewcomerRecommend). The grid
 * cells open a story and close this dialog through the static dialog field. The dialog is shown
 * only once the list has arrived and is not empty.
 */
public class NewUserFreeCateListDialog {

    public static Dialog dialog;
    private GridView grid_free_cate;
    private ImageView img_close;

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_free_cate_list_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        grid_free_cate = (GridView) dialog.findViewById(R.id.grid_free_cate);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        new AppStartModel(BaseApp.context).getNewcomerRecommend(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                try {
                    // The first object of the event is expected to be a map; any other type throws
                    // here and is logged by the catch below.
                    Map<String, Object> msgMap = (Map<String, Object>) event.getmObj1();
                    ArrayList<HashMap<String, Object>> cateList = new ArrayList<>();
                    if (msgMap != null && msgMap.get("msg") != null && !msgMap.get("msg").toString().isEmpty()) {
                        // fastjson reads msg as a JSON array of objects, each becoming a HashMap;
                        // a string that is not such an array throws and is logged.
                        cateList = JSON.parseObject(msgMap.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                    // An empty array, "[]", also ends here, so an empty grid is never shown.
                    if (cateList.isEmpty()) {
                        return;
                    }
                    grid_free_cate.setAdapter(new NewUserFreeCateListAdapter(cateList));
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            // Request failures are ignored; the dialog was built but is never shown.
            @Override
            public void onException(String msg) {
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
