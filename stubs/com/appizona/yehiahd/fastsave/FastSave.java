package com.appizona.yehiahd.fastsave;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FastSave library, which no registry here serves: a key-value store of
 * booleans kept for the life of the process.
 */
public class FastSave {

    private static final FastSave instance = new FastSave();
    private final Map<String, Boolean> values = new HashMap<>();

    public static FastSave getInstance() {
        return instance;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void saveBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
