/*
 * Stand-in for the Parse Android SDK's ParseObject. There is no server: saved objects are kept
 * in memory for the process, per class name and object id, so ParseQuery counts and finds what
 * was saved; each save is printed as a line. An object is dirty while its values differ from
 * what was last saved.
 */
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
    // class name -> object id -> the saved values
    private static final Map<String, Map<String, Map<String, Object>>> sSaved = new HashMap<String, Map<String, Map<String, Object>>>();

    private final Map<String, Object> values = new HashMap<String, Object>();
    private Map<String, Object> savedValues = new HashMap<String, Object>();
    private String objectId;

    /** Queries build results from the class they are given, so there is nothing to register. */
    public static void registerSubclass(Class<? extends ParseObject> subclass) {
    }

    private static String getClassName(Class<?> type) {
        ParseClassName name = type.getAnnotation(ParseClassName.class);
        return name != null ? name.value() : type.getSimpleName();
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Adds value to the list under key unless the list already holds it. */
    public void addUnique(String key, Object value) {
        List<Object> list = new ArrayList<Object>();
        Object old = values.get(key);
        if (old instanceof List) {
            list.addAll((List<?>) old);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        values.put(key, list);
    }

    public boolean isDirty() {
        return objectId == null || !values.equals(savedValues);
    }

    public void save() throws ParseException {
        Parse.checkConnection();
        store();
    }

    /** Saves now: the in-memory store needs no network, so nothing waits for one. */
    public void saveEventually() {
        store();
    }

    private void store() {
        synchronized (sSaved) {
            if (objectId == null) {
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            }
            savedValues = copy(values);
            Map<String, Map<String, Object>> objects = sSaved.get(getClassName(getClass()));
            if (objects == null) {
                objects = new HashMap<String, Map<String, Object>>();
                sSaved.put(getClassName(getClass()), objects);
            }
            objects.put(objectId, copy(values));
        }
        System.out.println("parse: saved " + this);
    }

    /** The saved objects of a class whose values match every constraint, as new objects of type. */
    static <T extends ParseObject> List<T> findSaved(Class<T> type, Map<String, Object> constraints) {
        List<T> found = new ArrayList<T>();
        synchronized (sSaved) {
            Map<String, Map<String, Object>> objects = sSaved.get(getClassName(type));
            if (objects == null) {
                return found;
            }
            for (Map.Entry<String, Map<String, Object>> object : objects.entrySet()) {
                if (matches(object.getValue(), constraints)) {
                    T result = newInstance(type);
                    ParseObject fetched = result;
                    fetched.objectId = object.getKey();
                    fetched.values.putAll(copy(object.getValue()));
                    fetched.savedValues = copy(object.getValue());
                    found.add(result);
                }
            }
        }
        return found;
    }

    private static boolean matches(Map<String, Object> saved, Map<String, Object> constraints) {
        for (Map.Entry<String, Object> constraint : constraints.entrySet()) {
            Object value = saved.get(constraint.getKey());
            if (value == null ? constraint.getValue() != null : !value.equals(constraint.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static <T extends ParseObject> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> copy(Map<String, Object> source) {
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value instanceof List ? new ArrayList<Object>((List<?>) value) : value);
        }
        return result;
    }

    @Override
    public String toString() {
        return getClassName(getClass()) + "(" + objectId + ")" + values;
    }
}
