package com.alnolin.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Text helpers of the client-log module.
 */
public final class StringUtils {

    /** Written for an empty field of a log line. */
    private static final String EMPTY_FIELD = "-";

    private StringUtils() {
    }

    /**
     * A value ready for one field of a log line, whose fields are separated by SOH (0x01) and
     * whose lines end in CR LF: "-" for null or blank text; otherwise the trimmed text with SOH,
     * CR and LF replaced by spaces.
     */
    public static String toLogField(String value) {
        if (value == null || value.trim().length() == 0) {
            return EMPTY_FIELD;
        }
        return value.replace('\u0001', ' ').replace('\r', ' ').replace('\n', ' ').trim();
    }

    /** A request parameter value: "" for null, the trimmed text otherwise. */
    public static String toParamValue(String value) {
        return value == null ? "" : value.trim();
    }

    /** The parameters as a JSON object text, e.g. {"param":"x"}; "" for a null or empty map. */
    public static String mapToString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        return new JSONObject(params).toString();
    }
}
