/*
 * Part of the stand-in for the platform's server (see StubServer): what the teachers' side
 * publishes (homework, class notices, wrong questions, parents' school videos, banners) and each
 * user's sign/read/like/collect/comment/play state on it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

final class Content {
    private final Store st;

    private Content(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        Content c = new Content(s.store);
        // homework
        s.on("business/homeworkpublish/clazzHomework.json", c::homeworkList);
        s.on("business/homeworkpublish/getById.json", c::homeworkDetail);
        s.on("business/homeworkpublish/homeworkCount.json", c::homeworkCount);
        s.on("business/homeworkpublish/sign.json", c::homeworkSign);
        // notices
        s.on("business/clazzNotice/page.json", c::noticeList);
        s.on("business/clazzNotice/get.json", c::noticeDetail);
        s.on("business/clazzNotice/sign.json", c::noticeSign);
        s.on("business/clazzNotice/signedList.json", r -> c.signList(r, true));
        s.on("business/clazzNotice/unsignList.json", r -> c.signList(r, false));
        s.on("business/clazzNotice/urge.json", c::urge);
        s.on("business/clazzNotice/reply.json", c::noticeReply);
        s.on("business/clazzNotice/reply/page.json", c::noticeReplies);
        s.on("business/clazzNotice/reply/subReplyPage.json", c::noticeSubReplies);
        s.on("business/clazzNotice/noticeReplyDetail.json", c::noticeReplyDetail);
        s.on("business/clazzNotice/inbox.json", c::inbox);
        s.on("business/clazzNotice/outbox.json", c::outbox);
        // wrong questions
        s.on("business/wrongtitle/getByClazzGroup.json", c::wrongsOfClazz);
        s.on("business/wrongtitle/getWrongTitleListSquare.json", c::wrongSquare);
        s.on("business/wrongtitle/getWrongTitleList1.json", c::wrongSquare);
        s.on("business/wrongtitle/getSelfWrongTitleList.json", r -> c.wrongsAround(r, true));
        s.on("business/wrongtitle/getPushWrongTitleList.json", r -> c.wrongsAround(r, false));
        s.on("business/wrongtitle/getWrongTitleDetail.json", c::wrongDetail);
        s.on("business/wrongtitle/saveWrongTitlePlay.json", c::wrongPlay);
        s.on("business/wrongtitlecomment/getPage.json", c::wrongComments);
        s.on("business/wrongtitlecomment/getByParent.json", c::wrongSubComments);
        s.on("business/wrongtitlecomment/commentDetail.json", c::wrongCommentDetail);
        s.on("business/wrongtitlecomment/save.json", c::wrongComment);
        s.on("business/wrongtitlelike/like.json", c::wrongLike);
        s.on("business/funSwitch.json", r -> c.st.constants.has("funSwitch") ? c.st.constants.get("funSwitch") : null);
        // parents' school
        s.on("business/parent_school/getParentSchoolList.json", c::videos);
        s.on("business/parent_school/click.json", c::videoClick);
        // banners, points, limits (tpcommon's common API)
        s.on("business/banner/list.json", c::banners);
        s.on("business/banner/addClickCount.json", c::bannerClick);
        s.on("business/integral/shareSuccess.json", c::shareSuccess);
        s.on("system/limitSize.json", r -> Json.o("limitSize", Json.l(c.st.constants, "limitSize")));
    }

    // ---- views ----

    static JsonObject homeworkView(Store st, JsonObject h, long uid) {
        long id = Json.l(h, "identification");
        long clazzId = Json.l(h, "clazzId");
        long teacher = Json.l(h, "userId");
        int parents = st.parentsOf(clazzId);
        int signs = st.count("sign", id);
        int looks = st.count("look", id);
        JsonObject member = st.member(clazzId, uid);
        boolean parent = member != null && Json.i(member, "memberType") == 2;
        int signable = Json.i(h, "signable");
        int signed = st.has("sign", id, uid) ? 1 : 0;
        JsonObject v = Json.o("identification", id, "clazzId", clazzId, "clazzGroupId", clazzId, "userId", teacher,
                "userName", st.nick(teacher), "avatar", st.avatar(teacher), "title", Json.s(h, "courseName", "") + "作业",
                "courseName", Json.s(h, "courseName"), "content", Json.s(h, "content"), "items", h.get("items"),
                "pictures", st.pictures(h, "pictures"), "createDate", Json.l(h, "createDate"),
                "time", Json.l(h, "createDate"), "orderList", Json.l(h, "orderList"), "signable", signable,
                "sign", signed, "currentUserSign", signed, "isCurrentUserNeedSign", signable == 1 && parent ? 1 : 0,
                "signCount", signs, "unSignCount", Math.max(0, parents - signs), "lookCount", looks,
                "unLookCount", Math.max(0, parents - looks), "shouldLookCount", parents,
                "looked", st.has("look", id, uid) ? 1 : 0, "status", 1, "modelType", "homeworkPublish", "itemType", 109);
        v.addProperty("clazzes", Store.clazzName(st.clazzes.get(clazzId))); // the send range
        JsonObject voice = h.getAsJsonObject("voice");
        if (voice != null) v.add("voice", Json.o("url", st.url(Json.s(voice, "url")), "voiceTime", Json.s(voice, "voiceTime")));
        JsonArray wq = new JsonArray();
        for (Long w : Json.longs(h, "wrongTitles")) if (st.wrongs.containsKey(w)) wq.add(wrongView(st, st.wrongs.get(w), uid));
        v.add("wrongTitles", wq);
        return v;
    }

    static JsonObject noticeView(Store st, JsonObject n, long uid) {
        long id = Json.l(n, "identification");
        long clazzId = Json.l(n, "clazzId");
        long creater = Json.l(n, "createrId");
        int parents = st.parentsOf(clazzId);
        int looks = st.count("look", id);
        JsonObject member = st.member(clazzId, uid);
        boolean parent = member != null && Json.i(member, "memberType") == 2;
        int signable = Json.i(n, "signable");
        int replies = 0;
        for (JsonObject x : st.noticeReplies.values()) if (Json.l(x, "noticeId") == id) replies++;
        return Json.o("identification", id, "noticeId", id, "clazzId", clazzId, "title", Json.s(n, "title"),
                "content", Json.s(n, "content"), "attachPic", st.pictures(n, "pictures"),
                "pictures", st.pictures(n, "pictures"), "time", Json.l(n, "createDate"),
                "createDate", Json.l(n, "createDate"), "orderList", Json.l(n, "orderList"), "createrId", creater,
                "createrAvatar", st.avatar(creater), "createrNickname", st.nick(creater),
                "userLevel", st.userLevel(creater), "signable", signable, "repliable", Json.i(n, "repliable"),
                "sign", st.has("sign", id, uid) ? 1 : 0, "signedRecipients", st.count("sign", id),
                "totalRecipients", parents, "isCurrentUserNeedSign", signable == 1 && parent ? 1 : 0,
                "replyCount", replies, "lookCount", looks, "unLookCount", Math.max(0, parents - looks),
                "looked", st.has("look", id, uid) ? 1 : 0, "status", 1, "modelType", "clazzNotice", "itemType", 106);
    }

    /** WrongDetailEntity, also readable as a BroadSpeak (pushed into the forum feed). */
    static JsonObject wrongView(Store st, JsonObject w, long uid) {
        long id = Json.l(w, "identification");
        long author = Json.l(w, "userId");
        long clazzId = Json.l(w, "clazzId");
        int comments = 0;
        for (JsonObject c : st.wrongComments.values()) if (Json.l(c, "wrongTitleId") == id) comments++;
        int likes = st.count("like", id);
        int liked = st.has("like", id, uid) ? 1 : 0;
        JsonArray points = new JsonArray();
        for (String p : Json.strs(w, "knowledgePoint")) points.add(Json.o("name", p));
        return Json.o("identification", id, "wrongTitleId", id, "clazzId", clazzId, "clazzGroupId", clazzId,
                "userId", author, "nickname", st.nick(author), "avatar", st.avatar(author),
                "courseName", Json.s(w, "courseName"), "content", Json.s(w, "content"),
                "pictures", st.pictures(w, "pictures"), "zipUrl", st.url(Json.s(w, "zip")),
                "videoTime", Json.s(w, "videoTime"), "knowledgePoint", points, "level", Json.i(w, "level"),
                "wrongCause", Json.s(w, "wrongCause"), "viewStatus", Json.s(w, "viewStatus", "ALL"),
                "createTime", Json.l(w, "createDate"), "createDate", Json.l(w, "createDate"),
                "orderList", Json.l(w, "orderList"), "likeCount", likes, "supportCount", likes,
                "initLikeCount", Json.l(w, "initLikeCount"), "hasLike", liked, "isLike", liked,
                "collectCount", st.count("collect", id), "hasCollect", st.has("collect", id, uid) ? 1 : 0,
                "isCollect", st.has("collect", id, uid) ? 1 : 0, "commentCount", comments, "reviewCount", comments,
                "browseCount", st.count("look", id) + st.count("play", id), "lookCount", st.count("look", id),
                "shouldLookCount", st.parentsOf(clazzId), "interactCount", likes + comments,
                "looked", st.has("look", id, uid) ? 1 : 0, "status", 1, "modelType", "wrongtitle", "itemType", 111);
    }

    // ---- homework ----

    private List<JsonObject> homeworkOf(long clazzId, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : newestFirst(st.homework.values())) {
            if (Json.l(h, "clazzId") == clazzId) out.add(homeworkView(st, h, uid));
        }
        return out;
    }

    static List<JsonObject> newestFirst(Collection<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>(c);
        l.sort(Comparator.comparingLong((JsonObject o) -> Json.l(o, "orderList")).reversed());
        return l;
    }

    private void mustBeIn(long clazzId, Req r) {
        if (st.member(clazzId, r.uid()) == null) throw new Req.Fail(300, "您已不在该班级");
    }

    private Object homeworkList(Req r) {
        long clazzId = st.clazzOf(r);
        st.clazz(clazzId);
        mustBeIn(clazzId, r);
        return r.pageBean(homeworkOf(clazzId, r.uid()));
    }

    private JsonObject homework(Req r) {
        JsonObject h = st.homework.get(r.num("identification", "homeworkId", "id"));
        if (h == null) throw new Req.Fail(300, "该作业已被删除");
        return h;
    }

    private Object homeworkDetail(Req r) {
        JsonObject h = homework(r);
        st.marks("look", Json.l(h, "identification")).add(r.uid());
        return homeworkView(st, h, r.uid());
    }

    private Object homeworkSign(Req r) {
        JsonObject h = homework(r);
        long id = Json.l(h, "identification");
        mustBeIn(Json.l(h, "clazzId"), r);
        if (Json.i(h, "signable") != 1) throw new Req.Fail(300, "该作业不需要签收");
        st.marks("look", id).add(r.uid());
        if (st.marks("sign", id).add(r.uid())) st.addIntegral(r.uid(), 1);
        return homeworkView(st, h, r.uid());
    }

    /** Homework published after the orderList the app last saw. */
    private Object homeworkCount(Req r) {
        long clazzId = st.clazzOf(r);
        long after = r.num("orderList");
        int n = 0;
        for (JsonObject h : st.homework.values()) {
            if (Json.l(h, "clazzId") == clazzId && Json.l(h, "orderList") > after) n++;
        }
        return Json.o("count", n);
    }

    // ---- notices ----

    private JsonObject notice(Req r) {
        JsonObject n = st.notices.get(r.num("noticeId", "identification", "id"));
        if (n == null) throw new Req.Fail(300, "该通知已被删除");
        return n;
    }

    private Object noticeList(Req r) {
        long clazzId = st.clazzOf(r);
        st.clazz(clazzId);
        mustBeIn(clazzId, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newestFirst(st.notices.values())) {
            if (Json.l(n, "clazzId") == clazzId) out.add(noticeView(st, n, r.uid()));
        }
        return r.pageBean(out);
    }

    private Object noticeDetail(Req r) {
        JsonObject n = notice(r);
        st.marks("look", Json.l(n, "identification")).add(r.uid());
        return noticeView(st, n, r.uid());
    }

    private Object noticeSign(Req r) {
        JsonObject n = notice(r);
        long id = Json.l(n, "identification");
        mustBeIn(Json.l(n, "clazzId"), r);
        if (Json.i(n, "signable") != 1) throw new Req.Fail(300, "该通知不需要签收");
        st.marks("look", id).add(r.uid());
        if (!st.marks("sign", id).add(r.uid())) throw new Req.Fail(300, "您已签收过该通知");
        st.addIntegral(r.uid(), 1);
        JsonObject m = st.member(Json.l(n, "clazzId"), r.uid());
        st.message(Json.l(n, "createrId"), r.uid(), "CLAZZNOTICE", "CLAZZNOTICE", "通知签收",
                Json.s(m, "userRemarkName", st.nick(r.uid())) + "已签收通知", Json.l(n, "clazzId"),
                Json.o("detailsId", id));
        return noticeView(st, n, r.uid());
    }

    /** SignedList: the parents of the class who signed (or have not signed) a notice. */
    private Object signList(Req r, boolean signed) {
        JsonObject n = notice(r);
        long id = Json.l(n, "identification");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.members(Json.l(n, "clazzId"))) {
            long u = Json.l(m, "userId");
            if (Json.i(m, "memberType") != 2 || st.has("sign", id, u) != signed) continue;
            out.add(Json.o("userId", u, "nickname", st.nick(u), "userNickName", st.nick(u),
                    "userRemarkName", Json.s(m, "userRemarkName"), "avatar", st.avatar(u), "userLevel", st.userLevel(u)));
        }
        return Json.o("list", out);
    }

    private Object urge(Req r) {
        JsonObject n = notice(r);
        long id = Json.l(n, "identification");
        for (JsonObject m : st.members(Json.l(n, "clazzId"))) {
            long u = Json.l(m, "userId");
            if (Json.i(m, "memberType") == 2 && !st.has("sign", id, u)) {
                st.message(u, r.uid(), "SYSTEM", "CLAZZNOTICE", "签收提醒", "请及时签收通知：" + Json.s(n, "content"),
                        Json.l(n, "clazzId"), Json.o("detailsId", id));
            }
        }
        return null;
    }

    private JsonObject replyView(JsonObject x, long uid, boolean withSubs) {
        long id = Json.l(x, "identification");
        long from = Json.l(x, "fromUserId");
        long to = Json.l(x, "toUserId");
        JsonObject v = Json.o("identification", id, "replyId", id, "noticeId", Json.l(x, "noticeId"),
                "clazzId", Json.l(x, "clazzId"), "parentReplyId", x.get("parentReplyId"), "fromUserId", from,
                "userId", from, "nickname", st.nick(from), "fromNickname", st.nick(from), "avatar", st.avatar(from),
                "userLevel", st.userLevel(from), "toUserId", to == 0 ? null : to, "toNickname", to == 0 ? null : st.nick(to),
                "replyNickname", to == 0 ? null : st.nick(to),
                "content", Json.s(x, "content"), "createDate", Json.l(x, "createDate"), "time", Json.l(x, "createDate"),
                "orderList", id, "ccAll", Json.i(x, "ccAll"));
        if (withSubs) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject s : st.noticeReplies.values()) if (Json.l(s, "parentReplyId") == id) subs.add(replyView(s, uid, false));
            v.addProperty("subReplyCount", subs.size());
            v.add("subReplies", Json.arr(subs.subList(0, Math.min(2, subs.size()))));
        }
        return v;
    }

    private Object noticeReply(Req r) {
        JsonObject n = notice(r);
        mustBeIn(Json.l(n, "clazzId"), r);
        if (Json.i(n, "repliable") != 1) throw new Req.Fail(300, "该通知不允许回复");
        String content = r.need("回复内容", "content");
        long id = st.next();
        long parent = r.num("parentReplyId");
        long to = r.num("toUserId");
        if (to == 0) to = parent != 0 && st.noticeReplies.containsKey(parent)
                ? Json.l(st.noticeReplies.get(parent), "fromUserId") : Json.l(n, "createrId");
        JsonObject x = Json.o("identification", id, "noticeId", Json.l(n, "identification"), "clazzId", Json.l(n, "clazzId"),
                "parentReplyId", parent == 0 ? null : parent, "fromUserId", r.uid(), "toUserId", to,
                "ccAll", r.num("ccAll"), "content", content, "createDate", System.currentTimeMillis());
        st.noticeReplies.put(id, x);
        st.message(to, r.uid(), "COMMENT", "CLAZZNOTICE", "回复了通知", content, Json.l(n, "clazzId"),
                Json.o("detailsId", Json.l(n, "identification"), "commentId", id, "parentCommentId", parent == 0 ? null : parent));
        return replyView(x, r.uid(), true);
    }

    private Object noticeReplies(Req r) {
        long noticeId = r.num("noticeId", "identification");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject x : st.noticeReplies.values()) {
            if (Json.l(x, "noticeId") == noticeId && Json.l(x, "parentReplyId") == 0) all.add(replyView(x, r.uid(), true));
        }
        return Req.listBean(r.twoFront(all, "identification"), all.size());
    }

    private Object noticeSubReplies(Req r) {
        long parent = r.num("parentReplyId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject x : st.noticeReplies.values()) if (Json.l(x, "parentReplyId") == parent) all.add(replyView(x, r.uid(), false));
        return Req.listBean(r.twoFront(all, "identification"), all.size());
    }

    private Object noticeReplyDetail(Req r) {
        JsonObject x = st.noticeReplies.get(r.num("identification", "replyId"));
        if (x == null) throw new Req.Fail(300, "该回复已被删除");
        return replyView(x, r.uid(), true);
    }

    /** ReceiveNotify: the notices of the user's classes (or of the class asked for). */
    private Object inbox(Req r) {
        long uid = r.uid();
        long only = r.num("clazzId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newestFirst(st.notices.values())) {
            long c = Json.l(n, "clazzId");
            if (st.member(c, uid) == null || (only != 0 && only != c)) continue;
            long creater = Json.l(n, "createrId");
            out.add(Json.o("messageId", Json.l(n, "identification"), "identification", Json.l(n, "identification"),
                    "clazzId", c, "avatar", st.avatar(creater), "title", st.nick(creater), "content", Json.s(n, "content"),
                    "time", Json.l(n, "createDate"), "orderList", Json.l(n, "orderList"), "target", "CLAZZNOTICE",
                    "sign", st.has("sign", Json.l(n, "identification"), uid) ? 1 : 0));
        }
        return r.pageBean(out);
    }

    /** SendenNotify: the replies this user sent on notices. */
    private Object outbox(Req r) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(withOrder(st.noticeReplies.values()))) {
            if (Json.l(x, "fromUserId") == uid) {
                JsonObject v = replyView(x, uid, false);
                v.addProperty("messageId", Json.l(x, "identification"));
                out.add(v);
            }
        }
        return r.pageBean(out);
    }

    private static List<JsonObject> withOrder(Collection<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : c) {
            if (!o.has("orderList")) o.addProperty("orderList", Json.l(o, "identification"));
            l.add(o);
        }
        return l;
    }

    // ---- wrong questions ----

    private List<JsonObject> wrongViews(long clazzId, long uid, boolean sharedOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(st.wrongs.values())) {
            if (clazzId != 0 && Json.l(w, "clazzId") != clazzId) continue;
            if (sharedOnly && !"ALL".equals(Json.s(w, "viewStatus", "ALL"))) continue;
            out.add(wrongView(st, w, uid));
        }
        return out;
    }

    private Object wrongsOfClazz(Req r) {
        long clazzId = st.clazzOf(r);
        st.clazz(clazzId);
        mustBeIn(clazzId, r);
        return r.pageBean(wrongViews(clazzId, r.uid(), false));
    }

    private Object wrongSquare(Req r) {
        return r.pageBean(wrongViews(0, r.user == null ? 0 : r.uid(), true));
    }

    /**
     * The replays around one: the user's classes' wrong questions (self) or the shared ones of
     * other classes (pushed), newer ("gt") or older ("lt") than the anchor id, with the anchor
     * itself when isNeedSelf is 1.
     */
    private Object wrongsAround(Req r, boolean self) {
        long uid = r.user == null ? 0 : r.uid();
        List<Long> mine = uid == 0 ? new ArrayList<>() : st.clazzIdsOf(uid);
        long anchor = r.num("identification");
        boolean needSelf = r.num("isNeedSelf") == 1;
        String order = r.str("order");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(st.wrongs.values())) {
            long id = Json.l(w, "identification");
            boolean inMine = mine.contains(Json.l(w, "clazzId"));
            if (self != inMine || (!self && !"ALL".equals(Json.s(w, "viewStatus", "ALL")))) continue;
            if (anchor != 0) {
                if (id == anchor) {
                    if (!needSelf) continue;
                } else if ("gt".equalsIgnoreCase(order) ? id < anchor : order != null && id > anchor) {
                    continue;
                }
            }
            out.add(wrongView(st, w, uid));
        }
        return r.pageBean(out);
    }

    private Object wrongDetail(Req r) {
        long id = r.num("identification", "wrongTitleId", "id");
        JsonObject note = st.notepads.get(id);
        if (note != null) return Schedules.noteView(st, note);
        JsonObject w = st.wrongs.get(id);
        if (w == null) throw new Req.Fail(300, "该错题已被删除");
        if (r.user != null) st.marks("look", id).add(r.uid());
        return wrongView(st, w, r.user == null ? 0 : r.uid());
    }

    private Object wrongPlay(Req r) {
        JsonElement list = r.raw("wrongTitlePlayList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                long id = Json.l(e.getAsJsonObject(), "wrongTitleId");
                if (st.wrongs.containsKey(id)) st.marks("play", id).add(r.uid());
            }
        }
        return null;
    }

    private JsonObject wrongCommentView(JsonObject c, boolean withSubs) {
        long id = Json.l(c, "identification");
        long u = Json.l(c, "userId");
        long replyUser = Json.l(c, "replyUserId");
        JsonObject m = st.member(Json.l(c, "clazzId"), u);
        JsonObject v = Json.o("identification", id, "commentId", id, "wrongTitleId", Json.l(c, "wrongTitleId"),
                "parentCommentId", c.get("parentCommentId"), "userId", u, "nickname", st.nick(u), "avatar", st.avatar(u),
                "userLevel", st.userLevel(u), "userType", m != null && Json.i(m, "memberType") == 1 ? "teacher" : "parents",
                "userCourseName", m == null ? null : Json.s(m, "courseName"), "content", Json.s(c, "content"),
                "createDate", Json.l(c, "createDate"), "replyUserId", replyUser == 0 ? null : replyUser,
                "replyNickname", replyUser == 0 ? null : st.nick(replyUser),
                "replyUsername", replyUser == 0 ? null : st.nick(replyUser), "orderList", id);
        if (withSubs) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject s : st.wrongComments.values()) if (Json.l(s, "parentCommentId") == id) subs.add(wrongCommentView(s, false));
            v.add("subComments", Json.arr(subs));
        }
        return v;
    }

    private Object wrongComments(Req r) {
        long wrongId = r.num("wrongTitleId", "identification");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(withOrder(st.wrongComments.values()))) {
            if (Json.l(c, "wrongTitleId") == wrongId && Json.l(c, "parentCommentId") == 0) out.add(wrongCommentView(c, true));
        }
        return r.pageBean(out);
    }

    private Object wrongSubComments(Req r) {
        long parent = r.num("parentCommentId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.wrongComments.values()) if (Json.l(c, "parentCommentId") == parent) out.add(wrongCommentView(c, false));
        return r.pageBean(out);
    }

    private Object wrongCommentDetail(Req r) {
        JsonObject c = st.wrongComments.get(r.num("parentCommentId", "identification"));
        if (c == null) throw new Req.Fail(300, "该评论已被删除");
        return wrongCommentView(c, true);
    }

    private Object wrongComment(Req r) {
        long wrongId = r.num("wrongTitleId");
        JsonObject w = st.wrongs.get(wrongId);
        if (w == null) throw new Req.Fail(300, "该错题已被删除");
        String content = r.need("评论内容", "content");
        if (content.length() > 500) throw new Req.Fail(300, "评论不能超过500字");
        long parent = r.num("parentCommentId");
        long replyTo = r.num("replyCommentId");
        long replyUser = replyTo != 0 && st.wrongComments.containsKey(replyTo)
                ? Json.l(st.wrongComments.get(replyTo), "userId")
                : parent != 0 && st.wrongComments.containsKey(parent) ? Json.l(st.wrongComments.get(parent), "userId") : 0;
        long id = st.next();
        JsonObject c = Json.o("identification", id, "wrongTitleId", wrongId, "clazzId", Json.l(w, "clazzId"),
                "parentCommentId", parent == 0 ? null : parent, "replyCommentId", replyTo == 0 ? null : replyTo,
                "replyUserId", replyUser == 0 ? null : replyUser, "userId", r.uid(), "content", content,
                "createDate", System.currentTimeMillis());
        st.wrongComments.put(id, c);
        JsonObject details = Json.o("detailsId", wrongId, "commentId", id, "parentCommentId", parent == 0 ? null : parent);
        st.message(replyUser != 0 ? replyUser : Json.l(w, "userId"), r.uid(), "COMMENT", "WRONGTITLE", "评论了错题",
                content, Json.l(w, "clazzId"), details);
        return wrongCommentView(c, true);
    }

    private Object wrongLike(Req r) {
        long wrongId = r.num("wrongTitleId", "identification");
        JsonObject w = st.wrongs.get(wrongId);
        if (w == null) throw new Req.Fail(300, "该错题已被删除");
        if (!st.marks("like", wrongId).add(r.uid())) throw new Req.Fail(300, "您已经送过花了");
        st.message(Json.l(w, "userId"), r.uid(), "LIKE", "WRONGTITLE", "给错题送了花", Json.s(w, "content"),
                Json.l(w, "clazzId"), Json.o("detailsId", wrongId));
        return Json.o("likeCount", st.count("like", wrongId));
    }

    // ---- videos ----

    private Object videos(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.videos.values()) out.add(videoView(st, v));
        return r.pageBean(out);
    }

    private Object videoClick(Req r) {
        JsonObject v = st.videos.get(r.num("identification", "id"));
        if (v == null) throw new Req.Fail(300, "该视频不存在");
        v.addProperty("clickCount", Json.l(v, "clickCount") + 1);
        if (r.user != null) st.marks("play", Json.l(v, "identification")).add(r.uid());
        return null;
    }

    static JsonObject videoView(Store st, JsonObject v) {
        JsonObject c = v.deepCopy();
        c.addProperty("icon", st.url(Json.s(v, "icon")));
        c.addProperty("url", st.url(Json.s(v, "url")));
        return c;
    }

    private Object banners(Req r) {
        String position = r.str("positionStr");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.banners) {
            if (position == null || position.isEmpty() || position.equals(Json.s(b, "positionStr"))) out.add(bannerView(st, b));
        }
        return out;
    }

    private Object bannerClick(Req r) {
        long id = r.num("identification");
        for (JsonObject b : st.banners) {
            if (Json.l(b, "identification") == id) b.addProperty("clickCount", Json.l(b, "clickCount") + 1);
        }
        return null;
    }

    /** An invite shared: 5 points, once a day for each reason. */
    private Object shareSuccess(Req r) {
        long uid = r.uid();
        String reason = r.need("addIntegralReason", "addIntegralReason");
        long day = System.currentTimeMillis() / Store.DAY;
        if (st.marks("share:" + reason, day).add(uid)) st.addIntegral(uid, 5);
        return Json.o("integral", Json.l(st.user(uid), "integral"));
    }

    static JsonObject bannerView(Store st, JsonObject b) {
        JsonObject c = b.deepCopy();
        c.addProperty("pictureUrl", st.url(Json.s(b, "pictureUrl")));
        if ("DOWNLOAD".equals(Json.s(b, "linkType"))) c.addProperty("androidContent", st.url(Json.s(b, "androidContent")));
        return c;
    }
}
