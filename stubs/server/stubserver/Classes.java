/*
 * Part of the stand-in for the platform's server (see StubServer): classes, their members, the
 * class home (counts and feed) and the home pages.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Classes {
    private final Store st;
    /** Days (yyyymmdd) each user opened the home page, for the weekly login points. */
    private final Map<Long, Set<Integer>> visits = new HashMap<>();
    private final Map<Long, Integer> awardedWeek = new HashMap<>();

    private Classes(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        Classes c = new Classes(s.store);
        s.on("business/clazz_group/getByCode.json", c::byCode);
        s.on("business/clazz_group/join.json", c::join);
        s.on("business/clazz_group/quit.json", c::quit);
        s.on("business/clazz_group/dissolve.json", c::dissolve);
        s.on("business/clazz_group/updateClazzRemarkName.json", c::remark);
        s.on("business/clazz_group/updateUserNickName.json", c::nickname);
        s.on("business/clazz_group/getClzzInfo.json", r -> c.st.clazzView(c.st.clazz(c.st.clazzOf(r)), r.uid()));
        s.on("business/clazz_group/getMemberList.json", c::memberList);
        s.on("business/clazz_group/index.json", c::host);
        s.on("business/clazz/addClazz.json", c::addClazz);
        s.on("business/clazz/getUserClazzes.json", c::userClazzes);
        s.on("business/parentIndexV24.json", c::index);
        s.on("business/parentIndexV22.json", c::index);
        s.on("business/parentIndexV2.json", c::parentIndex);
        s.on("business/parentIndex.json", c::parentIndex);
    }

    private Object byCode(Req r) {
        String code = r.need("班级号", "code");
        for (JsonObject c : st.clazzes.values()) {
            if (!code.equals(Json.s(c, "code"))) continue;
            // ClazzContentBean: the search shows its name alone (its 年级 row holds the study section), so the full name.
            JsonObject v = st.clazzView(c, r.user == null ? 0 : r.uid());
            v.addProperty("name", Store.clazzName(c));
            return v;
        }
        throw new Req.Fail(300, "班级号不存在，请核对后重新输入");
    }

    private Object join(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(r.num("clazzId"));
        long id = Json.l(c, "identification");
        String child = r.need("孩子姓名", "userRemarkName");
        if (child.length() > 10) throw new Req.Fail(300, "姓名不能超过10个字");
        if (st.member(id, uid) != null) throw new Req.Fail(300, "您已经在该班级中");
        if (st.memberCount(id, 0) >= Json.l(c, "maxCount") && Json.l(c, "maxCount") > 0) throw new Req.Fail(300, "该班级人数已满");
        st.members.add(Json.o("clazzId", id, "userId", uid, "memberType", 2, "userRemarkName", child,
                "userNickName", child + "家长", "orderList", st.next(), "joinDate", System.currentTimeMillis()));
        st.addIntegral(uid, 5);
        st.message(Json.l(c, "createrId"), uid, "SYSTEM", "CLAZZ", "新成员加入",
                child + "的家长加入了班级" + Store.clazzName(c), id, null);
        return st.clazzView(c, uid);
    }

    private Object quit(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(st.clazzOf(r));
        long id = Json.l(c, "identification");
        JsonObject m = st.member(id, uid);
        if (m == null) throw new Req.Fail(300, "您不在该班级中");
        if (Json.l(c, "createrId") == uid) throw new Req.Fail(300, "班级创建者不能退出班级");
        st.members.remove(m);
        return null;
    }

    private Object dissolve(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(st.clazzOf(r));
        if (Json.l(c, "createrId") != uid) throw new Req.Fail(300, "只有班级创建者可以解散班级");
        long id = Json.l(c, "identification");
        st.members.removeIf(m -> Json.l(m, "clazzId") == id);
        st.clazzes.remove(id);
        return null;
    }

    private JsonObject myMembership(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(st.clazzOf(r));
        JsonObject m = st.member(Json.l(c, "identification"), uid);
        if (m == null) throw new Req.Fail(300, "您不在该班级中");
        return m;
    }

    private Object remark(Req r) {
        JsonObject m = myMembership(r);
        String name = r.need("班级备注", "clazzRemarkName");
        if (name.length() > 20) throw new Req.Fail(300, "班级备注不能超过20个字");
        m.addProperty("clazzRemarkName", name);
        return null;
    }

    private Object nickname(Req r) {
        JsonObject m = myMembership(r);
        String name = r.need("昵称", "userNickName");
        if (name.length() > 10) throw new Req.Fail(300, "昵称不能超过10个字");
        m.addProperty("userNickName", name);
        return null;
    }

    /** ClazzMemberListResponse: the class and its members, teachers first. */
    private Object memberList(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(st.clazzOf(r));
        long id = Json.l(c, "identification");
        if (st.member(id, uid) == null) throw new Req.Fail(300, "您不在该班级中");
        List<JsonObject> out = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            for (JsonObject m : st.members(id)) {
                if (Json.i(m, "memberType") != type) continue;
                long u = Json.l(m, "userId");
                String remark = Json.s(m, "userRemarkName", st.nick(u));
                out.add(Json.o("userId", u, "memberType", type, "memberName", remark, "userRemarkName", remark,
                        "userNickName", Json.s(m, "userNickName", st.nick(u)), "avatar", st.avatar(u),
                        "userLevel", st.userLevel(u), "courseName", Json.s(m, "courseName")));
            }
        }
        return Json.o("clazz", st.clazzView(c, uid), "members", out);
    }

    private JsonObject crowdView(long crowdId, long after) {
        JsonObject cr = st.crowds.get(crowdId);
        int topics = 0, newer = 0;
        for (JsonObject t : st.topics.values()) {
            if (Json.l(t, "crowdId") != crowdId) continue;
            topics++;
            if (Json.l(t, "orderList") > after) newer++;
        }
        return Json.o("identification", crowdId, "name", Json.s(cr, "name"), "clazzId", Json.l(cr, "clazzId"),
                "topicCount", topics, "hasNewTopic", after > 0 && newer > 0 ? 1 : 0, "newTopicCount", newer);
    }

    /** ClazzHostBean: the class and its circle. */
    private Object host(Req r) {
        long uid = r.uid();
        JsonObject c = st.clazz(st.clazzOf(r));
        long id = Json.l(c, "identification");
        if (st.member(id, uid) == null) throw new Req.Fail(300, "您不在该班级中");
        return Json.o("clazz", st.clazzView(c, uid), "crowd", crowdView(st.crowdOf(id), r.num("orderList")));
    }

    private Object addClazz(Req r) {
        long uid = r.uid();
        String name = r.need("班级名称", "name", "clazzName");
        String code;
        do {
            code = String.valueOf(100000 + (int) (Math.random() * 900000));
        } while (codeTaken(code));
        long id = st.next();
        long crowd = st.next();
        JsonObject c = Json.o("identification", id, "code", code, "name", name, "school", r.str("school"),
                "gradeId", r.num("gradeId"), "gradeName", r.str("gradeName"), "studySectionName", r.str("studySectionName"),
                "createrId", uid, "maxCount", 200, "crowdId", crowd, "icon", "clazz.png");
        st.clazzes.put(id, c);
        st.crowds.put(crowd, Json.o("identification", crowd, "name", Store.clazzName(c) + "圈子", "clazzId", id));
        st.members.add(Json.o("clazzId", id, "userId", uid, "memberType", 1, "orderList", st.next()));
        return Json.o("identification", id, "name", name, "code", code);
    }

    private boolean codeTaken(String code) {
        for (JsonObject c : st.clazzes.values()) if (code.equals(Json.s(c, "code"))) return true;
        return false;
    }

    /** UserClazzesResponse: the user's classes as ClassBeans. */
    private Object userClazzes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : st.clazzIdsOf(r.uid())) {
            JsonObject v = st.clazzView(st.clazz(id), r.uid());
            out.add(Json.o("identification", id, "name", Json.s(v, "clazzRemarkName"), "code", Json.s(v, "code")));
        }
        return Json.o("clazzes", out);
    }

    /**
     * IndexBean: the caller's current class (the one asked for, else the last joined), its
     * counts, its circle and its recent homework, notices and wrong questions, newest first. A
     * user without a class gets no "clazz", which the app shows as the example class.
     */
    private Object index(Req r) {
        long uid = r.uid();
        JsonObject out = new JsonObject();
        JsonObject week = weeklyLogin(uid);
        if (week != null) out.add("loginwholeweek", week);
        long id = st.clazzOf(r);
        if (id == 0 || st.member(id, uid) == null) {
            out.addProperty("homeWorkCount", 0);
            out.addProperty("noticeCount", 0);
            out.addProperty("wrongTitleCount", 0);
            out.add("recentList", Json.arr(new ArrayList<>()));
            return out;
        }
        JsonObject clazz = st.clazzView(st.clazz(id), uid);
        out.add("clazz", clazz);
        out.add("crowd", crowdView(st.crowdOf(id), 0));
        out.addProperty("homeWorkCount", Json.l(clazz, "homeWorkCount"));
        out.addProperty("noticeCount", Json.l(clazz, "noticeCount"));
        out.addProperty("wrongTitleCount", Json.l(clazz, "wrongTitleCount"));
        out.add("recentList", Json.arr(recent(id, uid, 20)));
        return out;
    }

    private List<JsonObject> recent(long clazzId, long uid, int max) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject h : st.homework.values()) if (Json.l(h, "clazzId") == clazzId) all.add(Content.homeworkView(st, h, uid));
        for (JsonObject n : st.notices.values()) if (Json.l(n, "clazzId") == clazzId) all.add(Content.noticeView(st, n, uid));
        for (JsonObject w : st.wrongs.values()) if (Json.l(w, "clazzId") == clazzId) all.add(Content.wrongView(st, w, uid));
        all = Content.newestFirst(all);
        return all.subList(0, Math.min(max, all.size()));
    }

    /** Loginwholeweek: 20 points once a week for opening the app on 7 days in a row. */
    private JsonObject weeklyLogin(long uid) {
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        int week = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.WEEK_OF_YEAR);
        Set<Integer> days = visits.computeIfAbsent(uid, k -> new TreeSet<>());
        days.add(today);
        for (int i = 0; i < 7; i++) {
            int d = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            if (!days.contains(d)) return null;
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        if (Integer.valueOf(week).equals(awardedWeek.get(uid))) return null;
        awardedWeek.put(uid, week);
        st.addIntegral(uid, 20);
        return Json.o("count", 7, "integral", 20);
    }

    /** ParentMainPageBean: the older home page with lists per kind. */
    private Object parentIndex(Req r) {
        long uid = r.uid();
        JsonObject out = new JsonObject();
        List<JsonObject> media = new ArrayList<>();
        for (JsonObject v : st.videos.values()) if (media.size() < 4) media.add(Content.videoView(st, v));
        out.add("mediaList", Json.arr(media));
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonObject b : st.banners) adverts.add(Content.bannerView(st, b));
        out.add("homePageAdverts", Json.arr(adverts));
        long id = st.clazzOf(r);
        if (id == 0 || st.member(id, uid) == null) return out;
        out.add("clazz", st.clazzView(st.clazz(id), uid));
        List<JsonObject> hw = new ArrayList<>(), nt = new ArrayList<>(), wq = new ArrayList<>(), tp = new ArrayList<>();
        for (JsonObject x : recent(id, uid, 60)) {
            String kind = Json.s(x, "modelType");
            if ("homeworkPublish".equals(kind)) hw.add(x);
            else if ("clazzNotice".equals(kind)) nt.add(x);
            else wq.add(x);
        }
        for (JsonObject t : Content.newestFirst(st.topics.values())) {
            if (Json.l(t, "crowdId") == st.crowdOf(id) && tp.size() < 3) tp.add(Circle.topicView(st, t, uid));
        }
        out.add("homework", Json.arr(hw));
        out.add("clazzNotice", Json.arr(nt));
        out.add("wrongTitle", Json.arr(wq));
        out.add("wrongTitleList", Json.arr(wq));
        out.add("clazzCrowdTopic", Json.arr(tp));
        return out;
    }
}
