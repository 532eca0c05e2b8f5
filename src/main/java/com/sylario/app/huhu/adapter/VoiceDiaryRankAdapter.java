/*
 * Binds a praise ranking: the first three positions show medal images, 0, 1 and 2 in order, while
 * every later row hides the image and shows its 1-based rank as text, with the avatar, name and
 * praise count filled from the entry map.
 */
package com.sylario.app.huhu.adapter;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryRankAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public VoiceDiaryRankAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.voice_diary_rank_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (item == null) {
            return;
        }
        String praise = "";
        // Position is zero-based, so position 5 falls to the last branch and shows "6".
        if (position == 0) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_noe);
        } else if (position == 1) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_two);
        } else if (position == 2) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_three);
        } else {
            helper.setVisible(R.id.text_rank, true);
            helper.setVisible(R.id.img_rank, false);
            helper.setText(R.id.text_rank, ""+(position+1));
        }
        helper.setImageUrl(R.id.img_head, item.get("icon") == null ? "" : item.get("icon").toString(), R.mipmap.default_user_icon, -1);
        helper.setText(R.id.text_name, item.get("nickname") == null ? "匿名" : item.get("nickname").toString());
        // A missing praise value shows as empty text.
        praise = item.get("praise") == null ? "" : item.get("praise").toString();
        helper.setText(R.id.text_number, praise);
    }
}
