// Stand-in of the app's backend: one parsed request (form, multipart or JSON body, plus the query string).
package com.melnenix.liveai.stub.server;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** A request's parameters (snake_case wire names), its file parts and the user its token names. */
final class Call {

    /** Sent with every request by the app; accepted and ignored, but the token. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("equipment_id", "origin_type", "timestamp",
            "version", "language", "sign", "channel", "is_app_shop", "region_source", "token"));

    /** A file part of a multipart body. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String path;
    final State state;
    final Map<String, Object> params = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();
    /** The logged-in user's row, or null. */
    Map<String, Object> user;

    private Call(String path, State state) {
        this.path = path;
        this.state = state;
    }

    static Call parse(String path, String rawQuery, String contentType, byte[] body, State state) {
        Call call = new Call(path, state);
        call.parseForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    Map<String, Object> json = State.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
                    if (json != null) {
                        call.params.putAll(json);
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    // Not a JSON object: no parameters.
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            call.parseMultipart(contentType, body);
        } else {
            call.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return call;
    }

    // ---- reading parameters ----

    boolean has(String key) {
        Object value = params.get(key);
        return value != null && !(value instanceof String && ((String) value).isEmpty());
    }

    /** The parameter as text ("" for JSON null), or null when absent. */
    String str(String key) {
        Object value = params.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value instanceof String ? (String) value : (value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : State.GSON.toJson(value));
    }

    String str(String key, String fallback) {
        String value = str(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** A required text parameter. */
    String need(String key) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError("missing parameter: " + key);
        }
        return value.trim();
    }

    long num(String key, long fallback) {
        return State.toLong(params.get(key), fallback);
    }

    /** A required id (a number). */
    long id(String key) throws ApiError {
        long id = num(key, -1);
        if (id < 0) {
            throw new ApiError("missing parameter: " + key);
        }
        return id;
    }

    /** A list parameter: a JSON array in a JSON body, or its JSON text in a form body. */
    @SuppressWarnings("unchecked")
    List<Object> list(String key) {
        Object value = params.get(key);
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                value = State.GSON.fromJson((String) value, List.class);
            } catch (JsonParseException e) {
                value = null;
            }
        }
        return value instanceof Collection ? new ArrayList<>((Collection<Object>) value) : new ArrayList<>();
    }

    /** The parameters but the common ones, as the app sent them (values cleaned as the store keeps them). */
    Map<String, Object> fields() {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!COMMON.contains(entry.getKey())) {
                State.putClean(fields, entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }

    // ---- body parsing ----

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String item = part.trim();
            if (item.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = item.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd >= 0 && headerEnd < partEnd) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, partEnd));
                addPart(headers, content);
            }
            start = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new FilePart(fileName, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String attribute) {
        for (String part : header.split(";")) {
            String item = part.trim();
            if (item.startsWith(attribute + "=")) {
                return item.substring(attribute.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
