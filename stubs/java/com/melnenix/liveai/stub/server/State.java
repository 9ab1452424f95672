// Stand-in of the app's backend: its in-memory store (tables of rows), logins, sent codes and balances.
package com.melnenix.liveai.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Everything the stand-in holds. Each table maps an id to a row (wire name → value); ids count from 1. */
final class State {

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();

    /** Keys whose values the app reads as numbers in some bean: digit text is kept as a number, "" is dropped. */
    private static final Pattern NUMERIC_KEY = Pattern.compile("id|.*_id|.*_num|mark|sort|count|status|type|price");
    private static final Pattern DIGITS = Pattern.compile("0|-?[1-9][0-9]{0,14}");

    final String baseUrl;
    private final Map<String, Map<Long, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    /** token → user id */
    final Map<String, Long> tokens = new HashMap<>();
    /** phone number or e-mail → the code last sent there and not used yet */
    final Map<String, String> codes = new HashMap<>();
    /** equipment_id → the image-captcha code last shown to that device and not used yet */
    final Map<String, String> captchas = new HashMap<>();
    /** What common_api/getVersion answers: the app's own version unless a test raised it. */
    int versionCode = CommonPaths.VERSION_CODE;
    String versionName = CommonPaths.VERSION_NAME;
    String updateLog = "";
    private final SecureRandom random = new SecureRandom();

    State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---- tables ----

    private Map<Long, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    /**
     * Adds a row with a new id and create/update times; returns the stored row. AIs and plots draw their ids
     * from one sequence: their IM ids are their ids, which the app passes as either.
     */
    Map<String, Object> insert(String table, Map<String, Object> values) {
        long id = lastIds.merge("plot".equals(table) ? "ai" : table, 1L, Long::sum);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.putAll(values);
        row.put("id", id);
        row.putIfAbsent("create_time", now());
        row.put("update_time", now());
        table(table).put(id, row);
        return row;
    }

    Map<String, Object> row(String table, Object id) {
        long key = toLong(id, -1);
        return key < 0 ? null : table(table).get(key);
    }

    /** The row, or an ApiError naming what is missing. */
    Map<String, Object> need(String table, Object id, String what) throws ApiError {
        Map<String, Object> row = row(table, id);
        if (row == null) {
            throw new ApiError("no such " + what);
        }
        return row;
    }

