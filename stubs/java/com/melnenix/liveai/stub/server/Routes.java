// Stand-in of the app's backend: the route table (path → handler), one entry per API path.
package com.melnenix.liveai.stub.server;

import java.util.HashMap;
import java.util.Map;

/** Path (as an API class's getApi(), without leading "/") → handler; adding a path is one {@code open}/{@code user} line. */
final class Routes {

    /** Answers one request; returns the envelope's data (null for none) or throws an {@link ApiError}. */
    interface Handler {
        Object handle(Call call) throws ApiError;
    }

    static final class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    /** A path that answers without a logged-in user (the token, if valid, is still read). */
    void open(String path, Handler handler) {
        put(path, new Route(false, handler));
    }

    /** A path that answers -401 without a valid token. */
    void user(String path, Handler handler) {
        put(path, new Route(true, handler));
    }

    Route get(String path) {
        return routes.get(path);
    }

    private void put(String path, Route route) {
        if (routes.put(BackendStandIn.normalize(path), route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }
}
