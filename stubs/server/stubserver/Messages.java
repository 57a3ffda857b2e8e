/*
 * Part of the stand-in for the platform's server (see StubServer): the messages other users'
 * actions made for a user (comments, likes, notice signs, system notes), the assistant's
 * reminders of new homework and notices, and the unread points.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Messages {
    private final Store st;
    private final Circle circle;

    private Messages(Store st) {
        this.st = st;
        this.circle = new Circle(st);
    }

    static void register(StubServer s) {
        Messages m = new Messages(s.store);
        s.on("business/message/newNoticeRemindPoint.json", m::points);
        s.on("business/message/noticeRemindPoint.json", m::points);
        s.on("business/message/messageComment/page.json", r -> m.topicRows(r, "COMMENT"));
        s.on("business/message/messageTopicLike/page.json", r -> m.topicRows(r, "LIKE"));
        s.on("business/message/messageSystem/page.json", r -> r.pageBean(m.list(r.uid(), "SYSTEM")));
        s.on("business/message/page.json", m::page);
    }

    /**
     * A user's messages of one category (COMMENT, LIKE, SYSTEM, CLAZZNOTICE), newest first, as
     * MsgNotifyBeans. SYSTEM also holds the seeded system notes and the assistant's reminders of
     * the homework and notices of the user's classes; CLAZZNOTICE also the notices still to sign.
     */
    List<JsonObject> list(long uid, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.messages) {
            if (Json.l(m, "toUserId") == uid && category.equals(Json.s(m, "category"))) out.add(view(m));
        }
        List<Long> mine = st.clazzIdsOf(uid);
        if ("SYSTEM".equals(category)) {
            JsonObject u = st.user(uid);
            long since = Json.l(u, "createDate");
            for (JsonObject n : st.systemNotes) {
                out.add(Json.o("identification", Json.l(n, "identification"), "messageId", Json.l(n, "identification"),
                        "orderList", Json.l(n, "orderList"), "type", "SYSTEM", "target", "MESSAGESYSTEM",
                        "title", Json.s(n, "title"), "subTitle", Json.s(n, "subTitle"), "content", Json.s(n, "content"),
                        "remindContent", Json.s(n, "content"), "createDate", Math.max(since, Json.l(n, "createDate")),
                        "status", 1));
            }
            for (JsonObject h : st.homework.values()) {
                if (!mine.contains(Json.l(h, "clazzId"))) continue;
                out.add(reminder(h, "CLAZZHOMEWORK", "作业提醒", Json.s(h, "courseName", "") + "作业"));
            }
            for (JsonObject n : st.notices.values()) {
                if (mine.contains(Json.l(n, "clazzId"))) out.add(reminder(n, "CLAZZNOTICE", "通知提醒", "班级通知"));
            }
        } else if ("CLAZZNOTICE".equals(category)) {
            for (JsonObject n : st.notices.values()) {
                long id = Json.l(n, "identification");
                if (!mine.contains(Json.l(n, "clazzId")) || Json.i(n, "signable") != 1 || st.has("sign", id, uid)) continue;
                JsonObject member = st.member(Json.l(n, "clazzId"), uid);
                if (member == null || Json.i(member, "memberType") != 2) continue;
                out.add(reminder(n, "CLAZZNOTICE", "待签收通知", "请签收"));
            }
        }
        return Content.newestFirst(out);
    }

    /** MsgNotifyBeans of one type: SIGN (notices to sign, and signs of mine), COMMENT, LIKE, SYSTEM. */
    private Object page(Req r) {
        String type = r.need("type", "type", "category").toUpperCase();
        return r.pageBean(list(r.uid(), "SIGN".equals(type) ? "CLAZZNOTICE" : type));
    }

    private JsonObject reminder(JsonObject x, String type, String title, String subTitle) {
        long id = Json.l(x, "identification");
        long from = Json.l(x, "userId") != 0 ? Json.l(x, "userId") : Json.l(x, "createrId");
        return Json.o("identification", id, "messageId", id, "orderList", Json.l(x, "orderList"), "type", type,
                "target", type, "title", title, "subTitle", subTitle, "content", Json.s(x, "content"),
                "remindContent", Json.s(x, "content"), "createDate", Json.l(x, "createDate"),
                "clazzId", Json.l(x, "clazzId"), "avatar", st.avatar(from), "userNickname", st.nick(from),
                "userLevel", st.userLevel(from), "status", 1,
                "details", Json.o("detailsId", id, "clazzId", Json.l(x, "clazzId"), "orderList", Json.l(x, "orderList")));
    }

    /** MsgNotifyBean of a stored message; status 0 when what it is about was deleted. */
    private JsonObject view(JsonObject m) {
        JsonObject v = m.deepCopy();
        long from = Json.l(m, "fromUserId");
        v.addProperty("avatar", st.avatar(from));
        v.addProperty("userNickname", st.nick(from));
        v.addProperty("userLevel", st.userLevel(from));
        JsonObject c = st.clazzes.get(Json.l(m, "clazzId"));
        v.addProperty("isManager", c != null && Json.l(c, "createrId") == from ? 1 : 0);
        long about = Json.l(m.getAsJsonObject("details"), "detailsId");
        boolean exists;
        switch (Json.s(m, "type", "")) {
            case "TOPIC": exists = st.topics.containsKey(about); break;
            case "WRONGTITLE": exists = st.wrongs.containsKey(about); break;
            case "CLAZZNOTICE": exists = st.notices.containsKey(about); break;
            case "CLAZZHOMEWORK": exists = st.homework.containsKey(about); break;
            default: exists = true;
        }
        v.addProperty("status", exists ? 1 : 0);
        return v;
    }

    private int newer(List<JsonObject> l, long after) {
        int n = 0;
        for (JsonObject m : l) if (Json.l(m, "orderList") > after) n++;
        return n;
    }

    /** NoticeRemindPointBean: per category, the messages newer than the orderList last seen. */
    private Object points(Req r) {
        long uid = r.uid();
        return Json.o("SYSTEM", newer(list(uid, "SYSTEM"), r.num("systemMessageOrderList")),
                "LIKE", newer(list(uid, "LIKE"), r.num("likeMessageOrderList")),
                "COMMENT", newer(list(uid, "COMMENT"), r.num("commentMessageOrderList")),
                "CLAZZNOTICE", newer(list(uid, "CLAZZNOTICE"), r.num("clazzNoticeMessageOrderList")),
                "clazzCount", st.clazzIdsOf(uid).size());
    }

    /** ReplyListBean: the comments on, or likes of, this user's posts. */
    private Object topicRows(Req r, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list(r.uid(), category)) {
            if ("TOPIC".equals(Json.s(m, "type"))) out.add(circle.messageRow(m));
        }
        return r.pageBean(out);
    }
}
