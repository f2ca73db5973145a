/*
 * Static helpers that read one key from a raw Map and coerce it: numbers and numeric strings
 * become Float or Long, and a null session id from MapAccessors.sstr raises
 * IllegalArgumentException.
 */
package app.codec;

import java.util.Map;
import parsing.NumberChecks;
import parsing.StringUtils;

/**
 * Utilities for reading typed values from parameter maps.
 */
public abstract class MapParams {
    public static final Float readFloat(String key, Map dictionary) {
        Object value = dictionary.get(key);
        if (value instanceof Float) {
            return (Float) value;
        }
        if (value instanceof Double) {
            // A Double is narrowed to float, so precision beyond float is lost, e.g. 0.1d becomes
            // 0.1f.
            return (float) ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                // Only strings that NumberChecks.isNumeric accepts are parsed; a
                // NumberFormatException is swallowed, so both cases fall through to null, as do
                // absent keys and other types.
                if (NumberChecks.isNumeric((String) value)) {
                    return Float.parseFloat((String) value);
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return null;
    }

    public static final Long readLong(String key, Map dictionary) {
        Object value = dictionary.get(key);
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            // Fractional Number types are truncated toward zero, e.g. a Double 2.9 yields 2.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return StringUtils.parseLong((String) value);
        }
        return null;
    }

    public static final String readSessionId(Map dictionary) {
        String sessionId = MapAccessors.sstr("sessionId", dictionary);
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is required");
        }
        return sessionId;
    }
}
