/*
 * Stand-in for the Parse Android SDK's ParseQuery: counts and finds the objects of one class
 * saved in this process (see ParseObject), matching every whereEqualTo. Like the real blocking
 * calls, count and find fail while the device is offline.
 */
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final Class<T> type;
    private final Map<String, Object> constraints = new HashMap<String, Object>();

    private ParseQuery(Class<T> type) {
        this.type = type;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> type) {
        return new ParseQuery<T>(type);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        constraints.put(key, value);
        return this;
    }

    public int count() throws ParseException {
        Parse.checkConnection();
        return ParseObject.findSaved(type, constraints).size();
    }

    public List<T> find() throws ParseException {
        Parse.checkConnection();
        return ParseObject.findSaved(type, constraints);
    }
}
