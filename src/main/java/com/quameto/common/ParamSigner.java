package com.quameto.common;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for the user API (login, oauth, register, updateMobile, updateuserinfo
 * and so on). The signed text is every pair except "sign", sorted by key, written as key=value and
 * joined with "&amp;" (a null value counts as ""), and it is signed by {@link SignUtils#sign}.
 */
public class ParamSigner {

    public static final String SIGN_KEY = "sign";

    /**
     * Returns a new map with the caller's pairs plus "sign". The caller's map is not changed, so a
     * request that signs its data on each call never signs an older signature.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signed = new HashMap<String, String>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.remove(SIGN_KEY);
        signed.put(SIGN_KEY, signatureOf(signed));
        return signed;
    }

    /**
     * Same as {@link #signParams(Map)}.
     */
    public static Map<String, String> sign(Map<String, String> params) {
        return signParams(params);
    }

    /**
     * The signature of a parameter map: {@link SignUtils#sign} over {@link #canonicalText(Map)}.
     */
    public static String signatureOf(Map<String, String> params) {
        return SignUtils.sign(canonicalText(params));
    }

    /**
     * For example {b=2, a=1, sign=x} gives "a=1&amp;b=2".
     */
    public static String canonicalText(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && !SIGN_KEY.equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
