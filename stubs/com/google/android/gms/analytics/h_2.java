// Stand-in: play-services-analytics' HitBuilders.ScreenViewBuilder (not served) under the short name that the code uses; keeps the hit's fields in memory.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    private final Map<String, String> fields = new HashMap<>();

    public h_2() {
        fields.put("&t", "screenview");
    }

    public h_2 c(int index, String dimension) {
        fields.put("&cd" + index, dimension);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
