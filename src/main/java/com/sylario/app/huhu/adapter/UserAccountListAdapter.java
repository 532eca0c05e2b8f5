/*
 * Binds a list of account maps into rows of an account-merge screen, where every entry but the
 * last two is a conflicting account, the second-to-last is the current account and the last is the
 * merged result. getView inflates a row, chooses its title, login-type icon and styling from the
 * position measured against the list size, then fills nickname, score, coin, VIP and category text
 * from the entry's map keys. The session login type from SessionUtil decides which icon the
 * conflict rows and the current row show. getCateStr turns the vipCateList text into a list of
 * bracketed category names.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAccountListAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and not copied; each map is one account, ordered as
     * conflicts, then the current account, then the merged account.
     */
    private ArrayList<HashMap<String, Object>> myList=null;
    public UserAccountListAdapter(ArrayList<HashMap<String, Object>> myList ) {
        this.myList = myList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing on size().
        if (myList == null) {
            return 0;
        } else {
            return myList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so no colour,
        // visibility or background set for the merged row can carry over into another row.
        LayoutInflater inflater = LayoutInflater.from(BaseApp.context);
        view = inflater.inflate(R.layout.user_account_list_item,null);
        RelativeLayout rl_account_item = (RelativeLayout)view.findViewById(R.id.rl_account_item);

        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        RoundedImageView img_pic = (RoundedImageView)view.findViewById(R.id.img_pic);
        ImageView img_login_type = (ImageView)view.findViewById(R.id.img_login_type);
        TextView text_name=(TextView) view.findViewById(R.id.text_name);
        TextView text_jifen=(TextView) view.findViewById(R.id.text_jifen);
        TextView text_huhubi=(TextView) view.findViewById(R.id.text_huhubi);
        TextView text_vip=(TextView) view.findViewById(R.id.text_vip);
        TextView text_cate=(TextView) view.findViewById(R.id.text_cate);
        // With four entries, positions 0 and 1 are titled 冲突账号1 and 冲突账号2 (conflicting account), 2
        // is 当前账号 (current account) and 3 is 合并后的账号 (merged account); with one entry size-2 is -1,
        // so position 0 falls to the last branch.
        if(position<(myList.size()-2)){
            text_title.setText("冲突账号"+(position+1));
            String loginType = SessionUtil.getLoginType();
            // Conflict rows take the icon opposite to the current row: when the login type equals
            // LOGIN_TYPES[1] conflicts show the phone icon and the current row the wx icon,
            // otherwise the reverse.
            if (loginType.equals(Contexts.LOGIN_TYPES[1])) {
                img_login_type.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.merge_account_phone_icon));
            } else {
                img_login_type.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.merge_account_wx_icon));
            }
        }else if(position==(myList.size()-2)){
            text_title.setText("当前账号");
            String loginType = SessionUtil.getLoginType();
            if (loginType.equals(Contexts.LOGIN_TYPES[1])) {
                img_login_type.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.merge_account_wx_icon));
            } else {
                img_login_type.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.merge_account_phone_icon));
            }
        }else if(position==(myList.size()-1)){
            // Only the merged row hides the login-type icon and gets its own title colour and
            // background.
            text_title.setText("合并后的账号");
            text_title.setTextColor(BaseApp.context.getResources().getColor(R.color.merge_rule_text_color));
            img_login_type.setVisibility(View.GONE);
            rl_account_item.setBackgroundColor(BaseApp.context.getResources().getColor(R.color.merge_item_bg));
        }

        // Every row, whatever its role, is filled from the same keys; missing values show as an
        // empty name, score 0 and coin 0.
        HashMap<String, Object> map = myList.get(position);
        text_name.setText(map.get("nickname") == null ? "" : map.get("nickname").toString());
        text_jifen.setText("积分："+(map.get("score") == null ? "0" : map.get("score").toString()));
        text_huhubi.setText("呼呼币："+(map.get("coin") == null ? "0" : map.get("coin").toString()));
        String vip_end_date = map.get("vip_end_date") == null ? "" : map.get("vip_end_date").toString();
        String vipday = map.get("vipday") == null ? "0" : map.get("vipday").toString();
        // A missing vipday counts as "0" and gives VIP：无; otherwise, for example, vipday "12"
        // gives VIP：<vip_end_date> 到期 剩余12天.
        if(vipday.equals("0")){
            text_vip.setText("VIP："+"无");
        }else{
            text_vip.setText("VIP："+vip_end_date+" 到期"+" 剩余"+vipday+"天");
        }

        //加载图片设置
        String userIcon = map.get("icon") == null ? "" : map.get("icon").toString();
        // The icon URL, empty when missing, is loaded with all disk caching, shows
        // default_user_icon as placeholder and is passed through GlideCircleTransform.
        Glide.with(BaseApp.context).load(userIcon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_user_icon).bitmapTransform(new GlideCircleTransform(BaseApp.context)).into(img_pic);

        // A missing vipCateList stays empty, which getCateStr turns into 无.
        String cateStr = "";
        if(map.get("vipCateList") != null){
            cateStr = map.get("vipCateList").toString();
        }
        cateStr = getCateStr(cateStr);
        text_cate.setText(cateStr);

        view.setClickable(false);
        return view;
    }

    private String getCateStr(String str) {
        // Empty text or an empty JSON array means no categories.
        if(str.isEmpty() || str.equals("[]")){
            return "无";
        }
        TypeReference<ArrayList<HashMap<String, Object>>> typeReference = new TypeReference<ArrayList<HashMap<String, Object>>>() {};
        // fastjson reads the text as an array of objects; each catename is wrapped in 《》 and
        // followed by a newline, so [{"catename":"A"},{"catename":"B"}] gives 《A》\n《B》\n.
        ArrayList<HashMap<String, Object>> lists = JSON.parseObject(str, typeReference);
        if(lists != null){
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < lists.size(); i++){
                HashMap<String, Object> map = lists.get(i);
                buffer.append("《");
                buffer.append(map.get("catename"));
                buffer.append("》");
                buffer.append("\n");
            }
            return buffer.toString();
        }else{
            return "无";
        }
    }
}
