/*
 * Recycler adapter for a mixed list of albums and stories, backed either by the search presenter's
 * cate_and_story_ls or by a caller's list. Each map's "View" entry holds a layout resource id that
 * decides how the row is bound. Section rows titled "节目" or "专辑" get header margins. Album rows
 * show counts, a discount badge and an introduction, and story rows highlight the story currently
 * held by the player service. Clicks write routing keys into the row's own map and pass it to
 * GoActivity.
 */
package com.sylario.app.huhu.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.mvp.presenter.ActSearchPresenter;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class CateAndStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Set only by the two-argument constructor; when true, clicks add an opentag entry marking the
     * album or story click as coming from search.
     */
    public boolean fromSearch = false;
    public ActSearchPresenter mPresenter;

    public CateAndStoryAdapter(ActSearchPresenter mPresenter) {
        // The adapter is backed directly by the presenter's list, so rows reflect whatever the
        // presenter puts into it.
        super(R.layout.item_cate_and_story, mPresenter.cate_and_story_ls);
        this.mPresenter = mPresenter;
    }

    public CateAndStoryAdapter(ActSearchPresenter mPresenter, boolean fromSearch) {
        super(R.layout.item_cate_and_story, mPresenter.cate_and_story_ls);
        this.mPresenter = mPresenter;
        this.fromSearch = fromSearch;
    }

    /**
     * With this constructor mPresenter stays null, which is the only case in which the first album
     * row gets its own margins.
     */
    public CateAndStoryAdapter(ArrayList<HashMap<String, Object>> list) {
        super(R.layout.item_cate_and_story, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> item, int position) {
        // The title check only adjusts header spacing and does not skip the type binding below.
        if (item.containsKey("title") && item.get("title").toString().equals("节目")) {
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            holder.getView(R.id.text_title).setLayoutParams(llp);

            holder.setText(R.id.text_title, "节目");

        } else if (item.containsKey("title") && item.get("title").toString().equals("专辑")) {
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            llp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            holder.getView(R.id.text_title).setLayoutParams(llp);

            holder.setText(R.id.text_title, "专辑");
        }

        // The "View" value is a layout id; Integer.valueOf of its string form throws if the key is
        // missing or the value is not numeric.
        int type = Integer.valueOf(item.get("View").toString());

        if (type == R.layout.item_class_theme) {

            holder.setVisible(R.id.img_delete, false);
            //第一个item和最后一个item单独设置边距
            if (mPresenter == null && position == 0) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimensionPixelSize(R.dimen.x220));

                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                holder.getView(R.id.layout_item).setLayoutParams(layoutParams);
            }

            // The last row, judged against the current data size, gets both top and bottom
            // margins; in a one-row list this replaces the first-row params set above.
            if (position == data.size() - 1) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimensionPixelSize(R.dimen.x220));

                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                holder.getView(R.id.layout_item).setLayoutParams(layoutParams);
            }

            // An empty or missing image_discount hides the badge; otherwise Glide loads it with
            // the default icon as placeholder.
            String discount = item.get("image_discount") == null ? "" : item.get("image_discount").toString();
            if (discount.isEmpty()) {
                holder.setVisible(R.id.img_discount, false);

            } else {
                holder.setVisible(R.id.img_discount, true);
                ImageView imageDiscount = (ImageView) holder.getView(R.id.img_discount);

                Glide.with(context)
                        .load(discount)
                        .placeholder(R.drawable.load_default_icon)
                        .into(imageDiscount);
            }

            // These reads have no null fallback, so album maps must carry image, name, story_num,
            // views and introduction.
            holder.asBitmap(R.id.img_title, R.drawable.load_default_icon, item.get("image").toString());
            holder.setText(R.id.text_title, item.get("name").toString());
            holder.setText(R.id.text_story_num, "集数：" + item.get("story_num").toString());
            holder.setText(R.id.text_view_num, "收听量：" + item.get("views").toString());
            holder.setText(R.id.text_introduction, item.get("introduction").toString());

            holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap only shows a toast and no screen opens.
                    if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
                        com.sylario.app.base.Utils.T.showShort(context, BaseApp.NetWorkStateNo);
                    } else {
                        // Rows carrying cate_id open that category, and the others fall back to
                        // their own id. The keys are put into the row map itself, so they stay on
                        // that item after the tap.
                        if (!item.containsKey("cate_id")) {
                            item.put("openvar", item.get("id").toString());

                        } else {
                            item.put("openvar", item.get("cate_id").toString());
                        }

                        item.put("opentype", "theme");

                        if (fromSearch) {
                            item.put("opentag", "search_cate_click");
                        }

                        GoActivity.startActivity(context, item);
                    }
                }
            });

        } else if (Integer.valueOf(item.get("View").toString()) == R.layout.item_story) {

            // The playing story is matched by filename. When the service holds no story, the title
            // color is left as the holder had it.
            if (PlayMusicService.story != null) {
                if (PlayMusicService.story.get("filename").toString().equals(item.get("filename").toString())) {
                    holder.setTextColor(R.id.text_title, Color.parseColor("#f6a623"));
                } else {
                    holder.setTextColor(R.id.text_title, Color.parseColor("#515151"));
                }
            }
            holder.setVisible(R.id.img_down, false);
            holder.setImageUrl(R.id.img_title, item.get("image").toString(), R.drawable.load_default_icon, 2);
            holder.setText(R.id.text_title, item.get("title").toString());
            holder.setText(R.id.text_view_num, item.get("view_num").toString());
            // Unlike the other story fields, cate_name is optional; without it the from-album line
            // is blank.
            String conCateName = item.get("cate_name") != null ? "来自专辑：《" + item.get("cate_name").toString() + "》" : "";
            holder.setText(R.id.text_from_cate, conCateName);
            holder.setText(R.id.text_duration, item.get("duration").toString());

            holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty sign means no login. In that case only stories whose islogin is "0"
                    // open, and the rest raise the login dialog with the listen_trigger_login tag.
                    if (BaseApp.getSign().equals("")) { //没有登录
                        //判断是否是允许播放的Story
                        if (item.get("islogin").toString().equals("0")) {
                            item.put("opentype", "story");
                            item.put("openvar", item.get("id").toString());

                            if (fromSearch) {
                                item.put("opentag", "search_story_click");
                            }

                            GoActivity.startActivity(context, item);
                        } else {
                            LoginDialog loginDialog = new LoginDialog(context);
                            loginDialog.showTsDialog("listen_trigger_login");
                        }
                    } else {
                        // Logged-in users can open any story, with the same routing keys as the
                        // guest path.
                        item.put("opentype", "story");
                        item.put("openvar", item.get("id").toString());

                        if (fromSearch) {
                            item.put("opentag", "search_story_click");
                        }

                        GoActivity.startActivity(context, item);
                    }
                }
            });
        }
    }
}
