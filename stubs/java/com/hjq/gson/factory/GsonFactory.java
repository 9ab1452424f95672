// Stand-in for the GsonFactory library (com.hjq.gson.factory): written for this app from its callers.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The app's shared Gson. It parses as plain Gson does; when a value has the wrong type for what it
 * is read into, the parse exception callback (if set) is told before Gson's exception goes on.
 */
public final class GsonFactory {

    private static volatile Gson sGson;
    private static volatile ParseExceptionCallback sCallback;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new ReportingFactory()).create();
                }
            }
        }
        return sGson;
    }

    public static void setParseExceptionCallback(ParseExceptionCallback callback) {
        sCallback = callback;
    }

    /** The last exception told to the callback on this thread; outer adapters pass it on unreported. */
    private static final ThreadLocal<Throwable> sReported = new ThreadLocal<>();

    /** Wraps every adapter so that the innermost one that fails reports the value's path and token. */
    private static final class ReportingFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    String path = in.getPath();
                    JsonToken token = in.peek();
                    try {
                        return delegate.read(in);
                    } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
                        ParseExceptionCallback callback = sCallback;
                        if (callback == null || sReported.get() == e) {
                            throw e;
                        }
                        report(callback, type, path, token);
                        JsonSyntaxException reported = e instanceof JsonSyntaxException
                                ? (JsonSyntaxException) e : new JsonSyntaxException(e);
                        sReported.set(reported);
                        // The library's GsonFactory tolerates a mismatched value by skipping it
                        // and leaving the field's default, so the parse goes on; this stub reports
                        // and then throws, so the whole parse fails.
                        throw reported;
                    }
                }
            };
        }

        /** "$.data.items[2]" is a list item of "items"; "$.data.name" is the field "name". */
        private static void report(ParseExceptionCallback callback, TypeToken<?> type, String path, JsonToken token) {
            // A map value's path ends in its key, not "]", so this stub reports it through
            // onParseObjectException and never calls onParseMapItemException, unlike the library.
            if (path.endsWith("]")) {
                String owner = path.substring(0, path.lastIndexOf('['));
                callback.onParseListItemException(type, owner.substring(owner.lastIndexOf('.') + 1), token);
            } else {
                callback.onParseObjectException(type, path.substring(path.lastIndexOf('.') + 1), token);
            }
        }
    }
}
