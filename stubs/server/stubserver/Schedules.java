/*
 * Part of the stand-in for the platform's server (see StubServer): class timetables and their
 * times, slot details, course configs, the term's weeks, notepads and wrong-question notebooks.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class Schedules {
    /** Notebook kinds: 1 lesson note, 2 notepad, 3 wrong-question notebook. */
    static final int WRONG_NOTE = 3;
    private final Store st;

    private Schedules(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        Schedules c = new Schedules(s.store);
        s.on("business/syllabusclazz/getSyllabus.json", r -> c.timetable(r, c.clazzIds(r, true)));
        s.on("business/syllabus/getSyllabus.json", r -> c.timetable(r, c.clazzIds(r, false)));
        s.on("business/syllabus/getManagerSyllabus.json", r -> c.timetable(r, c.createdClazzIds(r)));
        s.on("business/syllabusclazz/getSyllabusTime.json", c::times);
        s.on("business/syllabusclazz/updateSyllabusTime.json", c::setTimes);
        s.on("business/syllabusclazz/getSyllabusDetail.json", c::detail);
        s.on("business/syllabusconfig/getUserSyllabusConfig.json", c::config);
        s.on("business/syllabusconfig/getManagerSyllabusConfig.json", c::config);
        s.on("business/syllabus/updateSyllabus.json", c::updateConfig);
        s.on("business/syllabus/updateManagerSyllabus.json", c::updateConfig);
        s.on("business/syllabus/updateSyllabusList.json", c::saveList);
        s.on("business/syllabus/updateManagerSyllabusList.json", c::saveList);
        s.on("business/syllabusconfig/getSyllabusConfig.json", c::weeks);
        s.on("business/notepad/save.json", r -> c.saveNote(r, 0));
        s.on("business/notepad/update.json", c::updateNote);
        s.on("business/notepad/getSellbusNotepad.json", c::notesOfLesson);
        s.on("business/notepad/getNotepadList.json", r -> c.notes(r, false));
        s.on("business/notepad/getNotepadDetail.json", r -> noteView(c.st, c.note(r)));
        s.on("business/notepad/delete.json", c::deleteNote);
        s.on("business/wrongtitle/save.json", r -> c.saveNote(r, WRONG_NOTE));
        s.on("business/wrongtitle/update.json", c::updateNote);
        s.on("business/wrongtitle/getWrongTitleList.json", r -> c.notes(r, true));
        s.on("business/wrongtitle/delete.json", c::deleteNote);
    }

    // ---- timetables ----

    private List<Long> clazzIds(Req r, boolean oneClazz) {
        List<Long> ids = new ArrayList<>();
        if (oneClazz) {
            long id = st.clazzOf(r);
            st.clazz(id);
            if (st.member(id, r.uid()) == null) throw new Req.Fail(300, "您不在该班级中");
            ids.add(id);
        } else {
            ids.addAll(st.clazzIdsOf(r.uid()));
        }
        return ids;
    }

    /** The classes the caller created (leads as head teacher). */
    private List<Long> createdClazzIds(Req r) {
        List<Long> ids = new ArrayList<>();
        for (Long id : st.clazzIdsOf(r.uid())) if (Json.l(st.clazz(id), "createrId") == r.uid()) ids.add(id);
        return ids;
    }

    /** The day of this week (Monday first) for a weekday 1..7, at midnight. */
    static long dateOf(int weekday, long inWeek) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(inWeek);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DAY_OF_MONTH, weekday - 1);
        return c.getTimeInMillis();
    }

    /** ScheduleTeach (its date is filled in by the app's timetable). */
    private JsonObject slotView(JsonObject s) {
        long clazzId = Json.l(s, "clazzId");
        JsonObject c = st.clazzes.get(clazzId);
        return Json.o("identification", Json.l(s, "identification"), "clazzId", clazzId,
                "clazzName", c == null ? null : Store.clazzName(c), "courseId", Json.l(s, "courseId"),
                "courseName", Json.s(s, "courseName"), "weekday", Json.i(s, "weekday"), "section", Json.i(s, "section"));
    }

    /** ScheuleTeachResponse: the slots of the classes, and markers where the user keeps notes. */
    private Object timetable(Req r, List<Long> clazzIds) {
        long week = r.num(System.currentTimeMillis(), "startDate", "scheduleDate", "syllabusDate", "date");
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject s : st.syllabus) if (clazzIds.contains(Json.l(s, "clazzId"))) slots.add(slotView(s));
        List<JsonObject> markers = new ArrayList<>();
        long from = dateOf(1, week), to = dateOf(7, week) + Store.DAY;
        for (JsonObject n : st.notepads.values()) {
            long d = Json.l(n, "syllabusDate");
            if (Json.l(n, "userId") == r.uid() && d >= from && d < to && Json.i(n, "section") > 0) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(d);
                int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                markers.add(Json.o("weekday", weekday, "section", Json.i(n, "section"), "notepadId", Json.l(n, "identification")));
            }
        }
        return Json.o("syllabus", slots, "notepads", markers);
    }

    private JsonObject timesOf(long clazzId) {
        JsonObject t = st.syllabusTimes.get(clazzId);
        return t != null ? t : st.defaultSyllabusTime;
    }

    private Object times(Req r) {
        long id = st.clazzOf(r);
        st.clazz(id);
        return Json.o("syllabusTime", timesOf(id));
    }

    /** Sets the class's lesson times: a "syllabusTime" map, or "sectionN" fields. */
    private Object setTimes(Req r) {
        long id = st.clazzOf(r);
        JsonObject c = st.clazz(id);
        if (Json.l(c, "createrId") != r.uid()) throw new Req.Fail(300, "只有班级创建者可以设置上课时间");
        JsonObject t = timesOf(id).deepCopy();
        JsonElement given = r.raw("syllabusTime");
        if (given != null && given.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : given.getAsJsonObject().entrySet()) t.add(e.getKey(), e.getValue());
        }
        for (int i = 1; i <= 12; i++) {
            String v = r.str("section" + i);
            if (v != null) t.addProperty("section" + i, v);
        }
        st.syllabusTimes.put(id, t);
        return Json.o("syllabusTime", t);
    }

    /** ClazzSyllabusDetailResponse: one slot of a class and the class's times. */
    private Object detail(Req r) {
        long id = st.clazzOf(r);
        st.clazz(id);
        int weekday = (int) r.num("weekday", "weekIndex");
        int section = (int) r.num("section", "lessonIndex", "lessonNo");
        JsonObject slot = null;
        for (JsonObject s : st.syllabus) {
            if (Json.l(s, "clazzId") == id && Json.i(s, "weekday") == weekday && Json.i(s, "section") == section) slot = s;
        }
        JsonObject out = Json.o("syllabusTime", Json.o("syllabusTime", timesOf(id)));
        if (slot != null) out.add("syllabus", slotView(slot));
        return out;
    }

    /** UserSyllabusConfigResponse: the user's courses and classes to choose from. */
    private Object config(Req r) {
        long uid = r.uid();
        JsonObject u = st.user(uid);
        List<JsonObject> courses = new ArrayList<>();
        List<Long> chosen = Json.longs(u, "courses");
        for (JsonObject c : st.courses) {
            long owner = Json.l(c, "userId");
            if (chosen.contains(Json.l(c, "identification")) || owner == uid || (chosen.isEmpty() && owner == 0)) courses.add(c);
        }
        List<JsonObject> clazzes = new ArrayList<>();
        for (Long id : st.clazzIdsOf(uid)) {
            clazzes.add(Json.o("identification", id, "name", Json.s(st.clazzView(st.clazz(id), uid), "clazzRemarkName")));
        }
        return Json.o("courses", courses, "clazzes", clazzes);
    }

    /** Keeps the chosen courses, and puts a course into a class's slot when one is given. */
    private Object updateConfig(Req r) {
        long uid = r.uid();
        String courses = r.str("courses");
        if (courses != null && !courses.isEmpty()) {
            List<Long> ids = new ArrayList<>();
            for (String c : courses.replaceAll("[\\[\\] \"]", "").split(",")) if (!c.isEmpty()) ids.add((long) Double.parseDouble(c));
            st.user(uid).add("courses", Json.arr(ids));
        }
        long clazzId = r.num("clazzId");
        long courseId = r.num("courseId");
        int section = (int) r.num("section");
        int weekday = (int) r.num("weekday");
        if (clazzId != 0 && courseId != 0 && section > 0 && weekday > 0) {
            st.clazz(clazzId);
            if (st.member(clazzId, uid) == null) throw new Req.Fail(300, "您不在该班级中");
            putSlot(clazzId, courseId, null, weekday, section);
        }
        return null;
    }

    private void putSlot(long clazzId, long courseId, String courseName, int weekday, int section) {
        JsonObject course = st.course(courseId);
        String name = course != null ? Json.s(course, "name") : courseName;
        st.syllabus.removeIf(s -> Json.l(s, "clazzId") == clazzId && Json.i(s, "weekday") == weekday && Json.i(s, "section") == section);
        if (name != null && !name.isEmpty()) {
            st.syllabus.add(Json.o("identification", st.next(), "clazzId", clazzId, "courseId", courseId,
                    "courseName", name, "weekday", weekday, "section", section));
        }
    }

    /** Replaces slots from a list of {clazzId, courseId|courseName, weekday, section}. */
    private Object saveList(Req r) {
        long uid = r.uid();
        JsonElement list = r.raw("syllabus", "list", "syllabusList", "scheduleList");
        if (list == null || !list.isJsonArray()) throw new Req.Fail(400, "课表不能为空");
        for (JsonElement e : (JsonArray) list) {
            JsonObject s = e.getAsJsonObject();
            long clazzId = Json.l(s, "clazzId") != 0 ? Json.l(s, "clazzId") : st.clazzOf(r);
            if (st.member(clazzId, uid) == null) throw new Req.Fail(300, "您不在该班级中");
            putSlot(clazzId, Json.l(s, "courseId"), Json.s(s, "courseName"), Json.i(s, "weekday"), Json.i(s, "section"));
        }
        return null;
    }

    /** WeekList: the term's weeks (from 8 weeks back to 12 ahead), this week marked current. */
    private Object weeks(Req r) {
        long monday = dateOf(1, System.currentTimeMillis());
        List<JsonObject> weeks = new ArrayList<>();
        for (int i = -8; i <= 12; i++) {
            long start = monday + i * 7 * Store.DAY;
            weeks.add(Json.o("displayName", "第" + (i + 9) + "周", "startDate", start, "endDate", start + 7 * Store.DAY - 1,
                    "isCurrent", i == 0 ? 1 : 0, "weekIndex", i + 9));
        }
        return Json.o("weeks", weeks);
    }

    // ---- notepads ----

    /** LessonNotesBean. */
    static JsonObject noteView(Store st, JsonObject n) {
        JsonObject v = Json.o("identification", Json.l(n, "identification"), "userId", Json.l(n, "userId"),
                "content", Json.s(n, "content"), "createTime", Json.l(n, "createTime"),
                "notifyDate", Json.l(n, "notifyDate"), "syllabusDate", Json.l(n, "syllabusDate"),
                "syllabusType", Json.i(n, "syllabusType"), "section", Json.i(n, "section"),
                "clazzName", Json.s(n, "clazzName"), "courseName", Json.s(n, "courseName"),
                "clazzId", Json.l(n, "clazzId"), "orderList", Json.l(n, "identification"));
        JsonArray pics = new JsonArray();
        for (String p : Json.strs(n, "pictures")) pics.add(Json.o("url", p, "thu_url", p));
        v.add("pictures", pics);
        return v;
    }

    private JsonObject note(Req r) {
        JsonObject n = st.notepads.get(r.num("identification", "id", "noteId"));
        if (n == null || Json.l(n, "userId") != r.uid()) throw new Req.Fail(300, "该笔记已被删除");
        return n;
    }

    private void fill(JsonObject n, Req r) {
        for (String k : new String[]{"content", "clazzName", "courseName"}) {
            String v = r.str(k);
            if (v != null) n.addProperty(k, v);
        }
        for (String k : new String[]{"notifyDate", "syllabusDate", "section", "clazzId"}) {
            if (r.str(k) != null) n.addProperty(k, r.num(k));
        }
        if (!r.files.isEmpty()) {
            JsonArray pics = new JsonArray();
            if (r.num("keepPictures") == 1) pics = n.has("pictures") ? n.getAsJsonArray("pictures") : pics;
            for (Req.Part p : r.files) pics.add(st.upload(p));
            n.add("pictures", pics);
        }
    }

    /** A note (multipart: content, syllabusDate, section, notifyDate, names, picture parts). */
    private Object saveNote(Req r, int kind) {
        long id = st.next();
        JsonObject n = Json.o("identification", id, "userId", r.uid(), "createTime", System.currentTimeMillis(),
                "syllabusType", kind != 0 ? kind : (int) r.num(1, "syllabusType", "type"));
        fill(n, r);
        if (Json.s(n, "content", "").trim().isEmpty() && !n.has("pictures")) throw new Req.Fail(300, "内容不能为空");
        st.notepads.put(id, n);
        return noteView(st, n);
    }

    private Object updateNote(Req r) {
        JsonObject n = note(r);
        fill(n, r);
        return noteView(st, n);
    }

    private Object deleteNote(Req r) {
        JsonObject n = note(r);
        st.notepads.remove(Json.l(n, "identification"));
        return null;
    }

    /** LessonNoteListResponse: the user's notes on one lesson (date and section). */
    private Object notesOfLesson(Req r) {
        long uid = r.uid();
        long day = dayOf(r.num("syllabusDate"));
        int section = (int) r.num("section");
        int type = (int) r.num("syllabusType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Content.newestFirst(withOrder())) {
            if (Json.l(n, "userId") != uid || dayOf(Json.l(n, "syllabusDate")) != day) continue;
            if (section != 0 && Json.i(n, "section") != section) continue;
            if (type != 0 && Json.i(n, "syllabusType") != type) continue;
            out.add(noteView(st, n));
        }
        return Json.o("notepads", out);
    }

    private static long dayOf(long millis) {
        return Schedules.dateOf(1, millis) + ((millis - Schedules.dateOf(1, millis)) / Store.DAY) * Store.DAY;
    }

    private List<JsonObject> withOrder() {
        for (JsonObject n : st.notepads.values()) n.addProperty("orderList", Json.l(n, "identification"));
        return new ArrayList<>(st.notepads.values());
    }

    /** The user's notepads (or wrong-question notebook), newest first, paged. */
    private Object notes(Req r, boolean wrongBook) {
        long uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Content.newestFirst(withOrder())) {
            if (Json.l(n, "userId") == uid && (Json.i(n, "syllabusType") == WRONG_NOTE) == wrongBook) out.add(noteView(st, n));
        }
        return r.pageBean(out);
    }
}
