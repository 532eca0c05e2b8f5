/*
 * Renders a home screen as a vertical list of sections, one map row each from the shared list, and
 * opens the screen a section points to when its header is tapped. Binding goes through
 * ItemHolder.refreshData, which reads the row's "slide" and "shownum" flags. These choose between
 * a banner layout (one large image plus a horizontal strip) and a grid header with one, two or
 * three columns, and nested HomeAllItemAdapter instances draw the items. Header taps call
 * goActivity with the bound position, which reads the same list again and dispatches on
 * "opentype". Story and theme targets come from GlobalBeans.cache first, falling back to an
 * ApiManager request whose Handler reply reads the cache again.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.util.DensityUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页adapter
 */

public class HomeAllAdapter extends RecyclerView.Adapter<BaseHolder<ArrayList<HashMap<String, Object>>>> {

    /**
     * Used for Glide requests, resource lookups and starting activities, both from the holders and
     * from goActivity.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy; refreshData and goActivity both index into it, so a
     * click resolves against whatever row sits at the bound position when the tap happens.
     */
    private ArrayList<HashMap<String, Object>> ls;

    public HomeAllAdapter(Context context, ArrayList<HashMap<String, Object>> ls) {
        this.ls = ls;
        this.context = context;
    }


    /**
     * Every row uses the same home_all_item layout; getItemViewType is not overridden, so viewType
     * is always 0 and the choice of layout happens in refreshData instead.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(R.layout.home_all_item, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Hands over the whole list plus the index; the holder picks out its own row, and the same
        // index is what a header click later passes to goActivity.
        holder.refreshData(ls, position);
    }

    @Override
    public int getItemCount() {
        // One entry per section row.
        return ls.size();
    }

    /**
     * Holds both header variants and one nested list; a bind of a slide row or a shownum 1 to 3
     * row shows one header, hides the other and rebuilds the nested list's layout manager and
     * adapter, because holders are reused across rows.
     */
    class ItemHolder extends BaseHolder<ArrayList<HashMap<String, Object>>> {
        /**
         * Header used by grid rows: icon, name, introduction and an arrow that is shown only when
         * the section has a target.
         */
        private RelativeLayout title = (RelativeLayout) itemView.findViewById(R.id.title);
        private ImageView title_img = (ImageView) itemView.findViewById(R.id.title_img);
        private TextView title_text = (TextView) itemView.findViewById(R.id.title_text);
        private TextView title_context = (TextView) itemView.findViewById(R.id.title_context);
        private ImageView title_arrow = (ImageView) itemView.findViewById(R.id.title_arrow);

        /**
         * Header used by slide rows, plus title_img2_big, which shows the first item of the
         * section large.
         */
        private LinearLayout title2 = (LinearLayout) itemView.findViewById(R.id.title2);
        private ImageView title_img2 = (ImageView) itemView.findViewById(R.id.title_img2);
        private TextView title_text2 = (TextView) itemView.findViewById(R.id.title_text2);
        private TextView title_context2 = (TextView) itemView.findViewById(R.id.title_context2);
        private ImageView title_arrow2 = (ImageView) itemView.findViewById(R.id.title_arrow2);
        private ImageView title_img2_big = (ImageView) itemView.findViewById(R.id.title_img2_big);

        /**
         * Shared by both layouts: a horizontal strip for slide rows, a non-scrolling grid
         * otherwise.
         */
        private RecyclerView recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        /**
         * Hidden for the section named "更多故事".
         */
        private RelativeLayout fenxian = (RelativeLayout) itemView.findViewById(R.id.fenxian);
        /**
         * The decoration currently attached by setSpacing, kept so the next bind can remove it.
         */
        private RecyclerView.ItemDecoration spacing;

        public ItemHolder(int viewId, ViewGroup parent, int viewType) {
            super(viewId, parent, viewType);
        }

