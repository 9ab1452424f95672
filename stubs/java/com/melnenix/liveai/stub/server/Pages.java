// Stand-in of the app's backend: what it serves on GET (uploaded files, agreement, share and pay pages, the voice of
// an AI's answer).
package com.melnenix.liveai.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Pages {

    static final class Page {
        final String contentType;
        final byte[] bytes;

        Page(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Pages() {
    }

    /** The page at a normalized path, or null. */
    static Page get(State state, String path) {
        if (path.startsWith("files/")) {
            Map<String, Object> file = state.row("file", path.substring("files/".length()));
            if (file == null || !(file.get("bytes") instanceof byte[])) {
                return null;
            }
            return new Page(String.valueOf(file.get("content_type")), (byte[]) file.get("bytes"));
        }
        if (path.matches("voice/\\d+/\\d+\\.wav")) {
            String[] parts = path.split("[/.]");
            return new Page("audio/wav", voice(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        }
        switch (path) {
            case "user_protocol.html":
            case "user_protocol_abroad.html":
                return html("User agreement", "The user agreement of the backend stand-in.");
            case "privacy_protocol.html":
            case "privacy_protocol_abroad.html":
                return html("Privacy policy", "The backend stand-in keeps everything in memory only.");
            case "recharge_protocol.html":
                return html("Recharge agreement", "Orders stay unpaid until a test pays them.");
            default:
                break;
        }
        if (path.startsWith("share/")) {
            return html("Invitation", "Invite code: " + escape(path.substring("share/".length())));
        }
        if (path.startsWith("pay/")) {
            Map<String, Object> order = state.first("order", "order_sn", path.substring("pay/".length()));
            if (order == null) {
                return null;
            }
            return html("Order " + escape(String.valueOf(order.get("order_sn"))),
                    "1".equals(String.valueOf(order.get("status"))) ? "Paid." : "Unpaid.");
        }
        return null;
    }

    /** The voice the app downloads for an answer: a plain tone (its pitch from the timbre) of up to 3 s, 8 kHz WAV. */
    private static byte[] voice(int timbre, int seconds) {
        return Media.tone(200 + 20 * (timbre % 10), Math.max(1, Math.min(seconds, 3)));
    }

    private static Page html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
