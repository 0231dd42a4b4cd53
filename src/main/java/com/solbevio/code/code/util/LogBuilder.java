/*
 * Builds one log record as a map from field name to string value through chained setters;
 * LogUploader reads the values in KEYS order.
 */
package com.solbevio.code.code.util;

import java.util.HashMap;
import java.util.Map;

public class LogBuilder {
    /**
     * This order defines the columns of both the header and each record; a key missing from here
     * is never written.
     */
    public static final String[] KEYS = {"method", "uri", "start", "time", "msg"};
    private Map<String, String> map;

    private LogBuilder() {
        map = new HashMap<>();
    }

    public static LogBuilder newBuilder() {
        return new LogBuilder();
    }

    public LogBuilder setStart(long start) {
        // Numbers are stored as decimal strings.
        map.put("start", String.valueOf(start));
        return this;
    }

    public LogBuilder setMethod(String method) {
        map.put("method", method);
        return this;
    }

    public LogBuilder setTime(long time) {
        map.put("time", String.valueOf(time));
        return this;
    }

    public LogBuilder setUri(String uri) {
        map.put("uri", uri);
        return this;
    }

    /**
     * Returns the builder's own map, so later setter calls still change it.
     */
    public Map<String, String> getParams(){
        return map;
    }

    public LogBuilder setMsg(String msg) {
        map.put("msg", msg);
        return this;
    }

}
