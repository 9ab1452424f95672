// Stand-in for the GsonFactory library (com.hjq.gson.factory): written for this app from its callers.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/** Told when a JSON value does not have the type of the field (or list item, or map value) it is read into. */
public interface ParseExceptionCallback {

    void onParseObjectException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);

    void onParseListItemException(TypeToken<?> typeToken, String fieldName, JsonToken listItemJsonToken);

    /**
     * Never called in this stub: map values are reported as object fields.
     */
    void onParseMapItemException(TypeToken<?> typeToken, String fieldName, String mapItemKey,
                                 JsonToken mapItemJsonToken);
}
