/*
 * Part of the stand-in for the platform's server (see StubServer): one parsed request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the app sends it: a JSON BaseRequest ({"userId":..,"token":..,"params":{..}}, the
 * pager inside params with its own "param"), a multipart body (text fields and file parts) or a
 * form body. Values are looked up by name in the pager's param, then params, then the top level,
 * then the form fields, so each handler reads a field the same way whatever the body.
 */
final class Req {
    /** A failure the app checks for: a non-200 code with a human message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    final String path;
    JsonObject body = new JsonObject();
    final Map<String, String> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    /** The caller, from the token or the userId; null when nobody is logged in. */
    JsonObject user;
    /** A token sent as an HTTP header ("token"), when the client adds one. */
    String headerToken;

    Req(String path, String contentType, byte[] raw) {
        this.path = path;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(contentType, raw);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8));
        } else if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException notJson) {
                parseForm(new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(k, v);
            } catch (java.io.UnsupportedEncodingException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }

    private void parseMultipart(String contentType, byte[] raw) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(raw, delim, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(raw, headerEnd + 4, data, 0, data.length);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                files.add(new Part(name, fileName, data));
            } else if (name != null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (a[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- lookups ----

    JsonObject params() {
        JsonElement p = body.get("params");
        if (p != null && p.isJsonPrimitive()) {
            try {
                p = JsonParser.parseString(p.getAsString());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : null;
    }

    /** The pager's own param object, when params is a PagerAble. */
    JsonObject pagerParam() {
        JsonObject p = params();
        if (p == null) return null;
        for (String k : new String[]{"param", "params"}) {
            JsonElement e = p.get(k);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        }
        return null;
    }

    JsonElement raw(String... keys) {
        JsonObject[] scopes = {pagerParam(), params(), body};
        for (String k : keys) {
            for (JsonObject o : scopes) {
                if (o == null) continue;
                JsonElement e = o.get(k);
                if (e != null && !e.isJsonNull()) return e;
            }
            String f = form.get(k);
            if (f != null) return new JsonPrimitive(f);
        }
        return null;
    }

    String str(String... keys) {
        JsonElement e = raw(keys);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    long num(long def, String... keys) {
        String s = str(keys);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long num(String... keys) {
        return num(0, keys);
    }

    String need(String what, String... keys) {
        String s = str(keys);
        if (s == null || s.trim().isEmpty()) throw new Fail(400, what + "不能为空");
        return s.trim();
    }

    long uid() {
        if (user == null) throw new Fail(401, "请先登录");
        return Json.l(user, "identification");
    }

    // ---- paging ----

    int pageSize() {
        return (int) Math.max(1, pagerNum(10, "pageSize", "size", "rows"));
    }

    private long pagerNum(long def, String... keys) {
        JsonObject[] scopes = {params(), body};
        for (String k : keys) {
            for (JsonObject o : scopes) {
                if (o == null) continue;
                JsonElement e = o.get(k);
                if (e != null && e.isJsonPrimitive()) {
                    try {
                        return (long) Double.parseDouble(e.getAsString());
                    } catch (NumberFormatException ignored) {
                        // not a number: try the next key
                    }
                }
            }
            String f = form.get(k);
            if (f != null) {
                try {
                    return Long.parseLong(f.trim());
                } catch (NumberFormatException ignored) {
                    // not a number
                }
            }
        }
        return def;
    }

    /** One page of a list, by the PagerAble's pageNumber (1-based) and pageSize. */
    List<JsonObject> page(List<JsonObject> all) {
        int size = pageSize();
        int number = (int) Math.max(1, pagerNum(1, "pageNumber", "pageNo", "page", "currentPage"));
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * One page of a list in display order, by a TwoFrontPagerAble: no anchor gives the first
     * page; DOWN gives the items after the anchor, UP the items just before it. The anchor is the
     * orderList of an item already shown (here the same number as its id).
     */
    List<JsonObject> twoFront(List<JsonObject> all, String idField) {
        JsonObject p = params();
        JsonElement a = p == null ? null : p.get("anchor");
        int size = pageSize();
        int at = -1;
        if (a != null && a.isJsonPrimitive()) {
            long anchor = (long) a.getAsDouble();
            for (int i = 0; i < all.size(); i++) {
                if (Json.l(all.get(i), idField) == anchor || Json.l(all.get(i), "orderList") == anchor) at = i;
            }
            if (at < 0) {
                // The anchor is gone: place it by id among the others (ids grow with time).
                boolean ascending = all.size() < 2 || Json.l(all.get(0), idField) < Json.l(all.get(all.size() - 1), idField);
                at = 0;
                while (at < all.size() && (Json.l(all.get(at), idField) < anchor) == ascending) at++;
                at--;
            }
        } else {
            return new ArrayList<>(all.subList(0, Math.min(size, all.size())));
        }
        String dir = p.has("direction") && !p.get("direction").isJsonNull() ? p.get("direction").getAsString() : "DOWN";
        if ("UP".equalsIgnoreCase(dir)) return new ArrayList<>(all.subList(Math.max(0, at - size), Math.max(0, at)));
        return new ArrayList<>(all.subList(Math.min(all.size(), at + 1), Math.min(all.size(), at + 1 + size)));
    }

    /** The list envelope of OpenListBean: the page under "pager". */
    static JsonObject listBean(List<JsonObject> page, int total) {
        JsonObject o = new JsonObject();
        o.add("pager", Json.arr(page));
        o.addProperty("total", total);
        o.addProperty("size", page.size());
        return o;
    }

    JsonObject pageBean(List<JsonObject> all) {
        return listBean(page(all), all.size());
    }

    static JsonElement nil() {
        return JsonNull.INSTANCE;
    }

    static JsonArray arr(Collection<?> c) {
        return Json.arr(c);
    }
}
