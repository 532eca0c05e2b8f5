/*
 * Binds a home-screen RecyclerView whose rows are HashMaps, and convert picks each row's look from
 * its "View", "slide" and "shownum" values: a title row, a horizontal slide strip, a full-width
 * card or a two-column card. addData either replaces the rows, with an optional header map first,
 * or treats the incoming list as cumulative and appends only its unseen tail, keeping a footer map
 * last. setList appends story maps after tagging them as two-column cards. Header and footer maps
 * are recognised by their "HeadView"/"FootView" keys and skipped by convert. Clicks hand the row
 * map to GoActivity.startActivity.
 */
package com.sylario.app.huhu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.view.WebpDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends BaseAdapter<Object, BaseViewHolder> {
    /**
     * Holds the slide adapter built by the most recent bind of a slide row; every such bind
     * replaces it, so it only refers to the strip bound last.
     */
    private HomeSlideAdapter adapter;

    /**
     * Starts with an empty list; addData or setList fill it later.
     */
    public HomeAdapter() {
        super(R.layout.item_home, new ArrayList());
    }

    public HomeAdapter(List data) {
        super(R.layout.item_home, data);
    }

    /**
     * isClear true appends: data is taken as the full list so far, and only the rows beyond those
     * already held are added. isClear false replaces everything with headView, if any, followed by
     * data. Null or empty data leaves the list untouched. Only the append path calls
     * notifyDataSetChanged; the replace path issues no notification here.
     */
    public void addData(List data, boolean isClear, View headView) {
        if (this.data == null) {
            this.data = new ArrayList();
        }
        if (data == null || data.isEmpty()) {
            return;
        }

        if (isClear) {
            int position = this.data.size();
            // Nothing is added unless the incoming list is longer than the held one, whose size
            // still counts any header and footer; held [head, a, b, foot] (4 rows) only changes
            // once 5 or more rows arrive.
            if (data.size() > position) {
                if (this.data.size() > 0) {
                    // Assumes every row is a HashMap. The footer is dropped so new rows go before
                    // a fresh one, and position then points at the first free slot.
                    boolean isFooter = ((HashMap) this.data.get(this.data.size() - 1)).containsKey("FootView");
                    if (isFooter) {
                        this.data.remove(this.data.size() - 1);
                        position--;
                    }
                }
                // data holds no header row, so a header here is not one of the rows it shares
                int from = position > 0 && ((HashMap) this.data.get(0)).containsKey("HeadView") ? position - 1 : position;
                // Example: held [head, a, b, foot] with incoming [a, b, c, d, e]. The footer is
                // removed, position becomes 3, the header makes from 2, and c, d, e are inserted
                // at 3 before addFootView puts a new footer last.
                this.data.addAll(position, data.subList(from, data.size()));
                addFootView();
                notifyDataSetChanged();
            }
        } else {
            // Replace path: no footer is added here.
            this.data.clear();
            if (headView != null)
                addHeadView(headView);
            this.data.addAll(data);
        }
    }

    /**
     * Clears the list itself before inserting, so the header always ends up as the only row, at
     * index 0. Its "slide" is 20, never the "1" that marks a slide strip.
     */
    private void addHeadView(View headView) {
        if (headView == null)
            return;
        if (data == null)
            data = new ArrayList<>();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("HeadView", headView);
        hashMap.put("slide", 20);
        data.clear();
        data.add(0, hashMap);
    }

    /**
     * Appended last. On the next append, addData removes it again by finding the "FootView" key on
     * the final row.
     */
    private void addFootView() {
        HashMap<String, Object> hashMap = new HashMap<>();
         hashMap.put("FootView", R.layout.item_home_foot);
        hashMap.put("slide", 20);
        data.add(hashMap);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Every item must be a HashMap<String, Object>; the cast throws otherwise. Header and
        // footer maps pass through with nothing bound.
        final HashMap<String, Object> map = (HashMap<String, Object>) item;
        if (!map.containsKey("HeadView") && !map.containsKey("FootView")) {
            // openvar decides whether a title row is clickable: "0" or an empty value leads to no
            // navigation.
            String openvar = map.get("openvar") == null ? "" : map.get("openvar").toString();

            // A title row is not an exclusive case: after it, binding falls through to the slide
            // and shownum checks below, which apply only if the map also carries those keys.
            if (map.containsKey("View")
                    && Integer.valueOf(map.get("View").toString()) == R.layout.home_app_index_title) {
                String title = map.get("name") == null ? "" : map.get("name").toString();
                // A title row with a non-empty name must also carry "introduction", since its
                // toString is called without a null check.
                if (title.isEmpty()) {
                    holder.setVisible(R.id.layout_header, false);
                } else {
                    holder.setText(R.id.text_title, title);
                    holder.setText(R.id.text_introduction, map.get("introduction").toString());
                }

                // With "0", the introduction text sits at the right edge with no margin and the
                // arrow is hidden. Otherwise it is inset by x25 to leave room for the visible
                // arrow, and both views become clickable.
                if (openvar.equals("0")) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.getView(R.id.text_introduction).setLayoutParams(params);
                    holder.setVisible(R.id.img_arrow, false);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
                    holder.getView(R.id.text_introduction).setLayoutParams(params);
                    holder.setVisible(R.id.img_arrow, true);
                    final String finalOpenvar = openvar;
                    holder.getView(R.id.img_arrow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty openvar still shows the arrow, but this guard makes the
                            // click do nothing.
                            if (!finalOpenvar.isEmpty() && !finalOpenvar.equals("0")) {
                                GoActivity.startActivity(context, map);
                            }
                        }
                    });
                    holder.getView(R.id.text_introduction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!finalOpenvar.isEmpty() && !finalOpenvar.equals("0")) {
                                GoActivity.startActivity(context, map);
                            }
                        }
                    });

                }

            }

            // Missing keys become empty strings, so the equality checks below simply fail for them
            // instead of throwing.
            final String id = map.get("id") == null ? "" : map.get("id").toString();
            final String vipType = map.get(Contexts.VIP_TYPE) == null ? "" : map.get(Contexts.VIP_TYPE).toString();
            String slide = map.get("slide") == null ? "" : map.get("slide").toString();
            String picType = map.get("pic_type") == null ? "" : map.get("pic_type").toString();
            // Slide strip: picType "2" picks the "two" item layouts and any other value the "one"
            // layouts, each with a tablet variant when AppUtils.isPad() is true. The same picType
            // is passed on so HomeSlideAdapter binds to match the layout.
            if (slide.equals("1")) {
                ArrayList<HashMap<String, Object>> slideList = (ArrayList<HashMap<String, Object>>) map.get("slideList");
                if (picType.equals("2")) {
                    if (AppUtils.isPad())
                        adapter = new HomeSlideAdapter(slideList, R.layout.home_app_index_slide_two_pad, picType);
                    else
                        adapter = new HomeSlideAdapter(slideList, R.layout.home_app_index_slide_two, picType);
                } else {
                    if (AppUtils.isPad())
                        adapter = new HomeSlideAdapter(slideList, R.layout.home_app_index_slide_one_pad, picType);
                    else
                        adapter = new HomeSlideAdapter(slideList, R.layout.home_app_index_slide_one, picType);
                }

                // A missing recyclerView, or one that is not a RecyclerView, throws here, and the
                // error is only printed.
                try {
                    RecyclerView rvSlide = (RecyclerView) holder.getView(R.id.recyclerView);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApp.context, LinearLayoutManager.HORIZONTAL, false);
                    rvSlide.setLayoutManager(layoutManager);
                    rvSlide.setHasFixedSize(true);
                    rvSlide.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (map.containsKey("shownum")) {
                // Card rows need "View" present; its value picks the full-width layout here or the
                // two-column layout below.
                if (Integer.valueOf(map.get("View").toString()) == R.layout.home_app_index_one) {
                    String name = map.get("name") == null ? "" : map.get("name").toString();
                    L.e("HomeAdapter  home_app_index_one :  " + (holder.getView(R.id.text_name) == null));
                    if (name.isEmpty()) {
                        holder.setVisible(R.id.text_name, false);
                    } else {
                        holder.setText(R.id.text_name, name);
                    }
                    // This layout requires "introduction" to be present; a null value throws
                    // before any text is set.
                    if (map.get("introduction").toString().isEmpty()) {
                        holder.setVisible(R.id.text_content, false);
                    } else {
                        holder.setText(R.id.text_content, map.get("introduction").toString());
                    }

                    // Full-width card: x30 margins on both sides, x15 above and a single pixel
                    // below.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                    params.bottomMargin = 1;
                    (holder.getView(R.id.layout_item)).setLayoutParams(params);

                    // vipType is never null after its default above, so only the values "2" and
                    // "3" show the VIP badge.
                    if (vipType != null && (vipType.equals("2") || vipType.equals("3"))) {
                        holder.setVisible(R.id.img_need_share_vip, true);
                    } else {
                        holder.setVisible(R.id.img_need_share_vip, false);
                    }

                    String isShowNew = map.get("shownew") == null ? "" : map.get("shownew").toString();
                    // The new badge needs both shownew "1" and a true result from
                    // SessionUtil.getIsTodayShowNew(id). The click handler below passes the same
                    // id to SessionUtil.setIsTodayShowNew.
                    if (isShowNew.equals("1") && SessionUtil.getIsTodayShowNew(id)) {
                        holder.setVisible(R.id.img_need_share_new, true);
                    } else {
                        holder.setVisible(R.id.img_need_share_new, false);
                    }
                    String imgDiscount = map.get("image_discount") == null ? "" : map.get("image_discount").toString();
                    // An absent or empty image_discount hides the discount overlay; otherwise the
                    // overlay is shown and loaded from that URL.
                    if (imgDiscount.isEmpty()) {
                        holder.setVisible(R.id.img_discount, false);
                    } else {
                        holder.setVisible(R.id.img_discount, true);
                        holder.setImageUrl(R.id.img_discount, imgDiscount, 1, 4);
                    }

                    if (!holder.hasView(R.id.img_title)) {
                        int width = (ScreenUtils.getPortraitScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x62));
                        String show_ratio = (map.get("show_ratio") == null ? "" + width : map.get("show_ratio").toString());
                        int height = (int) (width / Float.valueOf(show_ratio));
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
                        holder.getView(R.id.img_title).setLayoutParams(params1);
                    }

                    SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.img_title);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // A missing "image" makes toString throw inside this try, so the error is
                    // logged and the image stays unloaded. URLs containing Contexts.WEBP go
                    // through WebpDataModel and all others through the holder's loader.
                    try {
                        String url = map.get("image").toString();
                        if (url != null && url.contains(Contexts.WEBP)) {
                            WebpDataModel.loadWebpImage(image, map.get("image").toString());
                        } else {
                            holder.setImageUrl(R.id.img_title, url, 1, 4);
                        }

                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }

                    showOrHideHostAvatar(map, holder);
                } else if (Integer.valueOf(map.get("View").toString()) == R.layout.home_app_index_two) {
                    String name = map.get("name") == null ? "" : map.get("name").toString();
                    if (name.isEmpty()) {
                        L.e("HomeAdapter  home_app_index_two :  " + (holder.getView(R.id.text_content) == null));
                        holder.setVisible(R.id.text_content, false);
                    } else {
                        holder.setVisible(R.id.text_content, true);
                        holder.setText(R.id.text_content, name);
                    }

                    // An even "position" puts the card in the left column (outer x30 on the left,
                    // inner x13 on the right), and an odd one puts it in the right column with the
                    // margins mirrored. "position" is the index setList assigned, so a map without
                    // it throws here.
                    if (Integer.valueOf(map.get("position").toString()) % 2 == 0) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x13);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x2);
                        (holder.getView(R.id.layout_item)).setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x13);
                        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x10);
                        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x2);
                        (holder.getView(R.id.layout_item)).setLayoutParams(params);
                    }

                    //求宽 = 屏幕宽 -边距*2 /2 + 空隙 求高 = 宽 /宽高比
                    int width = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x88)) / 2;
                    String show_ratio = (map.get("show_ratio") == null ? "" + width : map.get("show_ratio").toString());
                    // Example: a 1080 px screen with x88 at 88 px gives (1080 - 88) / 2 = 496 px
                    // wide; show_ratio "1.6" then gives 496 / 1.6 = 310 px high.
                    int height = (int) (width / Float.valueOf(show_ratio));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

                      // Same badge rule as the full-width card: only vipType "2" or "3" shows it.
                      if (vipType != null && (vipType.equals("2") || vipType.equals("3"))) {
                        holder.setVisible(R.id.img_need_share_vip, true);
                    } else {
                        holder.setVisible(R.id.img_need_share_vip, false);
                    }

                    String isShowNew = map.get("shownew") == null ? "" : map.get("shownew").toString();
                    if (isShowNew.equals("1") && SessionUtil.getIsTodayShowNew(id)) {
                        holder.setVisible(R.id.img_need_share_new, true);
                    } else {
                        holder.setVisible(R.id.img_need_share_new, false);
                    }
                    (holder.getView(R.id.img_title)).setLayoutParams(params);
                    // Unlike the full-width card, a missing image passes an empty URL here instead
                    // of throwing.
                    holder.setImageUrl(R.id.img_title, map.get("image") == null ? "" : map.get("image").toString(), 1, 4);

                    String imgDiscount = map.get("image_discount") == null ? "" : map.get("image_discount").toString();
                    if (imgDiscount.isEmpty()) {
                        holder.setVisible(R.id.img_discount, false);
                    } else {
                        holder.setVisible(R.id.img_discount, true);
                        holder.setImageUrl(R.id.img_discount, imgDiscount, 1, 4);
                    }
                    String introduction = map.get("introduction") == null ? "" : map.get("introduction").toString();
                    if (introduction.isEmpty()) {
                        holder.setVisible(R.id.text_introduction, false);
                    } else {
                        holder.setVisible(R.id.text_introduction, true);
                        holder.setText(R.id.text_introduction, introduction);
                    }
                    // story_num controls both the visibility and the text, which is the count
                    // followed by a fixed suffix. views is shown after a fixed label or left
                    // blank.
                    holder.setVisible(R.id.text_story_num, map.get("story_num") != null);
                    holder.setText(R.id.text_story_num, map.get("story_num") == null ? "" : map.get("story_num").toString() + "\u96c6");
                    holder.setText(R.id.text_story_listen, map.get("views") != null ? "\u6536\u542c\u91cf\uff1a" + map.get("views").toString() : "");

                    showOrHideHostAvatar(map, holder);
                }

                // Both card layouts share this click handler on layout_item. It clears the stored
                // story list, records the id with SessionUtil and opens the row. It then rebinds
                // every row, so the new-badge check runs again.
                try {
                    final String itemId = id;
                    holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Data.putData("PlayMusicActivity-storyList", null);
                            SessionUtil.setIsTodayShowNew(itemId);
                            GoActivity.startActivity(context, map);
                            notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Shows img_host_avatar only when anchor_data parses as a JSON object whose anchor_id is
     * present and not "0"; empty text or "[]" hides it. A parse or cast failure is caught and
     * printed, and the avatar keeps the visibility it had from its previous bind.
     */
    private void showOrHideHostAvatar(HashMap<String, Object> map, BaseViewHolder holder) {
        try {
            ImageView imgHostAvatar = (ImageView) holder.getView(R.id.img_host_avatar);
            String anchorDataStr = map.get("anchor_data") == null ? "" : map.get("anchor_data").toString();
            if (anchorDataStr.isEmpty() || anchorDataStr.equals("[]")) {
                imgHostAvatar.setVisibility(View.GONE);
            } else {
                HashMap hashAnchorData = JSON.parseObject(anchorDataStr, new TypeReference<HashMap<String, Object>>() {
                });
                String anchorId = hashAnchorData.get("anchor_id") == null ? "0" : hashAnchorData.get("anchor_id").toString();
                if (!anchorId.equals("0")) {
                    String anchorIcon = hashAnchorData.get("anchor_icon") != null ? hashAnchorData.get("anchor_icon").toString() : "";
                    imgHostAvatar.setVisibility(View.VISIBLE);
                    holder.setImageUrl(R.id.img_host_avatar, anchorIcon, 1, -1);
                } else {
                    imgHostAvatar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags each story map in place as a two-column card that opens as "story", with its id as
     * openvar and its title as name, then appends it. Each map needs "id" and "title", or toString
     * throws partway through the loop. A null or empty list does nothing.
     */
    public void setList(ArrayList<HashMap<String, Object>> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("View", R.layout.home_app_index_two);
            list.get(i).put("SpanSize", "10");
            list.get(i).put("shownum", "2");
            // position restarts at 0 on every call, so the column chosen in convert follows the
            // index within this list, not the overall row index.
            list.get(i).put("position", i);
            list.get(i).put("opentype", "story");
            list.get(i).put("openvar", list.get(i).get("id").toString());
            list.get(i).put("name", list.get(i).get("title").toString());
            data.add(list.get(i));
        }
        // Example: 5 held rows plus 4 new ones give an inserted range that starts at 9 - 4 = 5 and
        // spans 4 rows.
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }
}
