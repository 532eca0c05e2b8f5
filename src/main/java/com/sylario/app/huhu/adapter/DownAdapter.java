/*
 * Lists downloadable records with a check box each, using each row's downTag string as its state
 * and keeping the selected rows in checkList. initData, called from the constructor, resets every
 * row to 0 and copies the stored tag of saved records tagged 2, 3 or 4 onto rows with the same
 * title. Rows in those three states show a fixed icon and cannot be toggled. Taps, select-all and
 * startDown change the tags and then redraw the list, and rows are matched by title text rather
 * than by position.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActDownPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Holds rows tagged 1; it stays null until the first tap or select-all.
     */
    public ArrayList<HashMap<String, Object>> checkList; //下载列表
    private ActDownPresenter presenter;
    public DownAdapter(List<HashMap<String, Object>> data, ActDownPresenter presenter) {
        super(R.layout.item_down, data);
        this.presenter = presenter;
        initData();
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        //初始化列表信息加载
        helper.setImageUrl(R.id.img_title, ((item.get("image") == null) ? "" : item.get("image").toString()), R.drawable.load_default_icon, 4);
        helper.setText(R.id.text_title, item.get("title").toString());
        helper.setText(R.id.text_from_cate, ((item.get("introduction") == null) ? "" : item.get("introduction").toString()));
        helper.setText(R.id.text_size, ((item.get("size") != null) ? item.get("size").toString() : ""));
        // The trial badge shows only when istry is the string "1"; a missing key hides it.
        helper.setVisible(R.id.img_istry, (item.get("istry") == null) ? false : item.get("istry").toString().equals("1"));

        helper.setVisible(R.id.text_progress,false);
        //如果是已下载和正在下载的记录改变选择框
        if (item.get("downTag").toString().equals("2") || item.get("downTag").toString().equals("3") || item.get("downTag").toString().equals("4")){
            // Tags 2, 3 and 4 get a fixed background icon in place of the check box style.
            helper.setBackgroundRes(R.id.checkBox, R.mipmap.ic_checkbox_sel3);
        } else if(item.get("downTag").toString().equals("1")) {
            helper.setBackgroundRes(R.id.checkBox, R.drawable.checkbox_style1);
            helper.setCheck(R.id.checkBox, "1");
        } else if(item.get("downTag").toString().equals("0")) {
            helper.setBackgroundRes(R.id.checkBox, R.drawable.checkbox_style1);
            helper.setCheck(R.id.checkBox, "0");
        }

        //每个项目的点击事件
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and its check box area share one toggle, so tapping either flips the
                // same state.
                setCheckItem(helper,item);
            }
        });

        //每个勾选框的点击事件
        helper.getView(R.id.layout_checkBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(helper,item);
            }
        });
    }

    /**
     * 加载已选择下载的记录集合
     */
    public void initData() {
        // Emptying the list matches the reset below, after which no row is tagged 1.
        if (checkList != null) {
            checkList.clear();
        }

        ArrayList<HashMap<String, Object>> list = OrmliteUtils.findDown("2-3-4");//查询下载状态为2、3、4的记录
        if (list != null){
            if (list.size() > 0){//勾选已下载的记录
                // Each row is first reset to 0 and then takes the stored tag of any saved record
                // with the same title; if several match, the last one wins.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).put("downTag","0");
                    for (int j = 0; j < list.size(); j++) {
                        if (data.get(i).get("title").toString().equals(list.get(j).get("title").toString())) {
                            data.get(i).put("downTag", list.get(j).get("downTag").toString());
                        }
                    }
                }
            } else {//取消所有勾选
                // An empty or null query result leaves every row unchecked.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).put("downTag", "0");
                }
            }
        } else {//取消所有勾选
            for (int i = 0; i < data.size(); i++) {
                data.get(i).put("downTag","0");
            }
        }
    }

    /**
     * 全选或取消全选
     */
    public void setCheckAllItem(boolean checked) {
        if (checked) {//加全选
            if (checkList != null) {
                checkList.clear();
            }
            // Every row not tagged 2, 3 or 4 is set to 1 and added, so with 10 rows of which 3 are
            // downloaded, checkList ends with 7.
            checkList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).get("downTag").toString().equals("2") && !data.get(i).get("downTag").toString().equals("3") && !data.get(i).get("downTag").toString().equals("4")) {//排除已下载
                    data.get(i).put("downTag", "1");
                    checkList.add(data.get(i));
                }
            }
            L.i("=========添加全部下载："+checkList.size());
        } else {//去全选
            if (checkList != null) {
                checkList.clear();
                L.i("=========删除全部下载");
            }
            // Rows tagged 2, 3 or 4 keep their tag when the selection is cleared.
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).get("downTag").toString().equals("2") && !data.get(i).get("downTag").toString().equals("3") && !data.get(i).get("downTag").toString().equals("4")) {
                    data.get(i).put("downTag", "0");
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 切换单项勾选
     */
    public void setCheckItem(BaseViewHolder holder, HashMap<String, Object> item) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        // The loop stops after toggling the first title match whose tag is not 2, 3 or 4.
        for (int i = 0; i < data.size(); i++) {//循环检索所有成员，找到符合当前成员的数据
            if (data.get(i).get("title").toString().equals(item.get("title").toString())) {//找到这个成员
                if (!data.get(i).get("downTag").toString().equals("2") && !data.get(i).get("downTag").toString().equals("3") && !data.get(i).get("downTag").toString().equals("4")) {//排除已下载
                    if (data.get(i).get("downTag").toString().equals("1")) {//勾选取消
                        data.get(i).put("downTag", "0");
                        checkList.remove(item);
                    } else {//勾选
                        data.get(i).put("downTag", "1");
                        L.i("添加下载===" + item.get("title").toString());
                        checkList.add(item);
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 开始下载，将传入列表中的数据标记为已下载
     */
    public void startDown(ArrayList<HashMap<String, Object>> newCheckList) {
        // Each row whose title matches an entry of newCheckList is set to 2, which locks it
        // against toggling; checkList is left unchanged.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < newCheckList.size(); j++) {
                if (newCheckList.get(j).get("title").toString().equals(data.get(i).get("title").toString())) {
                    data.get(i).put("downTag", "2");
                }
            }
        }
        notifyDataSetChanged();
    }
}
