/*
 * Shows a sign-in reward dialog built from a map whose give_score sets the main line. A nonzero
 * extra_score shows a bonus line, and otherwise that line is hidden. showTsDialog sets the layout
 * before initView, because initView looks up views inside the dialog.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.Map;

public class SignInDialog {
    /**
     * Static, so dismiss and the close button act on the last dialog created.
     */
    public static Dialog dialog;
    private Context context;

    private TextView sign_in_add_score;
    private TextView sign_in_extra_score;
    private TextView sign_in_img_close;



    public SignInDialog(Context context){
        this.context = context;
    }

    public void showTsDialog(Map<String,Object> map){
        dialog = new Dialog(context, R.style.MyDialog1);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_sign_in);

        initView(map);
        try{
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    public void initView(Map<String,Object> map){
        sign_in_add_score = (TextView) dialog.findViewById(R.id.sign_in_add_score);
        sign_in_extra_score = (TextView) dialog.findViewById(R.id.sign_in_extra_score);

        String extra_score;
        // If give_score or extra_score is missing, the exception leaves extra_score null and hides
        // the bonus line. For example, give_score 5 with extra_score "0" shows only the reward
        // line for 5 points.
        try{
            String give_score = map.get("give_score").toString();
            sign_in_add_score.setText("恭喜您获得" + give_score + "个积分");

            extra_score = map.get("extra_score").toString();
        }catch (Exception e){
            L.e(e.getMessage());
            extra_score = null;
        }
        if(extra_score == null || extra_score.equals("0")){
            sign_in_extra_score.setVisibility(View.GONE);
        }else{
            sign_in_extra_score.setText("(额外奖励" + extra_score + "积分)");
        }


        //关闭按钮
        sign_in_img_close = (TextView) dialog.findViewById(R.id.sign_in_img_close);
        sign_in_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the shared static dialog.
                dialog.dismiss();
            }
        });

    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
