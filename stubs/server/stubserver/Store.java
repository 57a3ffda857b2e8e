/*
 * Part of the stand-in for the platform's server (see StubServer): the in-memory store, seeded
 * from stubs/server/data/seed.json, and the views of its records in the app's field names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** The parents' forum ("家长说") crowd every user can read. */
    static final long FORUM_CROWD = 2;

    private final StubServer srv;
    private final File dataDir;
    /** One counter for every id and orderList, so ids also order records by creation time. */
    private long seq = 10000;
    final long startTime = System.currentTimeMillis();

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final List<JsonObject> courses = new ArrayList<>();
    JsonObject constants = new JsonObject();
    JsonObject version = new JsonObject();
    final List<JsonObject> levels = new ArrayList<>();
    final Map<Long, JsonObject> clazzes = new LinkedHashMap<>();
    final List<JsonObject> members = new ArrayList<>();
    final Map<Long, JsonObject> crowds = new LinkedHashMap<>();
    final Map<Long, JsonObject> homework = new LinkedHashMap<>();
    final Map<Long, JsonObject> notices = new LinkedHashMap<>();
    final Map<Long, JsonObject> wrongs = new LinkedHashMap<>();
    final Map<Long, JsonObject> videos = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    final Map<Long, JsonObject> topics = new LinkedHashMap<>();
    /** Topic comments and their second-level replies (parentComment set). */
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    /** Replies to class notices, first and second level (parentReplyId set). */
    final Map<Long, JsonObject> noticeReplies = new LinkedHashMap<>();
    /** Comments on wrong questions, first and second level (parentCommentId set). */
    final Map<Long, JsonObject> wrongComments = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> systemNotes = new ArrayList<>();
    final Map<Long, JsonObject> notepads = new LinkedHashMap<>();
    final List<JsonObject> syllabus = new ArrayList<>();
    JsonObject defaultSyllabusTime = new JsonObject();
    final Map<Long, JsonObject> syllabusTimes = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> devices = new ArrayList<>();
    /** Per-user marks on any record: "like:ID", "collect:ID", "sign:ID", "look:ID", "play:ID". */
    private final Map<String, Set<Long>> marks = new HashMap<>();
    /** Files served under /files/: generated at start, or uploaded. */
    private final Map<String, byte[]> files = new HashMap<>();

    Store(StubServer srv, File dataDir) {
        this.srv = srv;
        this.dataDir = dataDir;
        makeFiles();
        load(new File(dataDir, "seed.json"));
    }

    long next() {
        return ++seq;
    }

    String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel;
        return srv.url() + "files/" + rel;
    }

    // ---- seed ----

    private void load(File seed) {
        byte[] raw = StubServer.readFile(seed);
        if (raw == null) {
            StubServer.log("no seed data at " + seed.getAbsolutePath());
            return;
        }
        JsonObject d = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject u : Json.objs(d, "users")) {
            if (u.has("password")) u.addProperty("password", Accounts.md5(Json.s(u, "password")));
            put(users, u);
        }
        courses.addAll(Json.objs(d, "courses"));
        if (d.has("constants")) constants = d.getAsJsonObject("constants");
        if (d.has("version")) version = d.getAsJsonObject("version");
        levels.addAll(Json.objs(d, "levels"));
        for (JsonObject c : Json.objs(d, "clazzes")) {
            put(clazzes, c);
            crowds.put(Json.l(c, "crowdId"), Json.o("identification", Json.l(c, "crowdId"),
                    "name", clazzName(c) + "圈子", "clazzId", Json.l(c, "identification")));
        }
        crowds.put(FORUM_CROWD, Json.o("identification", FORUM_CROWD, "name", "家长说"));
        for (JsonObject m : Json.objs(d, "members")) {
            m.addProperty("orderList", next());
            members.add(m);
        }
        for (JsonObject o : Json.objs(d, "homework")) put(homework, dated(o));
        for (JsonObject o : Json.objs(d, "notices")) put(notices, dated(o));
        for (JsonObject o : Json.objs(d, "wrongTitles")) put(wrongs, dated(o));
        for (JsonObject o : Json.objs(d, "videos")) put(videos, o);
        banners.addAll(Json.objs(d, "banners"));
        for (JsonObject o : Json.objs(d, "topics")) put(topics, dated(o));
        for (JsonObject o : Json.objs(d, "comments")) put(comments, dated(o));
        for (JsonObject o : Json.objs(d, "systemMessages")) systemNotes.add(dated(o));
        syllabus.addAll(Json.objs(d, "syllabus"));
        if (d.has("syllabusTime")) defaultSyllabusTime = d.getAsJsonObject("syllabusTime");
    }

    private static void put(Map<Long, JsonObject> map, JsonObject o) {
        map.put(Json.l(o, "identification"), o);
    }

    /** Gives a seeded record its createDate ("hoursAgo" before the start) and its orderList. */
    private JsonObject dated(JsonObject o) {
        long id = Json.l(o, "identification");
        if (!o.has("createDate")) o.addProperty("createDate", startTime - Json.l(o, "hoursAgo") * HOUR);
        if (!o.has("orderList")) o.addProperty("orderList", id);
        return o;
    }

    // ---- generated files (kept tiny; nothing binary is committed) ----

    private void makeFiles() {
        Color[] palette = {new Color(0x4A90D9), new Color(0x7ED321), new Color(0xF5A623), new Color(0xD0021B),
                new Color(0x9013FE), new Color(0x50E3C2)};
        String[] pngs = {"avatar_teacher.png", "avatar_parent.png", "clazz.png", "hw1.png", "hw2.png", "notice1.png",
                "wq1.png", "wq2.png", "video1.png", "video2.png", "banner1.png", "banner2.png", "topic1.png", "topic2.png"};
        for (int i = 0; i < pngs.length; i++) files.put(pngs[i], image(palette[i % palette.length], "png"));
        files.put("voice1.wav", wav(0.05));
        files.put("voice2.wav", wav(0.08));
        files.put("video1.mp4", placeholder("video"));
        files.put("video2.mp4", placeholder("video"));
        files.put("app.apk", placeholder("apk"));
        files.put("lecture.html", "<html><body><h3>家庭教育讲座</h3><p>stub page</p></body></html>".getBytes(StandardCharsets.UTF_8));
        files.put("guide/parents_speak.html", "<html><body><h3>家长说使用说明</h3></body></html>".getBytes(StandardCharsets.UTF_8));
        files.put("guide/clazz_speak.html", "<html><body><h3>班级圈使用说明</h3></body></html>".getBytes(StandardCharsets.UTF_8));
        files.put("wq1.zip", replayZip(palette[0]));
        files.put("wq2.zip", replayZip(palette[2]));
    }

    static byte[] image(Color c, String format) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 16, 16);
        g.setColor(Color.WHITE);
        g.fillRect(4, 4, 8, 8);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /** A short silent 8 kHz, 8-bit mono WAV. */
    static byte[] wav(double seconds) {
        int n = (int) (8000 * seconds);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeAscii(b, "RIFF");
        writeLe(b, 36 + n, 4);
        writeAscii(b, "WAVEfmt ");
        writeLe(b, 16, 4);
        writeLe(b, 1, 2);
        writeLe(b, 1, 2);
        writeLe(b, 8000, 4);
        writeLe(b, 8000, 4);
        writeLe(b, 1, 2);
        writeLe(b, 8, 2);
        writeAscii(b, "data");
        writeLe(b, n, 4);
        for (int i = 0; i < n; i++) b.write(128);
        return b.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream b, String s) {
        byte[] x = s.getBytes(StandardCharsets.US_ASCII);
        b.write(x, 0, x.length);
    }

    private static void writeLe(ByteArrayOutputStream b, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write((v >> (8 * i)) & 0xff);
    }

    private static byte[] placeholder(String what) {
        return ("stub " + what + " placeholder").getBytes(StandardCharsets.US_ASCII);
    }

    /** A replay: the background picture ("source.jpg"), the voice ("voice.amr") and the strokes. */
    static byte[] replayZip(Color c) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            z.putNextEntry(new ZipEntry("source.jpg"));
            z.write(image(c, "jpg"));
            z.putNextEntry(new ZipEntry("voice.amr"));
            byte[] amr = new byte[6 + 13 * 8];
            System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, amr, 0, 6);
            for (int i = 6; i < amr.length; i += 13) amr[i] = 0x04; // 4.75 kbit/s frame headers
            z.write(amr);
            z.putNextEntry(new ZipEntry("script.json"));
            String strokes = "[{\"r\":0,\"t\":100,\"pointbeans\":[{\"t\":100,\"p\":{\"x\":20,\"y\":20}},"
                    + "{\"t\":200,\"p\":{\"x\":120,\"y\":60}},{\"t\":300,\"p\":{\"x\":200,\"y\":40}}]}]";
            z.write(strokes.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    byte[] file(String name) {
        byte[] f = files.get(name);
        if (f != null) return f;
        File onDisk = new File(dataDir, name);
        if (name.contains("..") || !onDisk.isFile()) return null;
        return StubServer.readFile(onDisk);
    }

    /** Keeps an uploaded file in memory and returns its URL. */
    String upload(Req.Part p) {
        String name = p.fileName == null ? "" : p.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".bin";
        String key = "up/" + next() + ext;
        files.put(key, p.data);
        return url(key);
    }

    // ---- callers ----

    /**
     * The caller: by the token it carries (header, body or form field) when that is known, else
     * by the userId it carries. BaseRequest's JSON holds neither, so a call that names no user is
     * taken as made by the device's session: the user who logged in last and has not logged out.
     */
    JsonObject caller(Req r) {
        String token = r.headerToken != null ? r.headerToken : r.str("token");
        if (token != null && tokens.containsKey(token)) return users.get(tokens.get(token));
        long uid = r.num("userId");
        if (uid != 0 && users.containsKey(uid)) return users.get(uid);
        return sessionToken == null ? null : users.get(tokens.get(sessionToken));
    }

    /** The token of the device's session (the last login), or null after a logout. */
    String sessionToken;

    String login(JsonObject u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Json.l(u, "identification"));
        sessionToken = token;
        return token;
    }

    String tokenOf(long uid) {
        for (Map.Entry<String, Long> e : tokens.entrySet()) if (e.getValue() == uid) return e.getKey();
        return null;
    }

    // ---- marks ----

    Set<Long> marks(String kind, long id) {
        return marks.computeIfAbsent(kind + ":" + id, k -> new LinkedHashSet<>());
    }

    boolean has(String kind, long id, long uid) {
        Set<Long> s = marks.get(kind + ":" + id);
        return s != null && s.contains(uid);
    }

    int count(String kind, long id) {
        Set<Long> s = marks.get(kind + ":" + id);
        return s == null ? 0 : s.size();
    }

    /** Ids of the records of a kind that a user marked, latest mark first. */
    List<Long> markedBy(String kind, long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> e : marks.entrySet()) {
            if (e.getKey().startsWith(kind + ":") && e.getValue().contains(uid)) {
                out.add(Long.parseLong(e.getKey().substring(kind.length() + 1)));
            }
        }
        out.sort(Collections.reverseOrder());
        return out;
    }

    // ---- users ----

    JsonObject user(long id) {
        return users.get(id);
    }

    String nick(long uid) {
        JsonObject u = users.get(uid);
        return u == null ? "" : Json.s(u, "nickname", "");
    }

    String avatar(long uid) {
        JsonObject u = users.get(uid);
        return u == null ? "" : url(Json.s(u, "avatar", ""));
    }

    int userLevel(long uid) {
        long integral = Json.l(users.get(uid), "integral");
        int level = 1;
        for (JsonObject l : levels) if (integral >= Json.l(l, "lowerlimit")) level = Math.max(level, Json.i(l, "value"));
        return level;
    }

    void addIntegral(long uid, int points) {
        JsonObject u = users.get(uid);
        if (u != null) u.addProperty("integral", Json.l(u, "integral") + points);
    }

    /** UserInfoBean. */
    JsonObject userView(JsonObject u) {
        long id = Json.l(u, "identification");
        return Json.o("identification", id, "phone", Json.s(u, "phone"), "bindPhone", Json.s(u, "bindPhone"),
                "nickname", Json.s(u, "nickname"), "avatar", url(Json.s(u, "avatar")),
                "studySection", Json.s(u, "studySection"), "userLevel", userLevel(id), "integral", Json.l(u, "integral"),
                "qqOpenId", Json.s(u, "qqOpenId"));
    }

    /** UserInfoResponse: the user, the login token, the points and the user's courses. */
    JsonObject userInfo(JsonObject u, String token) {
        List<JsonObject> selected = new ArrayList<>();
        for (Long cid : Json.longs(u, "courses")) {
            JsonObject c = course(cid);
            if (c != null) selected.add(c);
        }
        List<JsonObject> created = new ArrayList<>();
        for (JsonObject c : courses) if (Json.l(c, "userId") == Json.l(u, "identification")) created.add(c);
        return Json.o("user", userView(u), "token", token, "integral", Json.l(u, "integral"),
                "userSelectCourse", selected, "userCreateCourse", created);
    }

    JsonObject course(long id) {
        for (JsonObject c : courses) if (Json.l(c, "identification") == id) return c;
        return null;
    }

    // ---- classes ----

    JsonObject clazz(long id) {
        JsonObject c = clazzes.get(id);
        if (c == null) throw new Req.Fail(404, "班级不存在");
        return c;
    }

    JsonObject member(long clazzId, long uid) {
        for (JsonObject m : members) if (Json.l(m, "clazzId") == clazzId && Json.l(m, "userId") == uid) return m;
        return null;
    }

    List<JsonObject> members(long clazzId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) if (Json.l(m, "clazzId") == clazzId) out.add(m);
        return out;
    }

    int memberCount(long clazzId, int type) {
        int n = 0;
        for (JsonObject m : members(clazzId)) if (type == 0 || Json.i(m, "memberType") == type) n++;
        return n;
    }

    /** The classes a user belongs to, the last joined first. */
    List<Long> clazzIdsOf(long uid) {
        List<Long> out = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0; i--) {
            JsonObject m = members.get(i);
            if (Json.l(m, "userId") == uid) out.add(Json.l(m, "clazzId"));
        }
        return out;
    }

    /** The class a request is about: the one it names, else the caller's latest one (0: none). */
    long clazzOf(Req r) {
        long id = r.num("clazzId", "clazzGroupId", "classId");
        if (id != 0 && clazzes.containsKey(id)) return id;
        if (r.user == null) return 0;
        List<Long> mine = clazzIdsOf(r.uid());
        return mine.isEmpty() ? 0 : mine.get(0);
    }

    /** A class's full name: its grade, then its own name ("三年级" + "二班"). */
    static String clazzName(JsonObject c) {
        return Json.s(c, "gradeName", "") + Json.s(c, "name");
    }

    long crowdOf(long clazzId) {
        return Json.l(clazzes.get(clazzId), "crowdId");
    }

    /** The union of ClazzContentBean, ClazzEntity, IndexClazzBean and ClazzItemBean. */
    JsonObject clazzView(JsonObject c, long uid) {
        long id = Json.l(c, "identification");
        JsonObject m = member(id, uid);
        long creater = Json.l(c, "createrId");
        int hw = 0, nt = 0, wq = 0;
        for (JsonObject h : homework.values()) if (Json.l(h, "clazzId") == id) hw++;
        for (JsonObject n : notices.values()) if (Json.l(n, "clazzId") == id) nt++;
        for (JsonObject w : wrongs.values()) if (Json.l(w, "clazzId") == id) wq++;
        String remark = m != null && Json.s(m, "clazzRemarkName") != null ? Json.s(m, "clazzRemarkName") : clazzName(c);
        String nickInClazz = m != null && Json.s(m, "userNickName") != null ? Json.s(m, "userNickName") : nick(uid);
        return Json.o("identification", id, "clazzId", id, "code", Json.s(c, "code"), "name", Json.s(c, "name"),
                "school", Json.s(c, "school"), "gradeId", Json.l(c, "gradeId"), "gradeName", Json.s(c, "gradeName"),
                "studySectionName", Json.s(c, "studySectionName"), "createrId", creater, "createrName", nick(creater),
                "maxCount", Json.l(c, "maxCount"), "memberCount", memberCount(id, 0),
                "teacherCount", memberCount(id, 1), "parentCount", memberCount(id, 2),
                "icon", url(Json.s(c, "icon")), "banner", url(Json.s(c, "banner")), "isJoin", m == null ? 0 : 1,
                "isManager", creater == uid ? 1 : 0, "clazzRemarkName", remark, "clazzTempName", Json.s(c, "name"),
                "userNickName", nickInClazz, "userRemarkName", m == null ? null : Json.s(m, "userRemarkName"),
                "homeWorkCount", hw, "noticeCount", nt, "wrongTitleCount", wq, "orderList", id);
    }

    JsonArray pictures(JsonObject o, String key) {
        JsonArray a = new JsonArray();
        for (String p : Json.strs(o, key)) a.add(Json.o("url", url(p), "thu_url", url(p)));
        return a;
    }

    /** Who must sign or read a class record: the parents of the class. */
    int parentsOf(long clazzId) {
        return memberCount(clazzId, 2);
    }

    // ---- messages ----

    /**
     * Records a message for a user made by another user's action. category is COMMENT, LIKE,
     * SYSTEM or CLAZZNOTICE; type names what it is about (TOPIC, WRONGTITLE, CLAZZNOTICE,
     * CLAZZHOMEWORK), the way the message screens dispatch on it.
     */
    void message(long toUser, long fromUser, String category, String type, String title, String content,
                 long clazzId, JsonObject details) {
        if (toUser == fromUser || toUser == 0) return;
        long id = next();
        JsonObject d = details == null ? new JsonObject() : details;
        d.addProperty("orderList", Json.l(d, "commentId"));
        if (!d.has("clazzId")) d.addProperty("clazzId", clazzId);
        messages.add(Json.o("messageId", id, "identification", id, "orderList", id, "messageOrderList", id,
                "toUserId", toUser, "fromUserId", fromUser, "category", category, "type", type, "target", type,
                "title", title, "subTitle", nick(fromUser), "content", content, "remindContent", content,
                "createDate", System.currentTimeMillis(), "time", System.currentTimeMillis(), "clazzId", clazzId,
                "status", 1, "details", d));
    }

    static Set<Long> set(Long... ids) {
        return new HashSet<>(java.util.Arrays.asList(ids));
    }

    static JsonElement first(JsonArray a) {
        return a.size() == 0 ? null : a.get(0);
    }
}
