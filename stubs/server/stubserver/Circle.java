/*
 * Part of the stand-in for the platform's server (see StubServer): the class circles and the
 * parents' forum: posts, comments and second-level replies, likes, collects, reports, new-post
 * counts and the "my" lists.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Circle {
    private final Store st;

    Circle(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        Circle c = new Circle(s.store);
        s.on("business/topic/page.json", c::page);
        s.on("business/topic/myTopic.json", c::mine);
        s.on("business/topic/topicILike.json", r -> c.marked(r, "like"));
        s.on("business/topic/topicICollect.json", r -> c.marked(r, "collect"));
        s.on("business/wrongtitle/myCollect.json", c::collectedWrongs);
        s.on("business/comment/myComment.json", c::myComments);
        s.on("business/topic/like.json", c::like);
        s.on("business/topic/collect.json", c::collect);
        s.on("business/topic/addTopic.json", c::add);
        s.on("business/topic/get.json", c::get);
        s.on("business/topic/report.json", c::report);
        s.on("business/topic/getNewestCount.json", c::newest);
        s.on("business/comment/get.json", c::comment);
        s.on("business/comment/page.json", c::comments);
        s.on("business/comment/commentDetailPage.json", c::replies);
        s.on("business/comment/add.json", c::addComment);
    }

    // ---- views ----

    /** BroadSpeak. */
    static JsonObject topicView(Store st, JsonObject t, long uid) {
        long id = Json.l(t, "identification");
        long author = Json.l(t, "userId");
        long crowd = Json.l(t, "crowdId");
        // Comments on the post itself; replies inside a comment's thread are not counted, as the post page counts.
        int comments = 0;
        for (JsonObject c : st.comments.values()) if (Json.l(c, "topicId") == id && Json.l(c, "parentComment") == 0) comments++;
        int likes = st.count("like", id);
        int liked = st.has("like", id, uid) ? 1 : 0;
        int collected = st.has("collect", id, uid) ? 1 : 0;
        JsonObject cr = st.crowds.get(crowd);
        JsonObject v = Json.o("identification", id, "topicId", id, "crowdId", crowd,
                "crowdName", cr == null ? null : Json.s(cr, "name"), "crowdType", crowd == Store.FORUM_CROWD ? 2 : 1,
                "crowdExtId", cr == null ? null : cr.get("clazzId"), "userId", author, "nickname", st.nick(author),
                "userNickname", st.nick(author), "avatar", st.avatar(author), "content", Json.s(t, "content"),
                "type", Json.s(t, "type", "TEXT"), "attachPic", st.pictures(t, "pictures"),
                "dateTime", Json.l(t, "createDate"), "createDate", Json.l(t, "createDate"),
                "orderList", Json.l(t, "orderList"), "supportCount", likes, "likeCount", likes,
                "initLikeCount", 0, "isLike", liked, "hasLike", liked, "isCollect", collected,
                "reviewCount", comments, "commentCount", comments, "browseCount", Json.l(t, "browseCount"),
                "isTop", Json.i(t, "isTop"), "videoTime", Json.s(t, "videoTime"), "videoUrl", st.url(Json.s(t, "video")));
        if (Json.s(t, "videoPicture") != null) {
            String pic = st.url(Json.s(t, "videoPicture"));
            v.add("videoPic", Json.o("url", pic, "thu_url", pic));
        }
        return v;
    }

    /** Reply1: a first-level comment with its replies. */
    private JsonObject commentView(JsonObject c, long uid) {
        long id = Json.l(c, "identification");
        long u = Json.l(c, "userId");
        JsonObject t = st.topics.get(Json.l(c, "topicId"));
        long crowd = Json.l(t, "crowdId");
        JsonObject cr = st.crowds.get(crowd);
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject s : st.comments.values()) if (Json.l(s, "parentComment") == id) subs.add(replyView(s));
        return Json.o("identification", id, "commentId", id, "topicId", Json.l(c, "topicId"), "crowdId", crowd,
                "crowdName", cr == null ? null : Json.s(cr, "name"), "userId", u, "nickname", st.nick(u),
                "avatar", st.avatar(u), "content", Json.s(c, "content"), "date", Json.l(c, "createDate"),
                "createDate", Json.l(c, "createDate"), "orderList", id, "subComment", subs, "subComments", subs,
                "subCommentCount", subs.size());
    }

    /** Reply2: a second-level reply. */
    private JsonObject replyView(JsonObject c) {
        long id = Json.l(c, "identification");
        long u = Json.l(c, "userId");
        long to = Json.l(c, "replyUserId");
        return Json.o("identification", id, "subCommentId", id, "commentId", id,
                "parentCommentId", Json.l(c, "parentComment"), "topicId", Json.l(c, "topicId"), "userId", u,
                "nickname", st.nick(u), "avatar", st.avatar(u), "replyUserId", to == 0 ? null : to,
                "replyNickname", to == 0 ? null : st.nick(to), "content", Json.s(c, "content"),
                "date", Json.l(c, "createDate"), "createDate", Json.l(c, "createDate"), "orderList", id);
    }

    /** Reply: one comment of a user's (or on a user's posts), with what it is on. */
    private JsonObject myReplyView(JsonObject c) {
        JsonObject v = Json.l(c, "parentComment") == 0 ? commentView(c, 0) : replyView(c);
        JsonObject t = st.topics.get(Json.l(c, "topicId"));
        v.add("parentCommentId", Json.l(c, "parentComment") == 0 ? null : Json.el(Json.l(c, "parentComment")));
        v.addProperty("topicContent", Json.s(t, "content"));
        v.remove("subComment");
        v.remove("subComments");
        return v;
    }

    // ---- access ----

    private void mayRead(long crowdId, Req r) {
        JsonObject cr = st.crowds.get(crowdId);
        if (cr == null) throw new Req.Fail(300, "圈子不存在");
        long clazzId = Json.l(cr, "clazzId");
        if (clazzId != 0 && st.member(clazzId, r.uid()) == null) throw new Req.Fail(300, "您已不在该班级");
    }

    private JsonObject topic(Req r) {
        JsonObject t = st.topics.get(r.num("topicId", "identification"));
        if (t == null) throw new Req.Fail(300, "该帖子已被删除");
        return t;
    }

    // ---- lists ----

    private Object page(Req r) {
        long crowd = r.num(Store.FORUM_CROWD, "crowdId");
        mayRead(crowd, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Content.newestFirst(st.topics.values())) {
            if (Json.l(t, "crowdId") == crowd) out.add(topicView(st, t, r.uid()));
        }
        out.sort((a, b) -> Json.i(b, "isTop") - Json.i(a, "isTop"));
        return r.pageBean(out);
    }

    private Object mine(Req r) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Content.newestFirst(st.topics.values())) if (Json.l(t, "userId") == uid) out.add(topicView(st, t, uid));
        return r.pageBean(out);
    }

    private Object marked(Req r, String kind) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (Long id : st.markedBy(kind, uid)) {
            if (st.topics.containsKey(id)) out.add(topicView(st, st.topics.get(id), uid));
        }
        return r.pageBean(out);
    }

    private Object collectedWrongs(Req r) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (Long id : st.markedBy("collect", uid)) if (st.wrongs.containsKey(id)) out.add(Content.wrongView(st, st.wrongs.get(id), uid));
        return r.pageBean(out);
    }

    private Object myComments(Req r) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Content.newestFirst(st.comments.values())) if (Json.l(c, "userId") == uid) out.add(myReplyView(c));
        return r.pageBean(out);
    }

    /** Reply rows for the comments on, and likes of, this user's posts (message lists). */
    JsonObject messageRow(JsonObject m) {
        JsonObject d = m.getAsJsonObject("details");
        long commentId = Json.l(d, "commentId");
        if (commentId != 0 && st.comments.containsKey(commentId)) {
            JsonObject v = myReplyView(st.comments.get(commentId));
            v.addProperty("messageId", Json.l(m, "messageId"));
            return v;
        }
        long from = Json.l(m, "fromUserId");
        JsonObject t = st.topics.get(Json.l(d, "detailsId"));
        return Json.o("messageId", Json.l(m, "messageId"), "orderList", Json.l(m, "orderList"),
                "topicId", Json.l(d, "detailsId"), "userId", from, "nickname", st.nick(from), "avatar", st.avatar(from),
                "content", Json.s(m, "content"), "topicContent", Json.s(t, "content"), "date", Json.l(m, "createDate"),
                "createDate", Json.l(m, "createDate"));
    }

    // ---- actions ----

    private Object like(Req r) {
        JsonObject t = topic(r);
        long id = Json.l(t, "identification");
        long uid = r.uid();
        if (r.num(1, "add") == 0) {
            st.marks("like", id).remove(uid);
        } else {
            if (!st.marks("like", id).add(uid)) throw new Req.Fail(300, "您已经送过花了");
            st.message(Json.l(t, "userId"), uid, "LIKE", "TOPIC", "给帖子送了花", Json.s(t, "content"),
                    clazzOfCrowd(Json.l(t, "crowdId")), Json.o("detailsId", id, "crowdId", Json.l(t, "crowdId")));
        }
        return Json.o("supportCount", st.count("like", id));
    }

    private long clazzOfCrowd(long crowd) {
        return Json.l(st.crowds.get(crowd), "clazzId");
    }

    /** Collects a post, or a wrong question by its id (add or status: 1 collect, 0 drop). */
    private Object collect(Req r) {
        long id = r.num("topicId", "identification");
        if (!st.wrongs.containsKey(id)) id = Json.l(topic(r), "identification");
        if (r.num(1, "add", "status") == 0) st.marks("collect", id).remove(r.uid());
        else st.marks("collect", id).add(r.uid());
        return null;
    }

    /** A post: text, with pictures ("ps" parts) or one video ("videofile" + "videoPicture"). */
    private Object add(Req r) {
        long uid = r.uid();
        long crowd = r.num(Store.FORUM_CROWD, "crowdId");
        mayRead(crowd, r);
        String content = r.str("content");
        if (content != null && content.length() > 500) throw new Req.Fail(300, "内容不能超过500字");
        List<String> pics = new ArrayList<>();
        String video = null, videoPic = null;
        for (Req.Part p : r.files) {
            if ("videofile".equals(p.name)) video = st.upload(p);
            else if ("videoPicture".equals(p.name)) videoPic = st.upload(p);
            else pics.add(st.upload(p));
        }
        if ((content == null || content.trim().isEmpty()) && pics.isEmpty() && video == null) {
            throw new Req.Fail(300, "内容不能为空");
        }
        long id = st.next();
        JsonObject t = Json.o("identification", id, "crowdId", crowd, "userId", uid, "content", content,
                "type", video != null ? "VIDEO" : pics.isEmpty() ? "TEXT" : "PICTURE", "pictures", pics,
                "video", video, "videoPicture", videoPic, "videoTime", r.str("videoTime"),
                "createDate", System.currentTimeMillis(), "orderList", id);
        st.topics.put(id, t);
        st.addIntegral(uid, 2);
        return topicView(st, t, uid);
    }

    private Object get(Req r) {
        JsonObject t = topic(r);
        mayRead(Json.l(t, "crowdId"), r);
        t.addProperty("browseCount", Json.l(t, "browseCount") + 1);
        return topicView(st, t, r.uid());
    }

    private Object report(Req r) {
        JsonObject t = topic(r);
        st.reports.add(Json.o("userId", r.uid(), "topicId", Json.l(t, "identification"), "commentId", r.str("commentId"),
                "createDate", System.currentTimeMillis()));
        StubServer.log("report on topic " + Json.l(t, "identification") + " by user " + r.uid());
        return null;
    }

    /** Posts in a crowd newer than the orderList the app last saw, other users' only. */
    private Object newest(Req r) {
        long crowd = r.num(Store.FORUM_CROWD, "crowdId");
        long after = r.num("orderList");
        long uid = r.user == null ? 0 : r.uid();
        int n = 0;
        for (JsonObject t : st.topics.values()) {
            if (Json.l(t, "crowdId") == crowd && Json.l(t, "orderList") > after && Json.l(t, "userId") != uid) n++;
        }
        return n;
    }

    private JsonObject commentRecord(long id) {
        JsonObject c = st.comments.get(id);
        if (c == null) throw new Req.Fail(300, "该评论已被删除");
        return c;
    }

    private Object comment(Req r) {
        JsonObject c = commentRecord(r.num("identification", "commentId"));
        return commentView(c, r.uid());
    }

    private Object comments(Req r) {
        long topicId = r.num("topicId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.comments.values()) {
            if (Json.l(c, "topicId") == topicId && Json.l(c, "parentComment") == 0) all.add(commentView(c, r.uid()));
        }
        return Req.listBean(r.twoFront(all, "commentId"), all.size());
    }

    private Object replies(Req r) {
        long parent = r.num("parentCommentId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.comments.values()) if (Json.l(c, "parentComment") == parent) all.add(replyView(c));
        return Req.listBean(r.twoFront(all, "subCommentId"), all.size());
    }

    /** A comment on a post, or (with parentComment) a reply inside a comment's thread. */
    private Object addComment(Req r) {
        long uid = r.uid();
        JsonObject t = topic(r);
        long topicId = Json.l(t, "identification");
        mayRead(Json.l(t, "crowdId"), r);
        String content = r.need("评论内容", "content");
        if (content.length() > 500) throw new Req.Fail(300, "评论不能超过500字");
        long parent = r.num("parentComment", "parentCommentId");
        if (parent != 0) commentRecord(parent);
        long replyTo = r.num("replyCommentId");
        long replyUser = r.num("replyUserId");
        if (replyUser == 0 && replyTo != 0 && st.comments.containsKey(replyTo)) replyUser = Json.l(st.comments.get(replyTo), "userId");
        if (replyUser == 0 && parent != 0) replyUser = Json.l(st.comments.get(parent), "userId");
        long id = st.next();
        JsonObject c = Json.o("identification", id, "topicId", topicId, "userId", uid, "content", content,
                "parentComment", parent == 0 ? null : parent, "replyCommentId", replyTo == 0 ? null : replyTo,
                "replyUserId", replyUser == 0 ? null : replyUser, "createDate", System.currentTimeMillis(), "orderList", id);
        st.comments.put(id, c);
        st.addIntegral(uid, 1);
        JsonObject details = Json.o("detailsId", topicId, "commentId", id, "crowdId", Json.l(t, "crowdId"),
                "parentCommentId", parent == 0 ? null : parent);
        long clazzId = clazzOfCrowd(Json.l(t, "crowdId"));
        st.message(Json.l(t, "userId"), uid, "COMMENT", "TOPIC", "评论了帖子", content, clazzId, details);
        if (replyUser != 0 && replyUser != Json.l(t, "userId")) {
            st.message(replyUser, uid, "COMMENT", "TOPIC", "回复了评论", content, clazzId, details.deepCopy());
        }
        return parent == 0 ? commentView(c, uid) : replyView(c);
    }
}
