/*
 * Shows recharge amounts as a single-choice list. The row whose "money" equals the amount given to
 * the constructor is highlighted until the user taps another row. A tap logs a recharge event for
 * known amounts and rebinds all rows to move the highlight. It then broadcasts the chosen amount
 * and its "spec" as product_id. The fields price and selectedPosition carry the selection state
 * between bind calls and the click listeners.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeltaAdapter extends RecyclerView.Adapter<DeltaAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<HashMap<String,Object>> ls;
    /**
     * The initial amount to preselect. It drops to -1 after the first tap, so it can no longer
     * match any row.
     */
    private int price;
    /**
     * A value of -1 means no row is highlighted yet.
     */
    private int selectedPosition = -1;

    class ItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout money;
        TextView money_title;
        TextView huhu_money;
        public ItemViewHolder(View view){
            super(view);
            money = (LinearLayout) itemView.findViewById(R.id.money);
            money_title = (TextView) itemView.findViewById(R.id.money_title);
            huhu_money = (TextView) itemView.findViewById(R.id.huhu_money);
        }
    }

    public DeltaAdapter(Context context, ArrayList<HashMap<String,Object>> ls,String money){
        this.ls = ls;
        for (int i=0;i<ls.size();i++){}
        this.context = context;
        // The constructor string must be numeric, for example "30" becomes 30. Any other text
        // makes Integer.valueOf throw NumberFormatException.
        price = Integer.valueOf(money);
    }

    @Override
    public DeltaAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delta,parent,false);
        DeltaAdapter.ItemViewHolder itemViewHolder = new DeltaAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final DeltaAdapter.ItemViewHolder holder, final int position) {
        holder.money_title.setText(ls.get(position).get("money").toString() + "元");
        holder.huhu_money.setText(ls.get(position).get("name").toString());

        // While binding, a row whose amount equals price claims the selection. For example, with
        // price 30 and "30" at position 2, selectedPosition becomes 2. Every row's "money" must
        // therefore parse as an integer.
        if(price == Integer.valueOf(ls.get(position).get("money").toString())) {
            selectedPosition = position;
        }

        // The selected row gets the selected border and white text, and every other row is reset
        // to the plain border and grey text, because holders are reused.
        if(selectedPosition == position) {
            holder.money.setBackgroundResource(R.drawable.bg_border_selected);
            holder.money_title.setTextColor(Color.parseColor("#ffffff"));
            holder.huhu_money.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.money.setBackgroundResource(R.drawable.bg_border_no);
            holder.money_title.setTextColor(Color.parseColor("#515151"));
            holder.huhu_money.setTextColor(Color.parseColor("#888888"));
        }

        holder.money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing price keeps the bind-time match from pulling the highlight back to the
                // initial amount when notifyDataSetChanged rebinds every row.
                price =-1;
                selectedPosition = position;
                // Only 6, 18, 30, 45, 98 and 108 reset GlobalBeans.suc and log a "recharge-"
                // event. Other amounts only change the selection and send the broadcast.
                if(ls.get(position).get("money").toString().equals("6")) {
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-6");
                }
                if(ls.get(position).get("money").toString().equals("18")){
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-18");
                }
                if(ls.get(position).get("money").toString().equals("30")){
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-30");
                }
                if(ls.get(position).get("money").toString().equals("45")){
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-45");
                }
                if(ls.get(position).get("money").toString().equals("98")){
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-98");
                }
                if(ls.get(position).get("money").toString().equals("108")){
                    GlobalBeans.suc=0;
                    GlobalBeans.postUserTodo(context,"recharge-108");
                }
                notifyDataSetChanged();
                // The broadcast is addressed only by the action string "HuhuMoneyActivity". A
                // receiver reads "money" and "product_id" as Strings, and "product_id" comes from
                // the row's "spec", which must be present.
                Intent intent = new Intent("HuhuMoneyActivity");
                Bundle b = new Bundle();
                b.putSerializable("money", ls.get(position).get("money").toString());
                b.putSerializable("product_id", ls.get(position).get("spec").toString());
                intent.putExtras(b);
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }
}
