// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestBodyStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** The body types: a form (multipart when a parameter is a file) or a JSON object. */
public enum RequestBodyType implements IRequestBodyStrategy {

    FORM {
        @Override
        public RequestBody createRequestBody(HttpParams params) {
            if (!params.isMultipart()) {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                    builder.add(entry.getKey(), formValue(entry.getValue()));
                }
                return builder.build();
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    addFilePart(builder, entry.getKey(), (File) value);
                } else if (value instanceof Collection && containsFile((Collection<?>) value)) {
                    for (Object item : (Collection<?>) value) {
                        if (item instanceof File) {
                            addFilePart(builder, entry.getKey(), (File) item);
                        }
                    }
                } else {
                    builder.addFormDataPart(entry.getKey(), formValue(value));
                }
            }
            return builder.build();
        }
    },

    JSON {
        @Override
        public RequestBody createRequestBody(HttpParams params) {
            return RequestBody.create(GSON.toJson(params.getParams()), JSON_TYPE);
        }
    };

    static final Gson GSON = new Gson();
    static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    static final MediaType OCTET_TYPE = MediaType.parse("application/octet-stream");

    /** Plain values as text; lists, maps and beans as their JSON. */
    static String formValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    static boolean containsFile(Collection<?> values) {
        for (Object item : values) {
            if (item instanceof File) {
                return true;
            }
        }
        return false;
    }

    static void addFilePart(MultipartBody.Builder builder, String key, File file) {
        builder.addFormDataPart(key, file.getName(), fileBody(file));
    }

    static RequestBody fileBody(File file) {
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(file, mediaType(null, file.getName()));
        }
        final FileContentResolver resolver = (FileContentResolver) file;
        final MediaType type = mediaType(resolver.getContentType(), file.getName());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream stream = resolver.openInputStream(); Source source = Okio.source(stream)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    static MediaType mediaType(String contentType, String fileName) {
        String type = contentType != null ? contentType : URLConnection.guessContentTypeFromName(fileName);
        MediaType mediaType = type != null ? MediaType.parse(type) : null;
        return mediaType != null ? mediaType : OCTET_TYPE;
    }
}
