// Stand-in of the app's backend: an API error, answered as the envelope's non-zero code and msg.
package com.melnenix.liveai.stub.server;

final class ApiError extends Exception {

    /** Love-number balance not enough (the app's isCode1020). */
    static final int BALANCE = 1020;
    /** A bought prop/count not enough (the app's isCode1021Or1022). */
    static final int PROP = 1021;

    final int code;

    ApiError(int code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }

    ApiError(String msg) {
        this(1, msg);
    }
}
