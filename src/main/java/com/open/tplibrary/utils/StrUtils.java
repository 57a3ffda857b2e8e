package com.open.tplibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.open.tplibrary.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.MultipartBody;

/**
 * String helpers: input checks, hashing and signing, date labels.
 */
public class StrUtils {
    private static final String YYMMDD = "yyyy-MM-dd";

    /** The trimmed text of the field; an empty field throws with message. */
    public static String checkEditString(TextView editText, String message) throws InputNullException {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            throw new InputNullException(message);
        }
        return text;
    }

    /** Throws with message unless ok. */
    public static void checkString(boolean ok, String message) throws InputNullException {
        if (!ok) {
            throw new InputNullException(message);
        }
    }

    /** The password of the field: 6 to 16 characters without spaces. */
    public static String checkPassword(TextView editText) throws InputNullException {
        String password = checkEditString(editText, "请输入密码");
        checkString(password.length() >= 6 && password.length() <= 16 && !password.contains(" "),
                "密码为6-16位字符，不能含有空格");
        return password;
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNum(String text) {
        return text != null && Pattern.matches("^1\\d{10}$", text);
    }

    public static boolean isNumeric(String text) {
        return text != null && Pattern.matches("^\\d+$", text);
    }

    /** The number in text, or 0 when it is none. */
    public static int strToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Lowercase hex MD5 of the UTF-8 bytes of text. */
    public static String string2md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds each pair of params as a form part, then the part "sign": the MD5 (string2md5) of the
     * pairs sorted by key and joined as "k1=v1&amp;k2=v2".
     */
    public static void buildSign(MultipartBody.Builder builder, Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.addFormDataPart(entry.getKey(), value);
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(value);
        }
        builder.addFormDataPart("sign", string2md5(joined.toString()));
    }

    /** The text URL-encoded as UTF-8 (for file names in form parts). */
    public static String getValueEncoded(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The numbers joined with commas, e.g. "1,2,3"; "" for none. */
    public static String list2str(List<Integer> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** The time (ms) as "yyyy-MM-dd". */
    public static String getYYMMDD(long time) {
        return new SimpleDateFormat(YYMMDD, Locale.CHINA).format(new Date(time));
    }

    /** Orders two "yyyy-MM-dd" days; an unreadable day comes first. */
    public static int compareDate(String day1, String day2) {
        long t1 = parseDay(day1);
        long t2 = parseDay(day2);
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }

    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat(YYMMDD, Locale.CHINA).parse(day).getTime();
        } catch (ParseException | RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    /** "今天", "昨天", or the "yyyy-MM-dd" day itself. */
    public static String getCustomStr(String day) {
        Calendar calendar = Calendar.getInstance();
        String today = getYYMMDD(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = getYYMMDD(calendar.getTimeInMillis());
        if (today.equals(day)) {
            return "今天";
        }
        if (yesterday.equals(day)) {
            return "昨天";
        }
        return day;
    }

    private static final String[] HANZI = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二"};

    /** Lesson 3 gives "第三节". */
    public static String lessonIndex2Hanzi(int index) {
        return "第" + (index >= 0 && index < HANZI.length ? HANZI[index] : String.valueOf(index)) + "节";
    }

    /** Weekday 1 (Monday) to 7 (Sunday) gives "周一" to "周日". */
    public static String weekday2Hanzi(int weekday) {
        if (weekday == 7 || weekday == 0) {
            return "周日";
        }
        return "周" + (weekday > 0 && weekday < 7 ? HANZI[weekday] : String.valueOf(weekday));
    }

    /** The text with its first count characters in the colour colorRes. */
    public static CharSequence setAreadyTextColor(String text, int count, int colorRes) {
        SpannableString span = new SpannableString(text);
        int end = Math.min(count, text.length());
        int color = ContextCompat.getColor(BaseApplication.getInstance(), colorRes);
        span.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Whether WeChat is installed. */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Opens a QQ chat with the number (when QQ is installed). */
    public static void talk2QQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "请先安装QQ");
        }
    }

    /** Unpacks the zip file into dir; returns the paths of the files written. */
    public static List<String> upZipFile(File zipFile, String dir) throws IOException {
        List<String> names = new ArrayList<>();
        File root = new File(dir);
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                names.add(out.getAbsolutePath());
            }
        }
        return names;
    }
}