        /**
         * Swaps the grid spacing rather than adding to it: a reused holder would otherwise gain
         * one more decoration per bind, and RecyclerView sums the offsets of all attached
         * decorations. The spacing width is the view_padding dimension in pixels.
         */
        private void setSpacing(int spanCount) {
            if (spacing != null) {
                recycler_view.removeItemDecoration(spacing);
            }
            spacing = new GridSpacingItemDecoration(spanCount, context.getResources().getDimensionPixelSize(R.dimen.view_padding), true);
            recycler_view.addItemDecoration(spacing);
        }

        /**
         * Picks a layout from the row's flags: "slide" equal to "1" wins, otherwise a "shownum" of
         * "1", "2" or "3" sets the column count. Each row needs "slide", "name", "introduction",
         * "openvar" and, outside slide rows, "shownum"; a missing key throws on the equals or
         * toString call. A row with any other shownum changes nothing, so the holder keeps what
         * its previous bind left.
         */
        @Override
        public void refreshData(final ArrayList<HashMap<String, Object>> data, final int position) {
            super.refreshData(data, position);
            // Slide layout: banner header, the first data_list item as a large image, the
            // remaining items in a horizontal strip.
            if (data.get(position).get("slide").equals("1")) {
                title.setVisibility(View.GONE);
                title2.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
                // disk, so a rebind can be served from disk.
                Glide.with(context).load(data.get(position).get("image"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(title_img2);
                title_text2.setText(data.get(position).get("name").toString());
                title_context2.setText(data.get(position).get("introduction").toString());
                // Slide rows must carry a non-empty "data_list"; lss.get(0) below throws on an
                // empty one.
                final ArrayList<HashMap<String, Object>> lss = (ArrayList<HashMap<String, Object>>) data.get(position).get("data_list");

                try {
                    // Reads the first item's "imagesize" as JSON with "width" and "height" and
                    // sizes the large image from it before loading, so its box already has the
                    // final height while the placeholder shows.
                    JSONObject obj = new JSONObject(lss.get(0).get("imagesize").toString());
                    // The scale factor is the pixel width dp2px returns for 340 divided by the
                    // source width; for 1020 px and a 600 by 400 source it is 1.7.
                    Float i = Float.valueOf(DensityUtils.dp2px(context, 340.0F)) / Float.valueOf(obj.get("width").toString());
                    // The height keeps the aspect ratio: 1.7 times 400 gives 680 px, truncated
                    // toward zero by the int cast.
                    int h = (int) (i * Float.valueOf(obj.get("height").toString()));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 340.0F),
                            h);
                    // The gravity and bottomMargin take effect inside a LinearLayout parent; 15 is
                    // raw pixels, not dp.
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.bottomMargin = 15;
                    title_img2_big.setLayoutParams(layoutParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cuts the URL at its last "!" and loads the part before it, so "a.jpg!thumb"
                // loads "a.jpg". A URL without "!" is loaded whole.
                String image = lss.get(0).get("image").toString();
                if (image.lastIndexOf("!") >= 0) image = image.substring(0, image.lastIndexOf("!"));
                // load_default1 shows until the trimmed URL has loaded.
                Glide.with(context).load(image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.load_default1)
                        .into(title_img2_big);
                // Captured so the click opens the item that was bound here.
                final HashMap<String, Object> map1 = lss.get(0);
                title_img2_big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through GlobalBeans.goActivity with the item map, not the adapter's
                        // goActivity, which works from section rows.
                        GlobalBeans.goActivity(context, map1);
                    }
                });
                // the first item is shown large above; the rest go to the horizontal list
                ArrayList<HashMap<String, Object>> rest = new ArrayList<>(lss);
                // Removing from the copy leaves the row's own data_list whole, so the next bind of
                // this row still finds the large item at index 0.
                rest.remove(0);
                HashMap<String, Object> map = new HashMap<>();
                // Wraps the remaining items under the same "data_list" key that a full row
                // carries, which is what grid rows pass to HomeAllItemAdapter.
                map.put("data_list", rest);
                // Reporting no vertical scroll keeps the strip from taking vertical drags, so they
                // reach the outer home list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // 30 raw pixels; these params replace whatever the layout file set, so the strip's
                // parent is expected to be a RelativeLayout.
                layoutParams.leftMargin = 30;
                recycler_view.setLayoutParams(layoutParams);
                recycler_view.setLayoutManager(linearLayoutManager);
                // "0" is the mode passed where grid rows pass their column count.
                recycler_view.setAdapter(new HomeAllItemAdapter(context, "0", map));
                // An "openvar" of "0" marks a section with no target: the arrow is hidden and the
                // listener cleared, since the recycled header may still hold one from an earlier
                // row.
                if (ls.get(position).get("openvar").equals("0")) {
                    title_arrow2.setVisibility(View.GONE);
                    title2.setOnClickListener(null);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Pins the introduction to the right edge, vertically centered.
                    title_context2.setLayoutParams(layoutParams2);
                } else {
                    title_arrow2.setVisibility(View.VISIBLE);
                    title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is fixed at bind time; goActivity looks the row up
                            // again when the tap happens.
                            goActivity(position);
                        }
                    });
                }
            } else {
                // One-column grid; the three shownum branches differ only in span count, spacing,
                // the introduction's right margin, and the "更多故事" divider rule in the third.
                if (data.get(position).get("shownum").equals("1")) {
                    title.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);
                    Glide.with(context).load(data.get(position).get("image"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(title_img);
                    title_text.setText(data.get(position).get("name").toString());
                    title_context.setText(data.get(position).get("introduction").toString());

                    // The span count is shownum parsed as an int, which in this branch is always
                    // 1.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                            Integer.valueOf(data.get(position).get("shownum").toString())) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    // setSpacing drops the decoration from the last bind before adding the
                    // one-column version.
                    setSpacing(1);
                    // Declares that adapter content changes do not change the grid's size, so
                    // RecyclerView can skip a full layout pass for them.
                    recycler_view.setHasFixedSize(true);
                    recycler_view.setLayoutManager(gridLayoutManager);
                    // Clears any padding, including padding set on this reused view by an earlier
                    // bind.
                    recycler_view.setPadding(0, 0, 0, 0);
                    // Passes the column count as a string together with the full row map.
                    recycler_view.setAdapter(new HomeAllItemAdapter(context, data.get(position).get("shownum").toString(), data.get(position)));
                    // Same no-target rule as the slide header, here with a 30 px right margin on
                    // the introduction.
                    if (ls.get(position).get("openvar").equals("0")) {
                        title_arrow.setVisibility(View.GONE);
                        title.setOnClickListener(null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = 30;
                        title_context.setLayoutParams(layoutParams);
                    } else {
                        title_arrow.setVisibility(View.VISIBLE);
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goActivity(position);
                            }
                        });
                    }
                } else if (data.get(position).get("shownum").equals("2")) {
                    // Two-column grid: the same steps with span count 2 and a 35 px right margin
                    // on the introduction when the section has no target.
                    title.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);

                    Glide.with(context).load(data.get(position).get("image"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(title_img);
                    title_text.setText(data.get(position).get("name").toString());
                    title_context.setText(data.get(position).get("introduction").toString());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                            Integer.valueOf(data.get(position).get("shownum").toString())) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    // Two-column spacing, replacing the decoration from the previous bind.
                    setSpacing(2);
                    recycler_view.setHasFixedSize(true);
                    recycler_view.setLayoutManager(gridLayoutManager);

                    recycler_view.setPadding(0, 0, 0, 0);
                    recycler_view.setAdapter(new HomeAllItemAdapter(context, data.get(position).get("shownum").toString(), data.get(position)));
                    if (ls.get(position).get("openvar").equals("0")) {
                        title_arrow.setVisibility(View.GONE);
                        title.setOnClickListener(null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // 35 raw pixels here, against 30 in the one- and three-column branches.
                        layoutParams.rightMargin = 35;
                        title_context.setLayoutParams(layoutParams);
                    } else {
                        title_arrow.setVisibility(View.VISIBLE);
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goActivity(position);
                            }
                        });
                    }
                } else if (data.get(position).get("shownum").equals("3")) {
                    // The section named "更多故事" hides the fenxian divider; other three-column rows
                    // leave it as it was.
                    if (ls.get(position).get("name").equals("更多故事")){
                        fenxian.setVisibility(View.GONE);
                    }
                    title.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);

                    Glide.with(context).load(data.get(position).get("image"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(title_img);
                    title_text.setText(data.get(position).get("name").toString());
                    title_context.setText(data.get(position).get("introduction").toString());

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                            Integer.valueOf(data.get(position).get("shownum").toString())) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    // Three-column spacing, replacing the decoration from the previous bind.
                    setSpacing(3);
                    recycler_view.setHasFixedSize(true);
                    recycler_view.setLayoutManager(gridLayoutManager);
                    recycler_view.setPadding(0, 0, 0, 0);
                    recycler_view.setAdapter(new HomeAllItemAdapter(context, data.get(position).get("shownum").toString(), data.get(position)));
                    if (ls.get(position).get("openvar").equals("0")) {
                        title_arrow.setVisibility(View.GONE);
                        title.setOnClickListener(null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = 30;
                        title_context.setLayoutParams(layoutParams);
                    } else {
                        title_arrow.setVisibility(View.VISIBLE);
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goActivity(position);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Opens the screen a section points to, chosen by "opentype": "cate" opens ThemeUiActivity
     * with the row itself, "theme" plays the first story of a list, "story" plays one story,
     * "shop" opens the mall or the login screen, and "link" and "ioslink" open a web view on
     * "openvar". Any other type starts nothing, though the label post below still happens.
     */
    public void goActivity(final int position) {
        L.i("tag******" + ls.get(position).toString());
        if (ls.get(position).containsKey("label")) {//是否含有标签
            // Sent before any navigation, for every type, including types that open nothing.
            GlobalBeans.postUserTodo(context, ls.get(position).get("label").toString());
        }
        if (ls.get(position).get("opentype").equals("cate")) {
            HashMap<String, Object> info = ls.get(position);
            Intent intent = new Intent();
            intent.setClass(context, ThemeUiActivity.class);
            Bundle bundle = new Bundle();
            // The row map goes across whole under "post_info", so all of its values must be
            // Serializable.
            bundle.putSerializable("post_info", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
            L.i("cate" + ls.get(position).toString());
        } else if (ls.get(position).get("opentype").equals("theme")) {

            // The cache key is "theme_story_list_" plus openvar; a non-empty list cached under it
            // skips the network request.
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + ls.get(position).get("openvar").toString());

            if (data != null && !data.isEmpty()) {
                // Only the first story of the list is opened.
                HashMap<String, Object> map = data.get(0);
                // Copies "title" into "name" on the map, which must have a "title"; the target
                // screen receives both keys.
                map.put("name", map.get("title").toString());
                // The extension is the filename's tail from its last dot, so "ep1.mp4" gives
                // ".mp4"; the filename must contain a dot, because lastIndexOf returns -1
                // otherwise and substring(-1) throws. Any extension other than .mp4 opens
                // StoryUiActivity.
                if (data.get(0).get("filename").toString().substring(data.get(0).get("filename").toString().lastIndexOf(".")).equals(".mp4")) {
                    Intent intent = new Intent();
                    intent.setClass(context, VideoUiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", map);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, StoryUiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", map);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } else {
                // Created on the calling thread, the main thread for a click, so handleMessage
                // runs there and can start activities.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Reacts only to a message whose obj equals "story_storylist", so obj must
                        // be non-null, and then reads the cache again under the same key,
                        // expecting the request to have filled it.
                        if (msg.obj.equals("story_storylist")) {
                            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + ls.get(position).get("openvar").toString());
                            // If still nothing is cached, the tap ends without navigation.
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            HashMap<String, Object> map = data.get(0);
                            map.put("name", map.get("title").toString());
                            if (data.get(0).get("filename").toString().substring(data.get(0).get("filename").toString().lastIndexOf(".")).equals(".mp4")) {
                                Intent intent = new Intent();
                                intent.setClass(context, VideoUiActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", map);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(context, StoryUiActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", map);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                };
                // The handler exists before the request so the reply has somewhere to go; "ASC" is
                // passed as given.
                ApiManager.getStoryList(ls.get(position).get("openvar").toString(), "ASC", handler);
            }

            L.i("theme" + ls.get(position).toString());
        } else if (ls.get(position).get("opentype").equals("story")) {
            // The cache key "story_" plus openvar holds the single story map.
            HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("story_" + ls.get(position).get("openvar").toString());
            if (map != null) {
                // Same last-dot extension rule as for themes.
                String filename = map.get("filename").toString().substring(map.get("filename").toString().lastIndexOf("."));
                // ".mp3" goes to PlayStoryMainActivity and ".mp4" to VideoUiActivity; any other
                // extension starts nothing.
                if (filename.equals(".mp3")) {
                    L.i(".mp3:" + map);
                    Intent intent = new Intent();
                    intent.setClass(context, PlayStoryMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", map);

                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }

                if (filename.equals(".mp4")) {
                    L.i(".mp4:" + map);
                    Intent intent = new Intent();
                    intent.setClass(context, VideoUiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", map);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } else {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Acts only on a message with what equal to 1, then reads the story from
                        // the cache under the same key.
                        if (msg.what == 1) {
                            HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("story_" + ls.get(position).get("openvar").toString());
                            String filename = map.get("filename").toString().substring(map.get("filename").toString().lastIndexOf("."));
                            if (filename.equals(".mp3")) {
                                L.i(".mp3:" + map);
                                Intent intent = new Intent();
                                intent.setClass(context, PlayStoryMainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", map);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                            if (filename.equals(".mp4")) {
                                L.i(".mp4:" + map);
                                Intent intent = new Intent();
                                intent.setClass(context, VideoUiActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", map);

                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                };
                // The handler above receives the reply to this request.
                ApiManager.getStoryInfo(ls.get(position).get("openvar").toString(), handler);
            }

            L.i("story" + ls.get(position).toString());

        } else if (ls.get(position).get("opentype").equals("shop")) {
            // An sso_id below 1 counts as logged out; the login screen opens instead, and nothing
            // here reopens the shop afterwards.
            if (UserBean.myInfoBean.getSso_id() < 1) {
                Intent intt = new Intent(context, LoginActivity.class);
                context.startActivity(intt);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, H5ShopMall.class);
                // openvar is the shop page URL, passed under the key "URL" along with a fixed
                // title.
                intent.putExtra("URL", ls.get(position).get("openvar").toString());
                intent.putExtra("title", "呼呼商城");
                context.startActivity(intent);
            }


        } else if (ls.get(position).get("opentype").toString().equals("link")) {
            L.i("link...." + ls.get(position).get("openvar").toString());
            Intent intent = new Intent(context, WebviewActivity.class);
            // openvar is the page address, passed under lowercase "url", unlike the shop's "URL".
            intent.putExtra("url", ls.get(position).get("openvar").toString());
            context.startActivity(intent);
        } else if (ls.get(position).get("opentype").toString().equals("ioslink")) {
            L.i("ioslink...." + ls.get(position).get("openvar").toString());
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", ls.get(position).get("openvar").toString());

            context.startActivity(intent);
        }

    }
}