    List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** The rows whose value at key equals the value (compared as text). */
    List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table).values()) {
            if (same(row.get(key), value)) {
                found.add(row);
            }
        }
        return found;
    }

    Map<String, Object> first(String table, String key, Object value) {
        List<Map<String, Object>> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    void remove(String table, Object id) {
        table(table).remove(toLong(id, -1));
    }

    static void touch(Map<String, Object> row) {
        row.put("update_time", now());
    }

    // ---- users, logins and codes ----

    Map<String, Object> userByToken(String token) {
        Long id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : row("user", id);
    }

    Map<String, Object> findUser(String key, String value) {
        return value == null || value.isEmpty() ? null : first("user", key, value);
    }

    String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, toLong(user.get("id"), -1));
        return token;
    }

    void logoutAll(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    /** Issues a new 6-digit code for a phone number or e-mail address and prints it to the log. */
    String sendCode(String account) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        System.out.println("[backend stand-in] code for " + account + ": " + code);
        return code;
    }

    /** Issues a new 4-digit image captcha for a device, prints its code to the log and stores its picture. */
    Map<String, Object> sendCaptcha(String device) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
        captchas.put(device, code);
        System.out.println("[backend stand-in] image captcha for device " + device + ": " + code);
        return saveFile(digitsPng(code), "image/png", "captcha.png");
    }

    /** Checks (and uses up) the image captcha last shown to the device. */
    void checkCaptcha(String device, String code) throws ApiError {
        String shown = captchas.remove(device);
        if (shown == null || !shown.equals(code == null ? null : code.trim())) {
            throw new ApiError("wrong or expired image captcha");
        }
    }

    /** Checks the code last sent to the account; a used (consumed) code no longer matches. */
    void checkCode(String account, String code, boolean consume) throws ApiError {
        String sent = account == null ? null : codes.get(account);
        if (sent == null || !sent.equals(code == null ? null : code.trim())) {
            throw new ApiError("wrong or expired code");
        }
        if (consume) {
            codes.remove(account);
        }
    }

    // ---- balances ----

    /** Takes amount love numbers from the user's balance (code 1020 when it is smaller) and records it. */
    void spend(Map<String, Object> user, long amount, String project) throws ApiError {
        long balance = toLong(user.get("love_number"), 0);
        if (amount > balance) {
            throw new ApiError(ApiError.BALANCE, "love number not enough");
        }
        if (amount > 0) {
            user.put("love_number", balance - amount);
            record(user, "2", -amount, project);
        }
    }

    void credit(Map<String, Object> user, long amount, String project) {
        user.put("love_number", toLong(user.get("love_number"), 0) + amount);
        record(user, "2", amount, project);
    }

    /** Adds amount (negative: takes it) to the user's earnings (diamond_num) and records it; returns the record. */
    Map<String, Object> earn(Map<String, Object> user, long amount, String project) {
        user.put("diamond_num", toLong(user.get("diamond_num"), 0) + amount);
        return record(user, "1", amount, project);
    }

    /**
     * A bill row: type "2" for the love balance, "1" for earnings (the lists the app asks for by type);
     * income_type "1" for what came in, "2" for what went out.
     */
    private Map<String, Object> record(Map<String, Object> user, String type, long num, String project) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("type", type);
        row.put("income_type", num >= 0 ? "1" : "2");
        row.put("num", String.valueOf(num));
        row.put("balance", String.valueOf(user.get("1".equals(type) ? "diamond_num" : "love_number")));
        row.put("project", project);
        row.put("remark", project);
        row.put("rel_id", 0);
        row.put("withdrawal_status", 0);
        row.put("diamond_num", "0");
        return insert("credit", row);
    }

    // ---- files ----

    /** Stores a file; the row holds its resource_id and the URLs it is served under. */
    Map<String, Object> saveFile(byte[] bytes, String contentType, String name) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("name", name);
        values.put("content_type", contentType);
        values.put("bytes", bytes);
        Map<String, Object> row = insert("file", values);
        String url = baseUrl + "files/" + row.get("id");
        row.put("url", url);
        return row;
    }

    /** The answer of the upload paths. */
    static Map<String, Object> uploadBean(Map<String, Object> file) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("resource_id", String.valueOf(file.get("id")));
        bean.put("base_url", file.get("url"));
        bean.put("show_url", file.get("url"));
        return bean;
    }

    /** A plain generated picture (one colour picked from the text), stored as a file; returns its row. */
    Map<String, Object> generateImage(String text) {
        int rgb = Objects.hashCode(text) & 0xFFFFFF;
        return saveFile(png(64, 64, rgb), "image/png", "generated.png");
    }

    /** Dots of the digits 0–9 in a 3×5 font, row by row. */
    private static final String[] DIGITS_FONT = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    /** The digits drawn dark on light, each dot 6×6 pixels. */
    private static byte[] digitsPng(String digits) {
        int scale = 6;
        int pad = 2;
        int cols = digits.length() * 4 - 1 + 2 * pad;
        int rows = 5 + 2 * pad;
        return png(cols * scale, rows * scale, (x, y) -> {
            int col = x / scale - pad;
            int row = y / scale - pad;
            if (col < 0 || row < 0 || row >= 5 || col % 4 == 3 || col / 4 >= digits.length()) {
                return 0xF0F0F0;
            }
            String dots = DIGITS_FONT[digits.charAt(col / 4) - '0'];
            return dots.charAt(row * 3 + col % 4) == '1' ? 0x202020 : 0xF0F0F0;
        });
    }

    private static byte[] png(int width, int height, int rgb) {
        return png(width, height, (x, y) -> rgb);
    }

    private static byte[] png(int width, int height, java.util.function.IntBinaryOperator pixel) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = pixel.applyAsInt(x, y);
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
                deflater.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- values ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static long toLong(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            return toLong(a, Long.MIN_VALUE) == toLong(b, Long.MAX_VALUE);
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Stores a sent value as the app later reads it back (see {@link #NUMERIC_KEY}). */
    static void putClean(Map<String, Object> row, String key, Object value) {
        if (value instanceof String && NUMERIC_KEY.matcher(key).matches()) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                return;
            }
            if (DIGITS.matcher(text).matches()) {
                row.put(key, Long.parseLong(text));
                return;
            }
        }
        row.put(key, value);
    }

    /** A copy of the defaults overlaid with the row's values (so every field the app's bean declares is present). */
    static Map<String, Object> view(Map<String, Object> defaults, Map<String, Object> row) {
        Map<String, Object> view = new LinkedHashMap<>(defaults);
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (entry.getValue() != null && !(entry.getValue() instanceof byte[])) {
                view.put(entry.getKey(), entry.getValue());
            }
        }
        return view;
    }

    /** Builds a defaults map from alternating key/value arguments. */
    static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One page of rows as the list beans read it: data_list plus total and count. */
    static Map<String, Object> page(List<?> items, Call call) {
        long page = Math.max(1, call.num("page", 1));
        long size = Math.max(1, call.num("page_size", 20));
        int from = (int) Math.min(items.size(), (page - 1) * size);
        int to = (int) Math.min(items.size(), from + size);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data_list", new ArrayList<>(items.subList(from, to)));
        bean.put("total", items.size());
        bean.put("count", items.size());
        return bean;
    }
}
