/*
 * Renders VIP purchase options as selectable cards, one per map, and keeps a single selected
 * position. convert fills name, price and text, shows a corner image only for some items, and
 * styles the card as selected or plain by comparing its position with SELECTED_POSITION. A tap
 * stores the new position, broadcasts it, and rebinds all rows so only the tapped card stays
 * highlighted.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Drawable and colour resource IDs for the two card states; the colours are resolved through
     * getResources() at each bind.
     */
    private int VIP_BG = R.drawable.bg_frame_radius12_ffffff;
    private int VIP_SELECTED_BG = R.drawable.bg_frame_radius12_fce091;
    private int BUY_VIP_TEXT_COLOR = R.color.buy_vip_text_color;
    private int BUY_VIP_TEXT_COLOR2 = R.color.buy_vip_text_color2;
    private int TEXT_COLOR_VIP_PRISE = R.color.text_color_vip_prise;
    private int TEXT_COLOR_6 = R.color.text_color_666666;
    private int TEXT_COLOR_9 = R.color.text_color_999999;
    /**
     * Index of the highlighted card, first given by the caller and then replaced on each tap.
     */
    private int SELECTED_POSITION = 0;
    public VIPListAdapter(ArrayList<HashMap<String, Object>> data,int layoutID,int SELECTED_POSITION) {
        super(layoutID, data);
        this.SELECTED_POSITION = SELECTED_POSITION;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if(item == null){
            return;
        }
        String name = item.get("name") == null ? "" : item.get("name").toString();
        String price = item.get("price") == null ? "" : item.get("price").toString();
        String text = item.get("text") == null ? "" : item.get("text").toString();
        String image = item.get("extra_image") == null ? "" : item.get("extra_image").toString();
        String is_new = item.get("is_new") == null ? "false" : item.get("is_new").toString();
        String extra_days = item.get("extra_days") == null ? "0" : item.get("extra_days").toString();

        helper.setText(R.id.pay_vip_tv,name);
        helper.setText(R.id.pay_vip_price,price);
        helper.setText(R.id.pay_vip_original_price,text);

        // The corner image needs a non-empty extra_image plus either extra_days above "0" or
        // is_new equal to "true"; extra_days is compared as text, so "7".compareTo("0") is 7 and
        // qualifies.
        if(!image.isEmpty() && ((extra_days.compareTo("0") > 0) || is_new.equals("true"))){
            //加载右上角的图片
            helper.setVisible(R.id.pay_vip_icon,true);
            helper.setImageUrl(R.id.pay_vip_icon, image, 1, 0);
        }else{
            helper.setVisible(R.id.pay_vip_icon,false);
        }

        // Both branches set the background and the same four text colours, so a holder bound again
        // never keeps the other state's styling.
        if(SELECTED_POSITION == position){
            helper.setBackgroundRes(R.id.pay_vip_layout,VIP_SELECTED_BG);
            helper.setTextColor(R.id.pay_vip_tv,BaseApp.context.getResources().getColor(BUY_VIP_TEXT_COLOR2));
            helper.setTextColor(R.id.pay_vip_price,BaseApp.context.getResources().getColor(BUY_VIP_TEXT_COLOR));
            helper.setTextColor(R.id.text_label_one,BaseApp.context.getResources().getColor(BUY_VIP_TEXT_COLOR));
            helper.setTextColor(R.id.pay_vip_original_price,BaseApp.context.getResources().getColor(BUY_VIP_TEXT_COLOR2));
        }else{
            helper.setBackgroundRes(R.id.pay_vip_layout,VIP_BG);
            helper.setTextColor(R.id.pay_vip_tv,BaseApp.context.getResources().getColor(TEXT_COLOR_6));
            helper.setTextColor(R.id.pay_vip_price,BaseApp.context.getResources().getColor(TEXT_COLOR_VIP_PRISE));
            helper.setTextColor(R.id.text_label_one,BaseApp.context.getResources().getColor(TEXT_COLOR_VIP_PRISE));
            helper.setTextColor(R.id.pay_vip_original_price,BaseApp.context.getResources().getColor(TEXT_COLOR_9));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is stored before sendMyBroadcast reads it, and notifyDataSetChanged
                // then rebinds every row so the previously selected card returns to the plain
                // style.
                SELECTED_POSITION = position;
                sendMyBroadcast();//传递选中的位置
                notifyDataSetChanged();
            }
        });
    }

    //广播选中的位置
    private void sendMyBroadcast() {
        // Broadcasts the chosen index with the extra selected_position under this action string,
        // for any receiver registered for that action.
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.buy.vip.type");
        intent.putExtra("selected_position",SELECTED_POSITION);
        context.sendBroadcast(intent);
    }
}
