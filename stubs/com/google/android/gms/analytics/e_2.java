// Stand-in: play-services-analytics' HitBuilders.EventBuilder (not served) under the short name that the code uses; keeps the hit's fields in memory.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> fields = new HashMap<>();

    public e_2() {
        fields.put("&t", "event");
    }

    public e_2 c(int index, String dimension) {
        fields.put("&cd" + index, dimension);
        return this;
    }

    public e_2 setCategory(String category) {
        return set("&ec", category);
    }

    public e_2 setAction(String action) {
        return set("&ea", action);
    }

    public e_2 setLabel(String label) {
        return set("&el", label);
    }

    public e_2 setValue(long value) {
        return set("&ev", Long.toString(value));
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }

    private e_2 set(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }
}
