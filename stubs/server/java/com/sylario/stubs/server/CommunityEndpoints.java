/*
 * Part of the server stand-in: favourites, comments and praise, the voice-diary square, uploads and
 * recordings, eggs and listening tasks, and the statistics posts (stored, not analysed).
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.sylario.stubs.server.StubServer.NOT_SIGNED_IN;
import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.list;
import static com.sylario.stubs.server.StubServer.ok;
import static com.sylario.stubs.server.StubServer.okData;
import static com.sylario.stubs.server.StubServer.on;
import static com.sylario.stubs.server.StubServer.section;

final class CommunityEndpoints {

    /** Listens a day that finish the listening task. */
    static final int LISTEN_TASK = 3;

    static final List<JSONObject> reviews = new ArrayList<>();
    static final Set<String> reviewPraises = new HashSet<>();
    static final List<JSONObject> diaries = new ArrayList<>();
    static final Set<String> diaryPraises = new HashSet<>();
    static final List<JSONObject> reports = new ArrayList<>();
    /** Diaries whose medal the user has been told of. */
    static final Set<String> medalsReminded = new HashSet<>();
    static final List<JSONObject> audioReplies = new ArrayList<>();

    private CommunityEndpoints() {
    }

    /** Comments and diaries start from the catalogue's. */
    static void reset() {
        reviews.clear();
        reviewPraises.clear();
        diaries.clear();
        diaryPraises.clear();
        reports.clear();
        medalsReminded.clear();
        audioReplies.clear();
        for (Object o : list("reviews")) reviews.add(copy((JSONObject) o));
        for (Object o : section("voice_diary").getJSONArray("diaries")) diaries.add(copy((JSONObject) o));
    }

    static void register() {
        registerFavourites();
        registerComments();
        registerDiaries();
        registerUploads();
        registerTasksAndStatistics();
    }

    // ---------------------------------------------------------------- favourites

    static JSONObject favourite(User user, String cateId, String storyId) {
        for (JSONObject f : user.favourites) {
            if (f.getString("cate_id").equals(cateId) && f.getString("story_id").equals(storyId)) return f;
        }
        return null;
    }

    private static void registerFavourites() {
        // Adds the album (no story_id) or story to the favourites, or takes it out when already there.
        on("huhuapi/stories/collection", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            String cateId = r.get("cate_id");
            String storyId = r.get("story_id");
            if (CatalogueEndpoints.album(cateId) == null || (!storyId.isEmpty() && CatalogueEndpoints.story(storyId) == null)) return fail("内容不存在");
            JSONObject existing = favourite(user, cateId, storyId);
            if (existing != null) {
                user.favourites.remove(existing);
                return ok("取消收藏成功");
            }
            JSONObject f = new JSONObject(true);
            f.put("id", String.valueOf(StubServer.next("favourite")));
            f.put("cate_id", cateId);
            f.put("story_id", storyId);
            f.put("create_time", StubServer.now());
            user.favourites.add(f);
            return ok("收藏成功");
        });
        on("huhuapi/center/delCollection", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray ids = com.alibaba.fastjson.JSON.parseArray(r.get("ids", "[]"));
            int removed = 0;
            for (Object id : ids) {
                for (JSONObject f : new ArrayList<>(user.favourites)) {
                    if (f.getString("id").equals(id.toString())) {
                        user.favourites.remove(f);
                        removed++;
                    }
                }
            }
            return removed > 0 ? ok("删除成功") : fail("删除失败");
        });
        on("huhuapi/stories/isFavorite", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            return favourite(user, r.get("cate_id"), r.get("story_id")) != null ? ok("已收藏") : fail("未收藏");
        });
        // is_class 1: favourite albums; 2: favourite stories, newest first.
        on("huhuapi/center/homeCollection", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            boolean albums = "1".equals(r.get("is_class"));
            JSONArray items = new JSONArray();
            for (int i = user.favourites.size() - 1; i >= 0; i--) {
                JSONObject f = user.favourites.get(i);
                if (albums != f.getString("story_id").isEmpty()) continue;
                JSONObject album = CatalogueEndpoints.album(f.getString("cate_id"));
                JSONObject story = albums ? null : CatalogueEndpoints.story(f.getString("story_id"));
                JSONObject item = albums
                        ? CatalogueEndpoints.albumSummary(user, album)
                        : CatalogueEndpoints.storyRecord(user, story);
                // Album rows name the album's latest story; an item taken off the shelf shows
                // greyed, and the app offers to remove it.
                if (albums) item.put("story_last_update_name", latestStoryTitle(album));
                boolean onShelf = CatalogueEndpoints.onShelf(album) && (story == null || "1".equals(story.getString("is_put_on")));
                item.put("show_status", onShelf ? "true" : "false");
                item.put("collection_id", f.getString("id"));
                item.put("cate_id", f.getString("cate_id"));
                item.put("story_id", f.getString("story_id"));
                items.add(item);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("advert", "[]");
            msg.put("result", CatalogueEndpoints.page(items, r.page()));
            return ok(msg);
        });
    }

    /** The title of the album's newest story on the shelf, or "". */
    private static String latestStoryTitle(JSONObject album) {
        JSONObject latest = null;
        for (JSONObject story : CatalogueEndpoints.storiesOf(album.getString("id"))) {
            if (!"1".equals(story.getString("is_put_on"))) continue;
            if (latest == null || story.getString("put_on_time").compareTo(latest.getString("put_on_time")) > 0) latest = story;
        }
        return latest == null ? "" : latest.getString("title");
    }

    // ---------------------------------------------------------------- comments

    private static void registerComments() {
        on("huhuapi/stories/reviewList", r -> {
            User user = r.user();
            JSONArray items = new JSONArray();
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JSONObject review = reviews.get(i);
                if (!review.getString("cate_id").equals(r.get("cate_id"))) continue;
                if (!r.get("story_id").isEmpty() && !review.getString("story_id").equals(r.get("story_id"))) continue;
                JSONObject item = copy(review);
                JSONObject story = CatalogueEndpoints.story(review.getString("story_id"));
                item.put("title", story == null ? "" : story.getString("title"));
                item.put("is_delete", user != null && user.ssoId.equals(review.getString("sso_id")) ? "1" : "0");
                item.put("is_praise", user != null && reviewPraises.contains(user.ssoId + ":" + review.getString("id")) ? "1" : "0");
                items.add(item);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("result", CatalogueEndpoints.page(items, r.page()));
            return ok(msg);
        });
        on("huhuapi/stories/review", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (r.get("content").trim().isEmpty()) return fail("评论内容不能为空");
            if (CatalogueEndpoints.album(r.get("cate_id")) == null) return fail("专辑不存在");
            JSONObject review = new JSONObject(true);
            review.put("id", "u" + StubServer.next("review"));
            review.put("cate_id", r.get("cate_id"));
            review.put("story_id", r.get("story_id"));
            review.put("sso_id", user.ssoId);
            review.put("username", user.nickname);
            review.put("icon", user.icon);
            review.put("content", r.get("content").trim());
            review.put("praise", "0");
            review.put("create_time", StubServer.now());
            reviews.add(review);
            return ok("评论成功");
        });
        on("huhuapi/stories/deleteReview", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject review = review(r.get("review_id"));
            if (review == null) return fail("评论不存在");
            if (!user.ssoId.equals(review.getString("sso_id"))) return fail("只能删除自己的评论");
            reviews.remove(review);
            return ok("删除成功");
        });
        on("huhuapi/stories/isPraise", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject review = review(r.get("review_id"));
            if (review == null) return fail("评论不存在");
            if (!reviewPraises.add(user.ssoId + ":" + review.getString("id"))) return fail("已经点过赞了");
            review.put("praise", String.valueOf(review.getIntValue("praise") + 1));
            return ok("点赞成功");
        });
    }

    private static JSONObject review(String id) {
        for (JSONObject review : reviews) if (review.getString("id").equals(id)) return review;
        return null;
    }

    // ---------------------------------------------------------------- voice diaries

    private static void registerDiaries() {
        on("huhushare/diary/goRecord", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject config = section("voice_diary");
            JSONObject msg = new JSONObject(true);
            msg.put("canRecord", postedToday(user) ? "0" : "1");
            msg.put("noselectImage", StubServer.baseUrl() + "media/image/diary-no-background.png");
            msg.put("backgroundAudioData", CatalogueEndpoints.copyAll(list("background_audio")));
            msg.put("userData", userData(user, false));
            msg.put("type", config.getString("share_type"));
            return ok(msg);
        });
        on("huhushare/diary/getDiaryRank", r -> {
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject diary : diaries) if ("1".equals(diary.getString("topiazza"))) ranked.add(diary);
            ranked.sort((a, b) -> b.getIntValue("praise") - a.getIntValue("praise"));
            JSONObject msg = new JSONObject(true);
            msg.put("diaryData", diaryViews(r.user(), ranked.subList(0, Math.min(10, ranked.size()))));
            return ok(msg);
        });
        // The medals, each with num: how many of the user's diaries earned it.
        on("huhushare/diary/getMedalData", r -> {
            User user = r.user();
            JSONArray medals = CatalogueEndpoints.copyAll(section("voice_diary").getJSONArray("medals"));
            for (Object o : medals) {
                JSONObject medal = (JSONObject) o;
                int num = 0;
                for (JSONObject diary : diaries) {
                    if (user != null && user.ssoId.equals(diary.getString("sso_id")) && medal.getString("id").equals(diary.getString("medal_id"))) num++;
                }
                medal.put("num", String.valueOf(num));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("medalData", medals);
            return ok(msg);
        });
        // The square: the user's own diaries, the three most praised and all shared ones, newest first.
        on("huhushare/diary/getPiazzaData", r -> {
            User user = r.user();
            JSONObject config = section("voice_diary");
            List<JSONObject> mine = new ArrayList<>();
            List<JSONObject> shared = new ArrayList<>();
            for (int i = diaries.size() - 1; i >= 0; i--) {
                JSONObject diary = diaries.get(i);
                if (user != null && user.ssoId.equals(diary.getString("sso_id"))) mine.add(diary);
                if ("1".equals(diary.getString("topiazza"))) shared.add(diary);
            }
            List<JSONObject> hot = new ArrayList<>(shared);
            hot.sort((a, b) -> b.getIntValue("praise") - a.getIntValue("praise"));
            JSONObject msg = new JSONObject(true);
            msg.put("userData", user == null ? new JSONObject() : userData(user, true));
            msg.put("mydiaryData", diaryViews(user, mine));
            msg.put("diaryHotData", diaryViews(user, hot.subList(0, Math.min(3, hot.size()))));
            msg.put("diaryData", diaryViews(user, shared));
            msg.put("diaryRule", config.getString("rule"));
            msg.put("nodataRemind", config.getString("nodataRemind"));
            msg.put("type", config.getString("share_type"));
            return ok(msg);
        });
        on("huhushare/diary/addPraise", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject diary = diary(r.get("diary_id"));
            if (diary == null) return fail("日记不存在");
            if (user.ssoId.equals(diary.getString("sso_id"))) return fail("不能给自己点赞");
            if (!diaryPraises.add(user.ssoId + ":" + diary.getString("id"))) return fail("已经点过赞了");
            diary.put("praise", String.valueOf(diary.getIntValue("praise") + 1));
            JSONObject msg = new JSONObject(true);
            msg.put("diary_id", diary.getString("id"));
            msg.put("praise", diary.getString("praise"));
            return ok(msg);
        });
        on("huhushare/diary/toPiazza", r -> {
            JSONObject diary = ownDiary(r);
            if (diary == null) return fail(r.user() == null ? NOT_SIGNED_IN : "日记不存在");
            diary.put("topiazza", "1");
            diary.put("topiazza_date", StubServer.today());
            return ok("已发布到广场");
        });
        on("huhushare/diary/delDiary", r -> {
            JSONObject diary = ownDiary(r);
            if (diary == null) return fail(r.user() == null ? NOT_SIGNED_IN : "日记不存在");
            diaries.remove(diary);
            return ok("删除成功");
        });
        on("huhushare/diary/addReport", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (diary(r.get("diary_id")) == null) return fail("日记不存在");
            if (reported(user, r.get("diary_id"))) return fail("已经举报过了");
            JSONObject report = new JSONObject(true);
            report.put("sso_id", user.ssoId);
            report.put("diary_id", r.get("diary_id"));
            report.put("content", r.get("content"));
            report.put("create_time", StubServer.now());
            reports.add(report);
            return ok("举报成功，我们会尽快处理");
        });
        on("huhushare/diary/postDiary", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (r.get("mp3").isEmpty()) return fail("请先上传录音");
            if (postedToday(user)) return fail("今天已经发布过日记了");
            if (byId(section("voice_diary").getJSONArray("medals"), r.get("medal_id")) == null) return fail("请选择勋章");
            JSONObject diary = new JSONObject(true);
            diary.put("id", "u" + StubServer.next("diary"));
            diary.put("sso_id", user.ssoId);
            diary.put("nickname", user.nickname);
            diary.put("icon", user.icon);
            diary.put("medal_id", r.get("medal_id"));
            diary.put("background_id", r.get("background_id"));
            diary.put("mp3", r.get("mp3"));
            diary.put("second", r.get("second", "0"));
            diary.put("praise", "0");
            diary.put("create_date", StubServer.now());
            diary.put("topiazza", "0");
            diaries.add(diary);
            JSONObject msg = diaryView(user, diary);
            msg.put("diary_id", diary.getString("id"));
            return ok(msg);
        });
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (Object o : items) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static boolean postedToday(User user) {
        for (JSONObject diary : diaries) {
            if (user.ssoId.equals(diary.getString("sso_id")) && diary.getString("create_date").startsWith(StubServer.today())) return true;
        }
        return false;
    }

    private static boolean reported(User user, String diaryId) {
        for (JSONObject report : reports) {
            if (report.getString("sso_id").equals(user.ssoId) && report.getString("diary_id").equals(diaryId)) return true;
        }
        return false;
    }

    private static JSONObject diary(String id) {
        for (JSONObject diary : diaries) if (diary.getString("id").equals(id)) return diary;
        return null;
    }

    private static JSONObject ownDiary(StubServer.Request r) {
        User user = r.user();
        JSONObject diary = diary(r.get("diary_id"));
        return user != null && diary != null && user.ssoId.equals(diary.getString("sso_id")) ? diary : null;
    }

    /** The user's medal: the one of their latest diary; told (medal_remind "1") once, on the square. */
    private static JSONObject userData(User user, boolean tell) {
        JSONObject config = section("voice_diary");
        JSONObject medal = null;
        String latest = "";
        for (JSONObject diary : diaries) {
            if (user.ssoId.equals(diary.getString("sso_id"))) {
                medal = byId(config.getJSONArray("medals"), diary.getString("medal_id"));
                latest = diary.getString("id");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("medal_remind", medal != null && tell && medalsReminded.add(latest) ? "1" : "0");
        data.put("medalimage", medal == null ? "" : medal.getString("image"));
        data.put("medaltitle", medal == null ? "" : medal.getString("title"));
        return data;
    }

    private static JSONArray diaryViews(User user, List<JSONObject> items) {
        JSONArray views = new JSONArray();
        for (JSONObject diary : items) views.add(diaryView(user, diary));
        return views;
    }

    private static JSONObject diaryView(User user, JSONObject diary) {
        JSONObject config = section("voice_diary");
        JSONObject medal = byId(config.getJSONArray("medals"), diary.getString("medal_id"));
        JSONObject background = byId(list("background_audio"), diary.getString("background_id"));
        boolean own = user != null && user.ssoId.equals(diary.getString("sso_id"));
        JSONObject view = new JSONObject(true);
        view.put("id", diary.getString("id"));
        view.put("sso_id", diary.getString("sso_id"));
        view.put("nickname", diary.getString("nickname"));
        view.put("icon", diary.getString("icon"));
        view.put("create_date", diary.getString("create_date"));
        view.put("backgroundimage", background == null ? "" : background.getString("image"));
        view.put("topiazza", diary.getString("topiazza"));
        view.put("canpraise", user != null && !own && !diaryPraises.contains(user.ssoId + ":" + diary.getString("id")) ? "1" : "0");
        view.put("canreport", user != null && !own && !reported(user, diary.getString("id")) ? "1" : "0");
        view.put("praise", diary.getString("praise"));
        view.put("medalname", medal == null ? "" : medal.getString("name"));
        view.put("medaltitle", medal == null ? "" : medal.getString("title"));
        view.put("second", diary.getString("second"));
        view.put("mp3", diary.containsKey("mp3") ? diary.getString("mp3") : StubServer.baseUrl() + "media/audio/diary-" + diary.getString("id") + ".wav");
        return view;
    }

    // ---------------------------------------------------------------- uploads and recordings

    /** Keeps the request's first file and answers the URL it is served at. */
    static String storeUpload(StubServer.Request r, String kind) {
        String id = String.valueOf(StubServer.next("upload"));
        String name = r.fileNames.get(0).replaceAll("[^A-Za-z0-9._-]", "_");
        StubServer.uploads.put(id, r.files.get(0));
        return StubServer.baseUrl() + "media/upload/" + id + "/" + kind + "-" + name;
    }

    private static void registerUploads() {
        on("huhuapi/files/upload_audio", r -> {
            if (r.user() == null) return fail(NOT_SIGNED_IN);
            if (r.files.isEmpty()) return fail("请选择录音文件");
            JSONObject msg = new JSONObject(true);
            msg.put("file_url", storeUpload(r, "audio"));
            return ok(msg);
        });
        on("huhuapi/Fileupload/upload_audio_post", r -> {
            if (r.user() == null) return fail(NOT_SIGNED_IN);
            if (r.files.isEmpty()) return fail("请选择录音文件");
            JSONObject msg = new JSONObject(true);
            msg.put("file_url", storeUpload(r, "audio"));
            msg.put("audio_id", r.get("audio_id"));
            msg.put("second", r.get("second"));
            return ok(msg);
        });
        on("huhuapi/Fileupload/upload", r -> {
            if (r.user() == null) return fail(NOT_SIGNED_IN);
            if (r.files.isEmpty()) return fail("请选择录音文件");
            JSONObject data = new JSONObject(true);
            data.put("file_url", storeUpload(r, "record"));
            data.put("second", r.get("second"));
            data.put("size", r.get("size"));
            return okData(data.toJSONString());
        });
        on("huhushare/Audio/postAudioReply", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (r.get("mp3").isEmpty()) return fail("请先上传录音");
            JSONObject reply = new JSONObject(true);
            reply.put("reply_id", String.valueOf(StubServer.next("reply")));
            reply.put("sso_id", user.ssoId);
            reply.put("audio_id", r.get("audio_id"));
            reply.put("mp3", r.get("mp3"));
            reply.put("second", r.get("second"));
            reply.put("create_time", StubServer.now());
            audioReplies.add(reply);
            JSONObject medal = copy((JSONObject) section("voice_diary").getJSONArray("medals").get(0));
            JSONObject msg = new JSONObject(true);
            msg.put("reply_id", reply.getString("reply_id"));
            msg.put("medal", medal);
            return ok(msg);
        });
        on("huhushare/Audio/getAudioRecordConfig", r -> {
            JSONObject config = StubServer.find("record_configs", "config_id", r.get("config_id"));
            if (config == null) return fail("录音配置不存在");
            JSONObject recordConfig = copy(config);
            recordConfig.remove("entrance");
            JSONObject data = new JSONObject(true);
            data.put("audioRecordConfig", recordConfig);
            data.put("backgroundAudioData", CatalogueEndpoints.copyAll(list("background_audio")));
            return okData(data);
        });
        // After an upload: where to go, with the uploaded file named in the page address.
        on("huhushare/Audio/getAudioRecordEntrance", r -> {
            JSONObject config = (JSONObject) list("record_configs").get(0);
            JSONObject entrance = copy(config.getJSONObject("entrance"));
            String fileUrl = "";
            try {
                fileUrl = com.alibaba.fastjson.JSON.parseObject(r.get("json_data")).getString("file_url");
            } catch (Exception e) {
                return fail("录音文件无效");
            }
            entrance.put("openvar", entrance.getString("openvar") + "?type_id=" + r.get("type_id") + "&file=" + StubServer.urlEncode(fileUrl));
            JSONObject data = new JSONObject(true);
            data.put("entrance_config", entrance);
            return okData(data);
        });
    }

    // ---------------------------------------------------------------- eggs, tasks, statistics

    private static void registerTasksAndStatistics() {
        // One egg a day for listening long enough.
        on("huhushare/Fissionegg/obtainFissionEgg", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (StubServer.today().equals(user.eggDay)) return fail("今天的扭蛋卡已领取");
            user.eggDay = StubServer.today();
            user.eggs++;
            return ok("领取成功");
        });
        on("huhuactivity/ZeroBuy/saveListenCount", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            user.listenCount++;
            JSONObject msg = new JSONObject(true);
            msg.put("count", String.valueOf(user.listenCount));
            msg.put("isStop", user.listenCount >= LISTEN_TASK ? "1" : "0");
            return ok(msg);
        });
        for (String path : new String[]{"huhucount/index/advert", "huhucount/index/exposure", "huhucount/index/program",
                "huhucount/index/playStatisics", "huhucount/index/buyer", "huhushare/Share/shareRecord", "huhuapi/notify/callback"}) {
            on(path, r -> {
                JSONObject record = new JSONObject(true);
                record.put("path", StubServer.normalize(r.path));
                record.putAll(r.fields);
                record.put("time", StubServer.now());
                StubServer.statistics.add(record);
                return ok("ok");
            });
        }
        // The share picture composed for the user: a picture served from the base URL.
        on("huhushare/Share/compositeImage", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            return ok(StubServer.baseUrl() + "media/image/share-" + r.get("type", "0") + "-" + user.ssoId + ".png");
        });
    }
}
