/*
 * Part of the server stand-in: the catalogue endpoints (home feed, categories, search, albums,
 * stories, anchors, interactive courses, VIP home) and the album and story records the other
 * endpoints share.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.find;
import static com.sylario.stubs.server.StubServer.list;
import static com.sylario.stubs.server.StubServer.ok;
import static com.sylario.stubs.server.StubServer.okData;
import static com.sylario.stubs.server.StubServer.on;
import static com.sylario.stubs.server.StubServer.section;

final class CatalogueEndpoints {

    static final int PAGE_SIZE = 20;

    /** The sizes of the media files Media makes, for the story records' "size". */
    static final int AUDIO_BYTES = Media.wav("").length;
    static final int VIDEO_BYTES = Media.mp4(16, 16).length;

    /** Notice ids each device (uuid) has read on the notices page. */
    static final Map<String, Set<String>> readNotices = new HashMap<>();

    private CatalogueEndpoints() {
    }

    static void reset() {
        readNotices.clear();
    }

    static void register() {
        on("huhuapi/firstnew/indexnew", r -> ok(homeIndex(r.user(), r.get("age_id"))));
        on("huhuapi/stories/getClassification", r -> ok(classification()));
        on("huhuapi/stories/getClassificationDetail", CatalogueEndpoints::classificationDetail);
        on("huhuapi/stories/getSearchPage", r -> ok(searchPage()));
        on("huhuapi/stories/searchStoryCateList", CatalogueEndpoints::search);
        on("huhuapi/stories/getKeywordSpecList", CatalogueEndpoints::keywordSpecList);
        on("huhuapi/stories/cateDetail", r -> {
            JSONObject album = album(r.get("cate_id"));
            return album == null ? fail("专辑不存在") : ok(albumRecord(r.user(), album));
        });
        on("huhuapi/stories/cateStoryList", r -> {
            JSONObject album = album(r.get("cate_id"));
            return album == null ? fail("专辑不存在") : ok(storyListOf(r.user(), album, r.page()));
        });
        on("huhuapi/stories/storyDetail", r -> {
            JSONObject story = story(r.get("story_id"));
            return story == null ? fail("故事不存在") : ok(storyRecord(r.user(), story));
        });
        on("huhuapi/firstnew/todayUpdate", r -> ok(latestStories(r.user(), 0, 5)));
        on("huhuapi/stories/getDailyStoryList", r -> {
            JSONObject album = album(r.get("cate_id"));
            if (album == null) return fail("专辑不存在");
            JSONObject msg = storyListOf(r.user(), album, r.page());
            msg.put("top_image", section("daily").getString("top_image"));
            return ok(msg);
        });
        on("huhuapi/stories/getPlayPageAdver", r -> {
            User user = r.user();
            // The player advert sells VIP, so VIP members get none.
            return ok(user != null && user.isVip() ? "[]" : copy(section("play_advert")));
        });
        on("huhuapi/stories/checkShareUnlock", r -> {
            JSONObject album = album(r.get("cate_id"));
            if (album == null) return fail("专辑不存在");
            JSONObject msg = new JSONObject(true);
            msg.put("islock", isShareLocked(r.user(), album) ? "1" : "0");
            msg.put("shareUnlock", album.getString("shareUnlock"));
            return ok(msg);
        });
        on("huhuapi/stories/saveShareData", r -> {
            User user = r.user();
            if (user == null) return fail(StubServer.NOT_SIGNED_IN);
            if (album(r.get("cate_id")) == null) return fail("专辑不存在");
            user.sharedCates.add(r.get("cate_id"));
            return ok("分享解锁成功");
        });
        on("huhuapi/Anchor/index", r -> {
            JSONObject anchor = find("anchors", "anchor_id", r.get("anchor_id"));
            if (anchor == null) return fail("主播不存在");
            JSONObject data = new JSONObject(true);
            data.put("anchorInfo", copy(anchor));
            data.put("storyCateList", albumsOfAnchor(r.user(), anchor.getString("anchor_id")));
            return okData(data);
        });
        on("huhuapi/Anchor/storyList", r -> {
            if (find("anchors", "anchor_id", r.get("anchor_id")) == null) return fail("主播不存在");
            JSONArray stories = new JSONArray();
            for (Object o : list("albums")) {
                JSONObject album = (JSONObject) o;
                if (!r.get("anchor_id").equals(album.getString("anchor_id"))) continue;
                for (JSONObject story : storiesOf(album.getString("id"))) stories.add(storyRecord(r.user(), story));
            }
            JSONObject data = new JSONObject(true);
            data.put("storyList", page(stories, r.page()));
            return okData(data);
        });
        on("huhuapi/vip/indexnew", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("cateList", sections(r.user(), list("vip_home"), ""));
            msg.put("entrance_vip", copy(section("vip_invite")));
            msg.put("share", copy(section("share_card")));
            return ok(msg);
        });
        on("huhuapi/Newstartup/getNewcomerRecommend", r -> {
            JSONObject recommend = section("newcomer_recommend");
            JSONArray albums = new JSONArray();
            for (Object id : recommend.getJSONArray("albums")) {
                JSONObject album = albumSummary(r.user(), album(id.toString()));
                List<JSONObject> stories = storiesOf(id.toString());
                album.put("story_id", stories.isEmpty() ? "" : stories.get(0).getString("id"));
                albums.add(album);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("title", recommend.getString("title"));
            msg.put("msg", albums);
            return ok(msg);
        });
        on("huhuapi/Information/prefecture", r -> {
            JSONObject data = new JSONObject(true);
            data.put("prefecture", copy(section("prefecture")));
            return okData(data);
        });
        on("huhuapi/Information/getUnreadInformation", r -> {
            Set<String> read = readNotices.getOrDefault(r.get("uuid"), Collections.<String>emptySet());
            boolean unread = false;
            for (Object o : list("notices")) unread |= !read.contains(((JSONObject) o).getString("id"));
            JSONObject msg = new JSONObject(true);
            msg.put("has_unread_information", unread ? "true" : "false");
            msg.put("name", "消息通知");
            msg.put("opentype", "link");
            msg.put("openvar", StubServer.baseUrl() + "index/information/index.html?uuid=" + r.get("uuid"));
            msg.put("islogin", "0");
            return okData(msg);
        });
        InteractiveEndpoints.register();
    }

    // ---------------------------------------------------------------- home and categories

    static JSONObject homeIndex(User user, String ageId) {
        JSONObject msg = new JSONObject(true);
        msg.put("banner_list", copyAll(list("banners")));
        msg.put("index_tag", copyAll(list("index_tags")));
        msg.put("app_index", sections(user, list("home"), ageId));
        msg.put("search_tag", copyAll(list("search_tags")));
        msg.put("twistedeggConfig", copy(section("twistedeggConfig")));
        msg.put("popularize", copy(section("popularize")));
        return msg;
    }

    /** Builds home sections; with an age id, each section keeps the albums for that age and empty sections drop out. */
    static JSONArray sections(User user, JSONArray sections, String ageId) {
        JSONArray result = new JSONArray();
        for (Object o : sections) {
            JSONObject section = copy((JSONObject) o);
            JSONArray details = new JSONArray();
            for (Object id : section.getJSONArray("albums")) {
                JSONObject album = album(id.toString());
                if (album == null || !"1".equals(album.getString("is_put_on"))) continue;
                if (!ageId.isEmpty() && !album.getJSONArray("ages").contains(ageId)) continue;
                details.add(albumSummary(user, album));
            }
            if (details.isEmpty()) continue;
            section.remove("albums");
            if (!section.containsKey("islogin")) section.put("islogin", "0");
            section.put("app_index_detail", details);
            result.add(section);
        }
        return result;
    }

    static JSONArray classification() {
        JSONArray ages = new JSONArray();
        for (Object o : list("ages")) {
            JSONObject age = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("name", age.getString("name"));
            item.put("image", age.getString("image"));
            item.put("detail_id", "age-" + age.getString("id"));
            ages.add(item);
        }
        JSONArray types = new JSONArray();
        for (Object o : list("types")) {
            JSONObject type = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("name", type.getString("name"));
            item.put("detail_id", "type-" + type.getString("id"));
            types.add(item);
        }
        JSONArray groups = new JSONArray();
        groups.add(group("年龄", ages));
        groups.add(group("热门", hotTypes()));
        groups.add(group("类型", types));
        return groups;
    }

    /** The types marked hot, as picture tiles that open the picture category page. */
    static JSONArray hotTypes() {
        JSONArray hot = new JSONArray();
        for (Object o : list("types")) {
            JSONObject type = (JSONObject) o;
            if (!"1".equals(type.getString("hot"))) continue;
            JSONObject item = new JSONObject(true);
            item.put("name", type.getString("name"));
            item.put("image", type.getString("image"));
            item.put("image1", type.getString("image"));
            item.put("show_ratio", "1.93");
            item.put("detail_id", "type-" + type.getString("id"));
            item.put("openvar", "type-" + type.getString("id"));
            hot.add(item);
        }
        return hot;
    }

    private static JSONObject group(String name, JSONArray detail) {
        JSONObject group = new JSONObject(true);
        group.put("name", name);
        group.put("detail", detail);
        return group;
    }

    /** detail_id "age-N" lists the albums for age N, "type-N" those of type N (with its picture). */
    static Object classificationDetail(StubServer.Request r) {
        String detailId = r.get("detail_id");
        int dash = detailId.indexOf('-');
        String kind = dash < 0 ? "" : detailId.substring(0, dash);
        String id = detailId.substring(dash + 1);
        JSONObject msg = new JSONObject(true);
        JSONArray albums = new JSONArray();
        if (kind.equals("age") && find("ages", "id", id) != null) {
            JSONObject age = find("ages", "id", id);
            msg.put("title1", age.getString("name"));
            msg.put("title2", "适合" + age.getString("name") + "的专辑");
            msg.put("image1", "");
            for (Object o : list("albums")) {
                JSONObject album = (JSONObject) o;
                if (onShelf(album) && album.getJSONArray("ages").contains(id)) albums.add(albumSummary(r.user(), album));
            }
        } else if (kind.equals("type") && find("types", "id", id) != null) {
            JSONObject type = find("types", "id", id);
            msg.put("title1", type.getString("name"));
            msg.put("title2", type.getString("introduction"));
            msg.put("image1", type.getString("image"));
            for (Object o : list("albums")) {
                JSONObject album = (JSONObject) o;
                if (onShelf(album) && album.getJSONArray("types").contains(id)) albums.add(albumSummary(r.user(), album));
            }
        } else {
            return fail("分类不存在");
        }
        msg.put("cateList", albums);
        return ok(msg);
    }

    static JSONObject searchPage() {
        JSONObject msg = new JSONObject(true);
        JSONArray hot = new JSONArray();
        hot.add(group("热门推荐", hotTypes()));
        msg.put("hot_recommend", hot);
        msg.put("search_tag", copyAll(list("search_tags")));
        return msg;
    }

    /** Albums whose name, introduction or type names hold the keyword, and on-shelf stories whose title or text do. */
    static Object search(StubServer.Request r) {
        String keyword = r.get("keyword").trim();
        if (keyword.isEmpty()) return fail("请输入搜索内容");
        JSONArray albums = new JSONArray();
        for (Object o : list("albums")) {
            JSONObject album = (JSONObject) o;
            StringBuilder text = new StringBuilder(album.getString("name")).append(' ').append(album.getString("introduction"));
            for (Object typeId : album.getJSONArray("types")) text.append(' ').append(find("types", "id", typeId.toString()).getString("name"));
            if (onShelf(album) && text.toString().contains(keyword)) albums.add(albumSummary(r.user(), album));
        }
        JSONArray stories = new JSONArray();
        for (Object o : list("stories")) {
            JSONObject story = (JSONObject) o;
            if ("1".equals(story.getString("is_put_on")) && onShelf(album(story.getString("cate_id")))
                    && (story.getString("title") + " " + story.getString("editorValue")).contains(keyword)) {
                stories.add(storyRecord(r.user(), story));
            }
        }
        JSONObject msg = new JSONObject(true);
        msg.put("keyword", keyword);
        msg.put("cate_story", albums);
        msg.put("story_list", stories);
        return ok(msg);
    }

    /** A keyword spec names the VIP types whose albums it lists (e.g. "42": the VIP classics). */
    static Object keywordSpecList(StubServer.Request r) {
        JSONObject spec = find("keyword_specs", "id", r.get("cate_id"));
        if (spec == null) return fail("没有找到相关专辑");
        JSONArray albums = new JSONArray();
        for (Object o : list("albums")) {
            JSONObject album = (JSONObject) o;
            if (onShelf(album) && spec.getJSONArray("vip_type").contains(album.getString("vip_type"))) albums.add(albumSummary(r.user(), album));
        }
        return ok(albums);
    }

    /** The anchor page's album rows, with the count of new stories they show. */
    static JSONArray albumsOfAnchor(User user, String anchorId) {
        JSONArray albums = new JSONArray();
        for (Object o : list("albums")) {
            JSONObject album = (JSONObject) o;
            if (!anchorId.equals(album.getString("anchor_id")) || !onShelf(album)) continue;
            JSONObject row = albumSummary(user, album);
            row.put("story_new_num", String.valueOf(newStoriesOf(album)));
            albums.add(row);
        }
        return albums;
    }

    // ---------------------------------------------------------------- albums and stories

    static JSONObject album(String id) {
        return find("albums", "id", id);
    }

    static JSONObject story(String id) {
        return find("stories", "id", id);
    }

    static boolean onShelf(JSONObject album) {
        return album != null && "1".equals(album.getString("is_put_on"));
    }

    static List<JSONObject> storiesOf(String cateId) {
        List<JSONObject> stories = new ArrayList<>();
        for (Object o : list("stories")) {
            JSONObject story = (JSONObject) o;
            if (cateId.equals(story.getString("cate_id"))) stories.add(story);
        }
        return stories;
    }

    static String albumImage(JSONObject album) {
        return StubServer.baseUrl() + "media/image/album-" + album.getString("id") + ".png";
    }

    static boolean bought(User user, JSONObject album) {
        return user != null && user.boughtCates.contains(album.getString("id"));
    }

    /**
     * A share-to-unlock album (shareUnlock 1, or 2 = VIP or share) stays locked until the user has
     * shared it; VIP opens the "2" kind too.
     */
    static boolean isShareLocked(User user, JSONObject album) {
        String shareUnlock = album.getString("shareUnlock");
        if ("0".equals(shareUnlock)) return false;
        if (user == null) return true;
        if (user.sharedCates.contains(album.getString("id"))) return false;
        return !("2".equals(shareUnlock) && user.isVip());
    }

    static String anchorData(JSONObject album) {
        JSONObject anchor = find("anchors", "anchor_id", album.getString("anchor_id"));
        if (anchor == null) return "[]";
        JSONObject data = new JSONObject(true);
        data.put("anchor_id", anchor.getString("anchor_id"));
        data.put("anchor_name", anchor.getString("anchor_name"));
        data.put("anchor_icon", anchor.getString("anchor_icon"));
        return data.toJSONString();
    }

    /** An album as list rows show it (and as GoActivity opens it, with opentype theme). */
    static JSONObject albumSummary(User user, JSONObject album) {
        JSONObject map = new JSONObject(true);
        String id = album.getString("id");
        map.put("id", id);
        map.put("name", album.getString("name"));
        map.put("introduction", album.getString("introduction"));
        map.put("image", albumImage(album));
        map.put("story_num", String.valueOf(storiesOf(id).size()));
        map.put("views", album.getString("views"));
        map.put("vip_type", album.getString("vip_type"));
        map.put("is_buy", bought(user, album) ? "1" : "0");
        map.put("isvideo", album.getString("isvideo"));
        map.put("cate_type_id", album.getString("cate_type_id"));
        map.put("anchor_data", anchorData(album));
        map.put("shownew", newStoriesOf(album) > 0 ? "1" : "0");
        map.put("image_discount", "");
        map.put("opentype", "theme");
        map.put("openvar", id);
        map.put("islogin", "1".equals(album.getString("cate_type_id")) ? "1" : "0");
        return map;
    }

    /** Stories put on shelf within a week of the album's newest one count as new. */
    static int newStoriesOf(JSONObject album) {
        String newest = "";
        for (JSONObject story : storiesOf(album.getString("id"))) {
            if ("1".equals(story.getString("is_put_on")) && story.getString("put_on_time").compareTo(newest) > 0) newest = story.getString("put_on_time");
        }
        int count = 0;
        for (JSONObject story : storiesOf(album.getString("id"))) {
            if ("1".equals(story.getString("is_put_on")) && StubServer.daysBetween(story.getString("put_on_time"), newest) < 7) count++;
        }
        return count;
    }

    /** The full album ("cate") map that cateDetail answers and the album screens read. */
    static JSONObject albumRecord(User user, JSONObject album) {
        JSONObject map = albumSummary(user, album);
        String id = album.getString("id");
        for (String key : new String[]{"try_num", "shareUnlock", "needcoins", "market_price", "vip_price", "is_put_on",
                "allow_download", "isgroupbuycate", "groupbuyprice", "put_on_time"}) {
            map.put(key, album.getString(key));
        }
        map.put("headimage", StubServer.baseUrl() + "media/image/album-" + id + "-head.png");
        map.put("is_favorite", user != null && CommunityEndpoints.favourite(user, id, "") != null ? "1" : "0");
        map.put("story_new_num", String.valueOf(newStoriesOf(album)));
        map.put("member_coin", "0");
        map.put("content", album.getString("introduction"));
        map.put("content_url", "");
        map.put("content_html", "<p>" + album.getString("introduction") + "</p>");
        map.put("advert_data", "[]");
        map.put("reportConfig", copy(section("report_config")).toJSONString());
        map.put("vipBuyAd", "");
        map.put("video_image", "1".equals(album.getString("isvideo")) ? albumImage(album) : "");
        map.put("video_url", "");
        // Interactive courses: lessons learnt, and how many are open of all (rate = learnt + 1 / lessons).
        if ("1".equals(album.getString("cate_type_id"))) {
            int lessons = storiesOf(id).size();
            int learnt = InteractiveEndpoints.lessonsLearnt(user, id);
            map.put("learn_rate", learnt + "/" + lessons);
            map.put("rate", Math.min(learnt + 1, lessons) + "/" + lessons);
            map.put("egg_number", String.valueOf(user == null ? 0 : user.eggs));
        }
        return map;
    }

    /** A story as the lists, the player and GoActivity read it. */
    static JSONObject storyRecord(User user, JSONObject story) {
        JSONObject album = album(story.getString("cate_id"));
        List<JSONObject> siblings = storiesOf(album.getString("id"));
        int index = siblings.indexOf(story);
        boolean trial = index < Integer.parseInt(album.getString("try_num"));
        boolean video = "1".equals(album.getString("isvideo"));
        boolean open = "0".equals(album.getString("vip_type")) && "0".equals(album.getString("shareUnlock"));
        JSONObject map = new JSONObject(true);
        map.put("id", story.getString("id"));
        map.put("story_id", story.getString("id"));
        map.put("cate_id", album.getString("id"));
        map.put("cate_name", album.getString("name"));
        map.put("cate_image", albumImage(album));
        map.put("title", story.getString("title"));
        map.put("introduction", album.getString("name"));
        map.put("image", albumImage(album));
        map.put("no", String.valueOf(index + 1));
        // The app reads a duration as hh:mm:ss.
        String duration = story.getString("duration");
        map.put("duration", duration.split(":").length == 2 ? "00:" + duration : duration);
        map.put("view_num", story.getString("view_num"));
        map.put("put_on_time", story.getString("put_on_time"));
        map.put("is_put_on", story.getString("is_put_on"));
        map.put("isvideo", album.getString("isvideo"));
        map.put("vip_type", album.getString("vip_type"));
        map.put("is_buy", bought(user, album) ? "1" : "0");
        map.put("istry", trial ? "1" : "0");
        map.put("is_try", trial ? "1" : "0");
        map.put("islogin", trial || open ? "0" : "1");
        map.put("story_num", String.valueOf(siblings.size()));
        map.put("allow_download", album.getString("allow_download"));
        // editorValue tells the player whether the story has a script ("true"); the text is content.
        String text = story.getString("editorValue");
        map.put("editorValue", text == null || text.isEmpty() ? "false" : "true");
        map.put("content", text == null ? "" : text);
        map.put("cate_introduction", album.getString("introduction"));
        map.put("anchor_data", anchorData(album));
        String media = StubServer.baseUrl() + (video ? "media/video/" + story.getString("id") + ".mp4" : "media/audio/" + story.getString("id") + ".wav");
        map.put("filename", StubServer.urlEncode(Crypto.encrypt(media)));
        map.put("outfilename", "");
        map.put("size", String.format(java.util.Locale.US, "%.2fM", (video ? VIDEO_BYTES : AUDIO_BYTES) / 1048576.0));
        // No intro clip plays before the stories.
        map.put("broadcast_link", "");
        return map;
    }

    /** {story: [...], StoryCate: {...}}, 20 stories a page. */
    static JSONObject storyListOf(User user, JSONObject album, int page) {
        JSONArray stories = new JSONArray();
        for (JSONObject story : storiesOf(album.getString("id"))) stories.add(storyRecord(user, story));
        JSONObject msg = new JSONObject(true);
        msg.put("story", page(stories, page));
        msg.put("StoryCate", albumRecord(user, album));
        return msg;
    }

    /** On-shelf stories of on-shelf albums, newest first. */
    static JSONArray latestStories(User user, int from, int count) {
        List<JSONObject> stories = new ArrayList<>();
        for (Object o : list("stories")) {
            JSONObject story = (JSONObject) o;
            if ("1".equals(story.getString("is_put_on")) && onShelf(album(story.getString("cate_id")))) stories.add(story);
        }
        stories.sort((a, b) -> b.getString("put_on_time").compareTo(a.getString("put_on_time")));
        JSONArray result = new JSONArray();
        for (int i = from; i < Math.min(from + count, stories.size()); i++) result.add(storyRecord(user, stories.get(i)));
        return result;
    }

    static JSONArray page(JSONArray all, int page) {
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.size()); i++) result.add(all.get(i));
        return result;
    }

    static JSONArray copyAll(JSONArray items) {
        JSONArray result = new JSONArray();
        for (Object o : items) result.add(copy((JSONObject) o));
        return result;
    }

    /** Marks every notice read for the device and answers them, for the notices page. */
    static List<JSONObject> readAllNotices(String uuid) {
        Set<String> read = readNotices.computeIfAbsent(uuid, k -> new HashSet<>());
        List<JSONObject> notices = new ArrayList<>();
        for (Object o : list("notices")) {
            read.add(((JSONObject) o).getString("id"));
            notices.add((JSONObject) o);
        }
        return notices;
    }
}
