/*
 * Binds a mixed list of collection rows into three layouts: type 1 is an advert image, type 2 an
 * album and type 3 a story. convert reads the item's map, sizes and loads its image with Glide,
 * fills the text and sets a click listener. Rows marked available open a screen through
 * GoActivity, after opentype, opentag and openvar are written into the item's map. Unavailable
 * rows are grayed out and show a dialog; confirming it calls deleteFavourite, which goes through
 * CollectionModel.addCollection, and then removes the row locally.
 */
package com.sylario.app.base.Bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Used for resources, Glide loads, screen width and dialogs.
     */
    public Context context;

    /**
     * The type ids registered here must match the values MultipleItem reports for its view type,
     * because convert switches on the same numbers.
     */
    public MultipleItemQuickAdapter(Context context, List data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.collection_advert);
        addItemType(2, R.layout.item_cate);
        addItemType(3, R.layout.item_story);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MultipleItem item) {

        String vipType = item.getMap().get(Contexts.VIP_TYPE) == null ? "" : item.getMap().get(Contexts.VIP_TYPE).toString();
        // A missing "show_status" counts as "true", so items without the key are shown as
        // available.
        String showStatus = item.getMap().get("show_status") == null ? "true" : item.getMap().get("show_status").toString();

        int type = helper.getItemViewType();
        int width;
        double radio;
        switch (type) {
            case 1://广告

                // The advert width is the screen width minus the x40 dimension, and the height is
                // width divided by show_ratio. For example, 1080 - 40 = 1040 wide, and a ratio of
                // 2.0 gives a height of 520 (the int cast truncates). "show_ratio" must be present
                // and numeric.
                width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x40);
                radio = Double.valueOf(item.getMap().get("show_ratio").toString());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / radio));

                // Only VIP types "2" and "3" show the share badge. Both branches set it because
                // row views are reused.
                if (vipType != null && (vipType.equals("2") || vipType.equals("3"))) {
                    helper.setVisible(R.id.img_need_share_vip, true);
                } else {
                    helper.setVisible(R.id.img_need_share_vip, false);
                }
                helper.getView(R.id.img_title).setLayoutParams(params);
                // "image" must be present, since toString() is called on it directly. A radius of
                // 0 gives square corners.
                Glide.with(context).load(item.getMap().get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(context, 0))
                        .into((ImageView) helper.getView(R.id.img_title));

                helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole item map, so GoActivity decides the target from the
                        // map's own keys.
                        GoActivity.startActivity(context, item.getMap());
                    }
                });

                break;
            case 2://专辑

                helper.getView(R.id.img_down).setVisibility(View.GONE);

                Glide.with(context).load(item.getMap().get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.load_default_icon)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(context, 6))
                        .into((ImageView) helper.getView(R.id.img_title));
                helper.setText(R.id.text_title, item.getMap().get("name") == null ? "" : item.getMap().get("name").toString());
                // Shows the latest update name in quotes. A missing name shows an empty pair of
                // quotes.
                helper.setText(R.id.text_from_cate, "已更新“" + (item.getMap().get("story_last_update_name") == null ? "" :
                        item.getMap().get("story_last_update_name").toString()) + "”");
                // Reads as "共N集" only when "story_num" exists; otherwise the text is cleared.
                helper.setText(R.id.text_view_num, item.getMap().get("story_num") == null ? "" :
                        "共" + item.getMap().get("story_num").toString() + "集");

                // Rows are recycled, so each branch sets the badge visibility, the background and
                // the listener every time. Otherwise a reused view would keep a previous row's
                // state.
                if (showStatus.equals("true")) {
                    helper.setVisible(R.id.ll_not_upper_shelf, false);
                    helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.white));
                    helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These keys are written into the adapter's own item map before
                            // navigation, so they stay on the item afterward. "cate_id" must be
                            // present here.
                            item.getMap().put("opentype", "theme");
                            item.getMap().put("opentag", "collection_cate_click");
                            item.getMap().put("openvar", item.getMap().get("cate_id").toString());
                            GoActivity.startActivity(context, item.getMap());//进入专辑界面
                        }
                    });
                } else {
                    // The position is captured at bind time, and remove uses it later when the
                    // dialog is confirmed.
                    final int position = helper.getLayoutPosition();
                    helper.setVisible(R.id.ll_not_upper_shelf, true);
                    helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
                    helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提示是否删除已下架的专辑收藏
                            CommonDialogTypeOne dialogTypeOne = new CommonDialogTypeOne(context, "提示", "该专辑已下架，是否删除？",
                                    "取消", "确定", false, new CommonDialogTypeOne.DialogListener() {

                                @Override
                                public void onClick(int i) {
                                    // Acts only when the dialog reports 1; any other value leaves
                                    // the row in place.
                                    if (i == 1) {

                                        try {
                                            // An album is deleted by its cate_id with an empty
                                            // story id.
                                            deleteFavourite(item.getMap().get("cate_id").toString(), "");
                                            // notifyDataSetChanged redraws every row after the
                                            // removal. If cate_id is missing, the exception is
                                            // caught and printed before remove runs, so the row
                                            // stays.
                                            remove(position);
                                            notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            dialogTypeOne.showTsDialog();

                        }
                    });
                }
                break;
            case 3://故事

                // The download icon is hidden on every story row.
                helper.getView(R.id.img_down).setVisibility(View.GONE);

                Glide.with(context).load(item.getMap().get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.load_default_icon)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(context, 6))
                        .into((ImageView) helper.getView(R.id.img_title));

                helper.setText(R.id.text_title, item.getMap().get("title") == null ? "" : item.getMap().get("title").toString());
                helper.setText(R.id.text_view_num, item.getMap().get("view_num") == null ? "" : item.getMap().get("view_num").toString());
                helper.setText(R.id.text_from_cate, item.getMap().get("cate_name") == null ? ""
                        : "来自专辑：《" + item.getMap().get("cate_name").toString() + "》");
                String duration = item.getMap().get("duration") != null ? item.getMap().get("duration").toString() : "";
                // A duration longer than five characters loses its first three. For example,
                // "00:03:25" becomes "03:25", while "03:25" is shown as is.
                if (duration.length() > 5) helper.setText(R.id.text_duration, duration.substring(3));
                else helper.setText(R.id.text_duration, duration);


                if (showStatus.equals("true")) {
                    helper.setVisible(R.id.ll_not_upper_shelf, false);
                    helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.white));

                    helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            item.getMap().put("opentype", "story");
                            item.getMap().put("opentag", "collection_story_click");
                            // "story_id" must be present, or the click throws a
                            // NullPointerException.
                            item.getMap().put("openvar", item.getMap().get("story_id").toString());
                            GoActivity.startActivity(context, item.getMap());//跳转进入故事界面
                        }
                    });
                } else {
                    final int position = helper.getLayoutPosition();
                    helper.setVisible(R.id.ll_not_upper_shelf, true);
                    helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
                    helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提示是否删除已下架的节目收藏
                            CommonDialogTypeOne dialogTypeOne = new CommonDialogTypeOne(context, "提示", "该节目已下架，是否删除？",
                                    "取消", "确定", false, new CommonDialogTypeOne.DialogListener() {

                                @Override
                                public void onClick(int i) {
                                    if (i == 1) {

                                        try {
                                            // A story is deleted by both its cate_id and its
                                            // story_id. Both must be present, or the catch block
                                            // keeps the row.
                                            deleteFavourite(item.getMap().get("cate_id").toString(), item.getMap().get("story_id").toString());
                                            remove(position);
                                            notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            dialogTypeOne.showTsDialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Uses the application context rather than the adapter's context. Both callbacks are empty, so
     * the row is removed locally whatever the server returns.
     */
    private void deleteFavourite(final String catId, String storyId) {
        //通过收藏接口删除该收藏
        CollectionModel collectionModel = new CollectionModel(BaseApp.context);
        collectionModel.addCollection(catId, storyId, new AppPostListener() {

            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String exceptionMsg) {

            }
        });
    }
}
