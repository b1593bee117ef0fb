/*
 * Holds string maps indexed by ConfigKey; ConfigSource copies the given entries into its own
 * EnumMap, so later changes to the outer map are not seen.
 */
package util.auth6;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class AuthSettings {
    public enum ConfigKey {
        ENTRIES,
        RESULT_CODE,
        VALUES,
        MODE
    }

    public static class ConfigSource {
        private final Map<ConfigKey, Map<String, String>> maps;

        public ConfigSource(Map<ConfigKey, Map<String, String>> maps) {
            this.maps = new EnumMap<>(ConfigKey.class);
            this.maps.putAll(maps);
        }

        /**
         * Wraps the inner map read-only without copying it, and returns null for a key that has no
         * map.
         */
        public Map<String, String> get(ConfigKey key) {
            Map<String, String> map = maps.get(key);
            return map == null ? null : Collections.unmodifiableMap(map);
        }
    }

}
