/*
 * Part of the server stand-in: the interactive course endpoints (huhuapi/Interactive/*). A lesson
 * has three steps: watch the video (step 1), answer the knowledge questions by voice (step 2),
 * review the knowledge points (step 3); progress and eggs are kept per user.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.okData;
import static com.sylario.stubs.server.StubServer.on;

final class InteractiveEndpoints {

    private InteractiveEndpoints() {
    }

    static void register() {
        on("huhuapi/Interactive/cateDetail", r -> {
            JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
            return album == null ? fail("课程不存在") : okData(CatalogueEndpoints.albumRecord(r.user(), album));
        });
        on("huhuapi/Interactive/cateStoryList", r -> {
            JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
            if (album == null) return fail("课程不存在");
            JSONObject data = CatalogueEndpoints.storyListOf(r.user(), album, 1);
            for (Object o : data.getJSONArray("story")) {
                JSONObject story = (JSONObject) o;
                story.put("learn_step", learnStep(r.user(), CatalogueEndpoints.story(story.getString("id"))) + "/3");
            }
            return okData(data);
        });
        on("huhuapi/Interactive/storyDetail", InteractiveEndpoints::storyDetail);
        on("huhuapi/Interactive/complete", InteractiveEndpoints::complete);
        on("huhuapi/Interactive/questionAnswerRecord", r -> {
            User user = r.user();
            if (user == null) return fail(StubServer.NOT_SIGNED_IN);
            JSONArray answers = new JSONArray();
            JSONObject progress = user.lessons.get(r.get("story_id"));
            if (progress != null) {
                for (Object o : progress.getJSONArray("answers")) answers.add(copy((JSONObject) o));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", answers);
            return okData(data);
        });
    }

    static JSONObject lesson(JSONObject story) {
        return story == null || story.getString("lesson") == null ? null : StubServer.section("lessons").getJSONObject(story.getString("lesson"));
    }

    private static Object storyDetail(StubServer.Request r) {
        User user = r.user();
        JSONObject story = CatalogueEndpoints.story(r.get("story_id"));
        JSONObject lesson = lesson(story);
        if (lesson == null) return fail("课程不存在");
        JSONObject record = CatalogueEndpoints.storyRecord(user, story);
        // Only trial lessons are open without buying the course.
        if (!"1".equals(record.getString("istry")) && !"1".equals(record.getString("is_buy"))) return fail("请先购买完整课程");
        JSONObject progress = user == null ? null : user.lessons.get(story.getString("id"));
        JSONArray questions = new JSONArray();
        for (Object o : lesson.getJSONArray("knowledge_question")) {
            JSONObject question = copy((JSONObject) o);
            JSONObject answer = progress == null ? null : answerOf(progress, question.getString("id"));
            question.put("my_answer", answer == null ? "" : answer.getString("filename"));
            question.put("my_icon", answer == null ? "" : user.icon);
            questions.add(question);
        }
        JSONArray reviews = new JSONArray();
        for (Object o : lesson.getJSONArray("knowledge_review")) {
            JSONObject review = copy((JSONObject) o);
            review.put("reviewed", progress != null && progress.getJSONArray("reviewed").contains(review.getString("id")) ? "true" : "false");
            reviews.add(review);
        }
        record.put("learn_step", learnStep(user, story) + "/3");
        record.put("lesson_menu", CatalogueEndpoints.copyAll(StubServer.list("lesson_menu")));
        record.put("component", copy(lesson).getJSONArray("component"));
        record.put("knowledge_question", questions);
        record.put("knowledge_review", reviews);
        JSONObject data = new JSONObject(true);
        data.put("story", record);
        data.put("egg_number", String.valueOf(user == null ? 0 : user.eggs));
        return okData(data);
    }

    /** Records one step (1 video, 2 an answer with its recording, 3 a reviewed point); each new item earns an egg. */
    private static Object complete(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(StubServer.NOT_SIGNED_IN);
        JSONObject story = CatalogueEndpoints.story(r.get("story_id"));
        JSONObject lesson = lesson(story);
        if (lesson == null) return fail("课程不存在");
        JSONObject progress = user.lessons.computeIfAbsent(story.getString("id"), k -> {
            JSONObject p = new JSONObject(true);
            p.put("video", "0");
            p.put("answers", new JSONArray());
            p.put("reviewed", new JSONArray());
            return p;
        });
        int before = learnStep(user, story);
        boolean fresh;
        String itemId = r.get("item_id");
        switch (r.get("step_id")) {
            case "1":
                fresh = !"1".equals(progress.getString("video"));
                progress.put("video", "1");
                break;
            case "2":
                if (r.get("filename").isEmpty()) return fail("请先录音回答");
                JSONObject answer = answerOf(progress, itemId);
                fresh = answer == null;
                if (answer == null) {
                    answer = new JSONObject(true);
                    answer.put("id", itemId);
                    progress.getJSONArray("answers").add(answer);
                }
                answer.put("filename", r.get("filename"));
                answer.put("create_time", StubServer.now());
                break;
            case "3":
                fresh = !progress.getJSONArray("reviewed").contains(itemId);
                if (fresh) progress.getJSONArray("reviewed").add(itemId);
                break;
            default:
                return fail("未知的学习步骤");
        }
        if (fresh) user.eggs++;
        int after = learnStep(user, story);
        JSONObject member = new JSONObject(true);
        member.put("story_id", story.getString("id"));
        member.put("cate_id", story.getString("cate_id"));
        member.put("learn_step", after + "/3");
        JSONObject data = new JSONObject(true);
        // InteractiveModel.complete reads data as a map of strings, so the record goes as JSON text.
        data.put("memberInteractive", member.toJSONString());
        data.put("get_egg_number", fresh ? "1" : "0");
        data.put("checkpoint", after > before ? "1" : "0");
        data.put("egg_number", String.valueOf(user.eggs));
        return okData(data);
    }

    private static JSONObject answerOf(JSONObject progress, String itemId) {
        for (Object o : progress.getJSONArray("answers")) {
            if (itemId.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        return null;
    }

    /** Steps done in order: 1 after the video, 2 after every question is answered, 3 after every point is reviewed. */
    static int learnStep(User user, JSONObject story) {
        JSONObject lesson = lesson(story);
        JSONObject progress = user == null || story == null ? null : user.lessons.get(story.getString("id"));
        if (lesson == null || progress == null || !"1".equals(progress.getString("video"))) return 0;
        for (Object o : lesson.getJSONArray("knowledge_question")) {
            if (answerOf(progress, ((JSONObject) o).getString("id")) == null) return 1;
        }
        for (Object o : lesson.getJSONArray("knowledge_review")) {
            if (!progress.getJSONArray("reviewed").contains(((JSONObject) o).getString("id"))) return 2;
        }
        return 3;
    }

    static int lessonsLearnt(User user, String cateId) {
        int learnt = 0;
        List<JSONObject> stories = CatalogueEndpoints.storiesOf(cateId);
        for (JSONObject story : stories) if (learnStep(user, story) == 3) learnt++;
        return learnt;
    }
}
