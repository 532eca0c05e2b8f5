/*
 * Binds category tag rows laid out three per row, hiding the right divider on the last column and
 * the bottom divider on the last row, and opens the tapped category through GoActivity with its
 * row map marked as a category open.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassTagAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public ClassTagAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_class_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        //设置分割线
        if ((position + 1) % 3 == 0) {//取余判断是最右边一列分割线不显示
            helper.getView(R.id.xian_right).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.xian_right).setVisibility(View.VISIBLE);
        }
        //底部分割线，判断最底边一行不需要显示
        if (data.size() % 3 == 0){ //正好可以被3整除
            // With 9 items the last row is positions 6 to 8, so those three lose the bottom
            // divider.
            if (position >= data.size() - 3) {//最下由于是正好可以被3整除的，所以最下边一行的的位置是：总数-3到总数-1
                helper.getView(R.id.xian_bottom).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.xian_bottom).setVisibility(View.VISIBLE);
            }
        } else {
            // With 7 items, 7 % 3 is 1, so only position 6 hides the bottom divider and the full
            // rows above keep theirs.
            if (position >= data.size() - data.size() % 3) {//底部一行，无法被3整除，则最后一整行是总数-总数对3整除的余数到总数-1
                helper.getView(R.id.xian_bottom).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.xian_bottom).setVisibility(View.VISIBLE);
            }
        }
        helper.setText(R.id.text_title, item.get("name").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is written into the shared row map itself, so it stays on the item after
                // the tap.
                item.put("opentype", "cate");
                GoActivity.startActivity(context, item);
            }
        });
    }

}
