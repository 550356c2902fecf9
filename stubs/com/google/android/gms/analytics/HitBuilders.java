/*
 * Stand-in for Google Play services' analytics hit builders: build() returns the hit's fields.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private Map<String, String> fields = new LinkedHashMap<>();

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        /**
         * Plain keys here, unlike the library's '&ec', '&ea' and '&el'.
         */
        public Map<String, String> build() {
            return fields;
        }
    }
}
